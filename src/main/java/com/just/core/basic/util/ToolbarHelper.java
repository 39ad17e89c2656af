/*
 * Builds a screen's content view from a LinearLayout template holding a Toolbar and two ViewStubs,
 * inflating the caller's layout into the content stub. The constructor must run in order: inflate
 * the template, then find the toolbar and hide it if asked, then fill the content stub.
 * inflateToolbarView can also fill the stub under the toolbar.
 */
package com.just.core.basic.util;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.just.core.basic.R;

public class ToolbarHelper {

    private LinearLayout contentView;
    private Toolbar toolbar;
    private LayoutInflater inflater;
    private boolean isShowToolbar;
    private Context context;

    public ToolbarHelper(Context ctx, int layoutId, boolean isShowToolbar) {
        context = ctx;
        this.isShowToolbar = isShowToolbar;
        inflater = LayoutInflater.from(context);
        initContentView();
        initToolBar();
        initCustomView(layoutId);
    }

    private void initContentView() {
        // A null root drops the template root's XML layout params until the caller attaches the
        // view.
        contentView = (LinearLayout) inflater.inflate(R.layout.basic_toolbar, null);
    }

    private void initToolBar() {
        toolbar = (Toolbar) contentView.findViewById(R.id.id_toolbar);
        if (!isShowToolbar) {
            hide();
        }
    }

    private void initCustomView(int id) {
        ViewStub viewStub = (ViewStub) contentView.findViewById(R.id.id_stub_content_frame);
        // If the template has no content stub, the layout id is silently ignored.
        if (viewStub != null) {
            viewStub.setLayoutResource(id);
            viewStub.inflate();
        }
    }

    public LinearLayout getContentView() {
        return contentView;
    }

    public Toolbar getToolBar() {
        return toolbar;
    }

    public void hide() {
        toolbar.setVisibility(View.GONE);
    }

    /**
     * A ViewStub inflates only once and then leaves the hierarchy, so a second call would find
     * null and throw; View.NO_ID inflates nothing.
     */
    public void inflateToolbarView(int toolbarUnderLayoutId){
        if(toolbarUnderLayoutId != View.NO_ID){
            ViewStub viewStub = (ViewStub) contentView.findViewById(R.id.id_stub_toolbar_frame);
            viewStub.setLayoutResource(toolbarUnderLayoutId);
            viewStub.inflate();
        }
    }
}
