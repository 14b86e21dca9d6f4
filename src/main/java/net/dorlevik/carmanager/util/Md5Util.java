/*
 * Computes the MD5 digest of a string's bytes and returns it as uppercase hexadecimal.
 */
package net.dorlevik.carmanager.util;

import java.security.MessageDigest;

public class Md5Util {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static final String md5(String input) {
        return md5(input, "UTF-8");
    }

    public static final String md5(String input, String charset) {
        try {
            // Any exception, such as a null input or an unknown charset name, makes the method
            // return null.
            byte[] btInput = input.getBytes(charset);
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            // Each of the 16 digest bytes becomes two characters, high nibble first, giving 32;
            // e.g. byte 0xAB widens to 0xFFFFFFAB and >>> 4 & 0xf leaves 0xA, so it yields "AB".
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
