/*
 * Single no-argument hook for signalling a permissions result.
 */
package com.callaren.sdk.callback;

public interface MrPermsCallback {
    void onPermissions();
}
