/*
 * Wraps each layout passed to setContentView(int) in a ToolbarHelper that supplies a toolbar and a
 * combined content view. When isShowToolbar is set, the toolbar is installed as the support action
 * bar. The home button is mapped to back navigation. Subclasses pick the toolbar layout through
 * getToolbarLayoutResId and style the toolbar in onCreateCustomToolBar.
 */
package com.just.core.basic.act;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.just.core.basic.R;
import com.just.core.basic.util.ToolbarHelper;

public class ToolbarActivity extends SwipeBackActivity {
    protected Toolbar toolbar;
    private ToolbarHelper toolbarHelper;

    @Override
    protected void onCustomConfig(Bundle savedInstanceState) {
        super.onCustomConfig(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // isShowToolbar is read here, so it must be set before setContentView(int) is called.
        toolbarHelper = new ToolbarHelper(this,layoutResID,isShowToolbar);
        toolbar = toolbarHelper.getToolBar();
        toolbarHelper.inflateToolbarView(getToolbarLayoutResId());
        if (isShowToolbar) {
            setSupportActionBar(toolbar);
            onCreateCustomToolBar(toolbar);
        }
        // Calls the View overload, so this method is not entered again.
        setContentView(toolbarHelper.getContentView());
    }

    public void onCreateCustomToolBar(Toolbar toolbar){
        // Clears the start and end content insets so custom toolbar content can reach both edges.
        toolbar.setContentInsetsRelative(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the navigation button shown by the support action bar.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public ToolbarHelper getToolbarHelper() {
        return toolbarHelper;
    }

    /**
     * The default View.NO_ID is passed to inflateToolbarView. Subclasses override this to supply a
     * toolbar layout.
     */
    public int getToolbarLayoutResId() {
        return View.NO_ID;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.translate_no , R.anim.translate_right_out);
    }

    public void hideNavigation(){
        if (toolbar!=null){
            // Removing the icon hides the navigation button that onOptionsItemSelected treats as
            // back.
            toolbar.setNavigationIcon(null);
        }
    }
}
