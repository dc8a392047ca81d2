/*
 * Persists an activation marker and an activation timestamp, each encrypted with AesCipher and
 * written to two places: an app file through AppFileUtil and an SD card file through
 * SdCardFileUtils. The getters read the app copy first, fall back to the SD card copy, and write
 * whichever copy they found back to the other store before decrypting, so each read re-syncs the
 * two. Save methods log a failed write but otherwise ignore it.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;

public class MrActivateFlagUtil {

    public static void saveFlag(Context context) {
        MrLogger.logDebug("MrActivateFlagUtil saveFlag() is called");
        // Encrypts the constant marker, so getFlag returns that constant after decryption whenever
        // either copy survives.
        String flag = new AesCipher().encrypt(MrConstants.ACTIVATE_FLAG);

        boolean success = AppFileUtil.writeAppFile(context, MrConstants.getActivateFlagAppSaveFileName(), flag);
        MrLogger.logDebug(success ? "save activate flag to app file successfully" : "save activate flag to app file failed");
        // The second copy is written whether or not the first succeeded, so losing one store still
        // leaves the value readable.
        success = SdCardFileUtils.writeFile(context, MrConstants.getActivateFlagSdCardSaveFilePath(context), flag);
        MrLogger.logDebug(success ? "save activate flag to sd card file successfully" : "save activate flag to sd card file failed");
    }

    public static void saveActivateTime(Context context) {
        MrLogger.logDebug("MrActivateFlagUtil saveActivateTime is called");

        // Milliseconds since the epoch as a decimal string, so getActivateTime returns that text,
        // not a number.
        String time = String.valueOf(System.currentTimeMillis());
        String encryTime = new AesCipher().encrypt(time);
        boolean success = AppFileUtil.writeAppFile(context, MrConstants.getActivateTimeAppSaveFileName(), encryTime);
        MrLogger.logDebug(success ? "save activate time to app file successfully" : "save activate time to app file failed");
        success = SdCardFileUtils.writeFile(context, MrConstants.getActivateTimeSdCardSaveFilePath(context), encryTime);
        MrLogger.logDebug(success ? "save activate time to sd card file successfully" : "save activate time to sd card file failed");
    }

    public static String getActivateTime(Context context) {
        MrLogger.logDebug("MrActivateFlagUtil getActivateTime() is called");
        String data = AppFileUtil.readAppFile(context, MrConstants.getActivateTimeAppSaveFileName());
        if (TextUtils.isEmpty(data)) {
            MrLogger.logError("not get the activate time form the app file");
            data = SdCardFileUtils.readFile(context, MrConstants.getActivateTimeSdCardSaveFilePath(context));
            if (TextUtils.isEmpty(data)) {
                MrLogger.logError("not get the activate time from the sd card file");
            } else {
                MrLogger.logDebug("get the activate time from the sd card file");
                // Restores the app copy from the SD card so the next read finds it in the first
                // place it looks.
                AppFileUtil.writeAppFile(context, MrConstants.getActivateTimeAppSaveFileName(), data);
            }
        } else {
            MrLogger.logDebug("get the activate time from the app file");
            // Refreshes the SD card copy from the app copy on every successful read.
            SdCardFileUtils.writeFile(context, MrConstants.getActivateTimeSdCardSaveFilePath(context), data);
        }

        // Only found data is decrypted; when neither copy exists the empty read result is returned
        // undecrypted.
        if (!TextUtils.isEmpty(data)) {
            AesCipher aesCipher = new AesCipher();
            data = aesCipher.decrypt(data);
        }
        return data;
    }


    /**
     * 获取激活标记
     * @return 存储的激活标记
     */
    public static String getFlag(Context context) {
        MrLogger.logDebug("MrActivateFlagUtil getFlag() is called");
        String data = AppFileUtil.readAppFile(context, MrConstants.getActivateFlagAppSaveFileName());
        if (TextUtils.isEmpty(data)) {
            MrLogger.logError("not get the activate flag form the app file");
            data = SdCardFileUtils.readFile(context, MrConstants.getActivateFlagSdCardSaveFilePath(context));
            if (TextUtils.isEmpty(data)) {
                MrLogger.logError("not get the activate flag from the sd card file");
            } else {
                MrLogger.logDebug("get the activate flag from the sd card file");
                AppFileUtil.writeAppFile(context, MrConstants.getActivateFlagAppSaveFileName(), data);
            }
        } else {
            MrLogger.logDebug("get the activate flag from the app file");
            SdCardFileUtils.writeFile(context, MrConstants.getActivateFlagSdCardSaveFilePath(context), data);
        }

        if (!TextUtils.isEmpty(data)) {
            AesCipher aesCipher = new AesCipher();
            data = aesCipher.decrypt(data);
        }
        return data;
    }
}
