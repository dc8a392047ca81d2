package com.callaren.sdk.view.login;

import static com.belvelio.FXCQ1.GameRun.showing;
import static com.belvelio.FXCQ1.GameRun.type;
import static com.belvelio.FXCQ1.GameRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvelio.FXCQ1.GameRun;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.utils.AesCipher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The page's login through the SDK's login dialog, account and password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Test
    public void accountLoginReturnsTheUidToThePage() throws Exception {
        GameRun run = new GameRun().launch();
        JSONObject account = account(run, "mrplayer01", "secret01");
        run.mrsdk().loginWithUI("");
        GameRun.waitFor(() -> showing(MrLoginDialog.class) != null);
        MrLoginDialog dialog = showing(MrLoginDialog.class);
        type(view(dialog, "mr_login_account"), "mrplayer01");
        type(view(dialog, "mr_login_pwd"), "secret01");
        view(dialog, "mr_go_login").performClick();
        GameRun.waitFor(() -> run.lastSent() != null && run.lastSent().contains("loginWithUIResult"));
        assertTrue(run.lastSent(), run.lastSent().startsWith("javascript:CommonMrSdk.loginWithUIResult('{\"result\":\"success\""));
        assertTrue(run.lastSent(), run.lastSent().contains("\"mUid\":\"" + account.getString("rid") + "\""));
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndNoResult() throws Exception {
        GameRun run = new GameRun().launch();
        account(run, "mrplayer02", "secret02");
        run.mrsdk().loginWithUI("");
        GameRun.waitFor(() -> showing(MrLoginDialog.class) != null);
        MrLoginDialog dialog = showing(MrLoginDialog.class);
        type(view(dialog, "mr_login_account"), "mrplayer02");
        type(view(dialog, "mr_login_pwd"), "wrong999");
        int toasts = ShadowToast.shownToastCount();
        view(dialog, "mr_go_login").performClick();
        // 107 密码错误
        GameRun.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(String.valueOf(run.lastSent()), run.lastSent() == null || !run.lastSent().contains("loginWithUIResult"));
    }

    /** an account in the stand-in's state; the app sends passwords in its cipher */
    static JSONObject account(GameRun run, String username, String password) throws Exception {
        JSONObject account = new JSONObject().put("rid", String.valueOf(10001 + run.server.accounts.size()))
                .put("username", username).put("usertype", "user").put("password", new AesCipher().encrypt(password));
        run.server.accounts.add(account);
        return account;
    }
}
