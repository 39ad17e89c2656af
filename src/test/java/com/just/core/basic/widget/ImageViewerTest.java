/*
 * Tests the full-screen image viewer dialog under Robolectric, from paging to closing. It copies
 * one drawable resource into two cache files, opens the viewer on them, and checks the dot
 * indicator and paging. It then waits for the second page's image to load and taps the photo to
 * close the dialog. A one-item viewer must hide the indicator. An item carrying a drawable must
 * still round-trip through a parcelled Bundle with its uri intact.
 */
package com.just.core.basic.widget;

import static com.just.core.basic.TestScreens.plain;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.just.core.basic.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.x;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    @Test
    public void pagesLocalImagesWithDotsAndClosesOnTap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // xUtils has to be initialised with the application before the viewer's pages load their
        // images through it, as the wait below relies on.
        x.Ext.init(app);
        List<ImageViewer.ImageItem> items = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = new File(app.getCacheDir(), "photo" + i + ".png");
            // Each item needs a real file path, so the resource bytes are copied out;
            // REPLACE_EXISTING lets a rerun overwrite files left in the same cache dir.
            try (InputStream in = app.getResources().openRawResource(R.drawable.basic_ic_alert_info)) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // The null second argument is an item without a logo.
            items.add(new ImageViewer.ImageItem(file.getAbsolutePath(), null));
        }
        Activity a = plain();
        ImageViewer viewer = new ImageViewer(a, items);
        viewer.show();
        // Runs the work posted by show() so the indicator and pager have their children before
        // they are looked up.
        ShadowLooper.idleMainLooper();

        RecyclerView dots = viewer.findViewById(R.id.basic_id_indicator);
        ViewPager pager = viewer.findViewById(R.id.basic_id_view_pager);
        assertEquals(View.VISIBLE, dots.getVisibility());
        // One dot per item, so two items give two dots.
        assertEquals(2, dots.getChildCount());
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // After paging to index 1 the viewer reports item 1 and the second dot is the selected
        // one.
        assertEquals(1, viewer.getCurrentImageItem());
        assertTrue(dots.getChildAt(1).isSelected());

        // xUtils loads on its threads, then shows on the main looper
        View page = pager.getChildAt(1);
        PhotoView photo = page.findViewById(R.id.basic_id_pv_image);
        // Polls for up to 10 s. Each round sleeps 20 ms so the loader threads can finish, then
        // runs the main looper so their posted result reaches the PhotoView. It stops as soon as
        // the drawable has a positive intrinsic width.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && photo.getDrawable().getIntrinsicWidth() <= 0; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(24, photo.getDrawable().getIntrinsicWidth());
        // The loading spinner is hidden once the image is shown.
        assertEquals(View.GONE, page.findViewById(R.id.basic_id_pb_loading).getVisibility());
        long t = SystemClock.uptimeMillis();
        float cx = photo.getWidth() / 2f, cy = photo.getHeight() / 2f;
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, cx, cy, 0));
        // A down and an up 50 ms apart at the photo's centre make a tap; moving the looper on by a
        // second lets any delayed tap handling run before the dialog is checked.
        ShadowLooper.idleMainLooper(1000);
        assertFalse(viewer.isShowing());

        // A single item, checked without show(): the indicator is gone from the start.
        viewer = new ImageViewer(a, items.subList(0, 1));
        assertEquals(View.GONE, viewer.findViewById(R.id.basic_id_indicator).getVisibility());

        // an item with a logo goes into saved state; the logo is not kept
        Bundle saved = new Bundle();
        // The item is put in as a Serializable, so writing the Bundle to a Parcel serialises it
        // together with its ColorDrawable.
        saved.putSerializable("item", new ImageViewer.ImageItem(items.get(0).getUri(), new ColorDrawable(Color.RED)));
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The test's class loader is passed so ImageItem can be resolved when the Bundle is read
        // back.
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        assertEquals(items.get(0).getUri(), ((ImageViewer.ImageItem) restored.getSerializable("item")).getUri());
    }
}
