package com.just.core.http;

import com.just.core.listener.MessageCallbackListener;

/**
 * A request that reports to its listener; the listener shows the waiting dialog (waitingMsg) while
 * the task waits and closes it when it finishes.
 */
public class HttpTask {

    private MessageCallbackListener messageCallbackListener;
    private boolean showWaitingDlg;
    private CharSequence waitingMsg;
    private IMessageDialog messageDialog;

    public HttpTask(MessageCallbackListener messageCallbackListener, boolean showWaitingDlg, CharSequence waitingMsg) {
        this.messageCallbackListener = messageCallbackListener;
        this.showWaitingDlg = showWaitingDlg;
        this.waitingMsg = waitingMsg;
    }

    public boolean isShowWaitingDlg() {
        return showWaitingDlg;
    }

    public CharSequence getWaitingMsg() {
        return waitingMsg;
    }

    public IMessageDialog getMessageDialog() {
        return messageDialog;
    }

    public void setMessageDialog(IMessageDialog messageDialog) {
        this.messageDialog = messageDialog;
    }

    public MessageCallbackListener getMessageCallbackListener() {
        return messageCallbackListener;
    }
}
