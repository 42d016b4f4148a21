/*
 * Plain holder pairing one character with two public index fields, fromIndex and moveIndex.
 */
package com.hanks.htextview.base;

public class CharacterDiffResult {

    public char c;
    public int fromIndex;
    public int moveIndex;

}
