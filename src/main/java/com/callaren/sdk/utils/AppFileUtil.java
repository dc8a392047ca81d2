/*
 * Reads, writes and deletes UTF-8 text files in the app's private files directory. A write
 * replaces the whole file, and a read loads the entire file into memory. Failures are printed and
 * reported as false or "" instead of being thrown, and streams are closed in finally through
 * StreamUtil.closeQuietly.
 */
package com.callaren.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 应用沙盒内的文件读写（SdCardFileUtils 的沙盒版）
 */
public class AppFileUtil {

    public static boolean writeAppFile(Context context, String fileName, String content) {
        if (context == null || content == null) {
            return false;
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(content.getBytes("utf-8"));
            outputStream.flush();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            StreamUtil.closeQuietly(outputStream);
        }
    }

    /**
     * @return 文件内容；文件不存在时返回 ""
     */
    public static String readAppFile(Context context, String fileName) {
        // Checking isFile first avoids an exception for a missing file; an existing empty file
        // also returns "", so callers cannot tell the two cases apart.
        if (context == null || !context.getFileStreamPath(fileName).isFile()) {
            return "";
        }
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(fileName);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int len;
            // read returns -1 only at end of file, so a 0-byte read just loops again.
            while ((len = inputStream.read(buffer)) > -1) {
                bytes.write(buffer, 0, len);
            }
            return bytes.toString("utf-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        } finally {
            StreamUtil.closeQuietly(inputStream);
        }
    }

    public static boolean deleteAppFile(Context context, String fileName) {
        // Returns false both for a null context and for a file that was not there.
        return context != null && context.deleteFile(fileName);
    }
}
