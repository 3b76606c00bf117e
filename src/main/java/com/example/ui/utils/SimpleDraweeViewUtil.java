/*
 * Wraps Fresco's image pipeline and drawee controllers to load images into SimpleDraweeView views,
 * prefetch decoded images, resize views to fit loaded images and evict cached images. One lazily
 * created instance keeps the ImagePipeline it fetched when it was built, and the cache-eviction
 * methods use that pipeline. Fresco must be initialized before the first getinstance call, because
 * the constructor asks Fresco for its pipeline. The load methods each build a new controller and
 * set it on the view. Most of them pass the view's current controller as the old one so Fresco can
 * reuse it.
 */
package com.example.ui.utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.ui.R;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galnerex.mrouter.e.AppConfig;

import java.util.List;

public class SimpleDraweeViewUtil {

    /**
     * Shared instance, created on the first getinstance call and kept for the life of the process.
     */
    private static SimpleDraweeViewUtil mSimpleDraweeViewUtil;
    /**
     * Pipeline captured once in the constructor; the null checks in the eviction methods guard it
     * before each use.
     */
    private ImagePipeline mImagePipeline;

    /**
     * 获取单例对象
     */
    public static SimpleDraweeViewUtil getinstance() {
        if (mSimpleDraweeViewUtil == null) {
            mSimpleDraweeViewUtil = new SimpleDraweeViewUtil();
        }
        return mSimpleDraweeViewUtil;
    }

    private SimpleDraweeViewUtil() {
        mImagePipeline = Fresco.getImagePipeline();
    }


    public void commonDownloadPic(Uri uri) {
        DataSource<Boolean> diskCacheSync = Fresco.getImagePipeline().isInDiskCache(uri);
        diskCacheSync.subscribe(new BaseDataSubscriber<Boolean>() {
            @Override
            protected void onNewResultImpl(DataSource<Boolean> dataSource) {
                if (dataSource != null && dataSource.isFinished()) {
                    boolean isInDiskCacheSync = dataSource.getResult();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<Boolean> dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Starts one decoded-image fetch per URL, so a list of three URLs yields three listener
     * callbacks, one per URL, each either onSuccess or onFailed. An empty list fetches nothing and
     * never calls the listener. Subscribers run on CallerThreadExecutor, so callbacks arrive on
     * whatever thread the pipeline delivers results on, not necessarily the main thread. The
     * listener may be null.
     */
    public void downloadPics(@NonNull List<String> picUrls, final DownloadListener downloadListener) {
        for (String url : picUrls) {
            Uri uri = Uri.parse(url);
            // Progressive rendering lets a progressive JPEG be decoded in stages, so
            // onNewResultImpl may run more than once for one URL.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setProgressiveRenderingEnabled(true).build();
            DataSource<CloseableReference<CloseableImage>> dataSource =
                    Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onFailureImpl(DataSource dataSource) {
                    if (downloadListener != null) {
                        downloadListener.onFailed();
                    }
                }

                @Override
                public void onNewResultImpl(@Nullable Bitmap bitmap) {
                    if (downloadListener != null) {
                        downloadListener.onSuccess();
                    }
                }
            }, CallerThreadExecutor.getInstance());
        }
    }


    /**
     * Replaces the view's controller with one that reuses the old controller. A failed load can be
     * retried by tapping the view. After a failure the view keeps the last image it showed instead
     * of going blank. autoPlay decides whether animated images start playing by themselves once
     * set. The listener may be null.
     */
    public void  load(Uri uri, SimpleDraweeView richView, BaseControllerListener baseControllerListener, boolean autoPlay) {
        PipelineDraweeControllerBuilder newDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
        newDraweeControllerBuilder.setUri(uri).setControllerListener(baseControllerListener)
                .setTapToRetryEnabled(true);
        newDraweeControllerBuilder.setRetainImageOnFailure(true)
                .setOldController(richView.getController())
                .setAutoPlayAnimations(autoPlay);
        richView.setController(newDraweeControllerBuilder.build());
    }

    public void loadImage(SimpleDraweeView picSdv, String pic, int width, int height) {
        // The empty-string test comes first and cannot throw on null, so both null and "" leave
        // the view's current image untouched.
        if (!"".equals(pic) && pic != null) {
            // ResizeOptions asks the decoder to downsample toward width by height pixels, which
            // saves memory for large sources. The request is passed whole to the builder, so a URI
            // is not set separately.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(pic))
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();
            picSdv.setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(picSdv.getController())
                    .setImageRequest(request)
                    .build());
        }
    }
    /**
     * 图片自适应宽度
     * @param url 图片地址
     * @param simpleDraweeView sdv控件
     */
    public void loadWithMachParent(@NonNull String url, SimpleDraweeView simpleDraweeView) {
        Uri uri = Uri.parse(url);
        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable ImageInfo imageInfo,
                    @Nullable Animatable anim) {
                updateViewSize(imageInfo, simpleDraweeView);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                updateViewSize(imageInfo, simpleDraweeView);
            }
        };

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setCallerContext(simpleDraweeView.getContext())
                .setUri(uri)
                .setOldController(simpleDraweeView.getController())
                .build();
        // The hierarchy is set up before setController, so the placeholder and background show
        // while the image loads. The retry image is centered at its own size.
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        hierarchy.setBackgroundImage( simpleDraweeView.getResources().getDrawable(R.drawable.shape_c2_bg_place_holder));
        hierarchy.setPlaceholderImage(R.drawable.shape_c2_bg_place_holder);
        hierarchy.setRetryImage(R.drawable.ic_img_reload, ScalingUtils.ScaleType.CENTER);
        simpleDraweeView.setController(controller);
    }

    /**
     * clearCaches empties Fresco's memory and disk caches together. Any exception is printed and
     * swallowed, so callers never see a failure.
     */
    public void removeCaches() {
        try {
            if (mImagePipeline != null) {
                mImagePipeline.clearCaches();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * evictFromCache drops this one URI from the memory and disk caches. A null URL is ignored,
     * and exceptions are printed and swallowed.
     */
    public void removeUriCache(String mUrl) {
        try {
            if (mImagePipeline != null && mUrl != null) {
                mImagePipeline.evictFromCache(Uri.parse(mUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showGifPic(SimpleDraweeView gifSdv, @DrawableRes int resId, boolean autoPlay) {
        try {
            load(Uri.parse("res:///" + resId), gifSdv, null, autoPlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the view to the image's raw pixel size once the final image is set. Intermediate
     * images only log, and failures only print the stack trace. The view must already have layout
     * params when this method is called, because they are read here and reused inside the
     * listener. The old controller is not passed, so a new one is built each time.
     */
    public void showImageWrapContent(SimpleDraweeView simpleDraweeView, String imageUrl) {
        ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();   // original height    原始高度
                int width = imageInfo.getWidth();  // original width       原始宽度
                layoutParams.width = width;
                layoutParams.height = height;
                simpleDraweeView.setLayoutParams(layoutParams);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(imageUrl))
                .build();
        simpleDraweeView.setController(controller);
    }

    public void showPic(SimpleDraweeView picSdv, String pic, Drawable defaultDrawable) {
        try {
            // The placeholder is set before the URI so it shows while the new image loads. A URI
            // that fails to parse is printed and swallowed.
            picSdv.getHierarchy().setPlaceholderImage(defaultDrawable);
            picSdv.setImageURI(Uri.parse(pic));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showGifPic(SimpleDraweeView gifSdv, String url, boolean autoPlay) {
        try {
            load(Uri.parse(url), gifSdv, null, autoPlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the three-argument overload with autoPlay set to true.
     */
    public void showGifPic(SimpleDraweeView gifSdv, String url) {
        showGifPic(gifSdv, url, true);
    }

    /**
     * Fits the view to the image within the screen width less 40dp of margin. For example, with
     * deviceWidth 1040 an image 2080 wide and 1000 high takes the first branch, and the view
     * becomes 1040 by 500. The scale factor is computed in float and the height truncated to an
     * int.
     */
    private void updateViewSize(ImageInfo imageInfo, SimpleDraweeView simpleDraweeView) {
        Application appContext = AppConfig.getInstance().getApplication();
        int deviceWidth = DeviceUtil.getScreenWidth(appContext) - DisplayUtil.dip2px(appContext, 40.0F);
        int deviceHeight = DeviceUtil.getDisplayHeight(appContext);
        ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        int height = imageInfo.getHeight();   // original height    原始高度
        int width = imageInfo.getWidth();  // original width       原始宽度
        if (width > deviceWidth) {          //宽度大于屏幕宽度，设定显示图片宽度为屏幕宽度
            layoutParams.width = deviceWidth;
            layoutParams.height = (int) (height * ((float) deviceWidth / width));
        } else {
            // Example: deviceWidth 1040 and width 200 give k = 1040/200/2 = 2, so the view becomes
            // 400 wide and twice the image height. When width is above a quarter of deviceWidth,
            // the image keeps its own size.
            int k = Math.max(1, deviceWidth / width / 2);
            layoutParams.width = width * k;
            layoutParams.height = height * k;
        }
        simpleDraweeView.setLayoutParams(layoutParams);
    }

    /**
     * Callback used by downloadPics, invoked once per URL with either a success or a failure.
     */
    public interface DownloadListener{
        void onFailed();
        void onSuccess();
    }
}
