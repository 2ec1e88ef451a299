package com.albetix.phone.glide;

import android.content.Context;

import java.io.File;

/**
 * A downloaded media file handed to Glide: the decrypted file beside the downloaded ".mi" one.
 */
public class MyDptFile extends File {

    public MyDptFile(File downloaded, Object placeholder, Context context) {
        super(downloaded.getPath().endsWith(".mi")
                ? downloaded.getPath().substring(0, downloaded.getPath().length() - 3) : downloaded.getPath());
    }
}
