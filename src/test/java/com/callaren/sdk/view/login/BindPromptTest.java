/*
 * Checks the bind prompt that follows a password login of an account with no phone. Binding from
 * that prompt sets the phone on the account while keeping its password, and the notice dialog then
 * shows. The account and the login come from AccountLoginTest's helpers.
 */
package com.callaren.sdk.view.login;

import static com.belvelio.FXCQ1.GameRun.showing;
import static com.belvelio.FXCQ1.GameRun.type;
import static com.belvelio.FXCQ1.GameRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.belvelio.FXCQ1.GameRun;
import com.callaren.sdk.dialog.MrBindDialog;
import com.callaren.sdk.dialog.MrGameBroadcastDialog;
import com.callaren.sdk.utils.AesCipher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * After a login of an account with no phone, the bind prompt comes before the notice.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPromptTest {

    @Test
    public void bindPhoneAfterLoginKeepsTheAccountsPassword() throws Exception {
        GameRun run = new GameRun().launch();
        JSONObject account = AccountLoginTest.account(run, "mrplayer06", "secret06");
        AccountLoginTest.login(run, "mrplayer06", "secret06");
        // The bind dialog opens by itself after the login result, so the test waits for it instead
        // of calling bindPhone.
        GameRun.waitFor(() -> showing(MrBindDialog.class) != null);
        MrBindDialog dialog = showing(MrBindDialog.class);
        view(dialog, "mr_go_to_bind_phone_btn").performClick();
        // the account has a password already
        assertEquals(View.GONE, view(dialog, "r2_bind_pwd_et").getVisibility());
        type(view(dialog, "r2_bind_phone_et"), "13800000006");
        // The code icon inside the code field requests an SMS, and the code is then read back from
        // run.server.lastSmsCode.
        view(view(dialog, "r2_bind_code_et"), "mr_et_icon_code").performClick();
        GameRun.waitFor(() -> run.server.lastSmsCode("13800000006") != null);
        GameRun.waitForRequests();
        type(view(dialog, "r2_bind_code_et"), run.server.lastSmsCode("13800000006"));
        view(dialog, "mr_bind_confirm_btn").performClick();
        GameRun.waitFor(() -> !dialog.isShowing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // account is the same object held in run.server.accounts, so the bind shows up in it
        // directly.
        assertEquals("13800000006", account.getString("phone"));
        // The password is still the encryption of secret06, so binding left it unchanged.
        assertEquals(new AesCipher().encrypt("secret06"), account.getString("password"));
        assertFalse(dialog.isShowing());
        // then the notice
        assertNotNull(showing(MrGameBroadcastDialog.class));
    }
}
