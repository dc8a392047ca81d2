/*
 * Tests the ad statistics plug-in. The first test names the plug-in and the channel in the package
 * meta-data, launches, logs in through the QQ button of the channel's login dialog, and checks the
 * exact events recorded in Tracking.EVENTS. The second calls payEvent directly with no pay info
 * and checks the single event it records.
 */
package com.callaren.common.plugin.adstatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.belvelio.FXCQ1.GameRun;
import com.callaren.ysdk.dialog.TencentLoginDialog;
import com.reyun.tracking.sdk.Tracking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The app built with an ad plug-in (Mr_ADSDK_NAME): the start's events and a new account's register event reach it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdEventTest {

    @Test
    public void aNewAccountsRegisterEventReachesTheNamedPlugIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package's meta-data is edited before GameRun launches the app, so start-up sees
        // these values.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        meta.putString("Mr_ADSDK_NAME", "rReYunActionSDK");
        // the channel's login makes a new account for a new open id
        meta.putString("Mr_PLATFORM", "pysdk");
        GameRun run = new GameRun().launch();
        run.mrsdk().loginWithUI("");
        GameRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TencentLoginDialog);
        // Child 0 of the content frame is the dialog's LinearLayout, whose first child is the QQ
        // button because TencentLoginDialog adds it before the WeChat one.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // QQ登录
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        // String.valueOf turns a null lastSent into "null", so the wait keeps polling instead of
        // throwing.
        GameRun.waitFor(() -> String.valueOf(run.lastSent()).contains("loginWithUIResult"));

        // The register event must carry the rid of the account the server created last.
        String uid = run.server.accounts.get(run.server.accounts.size() - 1).getString("rid");
        // The order is exact: the two start events first, then one register event.
        assertEquals(Arrays.asList("activateApp", "startApp", "register " + uid), Tracking.EVENTS);
    }

    @Test
    public void aPayEventWithoutPayInfoIsReportedWithPriceZero() throws Exception {
        // Cleared first, so only this call's event is counted.
        Tracking.EVENTS.clear();
        try {
            new ReYunActionSDK().payEvent(null, null);
            assertEquals(1, Tracking.EVENTS.size());
            // The event text doubles as the failure message. Any digits may follow payment, but
            // the price of 0.0 for missing pay info is fixed.
            assertTrue(Tracking.EVENTS.get(0), Tracking.EVENTS.get(0).matches("payment \\d+ undefined CNY 0.0"));
        } finally {
            // the other case expects the start's events alone
            Tracking.EVENTS.clear();
        }
    }
}
