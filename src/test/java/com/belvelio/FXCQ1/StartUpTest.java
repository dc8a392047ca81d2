/*
 * Robolectric tests of start-up as GameRun drives it. They cover the URL the game page loads with
 * and without the server's entry for game 1001, and the page's init and logOut answers through
 * window.mrsdk. They also cover the exit dialog on back, a relaunch from the splash, and a
 * permission dialog surviving activity recreation.
 */
package com.belvelio.FXCQ1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.callaren.common.activity.SplashScreenActivity;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrAlertDialog;
import com.callaren.sdk.dialog.MrPermissionDialog;
import com.callaren.sdk.entity.MrError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void startUpLoadsTheServersGameUrl() throws Exception {
        GameRun run = new GameRun().launch();
        assertTrue(MainActivity.isBelvelioInitSuccess());
        // The page must load exactly the h5Url that the server's res data lists under key 1001.
        assertEquals(run.server.data.getJSONObject("res").getJSONObject("1001").getString("h5Url"),
                run.page().getUrl());
    }

    @Test
    public void aFailedResTxtLoadsTheManifestUrlWithAmpersands() throws Exception {
        GameRun run = new GameRun();
        // Removing game 1001's entry before launch makes the app fall back to its manifest URL;
        // the finally block puts the entry back even when launch throws.
        Object res = run.server.data.getJSONObject("res").remove("1001");
        try {
            run.launch();
        } finally {
            run.server.data.getJSONObject("res").put("1001", res);
        }
        // The expected URL keeps literal ampersands between its query parameters.
        assertEquals("https://h5.gameserver.example/index.html?gid=1001&platform=mrgame", run.page().getUrl());
    }

    @Test
    public void thePagesInitGetsItsResultOnceTheSdkHasStarted() throws Exception {
        GameRun run = new GameRun().launch();
        run.mrsdk().init("");
        // The looper is idled so that the answer to init has been sent before lastSent is read.
        GameRun.idle();
        assertEquals("javascript:CommonMrSdk.initResult('{\"result\":\"success\",\"data\":{}}')", run.lastSent());
    }

    @Test
    public void thePagesLogOutGetsItsResult() throws Exception {
        GameRun run = new GameRun().launch();
        run.mrsdk().logOut("");
        GameRun.idle();
        assertEquals("javascript:CommonMrSdk.logOutResult('{\"result\":\"success\",\"data\":{}}')", run.lastSent());
    }

    @Test
    public void theBackKeyShowsTheExitDialog() throws Exception {
        GameRun run = new GameRun().launch();
        // onKeyDown must return true, meaning the app consumed the back key.
        assertTrue(run.main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        MrAlertDialog dialog = (MrAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(run.main.getResources().getIdentifier(
                "mr_alert_dialog_content", "id", run.main.getPackageName()));
        assertEquals("确认退出游戏吗？", content.getText().toString());
        // The back key only asks; the activity keeps running until the user confirms.
        assertFalse(run.main.isFinishing());
    }

    @Test
    public void theLauncherStartsTheGameAgainAfterItsMainScreenWasLeft() throws Exception {
        GameRun run = new GameRun().launch();
        run.main.finish();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Three seconds of main-looper time cover the splash's wait before it starts the next
        // activity, as in GameRun.launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePermissionDialogOutlivesItsActivityBeingRecreated() throws Exception {
        // A bare Activity hosts the dialog, so none of the app's start-up runs in this test.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        new MrPermissionDialog().handlePermission(controller.get(), new MrCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
            }

            @Override
            public void onFail(MrError error) {
            }
        });
        GameRun.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // e.g. the system's language changes: the restored copy has no callback, and the activity's own init asks anew
        controller.recreate();
        GameRun.idle();
        // No fragment with the dialog's tag remains after recreation, so the restored copy removed
        // itself rather than staying without a callback.
        assertNull(controller.get().getFragmentManager().findFragmentByTag("MrDialogFragment"));
    }
}
