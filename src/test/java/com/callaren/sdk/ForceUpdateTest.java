package com.callaren.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belvelio.FXCQ1.GameRun;
import com.callaren.sdk.dialog.MrUpdateAPKDialog;
import com.callaren.sdk.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * After login the server's update info says the update is forced: the update dialog downloads the APK, with the
 * download's notification, and hands it to the system installer.
 */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateTest {

    @Test
    public void aForcedUpdateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        GameRun run = new GameRun().launch();
        run.signInByPhone("13900000902");
        // the system's part of bindService, which Robolectric leaves to the test: the service, created, answers the bind
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(run.main, DownloadService.class), service.onBind(new Intent(run.main, DownloadService.class)));
        run.server.data.getJSONObject("update").put("is_force_update", 1);
        try {
            run.mrsdk().loginWithUI("");
            GameRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MrUpdateAPKDialog);
        } finally {
            run.server.data.getJSONObject("update").put("is_force_update", 0);
        }
        MrUpdateAPKDialog dialog = (MrUpdateAPKDialog) ShadowDialog.getLatestDialog();
        TextView download = dialog.findViewById(id(run, "update_downOrpause_tv"));
        // start-up's permission request may still be on the list of started activities
        shadowOf(run.main).clearNextStartedActivities();
        download.performClick();
        GameRun.waitFor(() -> shadowOf(run.main).peekNextStartedActivity() != null);

        String url = run.server.data.getJSONObject("update").getString("url");
        File apk = new File(run.main.getExternalFilesDir("Download"), url.substring(url.lastIndexOf('/')));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        Intent install = shadowOf(run.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.belvelio.FXCQ1.fileprovider/download/FXCQ1.apk", install.getData().toString());
        NotificationManager notifications = (NotificationManager) run.main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("下载完成", shadowOf(notifications).getNotification(1).extras.getString("android.title"));
        // the login result waits for the update
        assertFalse(run.lastSent(), String.valueOf(run.lastSent()).contains("loginWithUIResult"));
    }

    private static int id(GameRun run, String name) {
        return run.main.getResources().getIdentifier(name, "id", run.main.getPackageName());
    }
}
