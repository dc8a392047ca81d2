/*
 * Pins down the rules of RegExpUtil's validators with values at and just past each bound: phone
 * numbers, passwords, usernames and identity card numbers. A last test checks that randomly
 * generated accounts always pass the register checks.
 */
package com.callaren.sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegExpUtilTest {

    @Test
    public void phoneNumberIsElevenDigitsStartingWithOne() {
        assertTrue(RegExpUtil.matchPhonenumber("13812345678"));
        // Ten and twelve digits both fail, so the length must be exactly eleven.
        assertFalse(RegExpUtil.matchPhonenumber("1381234567"));
        assertFalse(RegExpUtil.matchPhonenumber("138123456789"));
        assertFalse(RegExpUtil.matchPhonenumber("23812345678"));
        assertFalse(RegExpUtil.matchPhonenumber("1381234567a"));
        // null gives false instead of throwing.
        assertFalse(RegExpUtil.matchPhonenumber(null));
    }

    @Test
    public void passwordIsSixToTwentyVisibleCharacters() {
        assertTrue(RegExpUtil.matchPwd("abc123"));
        // This password is exactly 20 characters and the one with an extra f is 21, so 20 is the
        // upper bound; abc12 at 5 fails, so 6 is the lower.
        assertTrue(RegExpUtil.matchPwd("P@ss.w0rd_2024!abcde"));
        assertFalse(RegExpUtil.matchPwd("abc12"));
        assertFalse(RegExpUtil.matchPwd("P@ss.w0rd_2024!abcdef"));
        // A space or Chinese characters make a password fail.
        assertFalse(RegExpUtil.matchPwd("abc 123"));
        assertFalse(RegExpUtil.matchPwd("密码abc123"));
    }

    @Test
    public void usernameStartsWithALetterAndHoldsSixToTwentyWordCharacters() {
        assertTrue(RegExpUtil.matchUsername("mr12345678"));
        assertTrue(RegExpUtil.matchUsername("Player_01"));
        assertFalse(RegExpUtil.matchUsername("1player"));
        assertFalse(RegExpUtil.matchUsername("ab123"));
        // This one is 21 characters; mr12345678 at 10 passes and ab123 at 5 fails, so the bounds
        // are 6 and 20.
        assertFalse(RegExpUtil.matchUsername("a1234567890123456789x"));
        assertFalse(RegExpUtil.matchUsername("player-01"));
    }

    @Test
    public void identityCardNumberIsSeventeenDigitsAndADigitOrX() {
        assertTrue(RegExpUtil.matchIdentityCardNum("110105194912310021"));
        assertTrue(RegExpUtil.matchIdentityCardNum("11010519491231002X"));
        assertFalse(RegExpUtil.matchIdentityCardNum("11010519491231002"));
        assertFalse(RegExpUtil.matchIdentityCardNum("1101051949123100211"));
        assertFalse(RegExpUtil.matchIdentityCardNum("11010519491231002Y"));
        // A letter is allowed only as the last character, and only X.
        assertFalse(RegExpUtil.matchIdentityCardNum("1101051949A231002X"));
    }

    @Test
    public void generatedAccountsPassTheRegisterChecks() {
        // MrLoginDialog.displayRegister offers these; the register screen rejects what fails the checks
        for (int i = 0; i < 200; i++) {
            assertTrue(RegExpUtil.matchUsername(RandomIdUtil.generateMrId()));
            assertTrue(RegExpUtil.matchPwd(RandomIdUtil.generateRandomId()));
        }
    }
}
