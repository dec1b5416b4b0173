/*
 * Implemented by share callers; WXShare calls onFail with a message text.
 */
package com.dalbevex.member.utils;

/**
 * Outcome of a WeChat share (see WXShare).
 */
public interface OnResponseListener {
    void onSuccess();

    void onFail(String error);

    void onCancel();
}
