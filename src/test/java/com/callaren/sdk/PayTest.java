package com.callaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.webkit.WebView;

import com.belvelio.FXCQ1.GameRun;
import com.callaren.sdk.dialog.MrPayWebViewDialog;
import com.callaren.sdk.handler.MrPayOrderDBHandler;
import com.callaren.sdk.present.pay.PayPresent;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.floatingwindow.UserCenterTest;
import com.reyun.tracking.sdk.Tracking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The page's mrsdk.pay: the cashier page, the channel that the page picks, the order placed with the server, the
 * order's pay page and its result. Robolectric's WebView fetches nothing, so the test plays the page: it reads the
 * pages from the stand-in and hands the addresses that they go to to the pay dialog's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * The first order follows its result address while the server still holds it unpaid (status
     * 1), so the page hears "fail" and the status stays 1. The second order is marked paid first,
     * so the page hears "success" and the ad plug-in gets the payment.
     */
    @Test
    public void payThroughThePagesChannelEndsUnpaidAndPaidOnceTheOrderIsMarkedPaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before launch, so the app starts with this ad plug-in and its events reach
        // Tracking.EVENTS.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("Mr_ADSDK_NAME", "rReYunActionSDK");
        GameRun run = new GameRun().launch();
        run.signInByPhone("13900000901");
        run.mrsdk().loginWithUI("");
        // String.valueOf guards the wait while nothing has been sent yet and lastSent is still
        // null.
        GameRun.waitFor(() -> String.valueOf(run.lastSent()).contains("loginWithUIResult"));
        String uid = SharedPreferenceUtil.getUserId(run.main);

        String cno = order(run, uid);
        assertEquals(uid, run.server.orders.get(cno).getString("uid"));
        assertEquals(1, run.server.orders.get(cno).getInt("status"));
        // Placing the order also stores it locally; the first stored row holds this cno.
        assertEquals(cno, new MrPayOrderDBHandler(run.main).getAllPayOrder().get(0).getCno());
        followThePage(run);
        assertTrue(run.lastSent(), run.lastSent().startsWith("javascript:CommonMrSdk.payResult('{\"result\":\"fail\""));
        assertEquals(1, run.server.orders.get(cno).getInt("status"));

        cno = order(run, uid);
        run.server.markPaid(cno);
        followThePage(run);
        assertEquals("javascript:CommonMrSdk.payResult('{\"result\":\"success\",\"data\":{}}')", run.lastSent());
        // the app asks the server about its stored orders: the paid one gives the ad plug-in its payment
        GameRun.waitFor(() -> Tracking.EVENTS.size() > 2);
        // Exactly three events, with the payment third; a second payment event for the same order
        // would make this fail.
        assertEquals(3, Tracking.EVENTS.size());
        // The pattern takes any numeric order id; the rest of the line, currency and amount 6.0
        // included, is fixed.
        assertTrue(Tracking.EVENTS.get(2), Tracking.EVENTS.get(2).matches("payment \\d+ undefined CNY 6.0"));
    }

    /**
     * cancelTask with codes 4002 and 4001, called before any request ran, must call neither
     * onPresentSuccess nor onPresentError, so the recorder stays empty.
     */
    @Test
    public void cancellingAnOrderOrProductQueryThatNeverStartedReportsNothing() throws Exception {
        List<Integer> codes = new ArrayList<>();
        PayPresent present = new PayPresent(Robolectric.buildActivity(Activity.class).setup().get());
        present.attachView(UserCenterTest.recorder(codes));
        present.cancelTask(4002);
        present.cancelTask(4001);
        assertTrue(codes.toString(), codes.isEmpty());
    }

    /** The page pays: the cashier page opens, the page picks the first channel, and the order's pay page opens. */
    private static String order(GameRun run, String uid) throws Exception {
        // gamecno carries System.nanoTime, so the two orders placed in one test never share a game
        // order number.
        run.mrsdk().pay("{\"productid\":\"p6\",\"uid\":\"" + uid + "\",\"roleid\":\"r1\",\"rolename\":\"n\",\"rolelevel\":\"1\","
                + "\"serverid\":\"s1\",\"gamecno\":\"g" + System.nanoTime() + "\"}");
        // The dialog count is taken before paying, so the wait ends only when a new pay dialog
        // shows, not one left from an earlier order.
        int dialogs = ShadowDialog.getShownDialogs().size();
        GameRun.waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs
                && String.valueOf(shadowOf(webView()).getLastLoadedUrl()).startsWith("https://pay-api.example/"));
        String cashier = GameRun.fetch(shadowOf(webView()).getLastLoadedUrl());
        // Channels are links with the mrgamepay: scheme; the first one in the page is the channel
        // picked.
        Matcher channel = Pattern.compile("href=\"(mrgamepay:[^\"]+)\"").matcher(cashier);
        assertTrue(cashier, channel.find());
        // Hands the link to the dialog's WebViewClient as a click in the page would, since the
        // WebView loads nothing itself.
        shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), channel.group(1));
        GameRun.waitFor(() -> shadowOf(webView()).getLastLoadedUrl().contains("cno="));
        // The greedy ".*" drops everything up to the last "cno=", so the cno must be the last
        // parameter of the address.
        return shadowOf(webView()).getLastLoadedUrl().replaceAll(".*cno=", "");
    }

    /** The order's pay page goes to its result address. */
    private static void followThePage(GameRun run) throws Exception {
        String page = GameRun.fetch(shadowOf(webView()).getLastLoadedUrl());
        // The first location.href='...' in the page is taken as the result address; the unescaped
        // dot matches any character.
        Matcher result = Pattern.compile("location.href='([^']+)'").matcher(page);
        assertTrue(page, result.find());
        shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), result.group(1));
        // Runs the queued main-looper work, so the result script has been sent before the caller
        // reads lastSent.
        GameRun.idle();
    }

    /**
     * Returns the WebView of the pay dialog shown last; pay dialogs from earlier orders stay in
     * the shown list. Before any pay dialog has shown, this throws NullPointerException.
     */
    private static WebView webView() {
        MrPayWebViewDialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof MrPayWebViewDialog ? (MrPayWebViewDialog) shown : dialog;
        }
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier("mr_webview", "id",
                dialog.getContext().getPackageName()));
    }
}
