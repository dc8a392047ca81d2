/*
 * Shows a payment web page inside a full-screen dialog and drives the order flow from that page.
 * Once the presenter is attached, restoreState queries the product. On success, the page is loaded
 * with the product fields as query parameters. The page reports back through custom URL schemes
 * caught in PayWebViewClient: one carries a channel id and starts an order, and another carries
 * the final status, which goes to the dialog as success or error. Presenter replies are routed by
 * mCurrentTask, which each new request overwrites, so a reply is handled as if it belongs to the
 * most recently started request.
 */
package com.callaren.sdk.view.pxx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrPayWebViewDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.Product;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponsePayInfo;
import com.callaren.sdk.entity.response.ResponseProductList;
import com.callaren.sdk.handler.MrPayOrderDBHandler;
import com.callaren.sdk.present.pay.PayPresent;
import com.callaren.sdk.utils.HttpUtil;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrPayIconView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MrPXXWebViewLayout extends MrBaseLayout implements MrPayIconView.OnIconClickListener{

    private static final String TAG = "MrPXXWebViewLayout";

    private WebView mWebView;
    private Button mBackBtn;
    private ImageView mCloseBtn;
    private TextView mTitleTxt;
    private Context mContext;
    private ViewGroup mParent;

    private PayPresent mMrPayPresent;

    private Product mMrProduct;
    /**
     * Set only by a successful order reply and cleared each time a new order starts; close treats
     * a non-null value as proof that an order was placed.
     */
    private ResponsePayInfo mResponsePlaceOrderData;
    private MrPayWebViewDialog mrPayWebViewDialog;

    /**
     * Records which presenter request was started last. Both presenter callbacks branch on it, and
     * close compares it with QUERY, which relies on the constant order QUERY < ORDER < PAY.
     */
    private int mCurrentTask;
    public final static int QUERY = 0x0FA1;
    public static final int ORDER = 0x0FA2;
    public static final int PAY = 0x0FA3;

    /**
     * The dialog supplies the context used for resources, toasts, the local order table and
     * launching payment apps, while the activity goes to the base layout.
     */
    public MrPXXWebViewLayout(MrPayWebViewDialog mrPayWebViewDialog,Activity gameAct){
        super(gameAct);
        this. mrPayWebViewDialog=mrPayWebViewDialog;
        mContext = mrPayWebViewDialog.getContext();
    }


    /**
     * 进行下单操作
     */
    private void doPlaceOrder(String clineid) {
        MrLogger.logDebug("doPlaceOrder() is called");
        mCurrentTask = ORDER;
        // Clearing the previous reply first means a failed retry makes close report a cancel
        // rather than an earlier success.
        mResponsePlaceOrderData = null;
        mMrPayPresent.placeOrder(mrPayWebViewDialog.getMrPayEntity(),clineid);
        logD("下单开始！");
    }

    /**
     * 查询商品信息
     */
    private void doQueryItemInfo() {
        MrLogger.logDebug("doQueryItemInfo() is called");
        mCurrentTask = QUERY;
        // The product id is read from the dialog's pay entity, so that entity has to be set before
        // the presenter is attached.
        String productId = mrPayWebViewDialog.getMrPayEntity().getProductid();
        mMrPayPresent.queryProduct(productId);
        logD("查询商品信息开始！");
    }

    private void initDialog(final View rootView) {
        //WebView
        mWebView = (WebView) ResourceUtil.findViewByName(rootView, "mr_webview");
        mCloseBtn = (ImageView) ResourceUtil.findViewByName(rootView, "mr_close");
        mTitleTxt = (TextView) ResourceUtil.findViewByName(rootView, "mr_webview_title");
        initWebView(mWebView);
    }

    private void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the pay page, and every navigation goes
        // through PayWebViewClient.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_NONE,null);
        webView.setWebViewClient(new PayWebViewClient());
    }

    class PayWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // The request-based overload hands off to the string overload, so both callback forms
            // share one routing path.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each payment-app scheme is handed to the system as a VIEW intent. If no app can take
            // it, the exception is caught and a toast asks the user to install that app. Returning
            // true keeps the WebView from trying to load the scheme itself.
            logD(url);
            //如果调用支付宝，微信,QQ三方支付，则直接放行，由三方App去处理支付
            if ( url.startsWith("alipays:") ||  url.startsWith("alipay")) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtil.showRawMsg(mContext, "手机未安装支付宝，请安装后重试");
                }
                return true;
            }if ( url.startsWith("mqqapi://")) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtil.showRawMsg(mContext, "手机未安装手Q，请安装后重试");
                }
                return true;
            }if (  url.startsWith("weixin:") ||url.startsWith("weixin")) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtil.showRawMsg(mContext, "手机未安装微信，请安装后重试");
                }
                return true;
            } else if (url.startsWith("mrgamepay:")) {
                //SDK 支付拦截
                String clineid=   url.replace("mrgamepay:","");
                // The text after the mrgamepay: prefix becomes the channel id. For example,
                // mrgamepay:abc gives abc. The id is stored on the pay entity before the order
                // request starts.
                mrPayWebViewDialog.getMrPayEntity().setChannel(clineid);
                doPlaceOrder(clineid);
                return true;
            }else if (url.startsWith("mrgamepayover:")) {
                //SDK 支付结果拦截
                String status=   url.replace("mrgamepayover:","");
                // Only the exact text success counts as paid; any other suffix is passed to the
                // dialog as the error message with code -1.
                if (status.equals("success")){
                    MrLogger.logDebug("充值回到成功");
                    mrPayWebViewDialog.callbackOnSuccess();
                }else {
                    MrLogger.logDebug("充值失败"+status);
                    mrPayWebViewDialog.callbackOnError(new MrError(-1, status));
                }
                return true;
            }
            //其余情况继续在 WebView 中加载

            view.loadUrl(url);
            // Every other URL is loaded explicitly in the same WebView, and returning true stops a
            // second, default load.
            return true;
        }
    }
    private void loadUrl(String url) {
        mWebView.loadUrl(url);
        mWebView.setVisibility(View.VISIBLE);
    }
    private void loadUrl(String mUrl,Map<String, String> params) {
        try {
            // The parameters are encoded into a query string and appended after a question mark.
            // If building it throws, nothing is loaded, but the WebView is still made visible.
            String  query=HttpUtil.buildQuery(params, true);
            logD(mUrl + "?" +query );
            mWebView.loadUrl(mUrl + "?" +query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebView.setVisibility(View.VISIBLE);
    }


    @Override
    protected void initView() {
        // The layout is looked up by name at run time. The inflated root becomes the dialog
        // content, stretched to fill the window on a white background.
        int layoutId = ResourceUtil.getLayoutRes(mContext, "mr_webview_page");
        View rootView = ResourceUtil.inflateLayout(mContext, layoutId);
        mParent = (ViewGroup) rootView;

        mrPayWebViewDialog.setContentView(rootView);

        mrPayWebViewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mrPayWebViewDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initDialog(rootView);
        // Close icon clicks arrive in onClick.
        mCloseBtn.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The presenter is created once and reused but attached on every call. restoreState then
        // either reloads the page from the cached product or queries again.
        if (mMrPayPresent == null) {
            mMrPayPresent = new PayPresent(mGameAct);
        }
        mMrPayPresent.attachView(this);

        // 恢复界面状态
        restoreState();
    }

    @Override
    protected void onLoadingDialogCancel() {
    }

    @Override
    protected void restoreState() {
        // 当充值中心展示时，先去获取商品信息，如果商品信息已存在，则不去重新获取了
        if (mMrProduct == null) {
            doQueryItemInfo();
        } else {
            showInfoView(mMrProduct);
        }
    }

    @Override
    protected void saveState() {
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseBtn) {
            close();
        }
    }

    public void close() {
        // mCurrentTask above QUERY means an order was started, and a non-null reply means it
        // succeeded. Only then does closing report success; otherwise it reports a cancel error
        // with code -1.
        if (mCurrentTask > QUERY && mResponsePlaceOrderData != null) {
            // 当下单成功后，如果出现了异常，则仍然返回成功
            mrPayWebViewDialog.callbackOnSuccess();
        } else {
            mrPayWebViewDialog.callbackOnError(new MrError(-1, "取消支付"));
        }
    }


    @Override
    public void onIconClick(View v) {

    }

    private void onOrderError(MrError err) {
        int code = err.getCode();
        // A network failure and any other failure show different string resources by name, while a
        // cancel is only logged. Nothing is reported to the dialog, so the user can pick another
        // channel on the page.
        if (MrConstants.RESPONSE_FAIL_CODE.NULL == code) {
            ToastUtil.show(mCtx, "r2_err_network");
        }else if (MrConstants.RESPONSE_FAIL_CODE.CANCEL == code) {
            MrLogger.logError("user cancelled the place order task");
        } else {
            // 当下单失败时，直接提示
            ToastUtil.show(mCtx, "r2_err_place_order");
        }
    }

    private void onOrderSuccess(ResponsePayInfo data) {
        // The reply is kept for close. The user id and the order number are written to the local
        // pay-order table before the returned pay data is loaded as a URL.
        mResponsePlaceOrderData = data;

        String uId = SharedPreferenceUtil.getUserId(mContext);

        String cNo = mResponsePlaceOrderData.getCno();


        MrPayOrderDBHandler.PayOrderEntity entity = new MrPayOrderDBHandler.PayOrderEntity(uId, cNo);
        MrPayOrderDBHandler dbHandler = new MrPayOrderDBHandler(mContext);
        dbHandler.insertPayOrder(entity);
        loadUrl(data.getPaydata());
    }

    private void onQueryError(MrError err) {
        int code = err.getCode();
        if (MrConstants.RESPONSE_FAIL_CODE.NULL == code) {
            ToastUtil.show(mCtx, "r2_err_network");
        } else if (MrConstants.RESPONSE_FAIL_CODE.CANCEL == code) {
            MrLogger.logError("user cancelled the query task");
        } else {
            ToastUtil.show(mCtx, "r2_err_query_item");
        }
        // Unlike order errors, every query error, including a cancel, also goes to the dialog's
        // error callback.
        mrPayWebViewDialog.callbackOnError(err);
    }

    private void onQuerySuccess(ResponseProductList data) {
        List<Product> itemList = data.getProducts();
        // Exactly one product is expected for the single product id. A null list or any other size
        // becomes a query error with code -7001.
        if (itemList != null && itemList.size() == 1) {
            mMrProduct = itemList.get(0);
            showInfoView(mMrProduct);
        } else {
            MrLogger.logError("the item queryed error : " + itemList);
            onQueryError(new MrError(-7001, "item queryed error"));
        }

    }

    private void showInfoView(Product itemInfo) {
        //加载带商品信息的支付页面
        Map<String, String> params =new  HashMap<String, String>();
        // Parameter s names the page to request. The product name, description and price come from
        // the queried product.
        params.put("s", "PayApi.webPayView");
        params.put("productName", itemInfo.getName());
        params.put("productDesc", itemInfo.getDesc());
        params.put("price", itemInfo.getCharge());
        params.put("clineVersion", "v1.3.0");

        loadUrl("https://pay-api.example/", params);

    }
    public void dismiss() {
         mWebView.loadData("", "", "utf8");
    }
    private void logD(String message) {
        Log.d(TAG, "time: " + System.currentTimeMillis() +"  "+ message);
    }

    /**
     * Presenter 的正常回调
     */
    @Override
    public void onPresentSuccess(int type, ResponseData data) {
        MrLogger.logError("pay present success");
        // The type argument is not consulted; the reply is cast to the class that matches the last
        // started request.
        if (MrPXXWebViewLayout.QUERY == mCurrentTask) {
            logD("查询商品信息结束!");
            onQuerySuccess((ResponseProductList) data);
        } else if (MrPXXWebViewLayout.ORDER == mCurrentTask) {
            logD("下单结束!");
            onOrderSuccess((ResponsePayInfo) data);
        }
    }

    /**
     * Presenter 的异常回调
     */
    @Override
    public void onPresentError(int type, MrError err) {
        MrLogger.logError("pay error, error = " + err);
        // Errors are routed the same way as successes, by the last started request.
        if (MrPXXWebViewLayout.QUERY == mCurrentTask) {
            onQueryError(err);
        } else if (MrPXXWebViewLayout.ORDER == mCurrentTask) {
            onOrderError(err);
        }
    }
}
