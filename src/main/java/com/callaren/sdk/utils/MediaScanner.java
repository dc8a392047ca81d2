/*
 * Asks Android's media scanner to index a file or a whole directory tree. scan stores the target
 * and connects. When the connection is up, ScannerClient walks the tree, submits every regular
 * file and counts the outstanding scans. Each completion lowers the count, and the connection is
 * closed when it reaches zero. The client callbacks are synchronized, so they do not run the count
 * concurrently.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Function: 扫描媒体库服务<br/>
 */
public class MediaScanner {

    private MediaScannerConnection scanner = null;
    private ScannerClient client = null;
    private File pendingFile = null;
    private String pendingMimeType = null;
    /**
     * Changed only inside the synchronized client callbacks.
     */
    private int scanningCount = 0;//已提交、尚未完成的扫描数

    public MediaScanner(Context context) {
        if (client == null) {
            client = new ScannerClient();
        }

        if (scanner == null) {
            scanner = new MediaScannerConnection(context, client);
        }
    }

    /**
     * 开始扫描<br/>
     *
     * @param file     被扫描的文件<br/>
     * @param mimeType 文件的媒体格式(MIME-type)<br/>
     */
    public void scan(File file, String mimeType) {
        // A second scan before the connection comes up replaces the pending target of the first.
        pendingFile = file;
        pendingMimeType = mimeType;
        scanner.connect();
    }


    class ScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {

        /**
         * (递归)扫描文件
         *
         * @param file     当前将被扫描的文件
         * @param mimeType 文件的所属媒体类型(MIME-type)
         */
        private void scanRecursively(File file, String mimeType) {
            // 文件夹
            if (!file.isFile()) {
                // listFiles returns null for a missing path or an unreadable directory, and then
                // nothing under it is scanned.
                if (file.listFiles() == null) {
                    return;
                }

                for (File f : file.listFiles()) {
                    scanRecursively(f, mimeType);
                }
            } else {
                // The count is raised before submitting, so a completion cannot take it below the
                // number of scans still pending.
                scanningCount++;
                scanner.scanFile(file.getAbsolutePath(), mimeType);
            }
        }


        public synchronized void onMediaScannerConnected() {
            if (pendingFile == null) {
                return;
            }
            scanRecursively(pendingFile, pendingMimeType);

        }

        public synchronized void onScanCompleted(String path, Uri uri) {
            MrLogger.d("onScanCompleted is called");
            MrLogger.d("uri: " + uri);
            // 全部文件扫描完成后才断开连接
            if (--scanningCount == 0) {
                scanner.disconnect();
            }
        }
    }
}
