/*
 * Provides two activities built on the library's base activities for the other tests to use. Plain
 * extends SwipeBackActivity: it sets its theme and flags before super.onCreate, and each hook
 * override appends a word to hooks so that tests can check the call order. Its content is a frame
 * with id 1 holding a small view with the library's space id, and a BasicFragmentManager places
 * fragments in that frame and saves and restores them with the activity. Bar extends
 * ToolbarActivity and only supplies a theme and the process-dialog layout as its content.
 */
package com.just.core.basic;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.just.core.basic.act.SwipeBackActivity;
import com.just.core.basic.act.ToolbarActivity;
import com.just.core.basic.fragment.BasicFragmentManager;

import org.robolectric.Robolectric;

/** Test screens built on the library as an app builds them. */
public class TestScreens {

    public static Plain plain() {
        return Robolectric.buildActivity(Plain.class).setup().get();
    }

    /** Records its hooks; camera on; fragments go in its frame. */
    public static class Plain extends SwipeBackActivity {
        public String hooks = "";
        public BasicFragmentManager fragments;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // A theme must be set before super.onCreate so that it is in place before any view is
            // inflated.
            setTheme(R.style.AppTheme);
            setShowToolbar(false);
            setInitCamera(true);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void onCustomConfig(Bundle b) {
            super.onCustomConfig(b);
            hooks += "config ";
        }

        @Override
        protected void onInitLocalData(Bundle b) {
            hooks += "data ";
        }

        @Override
        protected void initViews(Bundle savedInstanceState) {
            hooks += "views ";
            FrameLayout root = new FrameLayout(this);
            // Id 1 is the container id handed to BasicFragmentManager below; the frame is set as
            // content before the manager's onInit runs.
            root.setId(1);
            View space = new View(this);
            // BasicActivitiesTest expects this view to get a top margin equal to the status bar
            // height.
            space.setId(R.id.basic_id_space);
            root.addView(space, new FrameLayout.LayoutParams(10, 10));
            setContentView(root);
            fragments = new BasicFragmentManager(this, 1, getSupportFragmentManager());
            // Passing the saved state lets the manager bring its fragments back after the activity
            // is recreated.
            fragments.onInit(savedInstanceState);
        }

        @Override
        protected void onAfterInitViews(Bundle b) {
            hooks += "after ";
        }

        @Override
        protected void onSaveInstanceState(Bundle out) {
            super.onSaveInstanceState(out);
            // The manager writes its state after the activity's own, so that onInit can read it on
            // the next creation.
            fragments.onSaveInstanceState(out);
        }
    }

    /** Content: the waiting dialog's layout. */
    public static class Bar extends ToolbarActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void initViews(Bundle savedInstanceState) {
            setContentView(R.layout.basic_processdialog);
        }
    }
}
