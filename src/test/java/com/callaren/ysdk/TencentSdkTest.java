/*
 * Runs the page's login and pay calls with the app's Mr_PLATFORM meta-data set to pysdk, which
 * brings up TencentLoginDialog for login. One test chains a login and three pays. The first pay
 * leaves its order unpaid and the page hears fail. The second pay follows
 * YSDKApi.setNextRechargePaid and produces a pay report. The third runs with the payStatus entry
 * removed from run.server.data and must fail. The payStatus entry is restored afterwards.
 */
package com.callaren.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;

import com.belvelio.FXCQ1.GameRun;
import com.callaren.ysdk.dialog.TencentLoginDialog;
import com.tencent.ysdk.api.YSDKApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app built for the Tencent channel: Mr_PLATFORM names another platform than mrgame.
 */
@RunWith(RobolectricTestRunner.class)
public class TencentSdkTest {

    @Test
    public void loginReachesTheServersThirdPartyLoginAndPayEndsUnpaidThenPaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The meta-data is changed before launch, so the SDK reads pysdk when it starts.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("Mr_PLATFORM", "pysdk");
        GameRun run = new GameRun().launch();
        run.mrsdk().loginWithUI("");
        GameRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TencentLoginDialog);
        TencentLoginDialog dialog = (TencentLoginDialog) ShadowDialog.getLatestDialog();
        // QQ登录
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(0).performClick();
        GameRun.waitFor(() -> run.lastSent() != null && run.lastSent().contains("loginWithUIResult"));
        String sent = run.lastSent();
        assertTrue(sent, sent.startsWith("javascript:CommonMrSdk.loginWithUIResult('{\"result\":\"success\""));
        JSONObject account = run.server.accounts.get(run.server.accounts.size() - 1);
        // The last entry in run.server.accounts is the account the third-party login produced, and
        // its rid must appear in the page message.
        assertTrue(account.toString(), sent.contains(account.getString("rid")));

        run.mrsdk().pay("{\"productid\":\"p6\",\"uid\":\"" + account.getString("rid") + "\",\"roleid\":\"r1\",\"rolename\":\"n\",\"rolelevel\":\"1\","
                + "\"serverid\":\"s1\",\"gamecno\":\"g1\"}");
        GameRun.waitFor(() -> run.lastSent().contains("payResult"));
        assertTrue(run.lastSent(), run.lastSent().startsWith("javascript:CommonMrSdk.payResult('{\"result\":\"fail\""));
        // the order was placed with the server, and the billing stand-in left it unpaid
        JSONObject order = run.server.orders.values().iterator().next();
        assertEquals(account.getString("rid"), order.getString("uid"));
        assertEquals(1, order.getInt("status"));

        // the test's own call makes the next recharge paid: the page hears success and the server gets the pay report
        YSDKApi.setNextRechargePaid();
        run.mrsdk().pay("{\"productid\":\"p6\",\"uid\":\"" + account.getString("rid") + "\",\"roleid\":\"r1\",\"rolename\":\"n\",\"rolelevel\":\"1\","
                + "\"serverid\":\"s1\",\"gamecno\":\"g2\"}");
        // The wait also covers payReports, so the report is present before it is read.
        GameRun.waitFor(() -> run.lastSent().contains("success") && !run.server.payReports.isEmpty());
        assertEquals("javascript:CommonMrSdk.payResult('{\"result\":\"success\",\"data\":{}}')", run.lastSent());
        assertEquals(1, run.server.payReports.size());
        JSONObject report = run.server.payReports.get(0);
        // The report's cno is the key of its order in run.server.orders, and its amt must equal
        // that order's price.
        JSONObject paid = run.server.orders.get(report.getString("cno"));
        // Two orders, one for each pay call so far.
        assertEquals(2, run.server.orders.size());
        assertEquals(account.getString("rid"), paid.getString("uid"));
        assertEquals(paid.getString("price"), report.getString("amt"));

        // the server fails the pay status query: the page hears that the pay failed
        Object status = run.server.data.remove("payStatus");
        try {
            run.mrsdk().pay("{\"productid\":\"p6\",\"uid\":\"" + account.getString("rid") + "\",\"roleid\":\"r1\",\"rolename\":\"n\",\"rolelevel\":\"1\","
                    + "\"serverid\":\"s1\",\"gamecno\":\"g3\"}");
            GameRun.waitFor(() -> run.lastSent().contains("fail"));
        } finally {
            run.server.data.put("payStatus", status);
        }
        assertTrue(run.lastSent(), run.lastSent().startsWith("javascript:CommonMrSdk.payResult('{\"result\":\"fail\""));
        // The order count is still 2 after the third pay.
        assertEquals(2, run.server.orders.size());
    }
}
