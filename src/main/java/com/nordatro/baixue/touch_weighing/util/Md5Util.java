/*
 * Produces MD5 digests as hex text for strings and for whole files, and signs request parameters.
 * Signing joins non-empty key=value pairs with &, appends the class's key, and hashes the result
 * with getStringMd5. String digests come back in lowercase, while file digests and signatures come
 * back in uppercase.
 */
package com.nordatro.baixue.touch_weighing.util;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Md5Util {

    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * 根据一个字符串获取这个字符串的MD5值
     */
    public static String getStringMd5(final String toEncrypt) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The text is hashed as UTF-8 bytes, and a null argument throws NullPointerException
            // here.
            byte[] bytes = md.digest(toEncrypt.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking turns the signed byte into 0–255, and values below 16 get a leading 0 so
                // every byte gives two digits: 0x0a gives "0a", not "a".
                int i = b & 0xff;
                if (i < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    /**
     * 将文件的绝对路径传递进来，获取该文件的MD5值
     */
    public static String getFileMd5(String filePath) {
        String value = "";
        byte[] buffer = new byte[1024];
        try {
            InputStream in = new FileInputStream(filePath);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            int read;
            // Reads the file in 1 KB blocks until read reports no more bytes, feeding each block
            // into the digest.
            while ((read = in.read(buffer)) > 0) {
                md5.update(buffer, 0, read);
            }
            in.close();
            // Signum 1 keeps the digest positive. Because toString(16) drops leading zero digits,
            // the text is passed through changeCharLength to bring it back to 32 characters.
            BigInteger bi = new BigInteger(1, md5.digest());
            value = bi.toString(16).toUpperCase();
            value = StringUtil.changeCharLength(value, 32);
        } catch (Exception e) {
            // Any failure, such as a missing file, is printed and leaves the result as an empty
            // string.
            e.printStackTrace();
        }
        return value;
    }


    /**
     * 业务请求签名方式
     */
    public static String getSignWithArray(String[] keys, String[] values) {
        // Empty arrays or arrays of different lengths return "1" instead of a signature.
        if (keys.length < 1 || values.length < 1
                || keys.length != values.length) {
            return "1";
        }
        String str = "";
        for (int i = 0; i < keys.length; i++) {
            // Pairs with empty values are skipped. An & goes before every pair except index 0, so
            // a leading & appears only when the first value is empty; it is then stripped below.
            // For example, keys {a,b} with values {"", "2"} give "&b=2", which becomes "b=2".
            if (!TextUtils.isEmpty(values[i])) {
                if (i > 0) {
                    str = str + "&" + keys[i] + "=" + values[i];
                } else {
                    str += keys[i] + "=" + values[i];
                }
            }
        }
        if (!str.isEmpty()) {
            if (str.substring(0, 1).equals("&")) {
                str = str.substring(1);
            }
        }
        // The key pair is always appended last, even when no pair was added, in which case the
        // signed text starts with "&key=".
        str += "&key=" + SIGN_KEY;
        str = getStringMd5(str);
        return str.toUpperCase(Locale.CHINA);
    }

}
