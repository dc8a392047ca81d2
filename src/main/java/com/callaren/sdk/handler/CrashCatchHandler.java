/*
 * Installs a process-wide handler for uncaught exceptions. When any thread dies from one, it
 * gathers package and Build details into a map, appends the stack trace of the throwable and of
 * its direct cause, and sends the text to the server on a new thread before ending the process.
 * init must be called with a Context before any crash, because both the collection and the upload
 * request read the stored context. The single instance is created eagerly and reached through
 * getInstance.
 */
package com.callaren.sdk.handler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.callaren.sdk.entity.request.RequestCrashReport;
import com.callaren.sdk.utils.HttpUtils;
import com.callaren.sdk.utils.MrLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 捕获系统的异常数据并上传
 */

public class CrashCatchHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashCatchHandler";
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static CrashCatchHandler INSTANCE =  new CrashCatchHandler();
    private Context context;
    /**
     * LinkedHashMap keeps insertion order, so the report lists the package entries first and then
     * the Build fields in reflection order; a key collected again simply overwrites its earlier
     * value.
     */
    private Map<String, String> deviceInfo = new LinkedHashMap<>(); //用来储存设备信息
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashCatchHandler(){};

    public static CrashCatchHandler getInstance(){
        return INSTANCE;
    }

    public void init(Context context){
        this.context = context;
        // Replaces whatever default handler was set before; the earlier one is neither kept nor
        // called.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String packageName = pi.applicationInfo.packageName;
                // versionName can be null, so the literal text "null" is stored instead and the
                // map holds no null values.
                String versionName = pi.versionName == null ? "null" : pi.versionName; //版本名
                // Concatenating with an empty string turns the int into text, e.g. 12 becomes
                // "12".
                String versionCode = pi.versionCode + ""; //版本号

                deviceInfo.put("包名", packageName);
                deviceInfo.put("版本名", versionName);
                deviceInfo.put("版本号", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "收集设备信息出错", e);
        }
        // 使用反射来收集设备信息.在Build类中包含各种设备信息,
        // 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // field.get(null) reads static fields only; an instance field or a null value
                // throws, and the catch logs it and moves on to the next field.
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                Log.e(TAG, "收集奔溃日志出错", e);
            }
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Device info is gathered at crash time, not in init, so it describes the process that is
        // crashing.
        collectDeviceInfo(context);
        uploadCrashReport(formatCrashReport(e));
    }

    /**
     * 将系统出现的异常进行格式化
     * @param ex 出现的异常
     * @return 设备信息和异常栈信息
     */
    private String formatCrashReport(Throwable ex){
        StringBuilder stringBuilder = new StringBuilder();

        for (Map.Entry<String,String> pair : deviceInfo.entrySet()){
            stringBuilder.append(pair.getKey()+" = "+pair.getValue()+"\n");
        }

        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        //获取出现问题的栈信息
        ex.printStackTrace(printWriter);
        Throwable cause =  ex.getCause();
        // Prints the direct cause's trace after the main one; causes deeper than one level are not
        // printed separately.
        if (cause != null){
            cause.printStackTrace(printWriter);
        }
        printWriter.close();
        String result = stringBuilder.append(stringWriter.toString()).toString();

        MrLogger.logDebug(result);

        return result;
    }

    /**上传出现错误的数据
     * @param valueData 需要被上传的数据
     */
    private void uploadCrashReport(String valueData){
        // A null report is dropped without uploading and without ending the process.
        if (valueData == null) return;

        final RequestCrashReport report = new RequestCrashReport(context,valueData);
        // The request runs on a fresh thread because the crashing thread may be the main thread,
        // where Android forbids network calls.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                MrLogger.logDebug("call doRequest uploadCrashInfoData");
                HttpUtils.request(report);

                // 上传后强行退出app
                android.os.Process.killProcess(android.os.Process.myPid());
                // Reached only if killProcess has not already ended the process; exit code 1 marks
                // an abnormal end.
                System.exit(1);
            }
        });
        thread.start();
    }

}
