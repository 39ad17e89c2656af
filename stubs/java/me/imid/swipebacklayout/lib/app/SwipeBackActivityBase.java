// Stand-in for the unserved library me.imid.swipebacklayout (SwipeBackActivityBase), written from its
// caller com.just.core.basic.act.SwipeBackActivity.
package me.imid.swipebacklayout.lib.app;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/** What a swipe-back activity offers. */
public interface SwipeBackActivityBase {
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}
