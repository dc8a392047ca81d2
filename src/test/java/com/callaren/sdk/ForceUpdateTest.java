package com.callaren.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.belvelio.FXCQ1.GameRun;
import com.callaren.sdk.dialog.MrUpdateAPKDialog;
import com.callaren.sdk.service.DownloadService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * After login the server's update info says the update is forced: the update dialog downloads the APK, with the
 * download's notification, and hands it to the system installer, also over a stale or partly downloaded file; a
 * failed download is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateTest {

    @Test
    public void aForcedUpdateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        GameRun run = new GameRun().launch();
        String url = run.server.data.getJSONObject("update").getString("url");
        // null means no file of this name exists on the device before the tap.
        File apk = download(run, "13900000902", url, null);
        // The installer is the first activity started after the tap.
        GameRun.waitFor(() -> shadowOf(run.main).peekNextStartedActivity() != null);

        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        Intent install = shadowOf(run.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.belvelio.FXCQ1.fileprovider/download/FXCQ1.apk", install.getData().toString());
        NotificationManager notifications = (NotificationManager) run.main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download's notification uses id 1, and its title says the download is done.
        assertEquals("下载完成", shadowOf(notifications).getNotification(1).extras.getString("android.title"));
        // the login result waits for the update
        assertFalse(run.lastSent(), String.valueOf(run.lastSent()).contains("loginWithUIResult"));

        // (here, as the installer's file provider keeps the folders of the first test that uses it) a larger file
        // left from an older update, and part of a file from an address that answers every Range with the whole file
        GameRun stale = new GameRun().launch();
        // Same name and folder as the first run's download, so apk names this file too.
        download(stale, "13900000903", url, new byte[4096]);
        GameRun.waitFor(() -> shadowOf(stale.main).peekNextStartedActivity() != null);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        GameRun part = new GameRun().launch();
        // A file on the same server whose address answers every Range request with the whole file.
        String whole = url.replaceAll("/apk/.*", "/data/1001/res.txt");
        byte[] body = GameRun.fetch(whole).getBytes(StandardCharsets.UTF_8);
        // The first 10 bytes are left on the device, and the result must be exactly the whole
        // body, not those bytes plus the body.
        File res = download(part, "13900000904", whole, Arrays.copyOf(body, 10));
        GameRun.waitFor(() -> shadowOf(part.main).peekNextStartedActivity() != null);
        assertArrayEquals(body, Files.readAllBytes(res.toPath()));
    }

    @Test
    public void aFailedDownloadIsShown() throws Exception {
        GameRun run = new GameRun().launch();
        // nothing at this address
        String url = run.server.data.getJSONObject("update").getString("url").replaceAll("/apk/.*", "/data/none/res.txt");
        download(run, "13900000905", url, null);
        GameRun.waitFor(() -> "下载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * After login the server's update info, forced and with this address, opens the update dialog; with this part
     * of its file already on the device (or none), the user taps download. The file that the download writes.
     */
    private static File download(GameRun run, String phone, String url, byte[] part) throws Exception {
        // The server's update info arrives with the login.
        run.signInByPhone(phone);
        // the system's part of bindService, which Robolectric leaves to the test: the service, created, answers the bind
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(run.main, DownloadService.class), service.onBind(new Intent(run.main, DownloadService.class)));
        JSONObject update = run.server.data.getJSONObject("update");
        String was = update.getString("url");
        // Forced only for this login. The finally block restores it so that later logins see no
        // update.
        update.put("is_force_update", 1).put("url", url);
        try {
            run.mrsdk().loginWithUI("");
            GameRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MrUpdateAPKDialog);
        } finally {
            update.put("is_force_update", 0).put("url", was);
        }
        // The substring keeps the leading slash, so ".../apk/FXCQ1.apk" gives "/FXCQ1.apk", which
        // File still resolves inside the folder.
        File file = new File(run.main.getExternalFilesDir("Download"), url.substring(url.lastIndexOf('/')));
        if (part != null) {
            // Written after the dialog opens but before the tap, so the download finds it.
            Files.write(file.toPath(), part);
        }
        // start-up's permission request may still be on the list of started activities
        shadowOf(run.main).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(id(run, "update_downOrpause_tv")).performClick();
        return file;
    }

    private static int id(GameRun run, String name) {
        return run.main.getResources().getIdentifier(name, "id", run.main.getPackageName());
    }
}
