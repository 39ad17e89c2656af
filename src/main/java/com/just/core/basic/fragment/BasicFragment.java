/*
 * Base fragment: it lets xUtils inflate and inject its views, runs the onInit hook once, and
 * pushes a spacer view down by the status bar height when its activity is an immersive
 * BasicActivity. The lifecycle order is onCreateView, which injects and calls doInit, then
 * onViewCreated, which injects only if that did not happen, then onActivityCreated, which calls
 * onConfig. As the MessageCallbackListener of an HttpTask, it shows the task's waiting dialog in
 * onWaiting, creating a ProcessDialog if none is set, and dismisses it in onFinished.
 */
package com.just.core.basic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.just.core.basic.R;
import com.just.core.basic.act.BasicActivity;
import com.just.core.basic.util.ImmerseHelper;
import com.just.core.basic.util.ProcessDialog;
import com.just.core.http.HttpTask;
import com.just.core.http.IMessageDialog;
import com.just.core.listener.MessageCallbackListener;
import com.just.core.message.ResponseMessage;

import org.xutils.x;

public class BasicFragment extends Fragment implements MessageCallbackListener {

    /**
     * Set in onCreateView before injecting, so onViewCreated skips a second injection; it stays
     * false only if a subclass overrides onCreateView without calling super.
     */
    private boolean injected = false;
    private boolean inited = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        injected = true;
        // The inject call both inflates the layout declared for this class and binds its fields;
        // the view it returns becomes the fragment's view.
        final View view = x.view().inject(this, inflater, container);
        doInit();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!injected) {
            x.view().inject(this, this.getView());
        }
    }

    /**
     * onCreateView runs each time the view is recreated, but the flag makes onInit run only once
     * for each fragment instance.
     */
    public void doInit() {
        if (!inited) {
            onInit();
            inited = true;
        }
    }

    protected void onInit() {

    }

    /**
     * BasicFragmentManager calls this with new, non-null args when it shows a cached instance
     * again; by default the args are ignored.
     */
    public void onArgsChanged(Bundle args) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onConfig calls findViewById on this view, so the fragment must have returned a view from
        // onCreateView.
        onConfig(this.getView());
    }

    public void onConfig(View view) {
        Activity activity = getActivity();
        if (activity instanceof BasicActivity) {
            BasicActivity basicActivity = (BasicActivity) activity;
            if (basicActivity.isImmerse()) {
                View basicSpace = view.findViewById(R.id.basic_id_space);
                if (basicSpace != null) {
                    int statusBarHeight = ImmerseHelper.getStatusBarHeight(view.getContext());
                    // The existing params object is changed in place, so the spacer's parent must
                    // give it MarginLayoutParams.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) basicSpace
                            .getLayoutParams();
                    layoutParams.topMargin = statusBarHeight;
                }
            }
        }
    }

    @Override
    public void onWaiting(HttpTask task) {
        // The dialog is shown only when the task asks for it, but onFinished dismisses any dialog
        // the task holds.
        if (task.isShowWaitingDlg()) {
            IMessageDialog messageDialog = task.getMessageDialog();
            if (messageDialog == null) {
                guessInjectMessageDialog(task);
            }
            // The dialog is read again because guessInjectMessageDialog may have just set one; it
            // is still null when the task's listener is not a BasicFragment.
            messageDialog = task.getMessageDialog();
            if (messageDialog != null) {
                messageDialog.setMsg(task.getWaitingMsg());
                messageDialog.show();
            }
        }
    }

    @Override
    public void onFinished(HttpTask task) {
        IMessageDialog messageDialog = task.getMessageDialog();
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }

    @Override
    public void onUploading(HttpTask task, long total, long current) {

    }

    @Override
    public void onMessageResponse(HttpTask task, ResponseMessage message) {

    }

    /**
     * A ProcessDialog is created only when the task has no dialog and its listener is a
     * BasicFragment. It is built with this fragment's activity.
     */
    private void guessInjectMessageDialog(HttpTask task) {
        MessageCallbackListener messageCallbackListener = task.getMessageCallbackListener();
        IMessageDialog messageDialog = task.getMessageDialog();
        if (messageCallbackListener instanceof BasicFragment) {
            if (messageDialog == null) {
                ProcessDialog processDialog = new ProcessDialog(getActivity());
                task.setMessageDialog(processDialog);
            }
        }
    }
}
