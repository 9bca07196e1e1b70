package com.ll.network;

public interface HttpCallback {
    public void onStartRequest(String url);

    public void onFinish(boolean flag, String url, String result);

    public void onCancel(String url);

    public void onSockedTimeOut(boolean flag);
}
