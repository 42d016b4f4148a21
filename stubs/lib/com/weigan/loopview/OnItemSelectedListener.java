package com.weigan.loopview;

/**
 * Stand-in for LoopView's selection callback: the index of the item that ends in the centre.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
