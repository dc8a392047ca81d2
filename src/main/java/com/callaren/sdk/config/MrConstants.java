/*
 * Central store of the SDK's fixed values: endpoint URLs, request and response field names,
 * client-side error objects, server error codes, and helpers that build storage file names and
 * paths. Endpoint URLs are built by concatenating NET_PROTO, a subdomain, MAIN_DOMAIN and a
 * service path into a *_DOMAIN prefix, then appending a query string of ct and ac parameters.
 * Static fields initialize in declaration order, so each domain prefix must be declared above the
 * URLs that use it. The path helpers join PATH_PREFIX, the host package name and a name hashed by
 * DigestUtil from a fixed string, so the same file always gets the same name.
 */
package com.callaren.sdk.config;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.utils.DigestUtil;
import com.callaren.sdk.utils.MrAppUtil;

import java.io.File;

/**
 * 所有常量集中在这个类
 * danger : 切勿乱动常量
 */

public class MrConstants {

    /***公共*/
    //sdk版本
    public static final String SDK_VERSION = "v1.3.0";
    /**
     * Base host for every endpoint below. Changing it moves all API, payment, update, resource and
     * notice URLs at once, but not WX_URL, which has its own host.
     */
    public static final String MAIN_DOMAIN = "sdkservice.example";
    public static final String NET_PROTO = "https://";
    public static final String UPDATE_DOMAIN = NET_PROTO + "api." + MAIN_DOMAIN + "/update/";
    private static final String LOGIN_DOMAIN = NET_PROTO + "api." + MAIN_DOMAIN + "/sdk/";
    /**
     * Payment uses its own subdomain with no service path, and its endpoints carry only an ac
     * parameter, with no ct.
     */
    private static final String PAY_DOMAIN = NET_PROTO + "payment." + MAIN_DOMAIN + "/";
    private static final String MESSAGE_DOMAIN = NET_PROTO + "api." + MAIN_DOMAIN + "/message/";
    private static final String GIFT_DOMAIN = NET_PROTO + "api." + MAIN_DOMAIN + "/gift/";
    private static final String ROLE_DOMAIN = NET_PROTO + "api." + MAIN_DOMAIN + "/role/";
    public static final String WEB_PAY_DOMAIN = NET_PROTO + "phalapi." + MAIN_DOMAIN + "/";
    /**
     * Every endpoint already opens its query with '?', so any further parameter appended to one of
     * these URLs must be joined with '&'.
     */
    public static final String MESSAGE_LIST_URL = MESSAGE_DOMAIN + "?ct=message&ac=getList";
    public static final String MESSAGE_HAS_NEWS_URL = MESSAGE_DOMAIN + "?ct=message&ac=hasNew";
    public static final String MESSAGE_DETAIL_URL = MESSAGE_DOMAIN + "?ct=message&ac=detail";
    public static final String GAME_CDK_EXCHANGE_URL = GIFT_DOMAIN + "?ct=cdk&ac=exchange";
    public static final String GAME_GIFTS_URL = GIFT_DOMAIN + "?ct=cdk&ac=gift";
    public static final String GAME_GIFT_READ_URL = GIFT_DOMAIN + "?ct=cdk&ac=giftRead";
    public static final String GAME_GIFT_RECEIVE_URL = GIFT_DOMAIN + "?ct=cdk&ac=receive";
    public static final String QQVIP_GIFT_URL = GIFT_DOMAIN + "?ct=QQVip";
    public static final String ROLE_INFO_URL = ROLE_DOMAIN + "?ct=role";
    public static final String GAMEINFO_FORMAT_URL = "https://ldp."+ MAIN_DOMAIN +"/data/%s/res.txt";
    public static final String PWD_URL = LOGIN_DOMAIN + "?ct=user&ac=findpsw";
    public static final String INIT_URL = LOGIN_DOMAIN + "?ct=user&ac=init";
    public static final String FORGET_PASSWORD_URL = LOGIN_DOMAIN + "?ct=user&ac=forgetpassword";
    public static final String REGISTER_URL = LOGIN_DOMAIN + "?ct=user&ac=register";
    public static final String LOGIN_URL = LOGIN_DOMAIN + "?ct=user&ac=login";
    public static final String QUERY_USERINFO_URL = LOGIN_DOMAIN + "?ct=user&ac=getuid";
    public static final String QUERY_USER_DETAIL_INFO_URL = LOGIN_DOMAIN + "?ct=user&ac=detailinfo";
    public static final String QUERY_USER_DETAIL_URL = LOGIN_DOMAIN + "?ct=extend&ac=userdetail";
    public static final String ACTIVATE_URL = LOGIN_DOMAIN + "?ct=user&ac=activate";
    public static final String TERMS_URL = LOGIN_DOMAIN + "?ct=user&ac=protocol";
    public static final String CODE_URL = LOGIN_DOMAIN + "?ct=user&ac=send";
    public static final String QUERY_REALNAME_STATE_URL = LOGIN_DOMAIN + "?ct=extend&ac=realname_state";
    public static final String REALNAME_URL = LOGIN_DOMAIN + "?ct=extend&ac=realname";
    public static final String QUERY_PAY_ORDER_STATUS = LOGIN_DOMAIN + "?ct=extend&ac=orderState";
    public static final String GET_BIND_PHONE_NUM = LOGIN_DOMAIN + "?ct=extend&ac=getBindPhone";
    public static final String OBTAIN_BIND_PHONE_CODE_URL = LOGIN_DOMAIN + "?ct=extend&ac=bindPhoneCode";
    public static final String BIND_PHONE_URL = LOGIN_DOMAIN + "?ct=extend&ac=bindPhone";
    public static final String BIND_URL = LOGIN_DOMAIN + "?ct=user&ac=bind";
    public static final String UPLOAD_CRASH_INFO_URL = LOGIN_DOMAIN+"?ct=crash";
    public static final String OBTAIN_GAME_BROADCAST_URL = LOGIN_DOMAIN+"?ct=extend&ac=notice";
    public static final String UPDATE_APK_URL = UPDATE_DOMAIN + "?ct=sdkDownload&ac=isForceUpdate";

    public static final String QUERY_ITEM_URL = PAY_DOMAIN + "?ac=productList";
    public static final String NOTIFY_ORDER_URL = PAY_DOMAIN + "?ac=sdkResponse";
    public static final String PLACE_ORDER_URL = PAY_DOMAIN + "?ac=sdkOrder";

    //广播
    public static final String BROADCAST_GET_NOTICE = "https://api." + MAIN_DOMAIN + "/message/?ct=notice&ac=getNotice";
    public static final String BROADCAST_HIDE_NOTICE = "https://api." + MAIN_DOMAIN + "/message/?ct=notice&ac=hideNotice";

    //sharepreferance key值
    public static final String SP_USERNAME_KEY = "r2cn_username";
    /**
     * SharedPreferences keys. Renaming one means values already stored under the old key are no
     * longer found.
     */
    public static final String SP_GUESTLOGIN_KEY = "r2cn_guestlogin";
    /**
     * Relative external-storage directory that ends in a separator, so a package or file name can
     * be appended directly. It is not final, so assigning it changes every path built by the
     * sd-card helpers below.
     */
    public static String PATH_PREFIX =  "android" + File.separator + "data" + File.separator + "rtcn" + File.separator;
    public static String ACTIVATE_FLAG = "R2CNACTIVATEFLAG";
    public static final int TIME_OUT = 30000;
    /**
     * Success value, distinct from every E_* and RESPONSE_FAIL_CODE value in this class.
     */
    public static final int RESPONSE_SUCCESS = 0;
    public static String WX_URL = "https://mpwx.wxcode.example/code/unlimit";
    public static String WX_APPID_VALUE = "YOUR_WX_APPID";

    /**
     * Pay type strings, separate from the numeric channel ids that PayChannelNames maps.
     */
    public static final String R2_PAY_TYPE_WECHAT = "wechatpay";
    public static final String R2_PAY_TYPE_ALI = "alipay";
    public static final String R2_PAY_TYPE_UNION = "unionpay";

    /**
     * Gift and CDK field names are lower snake case, unlike the camelCase message fields at the
     * end of the class.
     */
    public final static String _GIFT_ID = "gift_id";
    public final static String _GIFT_NAME = "gift_name";
    public final static String _CDK = "cdk";
    public final static String _CDK_NAME = "cdk_name";
    public final static String _CDK_IS_EXCHANGE = "is_exchange";
    public final static String _CDK_START_TIME = "start_time";
    public final static String _CDK_END_TIME = "end_time";
    public final static String _GIFT_DETAIL = "gift_detail";
    public final static String _CDK_DETAIL = "cdk_detail";
    public final static String _GIFT_LIST = "gift_list";
    public final static String _GIFT_IS_GET = "is_get";
    public final static String _HAS_NEW_GIFT = "has_new_gift";

    //收货地址
    public final static String _FULLNAME = "fullname";
    public final static String _PHONE = "phone";
    public final static String _IDCARDNUM = "idcardnum";
    public final static String _WAREHOUSE_LIST = "warehouse_list";//这个是获取收货地址信息的接口

    public final static String _UID = "uid";
    public final static String _USERNAME = "username";
    public final static String _PASSWORD = "password";
    public final static String _OPENID = "openid";
    public final static String _OPENTYPE = "opentype";
    public final static String _DEVICE_ID = "deviceid";

    public final static String _GAME_ID = "gameid";
    public final static String _TOKEN = "token";
    public final static String _SERVER_ID = "serverid";
    public final static String _ROLE_ID = "roleid";
    public final static String _ROLE_NAME = "rolename";
    public final static String _ROLE_LEVEL = "rolelevel";
    public final static String _EXTRA_DATA = "extradata";

    public final static String _TIME = "time";


    public final static String _VERIFY = "verify";
    public final static String _ISNEW = "isnew";
    public final static String _SIGN = "sign";
    public static final String _OPERATORS = "operators";
    public static final String _USERTYPE = "usertype";

    /**
     * Shared single instances whose codes equal RESPONSE_FAIL_CODE.NULL, CANCEL and ILLEGAL, so an
     * MrError code can be compared against those ints.
     */
    public final static MrError NULL_ERROR = new MrError(-3000, "response is null");
    public final static MrError CANCEL_ERROR = new MrError(-3001, "user cancel the task");
    public final static MrError ILLEGAL_ERROR = new MrError(-3002, "response validate sign failed in client");

    public static final String _STATE = "state";
    public static final String _MESSAGE = "msg";
    public static final String _CODE = "code";
    public static final String _DATA = "data";
    public static final String _PLATFORM = "platform";
    public static final String _SDK_VERSION = "sdkversion";
    public static final String _PACKAGE_NAME = "packagename";
    public static final String _APP_VERSION = "appversion";
    public static final String _PACKAGE_SIZE = "packagesize";
    public static final String _LANG = "lang";
    public static final String _BRAND = "brand";
    public static final String _IMEI = "imei";
    public static final String _MAC = "mac";
    public static final String _OS = "os";
    public static final String _OS_VERSION = "osversion";
    public static final String _AD_ID = "adid";
    public static final String _GAME_CNO = "gamecno";
    public static final String _CNO = "cno";
    public static final String _RID = "rid";
    public static final String _CHANNEL = "channel";
    public static final String _ISRT = "isrt";
    public static final String _NETWORK_TYPE = "networktype";

    public final static String _PRODUCT_ID = "productid";
    public final static String _PRODUCT_IDS = "productids";
    public final static String _PAYCODE = "paycode";
    public final static String _PAYDATA = "paydata";

    public final static String _RECEIPTDATA = "receiptdata";
    public final static String _NOTIFY_URL = "notifyurl";
    public final static String _URL = "url";
    public final static String _PAY_TYPE = "paytype";
    public final static String _MONEY = "money";
    public final static String _TYPE = "type";
    public final static String _TITLE = "title";

    public static String _WX_APPID = "appid";
    public static String _WX_SCENE = "scene";
    public static String _WX_CODE = "image";


    //商品信息
    public final static String PRODUCT = "product";
    public final static String PRODUCT_NAME = "product_name";
    public final static String PRODUCT_PRICE = "price";
    public final static String PRODUCT_SUMMARY = "summary";
    public final static String PRODUCT_GOLD = "gold";
    public final static String _VSIGN = "vsign";

    /**
     * Server error codes: the 1xx values cover account and phone errors, and the 5xx values cover
     * system errors. E_CODE_ERROR is 1001 and E_CODE_SEND_MULTI is 121, so the account codes do
     * not form one contiguous range.
     */
    public final static int E_ACCOUNT_FORMAT =  101;//帐号格式有误
    public final static int E_PHONE_FORMAT =  102;//手机号码格式有误
    public final static int E_ACCOUNT_EXIST =  103;//帐号已存在
    public final static int E_PHONE_EXIST =  104;//手机号码已存在
    public final static int E_PASSWORD_FORMAT =  105;//密码格式有误
    public final static int E_ACCOUNT_NO_EXIST = 106;//账号不存在
    public final static int E_PASSWORD_ERROR = 107;//密码错误
    public final static int E_TOKEN_ERROR = 108;//token有误
    public final static int E_ACCOUNT_OR_PASSWORD_NULL = 109;//账号或密码为空
    public final static int E_LOGIN_ERROR_MULTI = 110;//登录密码错误的次数过多
    public final static int E_ACCOUNT_ABNORMAL = 111;//帐号存在异常
    public final static int E_CURRENT_ACCOUNT_ALREADY_BOUND = 112;//当前账号已被绑定
    public final static int E_CURRENT_PHONE_ALREADY_BOUND = 113;//当前手机号已被绑定
    public final static int E_PHONE_NO_EXIST = 114;//当前场景为获取短信验证码时，要注册的手机号不存在
    public final static int E_CODE_ERROR = 1001;//手机号码验证码有误
    public final static int E_CODE_SEND_MULTI = 121;//验证码已经发送（防止一位发送短信）

    public final static int E_SYSTEM_INTERNAL_ERROR =  506;//系统内部错误
    public final static int E_API_NO_EXIST =  507;//请求的API不存在
    public final static int E_SYSTEM_BUSY = 508;//系统忙，请稍后重试

    /**
     * Negative client-side codes for the purchase flow, in a -900x range kept apart from the -300x
     * range of RESPONSE_FAIL_CODE.
     */
    public final static int E_QUERY_ITEM_ERROR = -9001;
    public final static int E_PLACE_ORDER_ERROR = -9002;
    public final static int E_PAY_ERROR = -9003;

    /**
     * Fields of an interface are implicitly public static final ints. NULL, CANCEL and ILLEGAL
     * match the MrError constants above. PAY_ERROR is -3003, while E_PAY_ERROR is -9003, so the
     * two are not interchangeable.
     */
    public interface RESPONSE_FAIL_CODE {

        int NULL=-3000;
        int CANCEL=-3001;
        int ILLEGAL=-3002;

        int PAY_ERROR=-3003;

    }


    /**
     * @return 我的游戏/<appname>_账号截图<当前时间毫秒>.jpg
     */
    public static String getAccountInfoImageSdCardSaveFilePath(Context context) {
        // The path is relative with no leading separator, so the caller supplies the storage root.
        // The millisecond timestamp keeps names from repeating across calls, for example app name
        // "Demo" at time 123456 gives 我的游戏/Demo_账号截图123456.jpg.
        String appName = MrAppUtil.getAppName(context);
        return "我的游戏" + File.separator + appName + "_账号截图" + System.currentTimeMillis() + ".jpg";
    }


    /**
     * 获取登入信息的文件名字（位于应用沙盒内）
     */
    public static String getLoginTokenAppSaveFileName(){
        // Hashes a fixed string, so every call returns the same name.
        return DigestUtil.md5HexOfString("r2cnlogintokensavename");
    }
    /**
     * 获取登入信息到sd卡的文件目录
     */
    public static String getLoginTokenSdCardSaveFilePath(Context context) {
        // Builds PATH_PREFIX + package name + separator + hashed name, for example
        // android/data/rtcn/com.game.demo/<hash> where the separator is '/'. Each host app gets
        // its own directory, and the file name matches the sandbox copy.
        return PATH_PREFIX + context.getPackageName() + File.separator + getLoginTokenAppSaveFileName();
    }

    /**
     * 获取激活标志的文件名字（位于应用沙盒内）
     */
    public static String getActivateFlagAppSaveFileName() {
        // Hashes a different fixed string from the login token name, so the two files get
        // different names.
        return DigestUtil.md5HexOfString("r2activateflagsavename");
    }
    /**
     * 获取激活标志到sd卡的文件目录
     */
    public static String getActivateFlagSdCardSaveFilePath(Context context) {
        return PATH_PREFIX + context.getPackageName() + File.separator + getActivateFlagAppSaveFileName();
    }
    /**
     * 获取激活时间的文件名字（位于应用沙盒内）
     */
    public static String getActivateTimeAppSaveFileName() {
        return DigestUtil.md5HexOfString("r2activatetimesavename");
    }
    /**
     * 获取激活时间到sd卡的文件目录
     */
    public static String getActivateTimeSdCardSaveFilePath(Context context) {
        return PATH_PREFIX + context.getPackageName() + File.separator + getActivateTimeAppSaveFileName();
    }
    /**
     * 获取设备id文件名字（位于应用沙盒内）
     */
    public static String getDeviceIdAppSaveFileName() {
        return DigestUtil.md5HexOfString("r2cndeviceidsavename");
    }
    /**
     * 获取设备id文件sd内文件路径（位于sd卡内）
     */
    public static String getDeviceIdSdCardSaveFilePath(Context context) {
        String fileName = getDeviceIdAppSaveFileName();
        // Unlike the other sd-card helpers, this one ignores the package name and uses the hashed
        // name as both directory and file, giving PATH_PREFIX + hash + separator + hash. The path
        // is therefore the same for every app that uses this SDK on the device.
        return PATH_PREFIX + fileName + File.separator + fileName;
    }

    /**消息*/
    public static String _MESSAGEID = "messageId";

    /**
     * Message keys are camelCase and not final. _MESSAGE_TYPE and _MESSAGE_TITLE hold the same
     * strings as _TYPE and _TITLE.
     */
    public static String _MESSAGE_LIST = "list";

    public static String _HAS_NEW_MESSAGE = "hasNew";
    public static String _MESSAGE_ID = "id";
    public static String _MESSAGE_TYPE = "type";
    public static String _MESSAGE_TITLE = "title";
    public static String _MESSAGE_DIGEST = "digest";
    public static String _MESSAGE_ISREAD = "isRead";
    public static String _MESSAGE_CREATETIME = "createTime";
    public static String _MESSAGE_CONTENT = "content";
    public static String _MESSAGE_EXTRA = "extra";
}
