package com.callaren.common.endpoints;

/**
 * Builds fixed HTTPS endpoint URLs by concatenation: user and pay bases on the api3 host, with
 * each action chosen by the ac query parameter. So loginUrl is the user base followed by
 * ?ac=login, and payBaseUrl is the pay base itself.
 */
public class ApiEndpoints {

    private static final String scheme = "https://";
    private static final String domain = "gamehost.example";

    private static final String userApiUrl = scheme + "api3." + domain + "/user/";
    private static final String payApiUrl = scheme + "api3." + domain + "/pay/";

    public static final String activateUrl = userApiUrl + "?ac=activate";
    public static final String loginUrl = userApiUrl + "?ac=login";
    public static final String loginStatusUrl = userApiUrl + "?ac=loginStatus";

    public static String activateFlagKey = "R2CNACTIVATEFLAG";

    public static final String payBaseUrl = payApiUrl;
    public static final String payStatusUrl = payApiUrl + "?ac=payStatus";
    public static final String payResponseUrl = payApiUrl + "?ac=response";

}
