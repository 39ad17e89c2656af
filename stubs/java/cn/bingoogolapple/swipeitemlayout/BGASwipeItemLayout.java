// Stand-in for the unserved library cn.bingoogolapple.swipeitemlayout (BGASwipeItemLayout), written from
// its caller com.just.ble.ui.adapter.MainAdapter.
package cn.bingoogolapple.swipeitemlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row that a swipe to the left opens to show its menu.
 * Child order in a layout: first child = the menu (laid out at the right edge, behind),
 * second child = the content (on top, usually match_parent). The menu is as wide as it measures
 * (wrap_content or a fixed width); the content slides left by up to that width.
 */
public class BGASwipeItemLayout extends FrameLayout {
    private static final int ANIM_MS = 200;

    public interface BGASwipeItemLayoutDelegate {
        void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout);
    }

    private final int mTouchSlop;
    private BGASwipeItemLayoutDelegate mDelegate;
    private boolean mSwipeAble = true;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mStartOffset;

    /**
     * In this stub, attrs is only passed on to FrameLayout. The library reads its own swipe
     * attributes from XML, and those settings are ignored here.
     */
    public BGASwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(BGASwipeItemLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setSwipeAble(boolean swipeAble) {
        mSwipeAble = swipeAble;
    }

    /** Snaps shut without telling the delegate (callers close while iterating their open list). */
    public void close() {
        content().animate().cancel();
        content().setTranslationX(0);
    }

    /** Slides shut, then tells the delegate it is closed. */
    public void closeWithAnim() {
        slideTo(0);
    }

    private View menu() {
        return getChildAt(0);
    }

    private View content() {
        return getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View menu = menu();
        int width = right - left;
        menu.layout(width - menu.getMeasuredWidth(), menu.getTop(), width, menu.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeAble) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragging = false;
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfHorizontal(ev);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeAble) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && startDragIfHorizontal(ev)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    float offset = Math.max(0, Math.min(menu().getWidth(), mStartOffset - (ev.getX() - mDownX)));
                    if (content().getTranslationX() == 0 && offset > 0 && mDelegate != null) {
                        mDelegate.onBGASwipeItemLayoutStartOpen(this);
                    }
                    content().setTranslationX(-offset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    slideTo(-content().getTranslationX() > menu().getWidth() / 2f ? menu().getWidth() : 0);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean startDragIfHorizontal(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
            content().animate().cancel();
            mStartOffset = -content().getTranslationX();
            mDownX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDragging;
    }

    private void slideTo(final int offset) {
        content().animate().translationX(-offset).setDuration(ANIM_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (mDelegate == null) {
                    return;
                }
                if (offset == 0) {
                    mDelegate.onBGASwipeItemLayoutClosed(BGASwipeItemLayout.this);
                } else {
                    mDelegate.onBGASwipeItemLayoutOpened(BGASwipeItemLayout.this);
                }
            }
        });
    }
}
