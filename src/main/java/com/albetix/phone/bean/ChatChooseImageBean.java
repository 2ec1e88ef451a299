/*
 * Pairs an image File with a checked flag that starts false. The file is set in the constructor
 * and can be replaced later; the flag changes only through setChecked.
 */
package com.albetix.phone.bean;

import java.io.File;

public class ChatChooseImageBean {

    private File mImageFile;

    private boolean mChecked;

    public ChatChooseImageBean(File imageFile) {
        mImageFile = imageFile;
    }

    public File getImageFile() {
        return mImageFile;
    }

    public void setImageFile(File imageFile) {
        mImageFile = imageFile;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
