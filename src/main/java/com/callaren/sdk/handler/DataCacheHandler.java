/*
 * Holds SDK-wide state in static fields: the login flag, user id, payment callback and flag, init
 * and role entities, server switch config, game display info, logout listener, session flag and
 * floating-window side. Other code writes the state through setters and reads it through getters.
 * Nothing is persisted, so every value resets to null, false or 0 when the process restarts. The
 * is...Open checks read switch flags from the server config and treat a missing config as off, so
 * callers may query them before the config arrives.
 */
package com.callaren.sdk.handler;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.callback.MrPayBack;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseSwitchConfig;
import com.callaren.sdk.model.init.MrGameShowInfoModel;

public class DataCacheHandler {

    // SDK内部的登录状态
    private static boolean loggedIn;

    /**
     * Changed only through setIsOpenQQVip.
     */
    private static boolean openQQVip;

    private static String userid;

    // 支付对象回调
    private static MrPayBack payBack;
    /*
     * 初始化参数实体数据
     */
    private static MrInitEntity initEntity;
    /**
     * 用户传递角色信息数据
     */
    private static MrRoleEntity roleEntity;

    /**
     * 服务端开关数据
     */
    private static ResponseSwitchConfig switchConfig;

    /**
     * Read only by isSubjectHidden; it stays null until setGameShowInfo runs.
     */
    private static MrGameShowInfoModel.MrGameShowInfo gameShowInfo;

    /**
     * Stored for other code to fetch and call; this class never invokes it.
     */
    private static MrCallback<Void> logoutListener;

    // 是否支付继续执行支付信息
    private static boolean payEnabled;
    /**
     * session有效标志
     */
    private static boolean sessionValid;

    /**
     * 悬浮窗停靠的一侧：0 左，其他 右
     */
    private static int floatingWindowSide;

    /**
     * Returns 0 until set, which the field comment maps to the left side.
     */
    public static int getFloatingWindowSide() {
        return floatingWindowSide;
    }

    public static void setFloatingWindowSide(int floatingWindowSide) {
        DataCacheHandler.floatingWindowSide = floatingWindowSide;
    }

    public static void setLogoutListener(MrCallback<Void> logoutListener) {
        DataCacheHandler.logoutListener = logoutListener;
    }

    public static void setInitEntity(MrInitEntity initEntity) {
        DataCacheHandler.initEntity = initEntity;
    }

    public static void setRoleEntity(MrRoleEntity roleEntity) {
        DataCacheHandler.roleEntity = roleEntity;
    }

    public static void setSwitchConfig(ResponseSwitchConfig switchConfig) {
        DataCacheHandler.switchConfig = switchConfig;
    }

    public static void setGameShowInfo(MrGameShowInfoModel.MrGameShowInfo gameShowInfo) {
        DataCacheHandler.gameShowInfo = gameShowInfo;
    }

    public static void setSessionValid(boolean sessionValid) {
        DataCacheHandler.sessionValid = sessionValid;
    }

    public static void setPayEnabled(boolean payEnabled) {
        DataCacheHandler.payEnabled = payEnabled;
    }

    public static boolean isSessionValid() {
        return sessionValid;
    }

    public static boolean isUserLoggedIn() {
        return loggedIn;
    }

    public static boolean isPayEnabled() {
        return payEnabled;
    }

    public static MrRoleEntity getRoleEntity() {
        return roleEntity;
    }

    public static MrInitEntity getInitEntity() {
        return initEntity;
    }

    public static ResponseSwitchConfig getSwitchConfig() {
        return switchConfig;
    }

    public static MrCallback<Void> getLogoutListener() {
        return logoutListener;
    }

    public static MrPayBack getMrPayBack() {
        return payBack;
    }

    public static String getUserid() {
        return userid;
    }

    /**
     * 服务端开关数据是否已加载
     * @return true: 已加载
     */
    public static boolean isSwitchConfigLoaded() {
        // Passing null to setSwitchConfig makes this false again.
        return switchConfig != null;
    }

    /**
     * 服务端是否全局开启浮标
     * @return true: 开启， false: 关闭
     */
    public static boolean isFloatOpen() {
        // Any value other than 1, such as 0 or 2, counts as closed.
        return switchConfig != null && switchConfig.getFloatOpen() == 1;
    }

    /**
     * 外层登录框是否开启登录按钮
     * @return true: 开启，false: 关闭
     */
    public static boolean isLoginOpen() {
        return switchConfig != null && switchConfig.getLoginOpen() == 1;
    }

    /**
     * 猫耳标识是否开启
     * @return true: 开启，false: 关闭
     */
    public static boolean isBelvelioLogoOpen() {
        // Reads the config's logo flag; only 1 means shown.
        return switchConfig != null && switchConfig.getLogo() == 1;
    }

    public static boolean isOpenQQVip() {
        return openQQVip;
    }

    /**
     * 角色数据是否已设置
     * @return true: 已设置，false: 未设置
     */
    public static boolean isRoleEntityLoaded() {
        return roleEntity != null;
    }

    /**
     * 服务端配置的注册是否开启
     * @return true: 开启， false: 关闭
     */
    public static boolean isRegisterOpen() {
        // Reads the config's gift-open flag; only 1 counts as open.
        return switchConfig != null && switchConfig.getGiftOpen() == 1;
    }

    /**
     * 服务端配置的充值是否开启
     * @return true: 开启， false： 关闭
     */
    public static boolean isWebPayOpen() {
        // Reads the config's center-open flag; only 1 counts as open.
        return switchConfig != null && switchConfig.getCenterOpen() == 1;
    }

    /**
     * 获取服务端配置的跑马灯信息
     * @return 未加载服务端开关数据时返回空字符串
     */
    public static String getServerMessage() {
        // Returning an empty string instead of null lets callers display the result without a null
        // check when no config has loaded.
        if (switchConfig == null) return "";
        return switchConfig.getFloatName();
    }

    /**
     * 游戏展示信息中是否隐藏主题
     * @return 未设置展示信息时返回false
     */
    public static boolean isSubjectHidden() {
        if (gameShowInfo == null)
            return false;
        // Only the value 1 hides the subject; 0 or any other value shows it.
        return gameShowInfo.getHideSubject() == 1;
    }

    /**
     * 设置服务端开关为1 表示开启登录按钮
     */
    public static void setIsLoginOpen() {
        // Changes the loaded config object in place, so every later isLoginOpen returns true.
        // setSwitchConfig must have run first, because switchConfig is dereferenced without a
        // check.
        switchConfig.setLoginOpen(1);
    }

    public static void setIsOpenQQVip(boolean openQQVip) {
        DataCacheHandler.openQQVip = openQQVip;
    }

    public static void setMrPayBack(MrPayBack payBack) {
        DataCacheHandler.payBack = payBack;
    }

    public static void setUserid(String userid) {
        DataCacheHandler.userid = userid;
    }

    public static void userLoginSuccess() {
        // Only this method and userLogoutSuccess change the login flag that isUserLoggedIn
        // reports.
        loggedIn = true;
    }

    public static void userLogoutSuccess() {
        loggedIn = false;
    }
}
