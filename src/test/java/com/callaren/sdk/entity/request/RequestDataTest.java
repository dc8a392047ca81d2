/*
 * Checks the body that R2LoginRequest builds for a login: one form field, data, holding
 * URL-encoded Base64 of a JSON object. Its password must be the AesCipher ciphertext, and its sign
 * is recomputed here from the other fields and compared.
 */
package com.callaren.sdk.entity.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.callaren.sdk.utils.AesCipher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestDataTest {

    @Test
    public void signIsMd5OfValuesInKeyOrderWithTheEncryptedPassword() throws Exception {
        String body = new R2LoginRequest(RuntimeEnvironment.getApplication(), "玩家01", "secret1").getRequestParams();

        assertTrue(body.startsWith("data="));
        // The body is undone in reverse: drop the five characters of "data=", URL-decode,
        // Base64-decode without line wraps, read the UTF-8 text as JSON.
        JSONObject json = new JSONObject(new String(
                Base64.decode(URLDecoder.decode(body.substring(5), "utf-8"), Base64.NO_WRAP), "utf-8"));
        assertEquals(new AesCipher().encrypt("secret1"), json.getString("password"));

        List<String> keys = new ArrayList<String>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        // sign is left out of its own input, and the other keys are sorted in String order, so
        // keys b, a join their values as value-of-a then value-of-b.
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder values = new StringBuilder();
        for (String key : keys) {
            values.append(json.getString(key));
        }
        // The fixed key string is appended after all values, then the UTF-8 bytes are hashed with
        // MD5.
        values.append("SIGN_KEY_PLACEHOLDER");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(values.toString().getBytes("utf-8"));
        // %032x pads the positive BigInteger to 32 lowercase hex digits, so a digest whose first
        // byte is 0 keeps its leading zeros.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), json.getString("sign"));
    }
}
