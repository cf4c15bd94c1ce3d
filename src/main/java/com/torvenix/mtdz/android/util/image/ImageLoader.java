/*
 * Wraps Fresco. init must run once with the Application before anything else: it stores the
 * context that createHierarchy uses and starts Fresco, which the load methods and clearMemoryCache
 * rely on. Each load method turns its source into an ImageRequest through request, which adds a
 * resize hint only when both sizes are positive. It then passes that request to show, which builds
 * a controller and installs it on the view. Network loads can add a low-resolution request and
 * choose whether GIFs autoplay. File, resource and other Uri loads take an optional Postprocessor
 * and always autoplay.
 */
package com.torvenix.mtdz.android.util.image;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import java.io.File;

/**
 * 基于 Fresco 的图片加载。宽高大于 0 时按该尺寸解码，listener 可为 null。
 */
public class ImageLoader {
    /**
     * Set only by init. createHierarchy reads its resources, so it needs init to have run first.
     */
    private static Context context;

    /**
     * 初始化 Fresco，磁盘缓存上限为 diskCacheMb MB
     */
    public static void init(Application application, int diskCacheMb) {
        context = application;
        // The limit is in bytes: 100 MB gives 100 * 1024 * 1024 = 104857600. The long literals
        // keep the product from overflowing int for large sizes.
        DiskCacheConfig diskCache = DiskCacheConfig.newBuilder(application)
                .setMaxCacheSize(diskCacheMb * 1024L * 1024L)
                .build();
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(application)
                .setDownsampleEnabled(true)
                .setMainDiskCacheConfig(diskCache)
                .build();
        // Fresco has to be initialized before any SimpleDraweeView is inflated or any controller
        // is built.
        Fresco.initialize(application, config);
    }

    /**
     * 灰色占位、加载进度条；rounded 为 true 时四角圆角
     */
    public static GenericDraweeHierarchy createHierarchy(boolean rounded) {
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(200)
                .setPlaceholderImage(new ColorDrawable(0xFFEEEEEE))
                .setProgressBarImage(new ProgressBarDrawable());
        if (rounded) {
            // The 8 dp corner radius is converted to pixels by display density, so at density 3 it
            // is 24 px.
            builder.setRoundingParams(RoundingParams.fromCornersRadius(8f * context.getResources().getDisplayMetrics().density));
        }
        return builder.build();
    }

    public static void clearMemoryCache() {
        // Clears only the memory caches. The disk cache set up in init is kept.
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    /**
     * 按 width x height 加载网络图片
     */
    public static void loadResizedImage(String url, SimpleDraweeView view, int width, int height, ControllerListener<ImageInfo> listener) {
        // The empty lowUrl means no low-resolution request is made. Autoplay is off, so a GIF
        // loaded this way does not animate on its own.
        loadImageWithListener(url, "", view, width, height, false, listener);
    }

    /**
     * 加载网络图片；lowUrl 不为空时先显示它(如缩略图)，autoPlay 决定 GIF 是否自动播放
     */
    public static void loadImageWithListener(String url, String lowUrl, SimpleDraweeView view, int width, int height,
                                             boolean autoPlay, ControllerListener<ImageInfo> listener) {
        // A null url becomes an empty Uri instead of reaching Uri.parse as null, and surrounding
        // spaces are trimmed.
        Uri uri = Uri.parse(url == null ? "" : url.trim());
        // The low-resolution request gets the same resize hint and no postprocessor.
        ImageRequest lowRequest = TextUtils.isEmpty(lowUrl) ? null : request(Uri.parse(lowUrl.trim()), null, width, height);
        show(view, request(uri, null, width, height), lowRequest, autoPlay, listener);
    }

    public static void loadFile(File file, SimpleDraweeView view, Postprocessor postprocessor, int width, int height,
                                ControllerListener<ImageInfo> listener) {
        loadUri(Uri.fromFile(file), view, postprocessor, width, height, listener);
    }

    /**
     * 加载应用内的图片资源
     */
    public static void loadResource(int resId, SimpleDraweeView view, Postprocessor postprocessor, int width, int height,
                                    ControllerListener<ImageInfo> listener) {
        loadUri(UriUtil.getUriForResourceId(resId), view, postprocessor, width, height, listener);
    }

    public static void loadUri(Uri uri, SimpleDraweeView view, Postprocessor postprocessor, int width, int height,
                               ControllerListener<ImageInfo> listener) {
        // Local sources always autoplay and never get a low-resolution request.
        show(view, request(uri, postprocessor, width, height), null, true, listener);
    }

    private static ImageRequest request(Uri uri, Postprocessor postprocessor, int width, int height) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(postprocessor);
        // If either size is zero or negative, no resize hint is set. For example, width 300 with
        // height 0 sets nothing.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        return builder.build();
    }

    private static void show(SimpleDraweeView view, ImageRequest request, ImageRequest lowRequest, boolean autoPlay,
                             ControllerListener<ImageInfo> listener) {
        // Passing the view's current controller lets Fresco reuse it rather than build a new one,
        // which matters for views recycled in lists. The listener may be null, in which case no
        // events are reported.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setLowResImageRequest(lowRequest)
                .setAutoPlayAnimations(autoPlay)
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build());
    }
}
