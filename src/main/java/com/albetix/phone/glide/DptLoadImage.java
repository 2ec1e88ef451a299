/*
 * Shows images through Glide from a disk cache in the dptCache folder under the external cache
 * directory, and fetches missing ones through DptDownload. Each entry point turns the URL into a
 * file name with CXAESUtil.encryptFileName. If a file with that name holds more than one byte,
 * Glide loads it directly. Otherwise the download starts, and its callback moves to the UI thread
 * to load the downloaded file wrapped in MyDptFile. The loadStable variants tag the ImageView with
 * the expected path so that late callbacks for a reused view are dropped. showErrorImage posts
 * error images through the view's own queue.
 */
package com.albetix.phone.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.albetix.phone.R;

import java.io.File;
import java.io.IOException;

public class DptLoadImage {

    /**
     * Hands the caller a bitmap RequestBuilder rather than loading into a view, so the caller
     * chooses the target. On a cache hit the callback runs synchronously on the calling thread. On
     * a miss it runs on the UI thread after the download. A failed download or an exception here
     * never invokes the callback.
     */
    public static void asBitmapload(RequestManager sManager, String url, Context context, ImgLoader.OnLoadCallback onLoadCallback) {
        if (context == null || !isContextValid(context) || onLoadCallback == null) {
            return;
        }
        String cacheDir = context.getExternalCacheDir().getAbsolutePath();
        // The same folder that clearCache deletes; mkdir creates only this last level, and its
        // result is not checked.
        File eptCachePath = new File(cacheDir + File.separator + DptDownload.DPT_CACHE_DIR);
        if (!eptCachePath.exists()) {
            eptCachePath.mkdir();
        }

        try {
            // The cached file is looked up under this derived name, so a cache hit requires that
            // the same URL produce the same name.
            String encryptFile = CXAESUtil.encryptFileName(ImgLoader.AES_KEY, url);

            File newFile = new File(eptCachePath, encryptFile);
            // The check on length > 1 treats an empty or one-byte file as missing and downloads it
            // again.
            if (newFile.exists() && newFile.length() > 1) {
                onLoadCallback.onRequestBuilderCallback(sManager
                        .asBitmap()
                        .load(newFile)
                        .priority(Priority.IMMEDIATE)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                );
            } else {
                DptDownload.okHttpDownloadFile(url, eptCachePath.getAbsolutePath(), encryptFile, new DptDownload.CallBackDownloadFile() {
                    @Override
                    public void onDownloadOk(String ePath) {
                        // onDownloadOk arrives on OkHttp's thread, so building the Glide request
                        // and calling the callback are moved to the UI thread.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoadCallback.onRequestBuilderCallback(sManager
                                        .asBitmap()
                                        .priority(Priority.IMMEDIATE)
                                        .load(new MyDptFile(new File(ePath), null, context))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL));
                            }
                        });

                    }

                    @Override
                    public void onFailure(IOException e) {

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes each file in the cache folder and then the folder itself. listFiles returns null
     * when the folder cannot be listed, and the loop is then skipped. File.delete does not
     * recurse, so the folder goes only if it held no subdirectories.
     */
    public static void clearCache(Context context) {
        // 清理目录
        String cacheDir = context.getExternalCacheDir().getAbsolutePath();
        File eptCachePath = new File(cacheDir + File.separator + DptDownload.DPT_CACHE_DIR);
        if (eptCachePath.exists()) {
            File[] files = eptCachePath.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            eptCachePath.delete();
        }

        // Resolves the same dptCache path as above and deletes it if it exists at this point.
        File eptCachePath2 = getEptCachePath(context);
        if (eptCachePath2.exists()) {
            eptCachePath2.delete();
        }
    }

    /**
     * Builds the cache folder path without creating it; getImgFile also creates it.
     */
    public static File getEptCachePath(Context context) {
        String cacheDir = context.getExternalCacheDir().getAbsolutePath();
        return new File(cacheDir + File.separator + DptDownload.DPT_CACHE_DIR);
    }

    /**
     * Returns the folder whether or not mkdir succeeded, since the result of mkdir is ignored.
     */
    public static File getImgFile(Context context) {
        String cacheDir = context.getExternalCacheDir().getAbsolutePath();
        File eptCachePath = new File(cacheDir + File.separator + DptDownload.DPT_CACHE_DIR);
        if (!eptCachePath.exists()) {
            eptCachePath.mkdir();
        }
        return eptCachePath;
    }

    /**
     * Rejects an Activity that is finishing or destroyed, because Glide refuses to start loads for
     * a destroyed Activity. Any non-Activity context, such as the application context, passes.
     */
    private static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    // The tag holds the target path without the ".mi" suffix of the downloaded file
    private static boolean isViewTagMatched(ImageView imageView, int key, String fileName) {
        if (imageView == null) {
            return false;
        }
        String tag = (String) imageView.getTag(key);
        // Example: the tag "/c/dptCache/abc" becomes "/c/dptCache/abc.mi", which matches the ePath
        // that DptDownload reports for the name "abc". A view rebound to another URL carries
        // another tag and fails the match.
        String tagUrl = tag + ".mi";
        return tagUrl != null && fileName.equals(tagUrl);
    }

    /**
     * Loads url into imageView, with a resource id as both the initial image and the error image.
     * No view tag is set, so a download that finishes after the view was reused still loads into
     * that view.
     */
    public static RequestManager load(RequestManager sManager,
                                      String url,
                                      final ImageView imageView,
                                      int res) {
        if (imageView == null) {
            return sManager;
        }
        Context context = imageView.getContext();
        if (context == null || !isContextValid(context)) {
            return sManager;
        }
        String cacheDir = context.getExternalCacheDir().getAbsolutePath();
        File eptCachePath = new File(cacheDir + File.separator + DptDownload.DPT_CACHE_DIR);
        if (!eptCachePath.exists()) {
            eptCachePath.mkdir();
        }
        try {
            String sss = ImgLoader.AES_KEY;
            String encryptFile = CXAESUtil.encryptFileName(sss, url);
            File newFile = new File(eptCachePath, encryptFile);
            // Cache hit: Glide reads the decrypted file directly with a 10-second timeout and
            // keeps it in its memory and disk caches.
            if (newFile.exists() && newFile.length() > 1) {
                sManager
                        .load(newFile)
                        .timeout(10000)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.IMMEDIATE)
                        .skipMemoryCache(false)
                        .error(res)
                        .into(imageView);
            } else {

                // Shown at once while the download runs; onFailure later replaces it through
                // showErrorImage.
                imageView.setImageResource(res);
                DptDownload.okHttpDownloadFile(url, eptCachePath.getAbsolutePath(), encryptFile, new DptDownload.CallBackDownloadFile() {
                    @Override
                    public void onDownloadOk(String ePath) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            public void run() {
                                // Runs on the UI thread because Glide's into must be called on the
                                // main thread. The .mi path is wrapped with res and the view's
                                // context, and the timeout is raised from 10 seconds to 100
                                // seconds.
                                sManager
                                        .load(new MyDptFile(new File(ePath), res, imageView.getContext()))
                                        .timeout(100000)
                                        .priority(Priority.IMMEDIATE)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .error(res)
                                        .into(imageView);
                            }
                        });
                    }

                    @Override
                    public void onFailure(IOException e) {
                        showErrorImage(imageView, res);
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions from encryptFileName or from setting up the Glide request end here and
            // show res once the view's queued work runs.
            showErrorImage(imageView, res);
        }
        return sManager;
    }

    /**
     * Drawable counterpart of load(int), with the same cache and download flow; res is also set as
     * Glide's placeholder on both paths.
     */
    public static RequestManager load(RequestManager sManager, String url, final ImageView imageView, final Drawable res) {
        if (imageView == null) {
            return sManager;
        }
        Context context = imageView.getContext();
        if (context == null || !isContextValid(context)) {
            return sManager;
        }
        String cacheDir = context.getExternalCacheDir().getAbsolutePath();
        File eptCachePath = new File(cacheDir + File.separator + DptDownload.DPT_CACHE_DIR);
        if (!eptCachePath.exists()) {
            eptCachePath.mkdir();
        }
        try {
            String encryptFile = CXAESUtil.encryptFileName(ImgLoader.AES_KEY, url);

            File newFile = new File(eptCachePath, encryptFile);
            if (newFile.exists() && newFile.length() > 1) {
                sManager
                        .load(newFile)
                        .timeout(10000)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.IMMEDIATE)
                        .skipMemoryCache(false)
                        .placeholder(res)
                        .error(res)
                        .into(imageView);
            } else {
                // The initial drawable is set through ThreadUtils.runOnUiThread rather than
                // directly, before the download is enqueued.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageDrawable(res);
                    }
                });
                DptDownload.okHttpDownloadFile(url, eptCachePath.getAbsolutePath(), encryptFile, new DptDownload.CallBackDownloadFile() {
                    @Override
                    public void onDownloadOk(String ePath) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            public void run() {
                                sManager
                                        .load(new MyDptFile(new File(ePath), res, imageView.getContext()))
                                        .timeout(100000)
                                        .priority(Priority.IMMEDIATE)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(res)
                                        .error(res)
                                        .into(imageView);
                            }
                        });

                    }

                    @Override
                    public void onFailure(IOException e) {
                        // The Drawable overload of showErrorImage is chosen here, so the error
                        // image is loaded from res as given.
                        showErrorImage(imageView, res);
                    }
                });
            }
        } catch (Exception e) {
            showErrorImage(imageView, res);
        }
        return sManager;
    }

    /**
     * Callback form without asBitmap, so the builder loads Glide's default type. Unlike
     * asBitmapload, a failed download delivers null to the callback on the UI thread, so the
     * callback must accept null. An exception while building the name still invokes nothing.
     */
    public static void load(RequestManager sManager, String url, Context context, ImgLoader.OnLoadCallback onLoadCallback) {
        if (context == null || !isContextValid(context) || onLoadCallback == null) {
            return;
        }
        String cacheDir = context.getExternalCacheDir().getAbsolutePath();
        File eptCachePath = new File(cacheDir + File.separator + DptDownload.DPT_CACHE_DIR);
        if (!eptCachePath.exists()) {
            eptCachePath.mkdir();
        }
        try {
            String encryptFile = CXAESUtil.encryptFileName(ImgLoader.AES_KEY, url);
            File newFile = new File(eptCachePath, encryptFile);
            if (newFile.exists() && newFile.length() > 1) {
                onLoadCallback.onRequestBuilderCallback(sManager
                        .load(newFile)
                        .priority(Priority.IMMEDIATE)
                        .diskCacheStrategy(DiskCacheStrategy.ALL));
            } else {
                DptDownload.okHttpDownloadFile(url, eptCachePath.getAbsolutePath(), encryptFile, new DptDownload.CallBackDownloadFile() {
                    @Override
                    public void onDownloadOk(String ePath) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            public void run() {
                                onLoadCallback.onRequestBuilderCallback(sManager
                                        .load(new MyDptFile(new File(ePath), null, context))
                                        .priority(Priority.IMMEDIATE)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL));
                            }
                        });

                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Null tells the caller that no request could be built for this URL.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            public void run() {
                                onLoadCallback.onRequestBuilderCallback(null);
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
        }
    }


    /**
     * Form for views that get reused, such as list rows. The view is tagged under
     * R.id.row_index_key with the expected decrypted-file path, and both download callbacks check
     * that tag on the UI thread before they touch the view.
     */
    public static RequestManager loadStable(RequestManager sManager,
                                            String url,
                                            final ImageView imageView,
                                            int res) {
        if (imageView == null) {
            return sManager;
        }
        Context context = imageView.getContext();
        if (context == null || !isContextValid(context)) {
            return sManager;
        }
        // getImgFile creates the folder if needed, in place of the inline code that load uses.
        File eptCachePath = getImgFile(context);
        try {
            String encryptFile = CXAESUtil.encryptFileName(ImgLoader.AES_KEY, url);
            File newFile = new File(eptCachePath, encryptFile);
            // The tag is set before the cache check, so a newer call on the same view overwrites
            // it and turns pending callbacks of older calls into no-ops.
            imageView.setTag(R.id.row_index_key, newFile.getAbsolutePath());
            if (newFile.exists() && newFile.length() > 1) {
                sManager
                        .load(newFile)
                        .timeout(10000)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.IMMEDIATE)
                        .skipMemoryCache(false)
                        .error(res)
                        .into(imageView);
            } else {
                imageView.setImageResource(res);
                DptDownload.okHttpDownloadFile(url, eptCachePath.getAbsolutePath(), encryptFile, new DptDownload.CallBackDownloadFile() {
                    @Override
                    public void onDownloadOk(String ePath) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            public void run() {
                                // Drops the result when the view has since been bound to a
                                // different URL, which keeps an old image from appearing in a
                                // reused row.
                                if (!isViewTagMatched(imageView, R.id.row_index_key, ePath)) {
                                    return;
                                }
                                sManager
                                        .load(new MyDptFile(new File(ePath), res, imageView.getContext()))
                                        .timeout(100000)
                                        .priority(Priority.IMMEDIATE)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .error(res)
                                        .into(imageView);
                            }
                        });
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // A failure for a view that now shows another URL is dropped as well.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            public void run() {
                                // Unlike the success path, no suffix is added here, because
                                // newFile is the same path that was stored in the tag.
                                if (newFile.getAbsolutePath().equals(imageView.getTag(R.id.row_index_key))) {
                                    showErrorImage(imageView, res);
                                }
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            showErrorImage(imageView, res);
        }
        return sManager;
    }

    /**
     * Drawable counterpart of loadStable, with the same tagging rules; here res serves as the
     * initial drawable and the error image but is not set as Glide's placeholder.
     */
    public static RequestManager loadStable(RequestManager sManager,
                                            String url,
                                            final ImageView imageView,
                                            final Drawable res) {
        if (imageView == null) {
            return sManager;
        }
        Context context = imageView.getContext();
        if (context == null || !isContextValid(context)) {
            return sManager;
        }
        File eptCachePath = getImgFile(context);
        try {
            String encryptFile = CXAESUtil.encryptFileName(ImgLoader.AES_KEY, url);
            File newFile = new File(eptCachePath, encryptFile);
            imageView.setTag(R.id.row_index_key, newFile.getAbsolutePath());
            if (newFile.exists() && newFile.length() > 1) {
                sManager
                        .load(newFile)
                        .timeout(10000)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.IMMEDIATE)
                        .skipMemoryCache(false)
                        .error(res)
                        .into(imageView);
            } else {
                imageView.setImageDrawable(res);
                DptDownload.okHttpDownloadFile(url, eptCachePath.getAbsolutePath(), encryptFile, new DptDownload.CallBackDownloadFile() {
                    @Override
                    public void onDownloadOk(String ePath) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            public void run() {
                                // The same check as in the int variant, comparing the tag plus
                                // ".mi" with the reported .mi path.
                                if (!isViewTagMatched(imageView, R.id.row_index_key, ePath)) {
                                    return;
                                }
                                sManager
                                        .load(new MyDptFile(new File(ePath), res, imageView.getContext()))
                                        .timeout(100000)
                                        .priority(Priority.IMMEDIATE)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .error(res)
                                        .into(imageView);
                            }
                        });
                    }

                    @Override
                    public void onFailure(IOException e) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            public void run() {
                                // An error image appears only while the view still carries this
                                // call's path.
                                if (newFile.getAbsolutePath().equals(imageView.getTag(R.id.row_index_key))) {
                                    showErrorImage(imageView, res);
                                }
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            showErrorImage(imageView, res);
        }
        return sManager;
    }


    /**
     * Posts to the view's message queue, so the work runs on the UI thread even when called from
     * OkHttp's callback thread. The context is checked again there because the Activity may have
     * finished in the meantime. Exceptions from Glide are caught and ignored.
     */
    private static void showErrorImage(ImageView imageView, int res) {
        if (imageView == null) {
            return;
        }
        imageView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView.getContext() != null && isContextValid(imageView.getContext())) {
                        Glide.with(imageView.getContext())
                                .load(res)
                                .priority(Priority.IMMEDIATE)
                                .into(imageView);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
    }

    /**
     * Same as the int overload, except that it loads the Drawable instead of a resource id.
     */
    private static void showErrorImage(ImageView imageView, Drawable res) {
        if (imageView == null) {
            return;
        }
        imageView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imageView.getContext() != null && isContextValid(imageView.getContext())) {

                        Glide.with(imageView.getContext())
                                .load(res)
                                .priority(Priority.IMMEDIATE)
                                .into(imageView);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
    }
}
