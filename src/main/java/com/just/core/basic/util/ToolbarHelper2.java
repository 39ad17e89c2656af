/*
 * Builds a screen's content view from a CoordinatorLayout template with a Toolbar inside a
 * CollapsingToolbarLayout, inflating the caller's layout into the template's content stub. The
 * constructor inflates the template, finds the toolbar and collapsing layout and hides the toolbar
 * if asked, then fills the content. inflateToolbarView either fills the stub under the toolbar or,
 * given View.NO_ID, turns off the collapsing layout's own title.
 */
package com.just.core.basic.util;

import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.just.core.basic.R;

public class ToolbarHelper2 {

    private CoordinatorLayout contentView;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private View customView;
    private LayoutInflater inflater;
    private boolean isShowToolbar;
    private Context context;

    /**
     * Defined here but not read by this file.
     */
    private static int[] ATTRS = {
            R.attr.windowActionBarOverlay,
            R.attr.actionBarSize
    };

    public ToolbarHelper2(Context ctx, int layoutId, boolean isShowToolbar) {
        context = ctx;
        this.isShowToolbar = isShowToolbar;
        inflater = LayoutInflater.from(context);
        initContentView();
        initToolBar();
        initCustomView(layoutId);
    }

    private void initContentView() {
        contentView = (CoordinatorLayout) inflater.inflate(R.layout.basic_toolbar2, null);
    }

    private void initToolBar() {
        toolbar = (Toolbar) contentView.findViewById(R.id.id_toolbar);
        collapsingToolbarLayout = (CollapsingToolbarLayout) contentView.findViewById(R.id.id_collapsing_toolbar_layout);
        if (!isShowToolbar) {
            hide();
        }
    }

    private void initCustomView(int id) {
        // Unlike ToolbarHelper, there is no null check, so the template must contain the content
        // stub.
        ViewStub viewStub = (ViewStub) contentView.findViewById(R.id.id_stub_content_frame);
        viewStub.setLayoutResource(id);
        viewStub.inflate();
    }

    public CoordinatorLayout getContentView() {
        return contentView;
    }

    public Toolbar getToolBar() {
        return toolbar;
    }

    public void hide() {
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Call at most once: the stub leaves the hierarchy after inflating, so a second lookup would
     * return null.
     */
    public void inflateToolbarView(int toolbarUnderLayoutId){
        if(toolbarUnderLayoutId != View.NO_ID){
            ViewStub viewStub = (ViewStub) contentView.findViewById(R.id.id_stub_toolbar_frame);
            viewStub.setLayoutResource(toolbarUnderLayoutId);
            viewStub.inflate();
        }else{
            // The collapsing layout then draws no title of its own.
            collapsingToolbarLayout.setTitleEnabled(false);
        }
    }

    public CollapsingToolbarLayout getCollapsingToolbarLayout() {
        return collapsingToolbarLayout;
    }
}
