/*
 * Callback with one method, given the HTextView whose animation ended.
 */
package com.hanks.htextview.base;

public interface AnimationListener {
    void onAnimationEnd(HTextView hTextView);
}
