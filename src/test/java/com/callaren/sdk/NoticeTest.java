/*
 * Drives the game notice dialog through the shared GameRun harness: after a phone sign-in,
 * loginWithUI leads the SDK to show a MrGameBroadcastDialog whose WebView holds the first notice's
 * content from the test server's data. The first test ticks the "don't show again" box, confirms,
 * logs in again and checks that only one notice dialog was shown in all. The second puts HTML
 * holding % and # into the notice and checks that the page gets it unchanged as text/html. Both
 * tests find views by resource name through the id helper.
 */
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

import org.json.JSONObject;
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
        // The notice dialog shows some time after login, so the test polls until the latest dialog
        // is the broadcast one instead of checking at once.
        GameRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MrGameBroadcastDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView content = dialog.findViewById(id(run, "mr_broadcast_dialog_webview"));
        // The page must get exactly the content of the first notice in the test server's data,
        // loaded through loadDataWithBaseURL.
        assertEquals(run.server.data.getJSONArray("notices").getJSONObject(0).getString("content"),
                shadowOf(content).getLastLoadDataWithBaseURL().data);

        ((CheckBox) dialog.findViewById(id(run, "is_show_next_time"))).setChecked(true);
        // Confirming with the box ticked closes the dialog; waitForRequests lets the request this
        // sends finish before the second login, so the choice is in effect by then.
        dialog.findViewById(id(run, "mr_broadcast_confirm")).performClick();
        assertFalse(dialog.isShowing());
        GameRun.waitForRequests();

        // The reference of the last script is kept so that the wait below spots a new script by
        // identity, since != compares objects, not text.
        String firstResult = run.lastSent();
        run.mrsdk().loginWithUI("");
        // a new script: the second login's result, sent after the notice request went out
        GameRun.waitFor(() -> run.lastSent() != firstResult);
        assertTrue(run.lastSent(), run.lastSent().contains("loginWithUIResult('{\"result\":\"success\""));
        GameRun.waitForRequests();
        // getShownDialogs holds every dialog shown during the test, so a count of one means the
        // second login showed no notice.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MrGameBroadcastDialog).count());
    }

    @Test
    public void aNoticeWithPercentAndHashSignsReachesThePageWhole() throws Exception {
        GameRun run = new GameRun().launch();
        run.signInByPhone("13900000904");
        String html = "<p>充值返利 100%，详见 #活动</p>";
        JSONObject notice = run.server.data.getJSONArray("notices").getJSONObject(0);
        Object content = notice.get("content");
        // The content is swapped in the server's shared data, and the finally block puts the old
        // value back even if the wait fails.
        notice.put("content", html);
        try {
            run.mrsdk().loginWithUI("");
            GameRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MrGameBroadcastDialog);
        } finally {
            notice.put("content", content);
        }
        WebView page = ShadowDialog.getLatestDialog().findViewById(id(run, "mr_broadcast_dialog_webview"));
        // loadData would read the text as a data: URL, where % starts an escape and # ends the page
        assertEquals(html, shadowOf(page).getLastLoadDataWithBaseURL().data);
        // A mime type of text/html means the notice is rendered as markup.
        assertEquals("text/html", shadowOf(page).getLastLoadDataWithBaseURL().mimeType);
    }

    /**
     * Resolves a view id by its resource name in the game's package; getIdentifier returns 0 when
     * no such name exists.
     */
    private static int id(GameRun run, String name) {
        return run.main.getResources().getIdentifier(name, "id", run.main.getPackageName());
    }
}
