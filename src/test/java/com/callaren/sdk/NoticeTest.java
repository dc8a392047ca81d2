package com.callaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.belvelio.FXCQ1.GameRun;
import com.callaren.sdk.dialog.MrGameBroadcastDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game notice after login, and "don't show again".
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Test
    public void theNoticeShowsAfterLoginAndOnceHiddenStaysHidden() throws Exception {
        GameRun run = new GameRun().launch();
        run.signInByPhone("13900000903");
        run.mrsdk().loginWithUI("");
        GameRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MrGameBroadcastDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView content = dialog.findViewById(id(run, "mr_broadcast_dialog_webview"));
        assertEquals(run.server.data.getJSONArray("notices").getJSONObject(0).getString("content"),
                shadowOf(content).getLastLoadData().data);

        ((CheckBox) dialog.findViewById(id(run, "is_show_next_time"))).setChecked(true);
        dialog.findViewById(id(run, "mr_broadcast_confirm")).performClick();
        assertFalse(dialog.isShowing());
        GameRun.waitForRequests();

        String firstResult = run.lastSent();
        run.mrsdk().loginWithUI("");
        // a new script: the second login's result, sent after the notice request went out
        GameRun.waitFor(() -> run.lastSent() != firstResult);
        assertTrue(run.lastSent(), run.lastSent().contains("loginWithUIResult('{\"result\":\"success\""));
        GameRun.waitForRequests();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MrGameBroadcastDialog).count());
    }

    private static int id(GameRun run, String name) {
        return run.main.getResources().getIdentifier(name, "id", run.main.getPackageName());
    }
}
