package com.albetix.phone.dialog;

/**
 * Told when the anchor starts the stream from the OBS dialog, with the stream's pull code.
 */
public interface OBSDialogInterface {
    void start(String pullCode);
}
