/*
 * Drives the SDK's login dialog from the page's side and checks three things: what the page is
 * sent, what run.server.accounts holds and what the device keeps. The static helpers carry the
 * shared flow. account adds an account to run.server.accounts with its password already encrypted.
 * openLogin calls loginWithUI and returns the shown MrLoginDialog, and login fills in and submits
 * that dialog. result waits for the loginWithUIResult message and requires it to report success.
 * Each test launches its own GameRun first, and BindPromptTest and PhoneAccountTest reuse these
 * helpers.
 */
package com.callaren.sdk.view.login;

import static com.belvelio.FXCQ1.GameRun.showing;
import static com.belvelio.FXCQ1.GameRun.type;
import static com.belvelio.FXCQ1.GameRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvelio.FXCQ1.GameRun;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.handler.MrDataBaseOpenHelper;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.utils.AesCipher;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.widget.MrEditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * The page's login through the SDK's login dialog: account and password, a wrong password, the stored token,
 * forget password, one-tap register, the saved accounts and their passwords kept in the cipher.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Test
    public void accountLoginReturnsTheUidToThePage() throws Exception {
        // The run is launched before account is called, because account appends to
        // run.server.accounts and takes the rid from the list's size.
        GameRun run = new GameRun().launch();
        JSONObject account = account(run, "mrplayer01", "secret01");
        String sent = login(run, "mrplayer01", "secret01");
        // The page receives the account's rid as mUid, so the check looks for "mUid":"<rid>" in
        // the sent JSON; sent is also the failure message, so the whole payload shows when the
        // check fails.
        assertTrue(sent, sent.contains("\"mUid\":\"" + account.getString("rid") + "\""));
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndNoResult() throws Exception {
        GameRun run = new GameRun().launch();
        account(run, "mrplayer02", "secret02");
        MrLoginDialog dialog = openLogin(run);
        type(view(dialog, "mr_login_account"), "mrplayer02");
        type(view(dialog, "mr_login_pwd"), "wrong999");
        // The toast count is taken before the click, so the wait below ends only on a toast raised
        // by this login attempt.
        int toasts = ShadowToast.shownToastCount();
        view(dialog, "mr_go_login").performClick();
        // 107 密码错误
        GameRun.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // After the server's error the dialog stays open for another try.
        assertTrue(dialog.isShowing());
        // A null lastSent is accepted because nothing may have been sent to the page yet; the only
        // thing that must not appear is a loginWithUIResult message.
        assertTrue(String.valueOf(run.lastSent()), run.lastSent() == null || !run.lastSent().contains("loginWithUIResult"));
    }

    @Test
    public void theStoredTokenLogsInWithoutTheDialog() throws Exception {
        GameRun run = new GameRun().launch();
        JSONObject account = account(run, "mrplayer03", "secret03");
        login(run, "mrplayer03", "secret03");
        // Counting the dialogs shown so far lets the loop below look only at dialogs opened after
        // the second launch.
        int dialogs = ShadowDialog.getShownDialogs().size();

        // the next start of the game
        GameRun next = new GameRun().launch();
        // loginWithUI on the second GameRun has to log in from what the first login stored,
        // without opening the dialog.
        next.mrsdk().loginWithUI("");
        assertTrue(result(next).contains("\"mUid\":\"" + account.getString("rid") + "\""));
        // The subList runs from the earlier count to the current size, so it holds just the
        // dialogs shown since the relaunch, and none of them may be a login dialog.
        for (Dialog shown : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
            assertFalse(shown instanceof MrLoginDialog);
        }
    }

    @Test
    public void forgetPasswordThenLoginWithTheNewOne() throws Exception {
        GameRun run = new GameRun().launch();
        JSONObject account = account(run, "mrplayer04", "oldpass04");
        MrLoginDialog dialog = openLogin(run);
        // The forget-password link switches this same dialog to its reset page, so every later
        // view lookup still goes through dialog.
        view(dialog, "mr_tv_go_find_pwd").performClick();
        type(view(dialog, "mr_account_need_reset"), "mrplayer04");
        type(view(dialog, "mr_pwd"), "newpass04");
        view(dialog, "mr_btn_reset_password").performClick();
        // back on the login page
        GameRun.waitFor(() -> view(dialog, "mr_go_login") != null);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        type(view(dialog, "mr_login_account"), "mrplayer04");
        type(view(dialog, "mr_login_pwd"), "newpass04");
        view(dialog, "mr_go_login").performClick();
        // Logging in with newpass04 rather than oldpass04 shows that the reset took effect for
        // this account.
        assertTrue(result(run).contains("\"mUid\":\"" + account.getString("rid") + "\""));
    }

    @Test
    public void oneTapRegisterThenLoginWithThatAccount() throws Exception {
        // a phone with its storage card in
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is set to mounted before launch, so the account picture checked below
        // can be written.
        GameRun run = new GameRun().launch();
        MrLoginDialog dialog = openLogin(run);
        // The register page fills mr_register_account without the test typing anything; the value
        // is read before submitting so it can be compared later.
        view(dialog, "mr_go_register_account").performClick();
        String username = ((MrEditText) view(dialog, "mr_register_account")).getInputText();
        view(dialog, "mr_btn_user_register").performClick();
        // the new account is shown, saved as a picture, and then the button lets the user in
        GameRun.waitFor(() -> view(dialog, "mr_save_account_btn_ok") != null && view(dialog, "mr_save_account_btn_ok").isClickable());
        assertEquals(username, ((TextView) view(dialog, "mr_save_account_account")).getText().toString());
        // The picture goes into a 我的游戏 folder under external storage, and exactly one .jpg may be
        // there.
        GameRun.waitFor(() -> new File(Environment.getExternalStorageDirectory(), "我的游戏").exists());
        String[] pictures = new File(Environment.getExternalStorageDirectory(), "我的游戏").list();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0], pictures[0].endsWith(".jpg"));
        view(dialog, "mr_save_account_btn_ok").performClick();
        // Registration appends the new account to run.server.accounts, so the last entry holds the
        // rid the page must receive.
        String rid = run.server.accounts.get(run.server.accounts.size() - 1).getString("rid");
        assertTrue(result(run).contains("\"mUid\":\"" + rid + "\""));

        // After logOut, the reopened dialog must show the registered username and log in with a
        // single click, with no password typed.
        run.mrsdk().logOut("");
        MrLoginDialog again = openLogin(run);
        assertEquals(username, ((MrEditText) view(again, "mr_login_account")).getInputText());
        view(again, "mr_go_login").performClick();
        assertTrue(result(run).contains("\"mUid\":\"" + rid + "\""));
    }

    @Test
    public void aSavedAccountPickedFromTheListLogsIn() throws Exception {
        GameRun run = new GameRun().launch();
        JSONObject first = account(run, "mrplayer07", "secret07");
        account(run, "mrplayer08", "secret08");
        login(run, "mrplayer07", "secret07");
        run.mrsdk().logOut("");
        login(run, "mrplayer08", "secret08");
        run.mrsdk().logOut("");
        MrLoginDialog dialog = openLogin(run);
        // The most recent login, mrplayer08, is the account shown in the field.
        assertEquals("mrplayer08", ((MrEditText) view(dialog, "mr_login_account")).getInputText());
        // mr_et_icon_list sits inside the account field and drops down the saved-account list.
        view(view(dialog, "mr_login_account"), "mr_et_icon_list").performClick();
        // the list drops down a moment later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        PopupWindow list = shadowOf(run.main.getApplication()).getLatestPopupWindow();
        // Item 0 has to be mrplayer07, since the login that follows must return first's rid;
        // picking it closes the popup.
        shadowOf((ListView) view(list.getContentView(), "lvAccountList")).performItemClick(0);
        assertFalse(list.isShowing());
        view(dialog, "mr_go_login").performClick();
        assertTrue(result(run).contains("\"mUid\":\"" + first.getString("rid") + "\""));
    }

    @Test
    public void theSavedPasswordIsStoredInItsCipherAndReadBackPlain() throws Exception {
        GameRun run = new GameRun().launch();
        account(run, "mrplayer09", "secret09");
        login(run, "mrplayer09", "secret09");
        // Comparing against a fresh AesCipher's output relies on the same plaintext encrypting to
        // the same string every time.
        assertEquals(new AesCipher().encrypt("secret09"), SharedPreferenceUtil.getString(run.main, "password"));
        // getPassword hands back the plain password, while the raw preference holds the encrypted
        // one.
        assertEquals("secret09", SharedPreferenceUtil.getPassword(run.main));
        // try-with-resources closes the cursor; the account table row for mrplayer09 must hold the
        // encrypted form as well.
        try (Cursor row = new MrDataBaseOpenHelper(run.main).getReadableDatabase()
                .rawQuery("SELECT password FROM R2_ACCOUNT_INFO_TABLE WHERE username = ?", new String[]{"mrplayer09"})) {
            assertTrue(row.moveToFirst());
            assertEquals(new AesCipher().encrypt("secret09"), row.getString(0));
        }
        // get(0) is mrplayer09, the only account logged in on this run, and getAllAccountInfo
        // returns its password in plain text.
        assertEquals("secret09", new MrUserInfoDbHelper(run.main).getAllAccountInfo().get(0).getPassword());
    }

    /** the page's login through the dialog; the result sent to the page */
    public static String login(GameRun run, String username, String password) throws Exception {
        // A fresh dialog is opened on every call, so login works both on a first login and after a
        // logOut.
        MrLoginDialog dialog = openLogin(run);
        type(view(dialog, "mr_login_account"), username);
        type(view(dialog, "mr_login_pwd"), password);
        view(dialog, "mr_go_login").performClick();
        return result(run);
    }

    static MrLoginDialog openLogin(GameRun run) throws Exception {
        run.mrsdk().loginWithUI("");
        // The dialog can show after loginWithUI returns, which is why the wait comes before it is
        // fetched.
        GameRun.waitFor(() -> showing(MrLoginDialog.class) != null);
        return showing(MrLoginDialog.class);
    }

    /** the page's login result, once it has come */
    static String result(GameRun run) throws Exception {
        GameRun.waitFor(() -> run.lastSent() != null && run.lastSent().contains("loginWithUIResult"));
        // Any message that does not start with a success loginWithUIResult call fails here, so
        // every caller of result gets a successful login.
        assertTrue(String.valueOf(run.lastSent()), run.lastSent().startsWith("javascript:CommonMrSdk.loginWithUIResult('{\"result\":\"success\""));
        String sent = run.lastSent();
        // the notice that login starts must not come back in the next test
        GameRun.waitForRequests();
        return sent;
    }

    /** an account in the stand-in's state; the app sends passwords in its cipher */
    public static JSONObject account(GameRun run, String username, String password) throws Exception {
        // The rid counts up from 10001 by the list size: the first account gets 10001, the second
        // 10002, and so on. The password is stored encrypted with AesCipher.
        JSONObject account = new JSONObject().put("rid", String.valueOf(10001 + run.server.accounts.size()))
                .put("username", username).put("usertype", "user").put("password", new AesCipher().encrypt(password));
        // The same JSONObject is added and returned, so tests later see fields set on it after a
        // flow, such as phone after a bind.
        run.server.accounts.add(account);
        return account;
    }
}
