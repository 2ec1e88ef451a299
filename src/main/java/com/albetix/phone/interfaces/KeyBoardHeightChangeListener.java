package com.albetix.phone.interfaces;

/**
 * Told by KeyBoardHeightUtil when the soft keyboard's height changes.
 */
public interface KeyBoardHeightChangeListener {
    void onKeyBoardHeightChanged(int visibleHeight, int keyboardHeight);
}
