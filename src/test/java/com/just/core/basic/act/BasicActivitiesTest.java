/*
 * Exercises the base activities through TestScreens. Plain covers the hook order, the status bar
 * spacing, starting a screen with a transition, the waiting dialog for HTTP tasks and swipe-back
 * closing. Bar covers the toolbar layout and the home button. Each test builds a new activity,
 * drives it through public methods, touch events or the toolbar, and reads the results from
 * Robolectric's shadows.
 */
package com.just.core.basic.act;

import static com.just.core.basic.TestScreens.plain;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.just.core.basic.R;
import com.just.core.basic.TestScreens.Bar;
import com.just.core.basic.TestScreens.Plain;
import com.just.core.basic.util.ImmerseHelper;
import com.just.core.basic.util.ProcessDialog;
import com.just.core.http.HttpTask;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

@RunWith(RobolectricTestRunner.class)
public class BasicActivitiesTest {

    @Test
    public void hooksStatusBarTransitionAndTaskDialog() {
        Plain a = plain();
        assertEquals("config data views after ", a.hooks);
        int margin = ((ViewGroup.MarginLayoutParams) a.findViewById(R.id.basic_id_space).getLayoutParams()).topMargin;
        assertTrue(margin > 0);
        // The margin must be positive for equality with the status bar height to mean anything.
        assertEquals(ImmerseHelper.getStatusBarHeight(a), margin);

        a.startActivityForResult(Bar.class, 7);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Bar.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode);
        // startActivityForResult(Class, int) also sets the right-in enter animation.
        assertEquals(R.anim.translate_right_in, shadowOf(a).getPendingTransitionEnterAnimationResourceId());

        HttpTask quiet = new HttpTask(a, false, "x");
        a.onWaiting(quiet);
        // A task created with the wait flag false gets no dialog from onWaiting; with true, a
        // ProcessDialog is created and shown.
        assertNull(quiet.getMessageDialog());
        // A dialog set on a task that did not wait is dismissed without having shown.
        quiet.setMessageDialog(new ProcessDialog(a));
        a.onFinished(quiet);
        HttpTask task = new HttpTask(a, true, "加载中");
        a.onWaiting(task);
        assertTrue(task.getMessageDialog() instanceof ProcessDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        a.onFinished(task);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void swipeFromLeftEdgeCloses() {
        Plain a = plain();
        ShadowLooper.idleMainLooper();
        SwipeBackLayout layout = a.getSwipeBackLayout();
        float x = layout.getWidth() * 0.6f;
        long t = SystemClock.uptimeMillis();
        // The touch goes down at x = 2, on the left edge, moves to 60% of the width and lifts; the
        // activity finishes only after the looper runs for a second, not at the release.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, 50, 0));
        assertFalse(a.isFinishing());
        ShadowLooper.idleMainLooper(1000);
        assertTrue(a.isFinishing());
    }

    @Test
    public void layoutUnderToolbarAndHomeGoesBack() {
        Bar a = Robolectric.buildActivity(Bar.class).setup().get();
        LinearLayout root = a.getToolbarHelper().getContentView();
        assertSame(a.toolbar, root.getChildAt(0));
        // The message view's grandparent is the helper's root, so the content layout sits in that
        // root after the toolbar at index 0.
        assertSame(root, ((View) a.findViewById(R.id.bid_tv_message).getParent()).getParent());

        a.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        for (int i = 0; i < a.toolbar.getChildCount(); i++) {
            // With home-as-up on, the up button is an ImageButton child of the toolbar; clicking
            // every ImageButton reaches it.
            if (a.toolbar.getChildAt(i) instanceof ImageButton) a.toolbar.getChildAt(i).performClick();
        }
        assertTrue(a.isFinishing());
        assertEquals(R.anim.translate_right_out, shadowOf(a).getPendingTransitionExitAnimationResourceId());
    }
}
