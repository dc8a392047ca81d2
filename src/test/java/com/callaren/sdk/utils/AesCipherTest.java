/*
 * Checks AesCipher through the utilities that store data with it. A token saved by
 * MrLoginTokenUtil lands in its app file as one-line ciphertext equal to a fresh encryption of the
 * same text, and reads back as the plain token; input that is not this cipher's output decrypts to
 * an empty string.
 */
package com.callaren.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

    @Test
    public void loginTokenIsStoredEncryptedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        MrLoginTokenUtil.saveOrUpdateToken(context, "token-登录-123");

        String stored = AppFileUtil.readAppFile(context, MrConstants.getLoginTokenAppSaveFileName());
        assertNotEquals("token-登录-123", stored);
        // the server compares password ciphertext as sent, so the same text must always encrypt alike
        assertEquals(new AesCipher().encrypt("token-登录-123"), stored);
        // No newline in the stored text means the ciphertext is written as a single line.
        assertFalse(stored.contains("\n"));
        assertEquals("token-登录-123", MrLoginTokenUtil.getToken(context));
    }

    @Test
    public void unreadableInputDecryptsToEmpty() {
        assertEquals("", new AesCipher().decrypt("not base64 at all!"));
        // Valid Base64 that is not this cipher's output also gives an empty string rather than an
        // exception.
        assertEquals("", new AesCipher().decrypt("aGVsbG8gd29ybGQ="));

        // a damaged activation file reads as "not activated" instead of crashing
        Context context = RuntimeEnvironment.getApplication();
        AppFileUtil.writeAppFile(context, MrConstants.getActivateFlagAppSaveFileName(), "garbage");
        assertEquals("", MrActivateFlagUtil.getFlag(context));
    }
}
