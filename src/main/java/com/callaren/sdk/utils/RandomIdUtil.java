/*
 * Builds random suggested credentials from SecureRandom, picking each character uniformly from its
 * alphabet.
 */
package com.callaren.sdk.utils;

import java.security.SecureRandom;

/**
 * 一键注册时建议的账号和密码，分别满足 RegExpUtil.matchUsername 和 matchPwd
 */
public class RandomIdUtil {
    private static final String DIGITS = "0123456789";
    // 去掉了易混淆的 l、o、0、1（账号截图给用户看）
    private static final String CHARS = "abcdefghijkmnpqrstuvwxyz23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * @return "mr" 加 8 位数字
     */
    public static String generateMrId() {
        // For example "mr48203917": 10 characters starting with a letter, so it passes USERNAME's
        // 6 to 20.
        return "mr" + random(DIGITS, 8);
    }

    /**
     * @return 8 位小写字母和数字
     */
    public static String generateRandomId() {
        // Fits PWD's 6 to 20 visible characters, but it may start with a digit, so it is not
        // always a valid username.
        return random(CHARS, 8);
    }

    private static String random(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
