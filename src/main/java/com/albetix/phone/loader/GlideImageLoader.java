package com.albetix.phone.loader;

import android.content.Context;
import android.widget.ImageView;

import com.albetix.phone.glide.ImgLoader;
import com.youth.banner.loader.ImageLoader;

/**
 * Draws a banner page's image (its url) with Glide.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImgLoader.display(String.valueOf(path), imageView);
    }
}
