package com.just.core.message;

/**
 * The answer an HttpTask hands to MessageCallbackListener.onMessageResponse; no caller reads it yet.
 */
public class ResponseMessage {

}
