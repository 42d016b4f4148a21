/*
 * Single callback reporting the position of a clicked list item.
 */
package com.hl.xinerqian.Interface;

/**
 * Description:  List点击事件
 */
public interface ClickLisenter {
    public void Click(int postion);
}
