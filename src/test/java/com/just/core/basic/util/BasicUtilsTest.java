/*
 * Tests the library's utility classes against a Plain activity: ToolbarHelper2's collapsing
 * toolbar layout, JSnackBar's error and info bars, ProcessDialog, and TakePhotoHelper's camera
 * flow. A snackbar is found as the last child added to the activity's content frame, and its icon
 * is checked by the resource id recorded for its left compound drawable. The camera test runs in
 * order: no camera activity, then a registered one, then a recreate that must keep the temp file,
 * then a cancelled result that deletes it.
 */
package com.just.core.basic.util;

import static com.just.core.basic.TestScreens.plain;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.*;
import android.widget.*;

import com.just.core.basic.R;
import com.just.core.basic.TestScreens.Plain;
import com.just.core.basic.widget.Snackbar;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BasicUtilsTest {

    private static Snackbar.SnackbarLayout lastBar(Activity a) {
        FrameLayout content = a.findViewById(android.R.id.content);
        // Each new bar is added last to the content frame, so this must be called right after the
        // bar is made.
        return (Snackbar.SnackbarLayout) content.getChildAt(content.getChildCount() - 1);
    }

    private static int iconRes(Snackbar.SnackbarLayout bar) {
        Drawable icon = bar.getMessageView().getCompoundDrawables()[0];
        assertTrue(icon instanceof BitmapDrawable);
        return shadowOf(icon).getCreatedFromResId();
    }

    @Test
    public void toolbarHelper2() {
        Plain a = plain();
        ToolbarHelper2 h = new ToolbarHelper2(a, R.layout.basic_processdialog, true);
        h.inflateToolbarView(R.layout.basic_item_image_viewer_indicator);
        CoordinatorLayout root = h.getContentView();
        // The inflated toolbar view sits directly in the collapsing toolbar layout, and the
        // content gets AppBarLayout's scrolling behaviour.
        assertSame(h.getCollapsingToolbarLayout(), root.findViewById(R.id.basic_id_indicator_view).getParent());
        View content = (View) root.findViewById(R.id.bid_tv_message).getParent();
        assertTrue(((CoordinatorLayout.LayoutParams) content.getLayoutParams()).getBehavior()
                instanceof AppBarLayout.ScrollingViewBehavior);

        ToolbarHelper2 noBar = new ToolbarHelper2(a, R.layout.basic_processdialog, false);
        // NO_ID inflates no toolbar view; with the flag false the collapsing title is turned off.
        noBar.inflateToolbarView(View.NO_ID);
        assertFalse(noBar.getCollapsingToolbarLayout().isTitleEnabled());
    }

    @Test
    public void jSnackBar() {
        Plain a = plain();
        View content = a.findViewById(android.R.id.content);
        JSnackBar.error(content, "出错", JSnackBar.LENGTH_SHORT);
        Snackbar.SnackbarLayout error = lastBar(a);
        JSnackBar.info(content, "提示", JSnackBar.LENGTH_LONG, Snackbar.DIR.BOTTOM);
        Snackbar.SnackbarLayout info = lastBar(a);
        // error places the bar at the top without being told to; info with DIR.BOTTOM places it at
        // the bottom.
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) error.getLayoutParams()).gravity);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) info.getLayoutParams()).gravity);
        assertEquals(R.drawable.basic_ic_alert_error, iconRes(error));
        assertEquals(R.drawable.basic_ic_alert_info, iconRes(info));

        // After 1.6 s the short bar has been removed but the long one remains, so the short
        // duration is under 1.6 s and the long one is over it.
        ShadowLooper.idleMainLooper(1600);
        assertNull(error.getParent());
        assertNotNull(info.getParent());
        // the scaling overload casts the icon to BitmapDrawable
        new JSnackBar().make(content, "", JSnackBar.LENGTH_SHORT).addIcon(R.drawable.basic_ic_alert_warn, 48);
    }

    @Test
    public void processDialog() {
        Plain a = plain();
        ProcessDialog dlg = new ProcessDialog(a);
        dlg.setMsg("请稍候");
        dlg.show();
        Dialog d = ShadowDialog.getLatestDialog();
        AnimationDrawable anim = (AnimationDrawable) ((ImageView) d.findViewById(R.id.bid_iv_loading)).getDrawable();
        assertTrue(anim.isRunning());
        // An empty message is ignored and the previous text kept.
        dlg.setMsg("");
        assertEquals("请稍候", ((TextView) d.findViewById(R.id.bid_tv_message)).getText().toString());
        dlg.dismiss();
        assertFalse(d.isShowing());
        // Dismissing also stops the loading animation, and the dialog can be shown again
        // afterwards.
        assertFalse(anim.isRunning());
        dlg.show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void takePhotoHelper() throws Exception {
        ActivityController<Plain> c = Robolectric.buildActivity(Plain.class).setup();
        Plain a = c.get();
        a.getTakePhotoHelper().showCameraAction();
        // With no activity for the capture intent, nothing is started and a snackbar reports the
        // missing camera.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals("找不到相机", lastBar(a).getMessageView().getText().toString());

        ComponentName camera = new ComponentName("cam", "cam.Capture");
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        pm.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Implicit intents sent with startActivity resolve only against filters that carry
        // CATEGORY_DEFAULT, so the filter needs it.
        pm.addIntentFilterForActivity(camera, filter);
        a.getTakePhotoHelper().showCameraAction();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(TakePhotoHelper.REQUEST_CAMERA, started.requestCode);
        // The output Uri points at a temp file that already exists when the camera is started.
        File file = new File(((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(file.exists());

        a = c.recreate().get();
        // After recreation the new activity's helper still holds the same file.
        assertEquals(file, a.getTakePhotoHelper().getFile());
        shadowOf(a).callOnActivityResult(TakePhotoHelper.REQUEST_CAMERA, Activity.RESULT_CANCELED, null);
        assertFalse(file.exists());
        assertNull(a.getTakePhotoHelper().getFile());

        // a temp file that cannot be deleted (here a folder that is not empty) is tried once
        TakePhotoHelper h = a.getTakePhotoHelper();
        h.showCameraAction();
        File stuck = h.getFile();
        assertTrue(stuck.delete() && stuck.mkdir() && new File(stuck, "x").createNewFile());
        // A daemon thread with a 2 s join makes a call that never returns fail the test without
        // hanging the run.
        Thread cancel = new Thread(() -> h.onTakePhotoResult(TakePhotoHelper.REQUEST_CAMERA, Activity.RESULT_CANCELED, null));
        cancel.setDaemon(true);
        cancel.start();
        cancel.join(2000);
        assertFalse(cancel.isAlive());
    }
}
