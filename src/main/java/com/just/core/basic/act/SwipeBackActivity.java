/*
 * Adds swipe-from-left-edge closing on top of BasicActivity through the SwipeBackLayout library
 * helper, set up in onCreate and onPostCreate, and lets view lookup fall back to the helper's
 * layout. isSwipeBackEnable is checked at every step: when it is false no helper is created,
 * getSwipeBackLayout returns null and scrollToFinishActivity does nothing.
 */
package com.just.core.basic.act;

import android.os.Bundle;
import android.view.View;

import com.just.core.basic.R;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public class SwipeBackActivity extends BasicActivity implements SwipeBackActivityBase {
    private SwipeBackActivityHelper mHelper;
    private SwipeBackLayout mSwipeBackLayout;
    private boolean isSwipeBackEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The swipe helper is attached only after all BasicActivity creation hooks have run.
        super.onCreate(savedInstanceState);
        if (isSwipeBackEnable) {
            mHelper = new SwipeBackActivityHelper(this);
            mHelper.onActivityCreate();
            mSwipeBackLayout = getSwipeBackLayout();
            mSwipeBackLayout.setEnableGesture(isSwipeBackEnable);
            mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
            // The threshold is given as a scroll fraction of 0.3.
            mSwipeBackLayout.setScrollThresHold(0.3F);
            mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
                @Override
                public void onScrollStateChange(int state, float scrollPercent) {

                }

                @Override
                public void onEdgeTouch(int edgeFlag) {

                }

                @Override
                public void onScrollOverThreshold() {

                }

                // Passes the library's pre-finish callback on to the overridable
                // swipeBackBeforeActivityFinish hook.
                public void onBeforeActivityFinish() {
                    swipeBackBeforeActivityFinish();
                }
            });
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(isSwipeBackEnable) {
            mHelper.onPostCreate();
        }
    }

    @Override
    public View findViewById(int id) {
        // Looks in the window first and asks the helper only when nothing is found and swipe is
        // enabled.
        View v = super.findViewById(id);
        if (v == null) {
            if(isSwipeBackEnable) {
                v = mHelper.findViewById(id);
            }else {
                v = null;
            }
        }
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout(){
        return isSwipeBackEnable?mHelper.getSwipeBackLayout():null;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        this.isSwipeBackEnable = enable;
    }

    @Override
    public void scrollToFinishActivity() {
        if(isSwipeBackEnable) {
            getSwipeBackLayout().scrollToFinishActivity();
        }
    }

    public void swipeBackBeforeActivityFinish(){

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides the closing activity out to the right after the back press.
        overridePendingTransition(R.anim.translate_no , R.anim.translate_right_out);
    }

}
