package com.just.core.http;

/**
 * Dialog shown while an HttpTask waits (see BasicActivity.onWaiting / onFinished).
 */
public interface IMessageDialog {

    void setMsg(CharSequence msg);

    void show();

    void dismiss();
}
