/*
 * Single no-argument hook for a payment-return notification.
 */
package com.callaren.sdk.callback;

public interface MrPayBack {
    void onPayBack();
}
