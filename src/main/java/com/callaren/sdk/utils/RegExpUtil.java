/*
 * Validates phone number, password, username and ID card number; each check returns false for null
 * and otherwise requires the whole string to match.
 */
package com.callaren.sdk.utils;

import java.util.regex.Pattern;

public class RegExpUtil {
    // 11 位大陆手机号
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    // 6-20 位可见字符（不含空格）
    private static final Pattern PWD = Pattern.compile("^[\\x21-\\x7E]{6,20}$");
    // 字母开头，6-20 位字母、数字或下划线
    private static final Pattern USERNAME = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{5,19}$");
    // 18 位身份证号：17 位数字加 1 位数字或 X
    private static final Pattern IDENTITY_CARD = Pattern.compile("^\\d{17}[\\dXx]$");

    public static boolean matchPhonenumber(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    public static boolean matchPwd(String str) {
        return str != null && PWD.matcher(str).matches();
    }

    public static boolean matchUsername(String str) {
        return str != null && USERNAME.matcher(str).matches();
    }

    public static boolean matchIdentityCardNum(String str) {
        return str != null && IDENTITY_CARD.matcher(str).matches();
    }
}
