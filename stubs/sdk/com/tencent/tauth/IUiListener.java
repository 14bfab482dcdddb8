package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's sign-in listener (the SDK is not served): the members called.
 */
public interface IUiListener {
    void onCancel();
}
