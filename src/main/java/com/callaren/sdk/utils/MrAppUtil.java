/*
 * Process-level helpers: ending the app's main process, reading the app label, finding the current
 * process name and the parent pid of a process. The process lookups share
 * runningAppProcessInfoIterator, which returns null rather than an empty iterator, and each caller
 * checks for that null.
 */
package com.callaren.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MrAppUtil {
    public static void exitGameProcess(Context cxt) {
        try {
            ArrayList<Integer> pidList = new ArrayList<>();
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcessInfoIterator(cxt);
            if (iterator != null) {
                String packageName = cxt.getPackageName();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = iterator.next();
                    String processName = info.processName;
                    // Only an exact match with the package name is collected, so processes whose
                    // names add a suffix after the package name are not killed here.
                    if (processName.equals(packageName)) {
                        int currentPid = info.pid;
                        pidList.add(currentPid);
                    }
                }
            }
            // Pids are gathered first and the activity is finished before any kill, so the finish
            // request is made while the process is still alive.
            if (cxt instanceof Activity) {
                Activity ac = (Activity) cxt;
                if (!ac.isFinishing()) {
                    ac.finish();
                }
            }

            for (int pid : pidList) {
                if (pid != 0) {
                    android.os.Process.killProcess(pid);
                }
            }
            // Ends the calling process itself, whether or not its pid matched above.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // labelRes is 0 when the label is a plain string rather than a resource; getString(0)
            // then throws and the method returns null, as it does for any other failure.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getCurrentProcessName(Context cxt) {
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcessInfoIterator(cxt);
        if (iterator != null) {
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = iterator.next();
                int currentPid = info.pid;
                int myPid = Process.myPid();
                if (currentPid == myPid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static int getPPid(int pid) {
        int ppid = -1;
        try {
            // Process.getParentPid is not public, so it is reached by reflection; any failure,
            // including the method being blocked or absent, leaves the -1 result.
            Method method = Process.class.getDeclaredMethod("getParentPid", int.class);
            ppid = (Integer) method.invoke(null, pid);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ppid;
    }

    private static Iterator<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoIterator(Context cxt) {
        ActivityManager activityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
        if (runningAppProcessInfos != null && !runningAppProcessInfos.isEmpty()) {
            return runningAppProcessInfos.iterator();
        }
        return null;
    }
}
