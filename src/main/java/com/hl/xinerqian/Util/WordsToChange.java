/*
 * Changes the case of ASCII letters in place within a byte array, over indexes off up to off+len
 * (exclusive). Bytes outside a–z or A–Z, including non-ASCII bytes, are left unchanged.
 */
package com.hl.xinerqian.Util;

public class WordsToChange {
    public static  void toUpperCase(byte[] b, int off, int len){
        // The offset is -32, so 'b' (98) becomes 'B' (66).
        int offset =-(int) 'a'+(int)'A';
            for (int i=off;i<off+len;i++){
                if (b[i]>=97&&b[i]<=122) {
                    //改为大写
                    b[i]+=offset;
                }
            }
    }

    public static  void toLowerCase(byte[] b,int off,int len){
        // The offset is +32, so 'B' (66) becomes 'b' (98).
        int offset =-(int) 'A'+(int)'a';
        for (int i=off;i<off+len;i++){
            if (b[i]>=65&&b[i]<=90) {//改为小写
                b[i]+=offset;
            }
        }
    }
}
