/*
 * Collects device identifiers and keeps a persistent device id. The hardware lookups turn failures
 * or null into "". getDeviceId reconciles two stored copies, one in the app's private files and
 * one at an SD-card path, so the id survives the loss of either copy. When both copies exist, the
 * private one wins and is written back over the SD-card copy.
 */
package com.callaren.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;

import java.io.File;
import java.util.UUID;

/**
 * 设备信息；取不到的值返回 ""（MrRequestMap 会丢弃空值）
 */
public class DeviceUtil {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // 没有权限或系统不再提供 IMEI（Android 10 起）
            return "";
        }
    }

    /**
     * @return SIM 运营商代码（MCC+MNC，如 46000）
     */
    public static String getSimOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null TelephonyManager or null operator both give "".
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getWifiMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * @return 安装包大小（字节）
     */
    public static String getApkSize(Context context) {
        String apkPath = context.getApplicationInfo().sourceDir;
        // File.length() returns 0 for an unreadable path, so "0" rather than "" can come back.
        return apkPath == null ? "" : String.valueOf(new File(apkPath).length());
    }

    /**
     * 持久的设备id：先读沙盒文件，再读sd卡文件（所有接入SDK的应用共用），两处同步；都没有时生成新的。
     */
    public static String getDeviceId(Context context) {
        String deviceId = AppFileUtil.readAppFile(context, MrConstants.getDeviceIdAppSaveFileName());
        String sdCardPath = MrConstants.getDeviceIdSdCardSaveFilePath(context);
        // With no private copy, the SD-card copy is used. Only when that is also empty is a new id
        // generated: a UUID with hyphens removed, 32 hex characters. Either way, the result is
        // then stored privately.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SdCardFileUtils.readFile(context, sdCardPath);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                SdCardFileUtils.writeFile(context, sdCardPath, deviceId);
            }
            AppFileUtil.writeAppFile(context, MrConstants.getDeviceIdAppSaveFileName(), deviceId);
        } else {
            // With a private copy, the SD-card copy is rewritten on each call, so a deleted or
            // changed one is restored.
            SdCardFileUtils.writeFile(context, sdCardPath, deviceId);
        }
        // Write results are not checked; if neither write succeeds, the next call generates a
        // different id.
        return deviceId;
    }
}
