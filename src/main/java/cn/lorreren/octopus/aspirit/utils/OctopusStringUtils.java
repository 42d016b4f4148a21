/*
 * Converts strings to and from Base64 through their UTF-8 bytes with Android's Base64 DEFAULT
 * flags, and returns null if the charset lookup throws.
 */
package cn.lorreren.octopus.aspirit.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class OctopusStringUtils {

    public static String base64Decode(String str) {
        String temp = null;
        try {
            temp = new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            temp = null;
        }
        return temp;
    }

    public static String base64Encode(String str) {
        String temp = null;
        try {
            // The trailing newline that DEFAULT appends is kept here, unlike in the reversing
            // variant below.
            String baseStr = Base64.encodeToString(str.getBytes("UTF-8"), Base64.DEFAULT);
            temp = baseStr.toString();
        } catch (UnsupportedEncodingException e) {
            temp = null;
        }
        return temp;
    }


    public static String base64EncodeReverse(String str) {
        String temp = null;
        try {
            String baseStr = Base64.encodeToString(str.getBytes("UTF-8"), Base64.DEFAULT);
            // Trimming drops that trailing newline so the reversed text does not start with one,
            // e.g. "ab" encodes to "YWI=\n", trims to "YWI=" and reverses to "=IWY"; line breaks
            // inside long output remain.
            StringBuilder sb = new StringBuilder(baseStr.trim());
            temp = sb.reverse().toString();
        } catch (UnsupportedEncodingException e) {
            temp = null;
        }
        return temp;
    }
}
