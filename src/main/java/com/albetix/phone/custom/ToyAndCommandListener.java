package com.albetix.phone.custom;

/**
 * Asked to show the toy panel or the command panel.
 */
public interface ToyAndCommandListener {
    void showToy();

    void showCommand();
}
