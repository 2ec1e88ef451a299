package com.albetix.phone.utils;

import android.content.Context;
import android.widget.ImageView;

import com.albetix.phone.R;
import com.albetix.phone.glide.ImgLoader;
import com.youth.banner.loader.ImageLoader;

/**
 * Draws a banner ad's image, filling the page, with the game placeholder until it loads.
 */
public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImgLoader.display(String.valueOf(path), imageView, R.mipmap.game_center_placeholder);
    }
}
