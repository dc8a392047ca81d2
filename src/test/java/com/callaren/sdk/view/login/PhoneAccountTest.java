/*
 * Covers the flows that go through a phone number: SMS-code login from the dialog's phone tab, a
 * guest binding a phone and password through MrGameSdk, and switching to the account bound to a
 * phone. loginByPhone drives the phone tab using the code recorded by run.server. callback puts
 * every success or failure into one list, so a test reads each result by its index.
 * AccountLoginTest supplies account seeding, openLogin and result.
 */
package com.callaren.sdk.view.login;

import static com.belvelio.FXCQ1.GameRun.showing;
import static com.belvelio.FXCQ1.GameRun.type;
import static com.belvelio.FXCQ1.GameRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.belvelio.FXCQ1.GameRun;
import com.callaren.common.impl.mrgame.MrGameSdk;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrBindDialog;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.dialog.MrSwitchByPhoneDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.utils.AesCipher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Accounts by phone: SMS code login from the page, a guest binding a phone, switching account by phone.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAccountTest {

    @Test
    public void phoneAndCodeLoginReturnsTheUidToThePage() throws Exception {
        GameRun run = new GameRun().launch();
        MrLoginDialog dialog = AccountLoginTest.openLogin(run);
        loginByPhone(run, dialog, "13800000001");
        String sent = AccountLoginTest.result(run);
        // No account was seeded, so the phone login creates one, and it is the last entry in
        // run.server.accounts.
        JSONObject account = run.server.accounts.get(run.server.accounts.size() - 1);
        assertEquals("13800000001", account.getString("phone"));
        assertTrue(sent, sent.contains("\"mUid\":\"" + account.getString("rid") + "\""));
    }

    @Test
    public void aPhoneLoginAfterAFailedPasswordLoginSavesNoPassword() throws Exception {
        GameRun run = new GameRun().launch();
        AccountLoginTest.account(run, "mrplayer06", "secret06");
        MrLoginDialog dialog = AccountLoginTest.openLogin(run);
        type(view(dialog, "mr_login_account"), "mrplayer06");
        type(view(dialog, "mr_login_pwd"), "wrong006");
        view(dialog, "mr_go_login").performClick();
        // The failed password request is let finish before switching to the phone tab, so the
        // phone login runs after it.
        GameRun.waitForRequests();
        loginByPhone(run, dialog, "13800000006");
        AccountLoginTest.result(run);
        String uid = run.server.accounts.get(run.server.accounts.size() - 1).getString("rid");
        for (MrUserInfoDbHelper.AccountInfoEntity saved : new MrUserInfoDbHelper(run.main).getAllAccountInfo()) {
            // For the phone account's uid, any saved row must have an empty password; rows for
            // other uids pass as they are. The failure message prints the saved password.
            assertTrue(saved.getPassword(), !uid.equals(saved.getUid()) || TextUtils.isEmpty(saved.getPassword()));
        }
    }

    @Test
    public void aGuestBindsAPhoneWithAPassword() throws Exception {
        GameRun run = new GameRun().launch();
        MrGameSdk sdk = new MrGameSdk();
        List<Object> results = new ArrayList<>();
        // Unlike run.mrsdk(), this MrGameSdk reports through callback into results instead of
        // sending messages to the page.
        sdk.loginByGuest(run.main, callback(results));
        GameRun.waitFor(() -> !results.isEmpty());
        String uid = ((ResponseLoginData) results.get(0)).getUid();
        JSONObject guest = run.server.accounts.get(run.server.accounts.size() - 1);
        assertEquals(guest.getString("rid"), uid);

        // The same list is reused, so the bind result lands at index 1, which is why the wait
        // below is on size > 1.
        sdk.bindPhone(run.main, callback(results));
        // showing is read with no wait, so bindPhone must have shown the dialog by the time it
        // returns.
        MrBindDialog dialog = showing(MrBindDialog.class);
        view(dialog, "mr_go_to_bind_phone_btn").performClick();
        type(view(dialog, "r2_bind_phone_et"), "13800000002");
        view(view(dialog, "r2_bind_code_et"), "mr_et_icon_code").performClick();
        GameRun.waitFor(() -> run.server.lastSmsCode("13800000002") != null);
        GameRun.waitForRequests();
        type(view(dialog, "r2_bind_code_et"), run.server.lastSmsCode("13800000002"));
        // The guest has no password, so this field is filled here, and it ends up encrypted on the
        // guest's account in run.server.
        type(view(dialog, "r2_bind_pwd_et"), "guest002");
        view(dialog, "mr_bind_confirm_btn").performClick();
        GameRun.waitFor(() -> results.size() > 1);
        assertEquals("13800000002", ((ResponseBindData) results.get(1)).getPhone());
        assertEquals("13800000002", guest.getString("phone"));
        assertEquals(new AesCipher().encrypt("guest002"), guest.getString("password"));
    }

    @Test
    public void switchByPhoneLogsInTheAccountBoundToIt() throws Exception {
        GameRun run = new GameRun().launch();
        // put returns the same JSONObject, so the seeded account in run.server.accounts carries
        // the phone that the switch looks up.
        JSONObject account = AccountLoginTest.account(run, "mrplayer05", "secret05").put("phone", "13800000005");
        List<Object> results = new ArrayList<>();
        new MrGameSdk().switchUidByPhone(run.main, callback(results));
        MrSwitchByPhoneDialog dialog = showing(MrSwitchByPhoneDialog.class);
        assertNotNull(dialog);
        type(view(dialog, "r2_switchbyphone_phone_et"), "13800000005");
        // The switch dialog takes the account's password rather than an SMS code.
        type(view(dialog, "r2_switchbyphone_pwd_et"), "secret05");
        view(dialog, "r2_switchbyphone_btn").performClick();
        GameRun.waitFor(() -> !results.isEmpty());
        assertEquals(account.getString("rid"), ((ResponseLoginData) results.get(0)).getUid());
    }

    /** a caller's callback that keeps what it gets */
    static <T> MrCallback<T> callback(List<Object> results) {
        // Both branches add to the same list, so an MrError arriving where data was expected
        // surfaces as a ClassCastException when a test casts the entry.
        return new MrCallback<T>() {
            @Override
            public void onSuccess(T data) {
                results.add(data);
            }

            @Override
            public void onFail(MrError error) {
                results.add(error);
            }
        };
    }

    /** the phone tab of the login dialog: the phone, the SMS code that the server sent, login */
    static void loginByPhone(GameRun run, MrLoginDialog dialog, String phone) throws Exception {
        // The nav layout switches the dialog to its phone tab; the code icon is found inside
        // mr_login_phone's own view tree.
        view(dialog, "mr_phone_login_nav_layout").performClick();
        type(view(dialog, "mr_login_phone"), phone);
        view(view(dialog, "mr_login_phone"), "mr_et_icon_code").performClick();
        GameRun.waitFor(() -> run.server.lastSmsCode(phone) != null);
        GameRun.waitForRequests();
        // The code is read only after the waits, so it is the one just sent for this phone.
        type(view(dialog, "mr_login_code"), run.server.lastSmsCode(phone));
        // The same mr_go_login button submits on both tabs; the caller collects the page result.
        view(dialog, "mr_go_login").performClick();
    }
}
