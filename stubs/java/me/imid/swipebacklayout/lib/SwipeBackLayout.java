// Stand-in for the unserved library me.imid.swipebacklayout (SwipeBackLayout), written from its caller
// com.just.core.basic.act.SwipeBackActivity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an activity's content. A drag that starts at the left edge moves the content with the
 * finger; released past the threshold fraction of the width it slides out and finishes the
 * activity, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;
    private static final int EDGE_SIZE_DP = 20;
    private static final int SETTLE_MS = 200;

    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();

        void onBeforeActivityFinish();
    }

    private final List<SwipeListener> mListeners = new ArrayList<SwipeListener>();
    private final int mTouchSlop;
    private final float mEdgeSize;
    private Activity mActivity;
    private View mContent;
    private boolean mEnable = true;
    private int mEdgeFlags;
    private float mScrollThreshold = 0.3f;
    private boolean mTracking;
    private boolean mDragging;
    private boolean mOverThreshold;
    private float mDownX;

    public SwipeBackLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mEdgeSize = EDGE_SIZE_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
    }

    public void setScrollThresHold(float threshold) {
        mScrollThreshold = threshold;
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    /** Moves the decor view's content into this layout and puts this layout in its place. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContent = decor.getChildAt(0);
        decor.removeView(mContent);
        addView(mContent);
        decor.addView(this);
    }

    /** Slides the content out to the right, then finishes the activity. */
    public void scrollToFinishActivity() {
        settleTo(getWidth(), true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackTouch(ev);
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_DOWN was already seen by onInterceptTouchEvent.
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            trackTouch(ev);
        }
        return mTracking || mDragging;
    }

    /**
     * This stub shifts the content with setTranslationX and draws nothing behind it, while the
     * library drags the content with ViewDragHelper and paints a shadow and scrim next to the
     * moving edge.
     */
    private void trackTouch(MotionEvent ev) {
        if (!mEnable || mContent == null) {
            return;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = false;
                mDownX = ev.getX();
                // Only a left-edge drag is tracked in this stub, so any other bit in the edge
                // flags is ignored, while the library also defines right and bottom edge flags and
                // tracks drags from those edges as well.
                mTracking = (mEdgeFlags & EDGE_LEFT) != 0 && mDownX <= mEdgeSize;
                if (mTracking) {
                    for (SwipeListener l : mListeners) l.onEdgeTouch(EDGE_LEFT);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (mTracking && !mDragging && dx > mTouchSlop) {
                    mDragging = true;
                    mContent.animate().cancel();
                }
                if (mDragging) {
                    moveContent(Math.max(0, dx));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    boolean finish = percent(mContent.getTranslationX()) > mScrollThreshold;
                    settleTo(finish ? getWidth() : 0, finish);
                }
                mTracking = false;
                mDragging = false;
                break;
        }
    }

    private void moveContent(float left) {
        mContent.setTranslationX(left);
        float percent = percent(left);
        for (SwipeListener l : mListeners) l.onScrollStateChange(STATE_DRAGGING, percent);
        boolean over = percent > mScrollThreshold;
        if (over && !mOverThreshold) {
            for (SwipeListener l : mListeners) l.onScrollOverThreshold();
        }
        mOverThreshold = over;
    }

    private void settleTo(final int left, final boolean finish) {
        for (SwipeListener l : mListeners) l.onScrollStateChange(STATE_SETTLING, percent(mContent.getTranslationX()));
        mContent.animate().translationX(left).setDuration(SETTLE_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                mOverThreshold = false;
                for (SwipeListener l : mListeners) l.onScrollStateChange(STATE_IDLE, percent(left));
                if (finish) {
                    for (SwipeListener l : mListeners) l.onBeforeActivityFinish();
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, 0);
                }
            }
        });
    }

    private float percent(float left) {
        return getWidth() == 0 ? 0 : left / getWidth();
    }
}
