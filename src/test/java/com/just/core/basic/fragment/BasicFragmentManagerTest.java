/*
 * Checks BasicFragmentManager inside Plain's frame: one instance per fragment class, showing one
 * hides the current one, arguments passed on a repeat show reach onArgsChanged, and the state
 * survives recreation. First records the Bundle it receives in onArgsChanged; both classes inflate
 * the process-dialog layout through the ContentView annotation. Pending transactions are executed
 * before each check so that the hidden and added states are final.
 */
package com.just.core.basic.fragment;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.just.core.basic.R;
import com.just.core.basic.TestScreens.Plain;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.xutils.view.annotation.ContentView;

@RunWith(RobolectricTestRunner.class)
public class BasicFragmentManagerTest {

    @ContentView(R.layout.basic_processdialog)
    public static class First extends BasicFragment {
        Bundle args;

        @Override
        public void onArgsChanged(Bundle args) {
            this.args = args;
        }
    }

    @ContentView(R.layout.basic_processdialog)
    public static class Second extends BasicFragment {
    }

    @Test
    public void showsOneFragmentPerClassHidesPreviousAndRestores() {
        ActivityController<Plain> c = Robolectric.buildActivity(Plain.class).setup();
        BasicFragmentManager m = c.get().fragments;
        First first = (First) m.show(First.class);
        Bundle args = new Bundle();
        // On the first show the Bundle becomes Second's arguments and onArgsChanged is not called,
        // which is why First.args stays null.
        m.show(Second.class, args);
        c.get().getSupportFragmentManager().executePendingTransactions();
        assertSame(args, m.getFragment(Second.class).getArguments());
        assertTrue(first.isHidden());
        assertNull(first.args);

        // A repeat show returns the existing instance and passes the Bundle to onArgsChanged
        // instead.
        assertSame(first, m.show(First.class, args));
        c.get().getSupportFragmentManager().executePendingTransactions();
        assertSame(args, first.args);
        assertFalse(first.isHidden());
        assertTrue(m.getFragment(Second.class).isHidden());
        assertNotNull(first.getView().findViewById(R.id.bid_tv_message));

        // After recreate, the manager holds restored instances: new objects, still added, and
        // Second still hidden.
        m = c.recreate().get().fragments;
        assertNotSame(first, m.getFragment(First.class));
        assertTrue(m.getFragment(First.class).isAdded());
        assertTrue(m.getFragment(Second.class).isHidden());
        // The restored visible fragment is the current one: showing another hides it.
        m.show(Second.class);
        c.get().getSupportFragmentManager().executePendingTransactions();
        assertTrue(m.getFragment(First.class).isHidden());
        assertFalse(m.getFragment(Second.class).isHidden());
    }
}
