/*
 * Saves bitmaps as JPEG, and reads, writes and deletes UTF-8 text files, at paths relative to the
 * external storage root. Each operation first requires storage write permission and mounted
 * external storage. Without them it does nothing, so a read returns an empty string, a save
 * returns null and a write returns false. Exceptions are printed and turned into those same
 * failure values rather than thrown.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class SdCardFileUtils {

    public static File saveBitmap(Context context, Bitmap bitmap, String filePath) {
        File file = null;
        if (TextUtils.isEmpty(filePath) || bitmap == null) {
            return null;
        }
        boolean saveSuccess = false;
        if (PermissionUtils.hasStoragePermission(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalFilesDir = Environment.getExternalStorageDirectory();
            // filePath is resolved against the external storage root, so "a/b.jpg" becomes
            // root/a/b.jpg.
            file = new File(externalFilesDir, filePath);
            if (!file.exists()) {
                // Parent directories are created so the output stream can open; an existing file
                // is overwritten from the start.
                file.getParentFile().mkdirs();
            }
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                // Quality 50 trades image fidelity for file size. The file is returned only when
                // compress reports success, even though a file may already exist on disk.
                saveSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                StreamUtil.closeQuietly(outputStream);
            }
        }
        if (saveSuccess) {
            return file;
        }
        return null;
    }

    /**
     * 获取sd卡文件内容
     */
    public static String readFile(Context context, String filePath) {
        String result = "";
        // A null context or empty path returns the empty string, as do a missing permission,
        // unmounted storage, a missing path or a path naming a directory.
        if (context == null || TextUtils.isEmpty(filePath)) {
            return result;
        }
        if (PermissionUtils.hasStoragePermission(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalFilesDir = Environment.getExternalStorageDirectory();
            File file = new File(externalFilesDir, filePath);
            if (file.exists() && file.isFile()) {
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(file);
                    int len = 0;
                    byte[] buffer = new byte[512];
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // read returns -1 at end of file, and every chunk is gathered before the whole
                    // buffer is decoded.
                    while ((len = fileInputStream.read(buffer)) > -1) {
                        bytes.write(buffer, 0, len);
                    }
                    result = bytes.toString("utf-8");//整体解码，多字节字符不会被分块截断
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    StreamUtil.closeQuietly(fileInputStream);
                }
            }
        }
        return result;
    }

    /**
     * 将内容写入SD卡文件
     */
    public static boolean writeFile(Context context, String filePath, String content) {
        // Empty content is refused as well, so this method cannot truncate an existing file to
        // zero length.
        if (content == null || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(content)) {
            return false;
        }
        boolean success = false;
        if (PermissionUtils.hasStoragePermission(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalFilesDir = Environment.getExternalStorageDirectory();
            File file = new File(externalFilesDir, filePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                // Content is encoded as UTF-8 to match the decoding in readFile, and it replaces
                // any earlier content because the stream opens in overwrite mode.
                outputStream.write(content.getBytes("utf-8"));
                outputStream.flush();
                // success is set only after both write and flush finish without an exception.
                success = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                StreamUtil.closeQuietly(outputStream);
            }
        }
        return success;
    }

    public static void clearFile(Context context,String fileName) {
        MrLogger.logError("clear token from sd card file called");
        if (PermissionUtils.hasStoragePermission(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // fileName is appended to the absolute external storage root with the platform
            // separator.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fileName;
            if (TextUtils.isEmpty(path)) {
                return;
            }
            try {
                File file = new File(path);
                if (file.exists()) {
                    // The deletion result is only logged; the caller gets no sign of success or
                    // failure.
                    boolean tokenFileDeleted = file.delete();
                    MrLogger.logError("clear token file from sd card path = " + path + ", result :" + tokenFileDeleted);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
