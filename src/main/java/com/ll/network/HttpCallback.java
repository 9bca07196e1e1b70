/*
 * Receives HTTP request events (start, finish with result, cancel, socket timeout), each tagged
 * with the requesting thread's name.
 */
package com.ll.network;

public interface HttpCallback {
    public void onStartRequest(String threadName);

    public void onFinish(boolean success, String response, String threadName);

    public void onCancel(String threadName);

    public void onSockedTimeOut(boolean flag);
}
