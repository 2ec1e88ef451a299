package com.albetix.phone.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Loads images into views with Glide. Media images (covers, thumbnails) come encrypted and go
 * through DptLoadImage, which decrypts them with AES_KEY.
 */
public class ImgLoader {
    // The key media images are encrypted with.
    public static final String AES_KEY = "albetixMediaKey1";

    public interface BitmapCallback {
        void callback(Bitmap bitmap);

        void displayFail(String url);
    }

    public interface OnLoadCallback {
        void onRequestBuilderCallback(RequestBuilder<?> builder);
    }

    public static void display(String url, ImageView imageView) {
        if (imageView != null) {
            Glide.with(imageView).load(url).into(imageView);
        }
    }

    public static void display(int resId, ImageView imageView) {
        if (imageView != null) {
            Glide.with(imageView).load(resId).into(imageView);
        }
    }

    public static void display(String url, ImageView imageView, int placeholder) {
        if (imageView != null) {
            Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    public static void displayAvatar(String url, ImageView imageView) {
        if (imageView != null) {
            Glide.with(imageView).load(url).circleCrop().into(imageView);
        }
    }

    public static void displayMediaImg(String url, ImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        DptLoadImage.load(Glide.with(imageView), url, imageView, 0);
    }

    public static void displayBlur(String url, ImageView imageView, int placeholder) {
        if (imageView != null) {
            Glide.with(imageView).load(url).placeholder(placeholder)
                    .transform(new BlurTransformation(25, 3)).into(imageView);
        }
    }

    /**
     * Also from a destroyed activity's onDestroy: the clear goes through the application's
     * request manager, which hands it to the one that loaded the view.
     */
    public static void clearCacheWith(ImageView imageView) {
        if (imageView != null) {
            Glide.with(imageView.getContext().getApplicationContext()).clear(imageView);
        }
    }

    /**
     * Loads the image as a bitmap for the callback, or tells it the url failed.
     */
    public static void displayBitmap(Context context, String url, BitmapCallback callback) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                callback.callback(bitmap);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.displayFail(url);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
