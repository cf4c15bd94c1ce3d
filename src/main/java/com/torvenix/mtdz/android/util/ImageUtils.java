/*
 * Central static helpers for resource lookups through the application context from
 * JokeApplicationLike, dp/px conversion, Glide image requests with different placeholder, crop,
 * size and cache choices, manual bitmap recycling, blurred view backgrounds and pull-to-refresh
 * header setup. Many Glide requests are bound to the application context, and a few use the
 * caller's Context. The blur methods load through Glide, blur the delivered bitmap, then apply the
 * result as a background on the UI thread through the given Activity.
 */
package com.torvenix.mtdz.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.config.JokeApplicationLike;
import com.torvenix.mtdz.android.widget.CustomPtrHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ImageUtils {

    public static Context getAppContext() {
        return JokeApplicationLike.getContext();
    }

    public static Resources getAppResources() {
        return getAppContext().getResources();
    }

    public static String getString(int id) {
        return getAppResources().getString(id);
    }

    public static String getFormattedString(int id, Object... args) {
        return getAppResources().getString(id, args);
    }

    public static String[] getStringArray(int id) {
        return getAppResources().getStringArray(id);
    }

    public static int getColor(int id) {
        return getAppResources().getColor(id);
    }

    public static String getPackageName() {
        return getAppContext().getPackageName();
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds to the
     * nearest pixel. At density 1.5, 5 dp gives 7.5 + 0.5 = 8 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * getAppResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Inverse of dpToPx with the same rounding. At density 1.5, 8 px gives 5.33 + 0.5 = 5.83,
     * which truncates to 5 dp.
     */
    public static int pxToDp(int px) {
        return (int) (px / getAppResources().getDisplayMetrics().density + 0.5f);
    }

    public static void loadImageWithPlaceholder(String url, int placeholder, ImageView imageView) {
        // One drawable serves as both the loading placeholder and the error image. The URL is
        // passed as given, without the trim the other URL loaders apply.
        com.bumptech.glide.Glide.with(getAppContext()).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadImage(@NonNull String url, ImageView imageView) {
        // A null or empty URL is logged and replaced by the local icon_head_none resource, so the
        // view is never left without a request.
        if (url == null || url.equals("")) {
            com.orhanobut.logger.Logger.d("图片地址无效", new Object[0]);
            com.bumptech.glide.Glide.with(getAppContext())
                    .load(Integer.valueOf(R.drawable.icon_head_none))
                    .into(imageView);
        } else {
            // Trims the URL and center-crops the result. It shows the loading drawable while
            // fetching and the weiguanzhu drawable on failure.
            com.bumptech.glide.Glide.with(getAppContext())
                    .load(url.trim())
                    .centerCrop()
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.weiguanzhu)
                    .into(imageView);
        }
    }

    /**
     * Every branch sizes the request to 200x200, asks for a tenth-size thumbnail first and
     * disables animation, so the image appears without a cross-fade.
     */
    public static void loadImageWithGif(Context context, @NonNull String url, ImageView imageView) {
        if (url == null || url.equals("")) {
            // A null or empty URL shows the local placeholder scaled to fit rather than cropped,
            // and bypasses the memory cache.
            com.bumptech.glide.Glide.with(context)
                    .load(Integer.valueOf(R.drawable.image_placeholder))
                    .fitCenter()
                    .thumbnail(0.1f)
                    .skipMemoryCache(true)
                    .override(200, 200)
                    .dontAnimate()
                    .into(imageView);
        } else {
            // A .gif URL is decoded through asBitmap, so a still frame is shown.
            // DiskCacheStrategy.ALL keeps both the source data and the resized result on disk.
            if (url.endsWith(".gif")) {
                com.bumptech.glide.Glide.with(context)
                        .load(url.trim())
                        .asBitmap()
                        .override(200, 200)
                        .centerCrop()
                        .placeholder(R.drawable.image_placeholder)
                        .thumbnail(0.1f)
                        .dontAnimate()
                        .error(R.drawable.weiguanzhu)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .into(imageView);
            } else {
                // Other URLs use the same size and drawables with the default disk cache strategy.
                // skipMemoryCache(false) keeps memory caching on.
                com.bumptech.glide.Glide.with(context)
                        .load(url.trim())
                        .asBitmap()
                        .override(200, 200)
                        .centerCrop()
                        .dontAnimate()
                        .thumbnail(0.1f)
                        .skipMemoryCache(false)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.weiguanzhu)
                        .into(imageView);
            }
        }
    }

    /**
     * Unlike loadImageWithGif, no fixed size is forced here.
     */
    public static void loadImageWithGifSource(Context context, @NonNull String url, ImageView imageView) {
        if (url == null || url.equals("")) {
            com.orhanobut.logger.Logger.d("图片地址无效", new Object[0]);
            com.bumptech.glide.Glide.with(getAppContext())
                    .load(Integer.valueOf(R.drawable.icon_head_none))
                    .centerCrop()
                    .into(imageView);
        } else {
            if (url.endsWith(".gif")) {
                // GIFs decode to a still bitmap through the caller's context without cropping.
                // Only the original downloaded data is cached on disk (SOURCE).
                com.bumptech.glide.Glide.with(context)
                        .load(url.trim())
                        .asBitmap()
                        .placeholder(R.drawable.loading)
                        .error(R.drawable.weiguanzhu)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                        .into(imageView);
            } else {
                // Non-GIF URLs behave like loadImage and are bound to the application context.
                com.bumptech.glide.Glide.with(getAppContext())
                        .load(url.trim())
                        .centerCrop()
                        .placeholder(R.drawable.loading)
                        .error(R.drawable.weiguanzhu)
                        .into(imageView);
            }
        }
    }

    /**
     * Passes an empty string as the source and configures only an error drawable, with no
     * placeholder.
     */
    public static void loadImageErrorOnly(@NonNull int errorPlaceholder, ImageView imageView) {
        com.bumptech.glide.Glide.with(getAppContext())
                .load("")
                .error(errorPlaceholder)
                .centerCrop()
                .into(imageView);
    }

    public static void loadImageWithFallback(int placeholder, String url, ImageView imageView) {
        // A null or empty URL returns without touching the view, which keeps whatever it already
        // displays.
        if (url != null && !url.equals("")) {
            com.bumptech.glide.Glide.with(getAppContext()).load(url.trim()).centerCrop().placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    public static void loadImageResource(Context context, int resourceId, ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .load(Integer.valueOf(resourceId))
                .centerCrop()
                .into(imageView);
    }

    /**
     * Every branch uses icon_head_none both while loading and on failure, and each request asks
     * for a tenth-size thumbnail first.
     */
    public static void loadImageNoPlaceholder(Context context, @NonNull String url, ImageView imageView) {
        if (url == null || url.equals("")) {
            com.orhanobut.logger.Logger.d("图片地址无效", new Object[0]);
            com.bumptech.glide.Glide.with(getAppContext())
                    .load(Integer.valueOf(R.drawable.icon_head_none))
                    .centerCrop()
                    .thumbnail(0.1f)
                    .into(imageView);
        } else {
            if (url.endsWith(".gif")) {

                // GIF URLs load as a still bitmap through the caller's context with only source
                // data cached on disk. Unlike the other branch, no crop is applied.
                com.bumptech.glide.Glide.with(context)
                        .load(url.trim())
                        .asBitmap()
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.icon_head_none)
                        .error(R.drawable.icon_head_none)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                        .into(imageView);
            } else {
                com.bumptech.glide.Glide.with(getAppContext())
                        .load(url.trim())
                        .centerCrop()
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.icon_head_none)
                        .error(R.drawable.icon_head_none)
                        .into(imageView);
            }
        }
    }

    public static void loadBitmap(Context context, @NonNull Bitmap bitmap, ImageView imageView) {
        // Routes an in-memory bitmap through Glide with the application context, so it gets the
        // same center-crop and thumbnail treatment as URL images.
        com.bumptech.glide.Glide.with(getAppContext()).load(bitmap).centerCrop().thumbnail(0.1f).into(imageView);
    }

    public static void clearImage(ImageView view) {
        if (view != null) {
            // The drawable is read and recycled before the image is cleared, because getDrawable
            // would no longer return it afterwards. The view's drawable must be a BitmapDrawable
            // or null for this cast.
            recycleDrawable((BitmapDrawable) view.getDrawable());
            view.setImageBitmap(null);
        }
    }

    /**
     * 释放掉bitmap的内存
     */
    private static void recycleDrawable(BitmapDrawable drawable) {
        if (drawable != null) {
            recycleBitmap(drawable.getBitmap());
        }
    }

    /**
     * 释放掉bitmap的内存
     */
    private static void recycleBitmap(Bitmap bitmap) {
        // The isRecycled check turns a second call on the same bitmap into a no-op. System.gc then
        // requests a collection but does not force one.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
    }
    //打印imageview中的bitmap的大小

    public static void logImageSize(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            // Like clearImage, this expects a BitmapDrawable. It logs the bitmap's own pixel size,
            // which can differ from the view's size.
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bm = bd.getBitmap();
            com.orhanobut.logger.Logger.d(" width = " + bm.getWidth() + " height = " + bm.getHeight(), new Object[0]);
        } else {
            com.orhanobut.logger.Logger.d("Drawable is null !", new Object[0]);
        }
    }

    //模糊 Load bitmap
    public static void blurLoadImageBackground(final Activity activity, String imgUrl, final View view) {
        // imgUrl must be non-null because it is trimmed before loading. The image is reduced to a
        // 200x200 center-cropped bitmap, so the blur works on few pixels.
        com.bumptech.glide.Glide.with(getAppContext())
                .load(imgUrl.trim())
                .asBitmap()
                .centerCrop()
                .override(200, 200)
                .thumbnail(0.1f)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            final long start = System.currentTimeMillis();
                            // Blurs with radius 30, and the result replaces the delivered bitmap.
                            // The elapsed time logged below includes this blur.
                            resource = net.qiujuer.genius.blur.StackBlur.blurNatively(resource, 30, true);
                            final Drawable drawable = new BitmapDrawable(resource);
                            // The background is set through runOnUiThread, so the view is only
                            // touched on the main thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.setBackgroundDrawable(drawable);
                                }
                            });
                            com.orhanobut.logger.Logger.d("模糊时间" + (System.currentTimeMillis() - start) + "mS", new Object[0]);
                        }
                    }
                });
    }

    public static void blurBitmapBackground(final Activity activity, Bitmap bitmap, final View view) {
        // Same flow as blurLoadImageBackground, but it starts from an in-memory bitmap and blurs
        // with the smaller radius 25.
        com.bumptech.glide.Glide.with(getAppContext())
                .load(bitmap)
                .asBitmap()
                .centerCrop()
                .override(200, 200)
                .thumbnail(0.1f)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            final long start = System.currentTimeMillis();
                            resource = net.qiujuer.genius.blur.StackBlur.blurNatively(resource, 25, true);
                            final Drawable drawable = new BitmapDrawable(resource);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.setBackgroundDrawable(drawable);
                                }
                            });
                            com.orhanobut.logger.Logger.d("模糊时间" + (System.currentTimeMillis() - start) + "mS", new Object[0]);
                        }
                    }
                });
    }

    private CustomPtrHeader header;

    /**
     * Creates a fresh header on each call. It is both set as the frame's header view and
     * registered as a UI handler, and both steps are needed for it to be shown and also notified
     * by the frame.
     */
    public static void setupPtrHeader(Context context, PtrFrameLayout frame) {
        final CustomPtrHeader header = new CustomPtrHeader(context);
        frame.setHeaderView(header);
        frame.addPtrUIHandler(header);
    }
}
