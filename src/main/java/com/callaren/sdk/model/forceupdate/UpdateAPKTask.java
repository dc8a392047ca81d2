/*
 * Downloads the file at the URL passed to execute into downloadPath on a background thread,
 * resuming from bytes already on disk when possible. It first reads the server's total length,
 * compares it with any local file, then requests the remainder with a Range header and writes it
 * at the resume offset. The DownloadCallback hears before, progress per chunk, then finish with
 * the saved path or error, or pause.
 */
package com.callaren.sdk.model.forceupdate;

import android.os.AsyncTask;

import com.callaren.sdk.callback.DownloadCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.utils.StreamUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @desc 下载apk的异步线程
 */
public class UpdateAPKTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * Checked once per 1024-byte chunk; setting it true ends the loop with a pause callback and a
     * false result.
     */
    public boolean isPause = false;
    private String fileName;
    private DownloadCallback downloadListener;
    private File downloadPath;

    public UpdateAPKTask(DownloadCallback onDownloadListener, File downLoadPath) {
        this.downloadListener = onDownloadListener;
        this.downloadPath = downLoadPath;
    }

    /**
     * 获取下载文件的大小
     */
    private long getContentLength(String downloadUrl) throws IOException {
        // Opens a separate connection only to read the reported length; HttpURLConnection gives -1
        // when the server sends none.
        URL url = new URL(downloadUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        long contentLength = connection.getContentLength();
        connection.disconnect();
        if (contentLength == 0)
            return 0;
        return contentLength;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        InputStream is = null;
        RandomAccessFile saveFile = null;
        File file = null;
        long contentLength = 0;
        long cacheLength = 0;
        try {
            String downloadUrl = params[0];
            // The name keeps the leading slash: a URL ending in /dl/game.apk gives /game.apk.
            fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
            file = new File(downloadPath, fileName);
            contentLength = getContentLength(downloadUrl);
            //本地文件存在，断点续传
            if (file.exists()) {
                cacheLength = file.length();
                if (file.length() == contentLength) {//本地文件和预期的目标文件一样，无需下载
                    return true;
                }
                if (cacheLength > contentLength) {//本地文件比目标文件大（旧文件），从头下载
                    cacheLength = 0;
                }
            }
            if (contentLength == 0)//文件大小为0，下载失败，直接退出
                return false;
            if (cacheLength == contentLength) {//本地APK大小和预期的目标文件大小一致，也无需重新下载
                return true;
            }
            //网络请求
            URL url = new URL(downloadUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(MrConstants.TIME_OUT);
            connection.setReadTimeout(MrConstants.TIME_OUT);
            connection.setRequestMethod("GET");
            // Asks for everything from cacheLength onward, for example bytes=1000- when 1000 bytes
            // are already saved.
            connection.setRequestProperty("Range", "bytes=" + cacheLength + "-");
            is = connection.getInputStream();
            // Resetting cacheLength makes the setLength and seek below start from offset 0.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {//服务器未按Range续传，返回的是整个文件
                cacheLength = 0;
            }
            saveFile = new RandomAccessFile(file, "rw");
            // Truncates the file to the resume point, dropping any bytes past it, or everything
            // when cacheLength is 0; the seek then places new writes right after the kept part.
            saveFile.setLength(cacheLength);
            saveFile.seek(cacheLength);
            byte[] b = new byte[1024];
            int total = 0;
            int len;
            while ((len = is.read(b)) != -1) {
                if (!isPause) {
                    total += len;
                    saveFile.write(b, 0, len);
                    // Percent of the whole file, computed in long: with 1000 bytes cached, 500
                    // read and contentLength 2000, (1500 * 100) / 2000 gives 75.
                    int progress = (int) ((total + cacheLength) * 100 / contentLength);
                    publishProgress(progress);
                } else {
                    // The partial file stays on disk, so a later run resumes from it; returning
                    // false also makes onPostExecute call error.
                    downloadListener.pause((int) ((total + cacheLength) * 100 / contentLength));
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    StreamUtil.closeQuietly(is);
                }
                if (saveFile != null) {
                    StreamUtil.closeQuietly(saveFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            downloadListener.finish(downloadPath.getPath() + File.separator + fileName);
        } else {
            downloadListener.error("下载失败，请重试");
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        downloadListener.before();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        downloadListener.progress(values[0]);
    }

}
