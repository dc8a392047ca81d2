/*
 * Runs the floating window and the user centre end to end against the test server through GameRun.
 * Each test launches the game, creates an account with AccountLoginTest.account, logs in, reports
 * a role so that the small floating button appears, and taps through to the big window or the user
 * centre. The helpers at the bottom stack these steps: floatingButton, openBigWindow on top of it,
 * and openUserCenter on top of that. Views are found by resource name with window and view, and
 * work that runs in the background is awaited with waitFor and waitForRequests.
 */
package com.callaren.sdk.view.floatingwindow;

import static com.belvelio.FXCQ1.GameRun.showing;
import static com.belvelio.FXCQ1.GameRun.type;
import static com.belvelio.FXCQ1.GameRun.view;
import static com.belvelio.FXCQ1.GameRun.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvelio.FXCQ1.GameRun;
import com.callaren.sdk.dialog.MrAlertDialog;
import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.present.auth.AuthPresent;
import com.callaren.sdk.present.base.UserDetailPresent;
import com.callaren.sdk.present.message.ProductPresent;
import com.callaren.sdk.present.realname.RealNamePresent;
import com.callaren.sdk.view.MrBaseView;
import com.callaren.sdk.view.login.AccountLoginTest;
import com.callaren.sdk.windowmanager.FloatingWindowManager;
import com.qiyukf.unicorn.api.Unicorn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The floating window after a role report, and the user centre that it opens, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @After
    public void closeTheFloatingWindows() {
        // the windows live in statics, and each test starts the game anew
        FloatingWindowManager.removeBigWindow(RuntimeEnvironment.getApplication());
        FloatingWindowManager.removeSmallWindow(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void aRoleReportReachesTheServerAndShowsTheFloatingWindow() throws Exception {
        GameRun run = new GameRun().launch();
        // account returns the test server's JSON record of the new account; its rid is the id the
        // role is saved under locally.
        JSONObject account = AccountLoginTest.account(run, "mrfloat01", "secret01");
        AccountLoginTest.login(run, "mrfloat01", "secret01");
        // The count of reports before the call is the index of the new one, and the wait ends once
        // the list grows past it.
        int reports = run.server.roles.size();
        run.mrsdk().sendRoleCreateData("{\"roleid\":\"r1\",\"roleName\":\"战士\",\"roleLevel\":\"1\",\"serverId\":\"s1\",\"vipLevel\":\"0\"}");
        GameRun.waitFor(() -> run.server.roles.size() > reports);
        JSONObject report = run.server.roles.get(reports);
        assertEquals("create", report.getString("type"));
        assertEquals("战士", report.getString("role_name"));
        // The role is also saved in the local database under the account's rid.
        List<MrRoleEntity> saved = new MrUserInfoDbHelper(run.main).getUserRoleEntities(account.getString("rid"));
        assertEquals("r1", saved.get(0).getRoleid());
        // window returns null when no view of that name is attached, so a non-null, shown button
        // means the role report opened it.
        View button = window("floating_small_vip");
        assertNotNull(button);
        assertTrue(button.isShown());
    }

    @Test
    public void aLongDragLeftMovesTheButtonAndOpensNoMenu() throws Exception {
        GameRun run = new GameRun().launch();
        AccountLoginTest.account(run, "mrfloat11", "secret11");
        View button = floatingButton(run, "mrfloat11", "secret11");
        long now = SystemClock.uptimeMillis();
        // The drag goes from (300,300) to (100,100) in 80 ms, 200 px on each axis; it must count
        // as a move, not as the tap that openBigWindow makes at one point.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 200, 200, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 100, 100, 0));
        GameRun.idle();
        // No big view attached means the drag opened no menu, while the small button is still
        // there.
        assertNull(window("floating_big_view"));
        assertNotNull(window("floating_small_vip"));
    }

    @Test
    public void theButtonBelongsToTheActivityThatShowsIt() throws Exception {
        GameRun run = new GameRun().launch();
        // an activity that showed the button and has finished
        ActivityController<Activity> earlier = Robolectric.buildActivity(Activity.class).setup();
        FloatingWindowManager.showSmallWindow(earlier.get());
        FloatingWindowManager.removeSmallWindow(earlier.get(), true);
        earlier.pause().stop().destroy();
        FloatingWindowManager.showSmallWindow(run.main);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window("floating_small_vip").getRootView().getLayoutParams();
        // The button's layout params must carry the exact token of the activity passed to
        // showSmallWindow last, not the finished one's.
        assertSame(run.main.getWindow().getDecorView().getWindowToken(), params.token);
    }

    @Test
    public void theMinePageShowsTheAccount() throws Exception {
        GameRun run = new GameRun().launch();
        // The phone is put on the server record after the account is made, so the mine page shows
        // the phone as the user name.
        JSONObject account = AccountLoginTest.account(run, "mrfloat02", "secret02").put("phone", "13900000002");
        MrUserCenterDialog dialog = openUserCenter(run, "mrfloat02", "secret02");
        // The mine page fills its fields after a server query, so the test waits until the user id
        // text is not empty.
        GameRun.waitFor(() -> ((TextView) view(dialog, "user_center_userId")).length() > 0);
        assertEquals("13900000002", ((TextView) view(dialog, "user_center_username")).getText().toString());
        assertEquals(account.getString("rid"), ((TextView) view(dialog, "user_center_userId")).getText().toString());
    }

    @Test
    public void bindAPhoneInTheUserCentreThenTheMinePageShowsIt() throws Exception {
        GameRun run = new GameRun().launch();
        JSONObject account = AccountLoginTest.account(run, "mrfloat09", "secret09");
        MrUserCenterDialog dialog = openUserCenter(run, "mrfloat09", "secret09");
        GameRun.waitFor(() -> ((TextView) view(dialog, "user_center_userId")).length() > 0);
        view(dialog, "user_center_account_safe_item").performClick();
        type(view(dialog, "r2_bind_phone_et"), "13900000009");
        // The code button sits inside the code field's compound view, so view is called on that
        // field to reach it.
        view(view(dialog, "r2_bind_code_et"), "r2_et_code_btn").performClick();
        // The test server records each SMS code it sends; the test reads it back to type the right
        // code.
        GameRun.waitFor(() -> run.server.lastSmsCode("13900000009") != null);
        // The code request is allowed to finish before the form is sent.
        GameRun.waitForRequests();
        type(view(dialog, "r2_bind_code_et"), run.server.lastSmsCode("13900000009"));
        view(dialog, "bind_confirm_btn").performClick();
        GameRun.waitFor(() -> view(dialog, "mr_binded_phone_num_tv") != null);
        // The bound number is masked to its first two and last two digits with seven stars
        // between: 13900000009 shows as 13*******09.
        assertEquals("13*******09", ((TextView) view(dialog, "mr_binded_phone_num_tv")).getText().toString());
        // The server record now holds the phone, so the bind reached the server.
        assertEquals("13900000009", account.getString("phone"));
        view(dialog, "user_center_bind_phone_success_back").performClick();
        // After going back the mine page refreshes, so the user name becomes the phone only once a
        // new query returns.
        GameRun.waitFor(() -> "13900000009".equals(((TextView) view(dialog, "user_center_username")).getText().toString()));
        assertEquals("13900000009", ((TextView) view(dialog, "user_center_username")).getText().toString());
    }

    @Test
    public void readingTheMessagesClearsTheRedDot() throws Exception {
        GameRun run = new GameRun().launch();
        AccountLoginTest.account(run, "mrfloat03", "secret03");
        MrUserCenterDialog dialog = openUserCenter(run, "mrfloat03", "secret03");
        // The red dot shows when the server reports unread messages.
        GameRun.waitFor(() -> view(dialog, "news_red_dot").getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(dialog, "news_red_dot").getVisibility());
        view(dialog, "user_center_news_item").performClick();
        ListView list = view(dialog, "user_center_news_list_view");
        // The list fills after a query; at least three items are needed before items 0 and 1 are
        // clicked.
        GameRun.waitFor(() -> list.getAdapter().getCount() > 2);
        // the system message, whose % and # the page must get as they are, then the gift with its code
        JSONObject system = run.server.data.getJSONArray("messages").getJSONObject(0);
        String content = system.getString("content");
        // The first message's content is swapped for markup with % and # before the click, and put
        // back once the detail page is visible.
        system.put("content", "<p>100% #1</p>");
        shadowOf(list).performItemClick(0);
        GameRun.waitFor(() -> view(dialog, "mr_system_message_detail_webview").getVisibility() == View.VISIBLE);
        system.put("content", content);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) view(dialog, "mr_system_message_detail_webview")).getLastLoadDataWithBaseURL();
        assertEquals("text/html", page.mimeType);
        // Loaded through loadDataWithBaseURL as text/html, the text arrives whole; read as a data
        // URL, % would start an escape and # a fragment.
        assertEquals("<p>100% #1</p>", page.data);
        view(dialog, "user_center_message_detail_back").performClick();
        GameRun.waitFor(() -> list.getAdapter().getCount() > 2);
        shadowOf(list).performItemClick(1);
        GameRun.waitFor(() -> ((TextView) view(dialog, "activation_code_tv")).length() > 0);
        // The second item is a gift, and its detail shows the activation code from the server's
        // data.
        assertEquals("NEWBIE2024", ((TextView) view(dialog, "activation_code_tv")).getText().toString());
        view(dialog, "user_center_message_detail_back").performClick();
        view(dialog, "user_center_news_list_back").performClick();
        // The dot clears only after the list is left and may need a query, so the test waits for
        // it.
        GameRun.waitFor(() -> view(dialog, "news_red_dot").getVisibility() == View.GONE);
        assertEquals(View.GONE, view(dialog, "news_red_dot").getVisibility());
    }

    @Test
    public void modifyPasswordThenLoginWithTheNewOne() throws Exception {
        GameRun run = new GameRun().launch();
        JSONObject account = AccountLoginTest.account(run, "mrfloat04", "oldpass04").put("phone", "13900000004");
        MrUserCenterDialog dialog = openUserCenter(run, "mrfloat04", "oldpass04");
        GameRun.waitFor(() -> ((TextView) view(dialog, "user_center_userId")).length() > 0);
        view(dialog, "user_center_modify_password_item").performClick();
        // The modify page fills the phone field from the account, masked to 13*******04, in the
        // field's r2_tv.
        assertEquals("13*******04", ((TextView) view(view(dialog, "r2_pwd_phone_et"), "r2_tv")).getText().toString());
        view(view(dialog, "r2_pwd_code_et"), "r2_et_code_btn").performClick();
        GameRun.waitFor(() -> run.server.lastSmsCode("13900000004") != null);
        GameRun.waitForRequests();
        type(view(dialog, "r2_pwd_code_et"), run.server.lastSmsCode("13900000004"));
        type(view(dialog, "r2_pwd_resetpwd_et"), "newpass04");
        view(dialog, "r2_pwd_reset_btn").performClick();
        // The modify item is found again once the dialog is back on its menu after a successful
        // reset.
        GameRun.waitFor(() -> view(dialog, "user_center_modify_password_item") != null);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // Closing the dialog and logging out makes the next login start from scratch with the new
        // password.
        dialog.dismiss();
        run.mrsdk().logOut("");
        String sent = AccountLoginTest.login(run, "mrfloat04", "newpass04");
        // The login result carries mUid equal to the account's rid, so the new password opened the
        // same account.
        assertTrue(sent, sent.contains("\"mUid\":\"" + account.getString("rid") + "\""));
    }

    @Test
    public void realNameRefusesABadIdNumberAndShowsTheAcceptedOne() throws Exception {
        GameRun run = new GameRun().launch();
        JSONObject account = AccountLoginTest.account(run, "mrfloat05", "secret05");
        MrUserCenterDialog dialog = openUserCenter(run, "mrfloat05", "secret05");
        GameRun.waitFor(() -> ((TextView) view(dialog, "user_center_userId")).length() > 0);
        view(dialog, "user_center_real_name_item").performClick();
        GameRun.waitFor(() -> view(dialog, "ok_btn") != null);
        type(view(dialog, "real_name_et"), "张三");
        // Seventeen digits is one short, so the format check refuses it and shows a warning under
        // the field.
        type(view(dialog, "identity_card_num_et"), "11010519491231002");
        view(dialog, "ok_btn").performClick();
        TextView warning = view(view(dialog, "identity_card_num_et"), "r2_et_warning_tv");
        assertEquals("身份证号码格式有误", warning.getText().toString());
        assertTrue(warning.isShown());

        // Seventeen digits and a final X pass, and the page then shows the confirmed details.
        type(view(dialog, "identity_card_num_et"), "11010519491231002X");
        view(dialog, "ok_btn").performClick();
        GameRun.waitFor(() -> view(dialog, "mr_identity_card_num_tv") != null);
        assertEquals("张三", ((TextView) view(dialog, "mr_real_name_tv")).getText().toString());
        // The 18-character number is masked to its first and last characters with sixteen stars
        // between.
        assertEquals("1****************X", ((TextView) view(dialog, "mr_identity_card_num_tv")).getText().toString());
        // The server record holds the number and name, so the request reached the server.
        assertEquals("11010519491231002X", account.getString("idcardnum"));
        assertEquals("张三", account.getString("fullname"));
    }

    @Test
    public void followWechatShowsTheCodeImage() throws Exception {
        GameRun run = new GameRun().launch();
        AccountLoginTest.account(run, "mrfloat06", "secret06");
        MrUserCenterDialog dialog = openUserCenter(run, "mrfloat06", "secret06");
        view(dialog, "user_center_wechat_item").performClick();
        FrameLayout frame = view(dialog, "loading_Wx_code_frame_layout");
        // The code image replaces what the frame held while loading, so the wait is for an
        // ImageView as the first child.
        GameRun.waitFor(() -> frame.getChildAt(0) instanceof ImageView);
        Bitmap code = ((BitmapDrawable) ((ImageView) frame.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(64, code.getWidth());
        // A single child means nothing from the loading state is left beside the image.
        assertEquals(1, frame.getChildCount());
    }

    @Test
    public void customerServiceOpensWithTheUsersIdAndTotalPay() throws Exception {
        GameRun run = new GameRun().launch();
        JSONObject account = AccountLoginTest.account(run, "mrfloat07", "secret07");
        // An order of price 30 for this account is placed on the test server and marked paid, so
        // the total pay should read 30.
        run.server.orders.put("S07", new JSONObject().put("uid", account.getString("rid")).put("status", 1).put("price", "30"));
        run.server.markPaid("S07");
        openBigWindow(run, "mrfloat07", "secret07");
        // openedSource is reset after the big window opens, so the wait below sees only what the
        // button click sets.
        Unicorn.openedSource = null;
        assertTrue(window("floating_big_customer_service").isShown());
        window("floating_big_customer_service").performClick();
        GameRun.waitFor(() -> Unicorn.openedSource != null);
        assertEquals(account.getString("rid"), Unicorn.userInfo.userId);
        // The user data handed to Unicorn holds the total recharge entry with the value 30.
        assertTrue(Unicorn.userInfo.data, Unicorn.userInfo.data.contains("\"充值总额\", \"value\":\"30\""));
        assertEquals("YOUR_QIYU_APP_KEY", Unicorn.appKey);
    }

    @Test
    public void theQqVipButtonOpensTheServersVipPage() throws Exception {
        GameRun run = new GameRun().launch();
        AccountLoginTest.account(run, "mrfloat10", "secret10");
        openBigWindow(run, "mrfloat10", "secret10");
        assertTrue(window("floating_big_vip_open").isShown());
        window("floating_big_vip_open").performClick();
        List<Intent> started = new ArrayList<>();
        // Every started intent is drained and kept, since others may start first; ArrayList.add
        // returns true, so the chain goes on to the ACTION_VIEW check, and the wait ends at the
        // first view intent.
        GameRun.waitFor(() -> {
            Intent next = shadowOf(run.main).getNextStartedActivity();
            return next != null && started.add(next) && Intent.ACTION_VIEW.equals(next.getAction());
        });
        assertEquals(Intent.ACTION_VIEW, started.get(started.size() - 1).getAction());
        // The view intent must open exactly the vipUrl from the server's data.
        assertEquals(run.server.data.getString("vipUrl"), started.get(started.size() - 1).getDataString());
    }

    @Test
    public void logoutFromTheUserCentreReachesThePagesListener() throws Exception {
        GameRun run = new GameRun().launch();
        AccountLoginTest.account(run, "mrfloat08", "secret08");
        // registerLogout is called first so that the page has a logout listener to get the result.
        run.mrsdk().registerLogout("");
        MrUserCenterDialog dialog = openUserCenter(run, "mrfloat08", "secret08");
        view(dialog, "user_center_logout_item").performClick();
        MrAlertDialog confirm = showing(MrAlertDialog.class);
        // Logout asks for confirmation first; the submit button of that alert sends the result.
        view(confirm, "mr_alert_dialog_submit").performClick();
        GameRun.idle();
        assertEquals("javascript:CommonMrSdk.registerLogoutResult('{\"result\":\"success\",\"data\":{}}')", run.lastSent());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resultsThatComeAfterTheirPageWasLeftAreDropped() throws Exception {
        GameRun run = new GameRun().launch();
        String uid = AccountLoginTest.account(run, "mrfloat11", "secret11").getString("rid");
        List<Integer> codes = new ArrayList<>();
        // recorder logs the code of every result delivered to the view, success or error alike.
        MrBaseView page = recorder(codes);
        AuthPresent bind = new AuthPresent(run.main);
        bind.attachView(page);
        bind.requestBindPhoneCode(uid, "13900000011");
        // The first code request finishes while the view is attached, so its code is the one entry
        // expected.
        GameRun.waitForRequests();
        // the page is left while the next requests (one of them refused) are on their way
        bind.requestBindPhoneCode(uid, "13900000011");
        bind.bindPhone(uid, "13900000011", "000000");
        // Detaching right after the calls, before waitForRequests, means those results arrive with
        // no view attached.
        bind.detachView(page);
        RealNamePresent realName = new RealNamePresent(run.main);
        realName.attachView(page);
        realName.requestRealnameAuth(uid, "mrfloat11", "11010519491231002X", "张三");
        realName.detachView(page);
        GameRun.waitForRequests();
        // Only the first code request's result was logged; the refused one and the later ones were
        // dropped.
        assertEquals(Arrays.asList(AuthPresent.CODE_BIND_PHONE_CODE), codes);
    }

    @Test
    public void queriesOnTheirWayTogetherComeBackUnderTheirOwnCodes() throws Exception {
        GameRun run = new GameRun().launch();
        String uid = AccountLoginTest.account(run, "mrfloat12", "secret12").getString("rid");
        List<Integer> codes = new ArrayList<>();
        UserDetailPresent user = new UserDetailPresent(run.main);
        user.attachView(recorder(codes));
        // Four queries from two presenters go out with no wait between them.
        user.queryUserDetail("mrfloat12");
        user.queryWxCode(uid);
        ProductPresent messages = new ProductPresent(run.main);
        messages.attachView(recorder(codes));
        messages.queryHasNewMessage(uid);
        messages.queryMessageList(uid);
        GameRun.waitForRequests();
        // Each result comes back under the code of its own query, and the list also fixes the
        // order in which they were sent.
        assertEquals(Arrays.asList(UserDetailPresent.TYPE_USER_DETAIL, UserDetailPresent.TYPE_WX_CODE,
                ProductPresent.TYPE_HAS_NEW_MESSAGE, ProductPresent.TYPE_MESSAGE_LIST), codes);
    }

    /** a page that notes the code of each result that it gets */
    public static MrBaseView recorder(List<Integer> codes) {
        // The view ignores the loading calls and keeps only result codes, in the caller's list,
        // which the caller reads after the requests end.
        return new MrBaseView() {
            @Override
            public void onPresentSuccess(int code, ResponseData data) {
                codes.add(code);
            }

            @Override
            public void onPresentError(int code, MrError error) {
                codes.add(code);
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void dismissLoading() {
            }
        };
    }

    /** login and a role in the game: the floating button that then shows */
    static View floatingButton(GameRun run, String username, String password) throws Exception {
        AccountLoginTest.login(run, username, password);
        // The role login report is what makes the small button show.
        run.mrsdk().sendRoleLoginData("{\"roleid\":\"r1\",\"roleName\":\"法师\",\"roleLevel\":\"20\",\"serverId\":\"s1\",\"vipLevel\":\"1\"}");
        GameRun.waitFor(() -> window("floating_small_vip") != null);
        // The root view is returned because it is what takes the touch events.
        return window("floating_small_vip").getRootView();
    }

    /** login, a role in the game, a tap on the floating button */
    static void openBigWindow(GameRun run, String username, String password) throws Exception {
        View button = floatingButton(run, username, password);
        long now = SystemClock.uptimeMillis();
        // Down and up at one point, 80 ms apart, count as a tap, which opens the big window.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 20, 20, 0));
    }

    /** the user centre from the floating window's menu */
    static MrUserCenterDialog openUserCenter(GameRun run, String username, String password) throws Exception {
        openBigWindow(run, username, password);
        window("floating_big_user_center").performClick();
        // GameRun.idle runs the pending work so that the dialog is showing before showing looks it
        // up.
        GameRun.idle();
        return showing(MrUserCenterDialog.class);
    }
}
