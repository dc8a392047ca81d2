package com.belvelio.FXCQ1;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.present.login.MrLoginPresent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.List;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Runs the app as a device would under Robolectric: the launcher activity from the manifest, the
 * activities it starts, the user's answer to the permission dialog, and the main looper while
 * background work (AsyncTasks against the server stand-in) finishes.
 */
public class GameRun {

    /**
     * Each run starts its own server.
     */
    public final StubServer server;
    public MainActivity main;

    public GameRun() throws Exception {
        server = StubServer.start();
    }

    /**
     * Launches the manifest's launcher activity and runs start-up until the SDK has initialised and
     * the device is activated (or the wait ends). The user allows the permissions that the app asks for.
     */
    public GameRun launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The first activity matching the launcher intent is used. get(0) throws if the manifest
        // declares none.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity splash = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        // Runs 3 s of looper time so the splash's timed work, including starting the next
        // activity, can happen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // MainActivity gets the splash's intent, so any extras in it reach the activity.
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        allowPermissions(main);
        // start-up's device activation runs on a thread of its own, which must not outlive the test (in the torn-down
        // environment it would crash, and the crash handler ends the JVM): its last step stores the activation time
        File activated = main.getFileStreamPath(MrConstants.getActivateTimeAppSaveFileName());
        // waitFor does not fail when time runs out, so launch can return before init finishes.
        // Callers assert on the outcome.
        waitFor(() -> MainActivity.isBelvelioInitSuccess() && activated.length() > 0);
        return this;
    }

    /** The user answers "allow" to the system permission dialog, if the app showed it. */
    public static void allowPermissions(Activity activity) {
        // Idling first lets a request posted to the looper reach the started-activity list.
        idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Only the oldest pending start-for-result is examined. If it is not a permission request,
        // nothing is answered.
        if (request == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
            return;
        }
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so every name is answered
        // as granted.
        int[] results = new int[names.length];
        // Granting in the shadow application too makes later checkSelfPermission calls agree with
        // the answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        idle();
    }

    /** The system WebView inside the X5 WebView of activity_main. */
    public WebView page() {
        com.tencent.smtt.sdk.WebView x5 = main.findViewById(
                main.getResources().getIdentifier("webview", "id", main.getPackageName()));
        return (WebView) x5.getView();
    }

    /** The object that the page reaches as window.mrsdk. */
    public AppJavascriptInterface mrsdk() {
        return (AppJavascriptInterface) shadowOf(page()).getJavascriptInterface("mrsdk");
    }

    /** The last script that the app sent to the page. */
    public String lastSent() {
        return shadowOf(page()).getLastEvaluatedJavascript();
    }

    /** The last shown dialog of this class that is still showing, or null. */
    public static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first, so the most recently shown matching dialog wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /** The view of this id name in the dialog. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Dialog dialog, String idName) {
        Context context = dialog.getContext();
        return (T) dialog.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
    }

    /** The view of this id name inside the view. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(View parent, String idName) {
        Context context = parent.getContext();
        return (T) parent.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
    }

    /** The view of this id name in the windows that the app added through WindowManager (the last one first), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T window(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // Windows added last are searched first.
        for (int i = views.size() - 1; i >= 0; i--) {
            View found = views.get(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }

    /** The user types the text into the first text field inside this view; false if it holds none. */
    public static boolean type(View field, String text) {
        // Depth-first in child order, so the first EditText found takes the text.
        if (field instanceof EditText) {
            ((EditText) field).setText(text);
            return true;
        }
        if (field instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) field).getChildCount(); i++) {
                if (type(((ViewGroup) field).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Signs in by phone and SMS code through the app's own login present, as the login screen does, so that
     * the app holds that account's token (the next loginWithUI logs in with it) and its uid.
     */
    public void signInByPhone(String phone) throws Exception {
        MrLoginPresent present = new MrLoginPresent(main.getApplicationContext());
        present.doRequireCode(phone);
        // The code request has to complete before the server can supply the code that was sent.
        waitForRequests();
        present.freeLogin(phone, server.lastSmsCode(phone));
        waitForRequests();
    }

    /** The page at this address as a WebView would get it (Robolectric's WebView fetches nothing). */
    public static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Runs the main looper until the requests that the app has started have delivered their results: the
     * app's requests are AsyncTasks, which run one after another, so this waits for one started after them.
     */
    public static void waitForRequests() throws Exception {
        // A task executed now on the default serial executor runs after those already queued. Its
        // status becomes FINISHED only once its result has run on the main looper, after theirs.
        // Requests started on another executor are not covered.
        AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute();
        waitFor(() -> last.getStatus() == AsyncTask.Status.FINISHED);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 10 s of real time. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // When time runs out it returns without failing. The caller checks the condition itself.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check lets results posted by background threads land first.
            idle();
            if (condition.call() || System.currentTimeMillis() > end) {
                return;
            }
            // Sleeping in real time gives background threads time to run.
            Thread.sleep(20);
        }
    }
}
