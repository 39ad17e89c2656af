package com.just.core.listener;

import com.just.core.http.HttpTask;
import com.just.core.message.ResponseMessage;

/**
 * Callbacks an HttpTask reports to while it runs.
 */
public interface MessageCallbackListener {

    void onWaiting(HttpTask task);

    void onMessageResponse(HttpTask task, ResponseMessage msg);

    void onFinished(HttpTask task);

    void onUploading(HttpTask task, long total, long current);
}
