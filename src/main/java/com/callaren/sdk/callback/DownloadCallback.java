/*
 * Lifecycle listener for a download: start, int progress, pause, and a finish path or error
 * message.
 */
package com.callaren.sdk.callback;

public interface DownloadCallback {
    /**
     * 下载前调用
     */
    void before();

    /**
     * 下载完成后调用
     */
    void finish(String path);

    /**
     * 正在下载
     */
    void progress(int progress);

    /**
     * 错误的时候
     */
    void error(String errorMsg);

    /**
     * 暂停的时候
     */
    void pause(int progress);
}
