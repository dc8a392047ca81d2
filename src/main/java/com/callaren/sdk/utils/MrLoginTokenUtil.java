/*
 * Keeps the login token AesCipher-encrypted in a single app file: saving overwrites it, reading
 * decrypts it, clearing deletes it. Unlike the activation data, it has no SD card copy.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;

public class MrLoginTokenUtil {
    public static void saveOrUpdateToken(Context context, String token) {
        MrLogger.logDebug("MrLoginTokenUtil saveOrUpdateToken() is called");
        // A null or empty token writes nothing, so an earlier token stays in place; clearToken is
        // the way to remove it.
        if (!TextUtils.isEmpty(token)) {
            AesCipher aesCipher = new AesCipher();
            String tokenEncry = aesCipher.encrypt(token);
            boolean success = AppFileUtil.writeAppFile(context, MrConstants.getLoginTokenAppSaveFileName(), tokenEncry);
            MrLogger.logDebug(success ? "save token to app file successfully" : "save token to app file failed");
        }
    }

    public static String getToken(Context context) {
        MrLogger.logDebug("MrLoginTokenUtil getToken() is called");
        String tokenEncry = AppFileUtil.readAppFile(context, MrConstants.getLoginTokenAppSaveFileName());
        String token = tokenEncry;
        // When the file is missing or empty the raw read result is returned undecrypted.
        if (!TextUtils.isEmpty(tokenEncry)) {
            AesCipher aesCipher = new AesCipher();
            token = aesCipher.decrypt(tokenEncry);
            MrLogger.logDebug("get the token from the app file");
        } else {
            MrLogger.logError("not get the token from the app file");
        }

        return token;
    }

    public static void clearToken(Context context) {
        MrLogger.logDebug("MrLoginTokenUtil clearToken() is called");
        AppFileUtil.deleteAppFile(context, MrConstants.getLoginTokenAppSaveFileName());
    }
}
