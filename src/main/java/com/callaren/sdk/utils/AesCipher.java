/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using fixed 16-byte key
 * and IV arrays, and carries the ciphertext as single-line Base64. Each call builds a fresh
 * Cipher, so an instance holds no state between calls. Failures are logged and returned as an
 * empty string rather than thrown.
 */
package com.callaren.sdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding，固定的内部密钥和向量：同一明文总得到同一密文（Base64，无换行），
 * 服务端按原样保存和比较密码密文。
 */
public class AesCipher {
    /**
     * getBytes() without a charset uses the platform default; each string is 16 ASCII characters,
     * giving a 128-bit key and a full-block IV.
     */
    private static final byte[] KEY = "r2cnsdkaeskey128".getBytes();
    private static final byte[] IV = "r2cnsdkaesiv0128".getBytes();

    public String encrypt(String plain) {
        try {
            // A null plain throws inside the try block, so it also ends as "".
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("utf-8"));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            MrLogger.logError("encrypt failed: " + e);
            return "";
        }
    }

    /**
     * @return 解密结果；无法解密的输入返回 ""
     */
    public String decrypt(String encrypted) {
        try {
            // Bad Base64 and bad padding both return "", so "" can mean either a failure or an
            // empty plaintext.
            byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(data, "utf-8");
        } catch (Exception e) {
            MrLogger.logError("decrypt failed: " + e);
            return "";
        }
    }

    /**
     * 保存的密码：非空时加密，空密码原样保存
     */
    public String encryptPassword(String password) {
        // Null passes through unchanged as well as "".
        return TextUtils.isEmpty(password) ? password : encrypt(password);
    }

    /**
     * 读出的密码：非空时解密，空密码原样返回
     */
    public String decryptPassword(String stored) {
        return TextUtils.isEmpty(stored) ? stored : decrypt(stored);
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
