/*
 * Compact player view that plays one URL through the shared MediaManager player and draws it on a
 * texture view it creates itself. play registers this view with VideoPlayerManager, installs a new
 * texture view, requests transient audio focus, prepares the URL with headers and looping, and
 * loads the cover image. onPrepared pauses the player right away and notifies preparedListener, so
 * nothing plays until start is called. seekTo shows the progress bar, and onSeekComplete hides it
 * together with the cover. The surface reaches MediaManager only once the texture becomes
 * available.
 */
package com.ixnevel.dubbing.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mod_dub.R;

import fm.manager.MediaManager;
import fm.manager.VideoPlayerManager;
import fm.video.MediaPlayerListener;
import fm.video.ResizeTextureView;
import fm.video.VideoPlayerLayout;

import java.util.HashMap;
import java.util.Map;

public class MiniVideoView extends FrameLayout implements MediaPlayerListener, TextureView.SurfaceTextureListener {
    private static final String TAG = "MiniVideoView";
    public ViewGroup surfaceContainer;
    /**
     * Null until onSurfaceTextureAvailable wraps the new texture. It is replaced each time a
     * texture becomes available.
     */
    public Surface surface;
    public ImageView backView;
    protected OnVideoBackListener videoBackListener;
    protected OnPreparedListener preparedListener;
    protected OnSeekCompleteListener seekCompleteListener;
    public ProgressBar progressBar;
    public SimpleDraweeView coverView;
    /**
     * Read by play on each call, so headers and looping changed afterwards apply only to the next
     * play.
     */
    public Map<String, String> headers = new HashMap<>();
    public boolean looping = false;
    private LinearLayout topContainer;

    public MiniVideoView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MiniVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MiniVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this, so the child views exist right after construction.
     * surfaceContainer must be a RelativeLayout in the layout, because addTextureView gives its
     * child RelativeLayout params.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.view_mini_video, this);
        surfaceContainer = (RelativeLayout) findViewById(R.id.surface_container);
        backView = findViewById(R.id.video_back);
        coverView = findViewById(R.id.cover);
        topContainer = findViewById(R.id.id_top_container);
        // The listener reads videoBackListener at click time, so setOnVideoBackListener works
        // whether it is called before or after inflation.
        backView.setOnClickListener(VideoBackClickListener.create(this));
        progressBar = findViewById(R.id.progress);
    }

    public void setOnPreparedListener(OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    public void setOnVideoBackListener(OnVideoBackListener videoBackListener) {
        this.videoBackListener = videoBackListener;
    }

    public void addTextureView() {
        Log.d(TAG, "addTextureView [" + this.hashCode() + "] ");
        // Clearing the container first keeps at most one texture view in it across repeated play
        // calls.
        if (surfaceContainer.getChildCount() > 0) {
            surfaceContainer.removeAllViews();
        }
        // MediaManager.textureView is a static field, so this new view replaces whatever texture
        // view was stored there before.
        MediaManager.textureView = null;
        MediaManager.textureView = new ResizeTextureView(getContext());
        // Registering this view is what later leads to onSurfaceTextureAvailable and the
        // setDisplay call.
        MediaManager.textureView.setSurfaceTextureListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceContainer.addView(MediaManager.textureView, layoutParams);
    }

    public void play(String url, String coverUrl) {
        VideoPlayerManager.setListener(this);
        addTextureView();
        //音频焦点
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Requests transient focus on the music stream, using the focus listener shared through
        // VideoPlayerLayout.
        audioManager.requestAudioFocus(VideoPlayerLayout.audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // headers and looping are passed as they stand at this moment.
        MediaManager.instance().prepare(url, headers, looping);
        ImageLoaderUtils.loadImage(coverView, coverUrl);
    }

    /**
     * The progress bar stays visible until onSeekComplete hides it. time is passed to the media
     * player unchanged.
     */
    public void seekTo(long time) {
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
        }
        MediaManager.instance().mediaPlayer.seekTo(time);
    }

    public void setVolume(float left, float right) {
        MediaManager.instance().mediaPlayer.setVolume(left, right);
    }

    /**
     * Any exception thrown while starting is caught and dropped, so a failed start returns
     * normally. pause behaves the same way.
     */
    public void start() {
        try {
            MediaManager.instance().mediaPlayer.start();
        } catch (Exception e) {
        }
    }


    /**
     * Looks up the platform dimension named status_bar_height. If the identifier is not found, the
     * method returns 0.
     */
    public int getStatusBarHeight() {
        Resources resources = getContext().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (id > 0) {
            height = resources.getDimensionPixelSize(id);
        }
        return height;
    }

    public void pause() {
        try {
            MediaManager.instance().mediaPlayer.pause();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only portrait on API 19 and later extends topContainer. Its height grows by the status
        // bar height and the same amount becomes its top padding. For example, a 48px container
        // with a 24px status bar becomes 72px tall with 24px of top padding.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int h = getStatusBarHeight();
                ViewGroup.LayoutParams layoutParams = topContainer.getLayoutParams();
                layoutParams.height += h;
                topContainer.setLayoutParams(layoutParams);
                topContainer.setPadding(0, h, 0, 0);
            }
        }
    }

    @Override
    public void onAutoCompletion() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onSeekComplete() {
        // The cover and progress bar stay visible until a seek completes, so the first video frame
        // shows only after the first seekTo.
        coverView.setVisibility(GONE);
        if (progressBar != null)
            progressBar.setVisibility(GONE);
        if (seekCompleteListener != null)
            seekCompleteListener.onSeekComplete();
        Log.w(TAG, "onSeekComplete 定位完成");
    }

    @Override
    public void onError(int what, int extra) {
    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onPrepared() {
        Log.w(TAG, "onPrepared 视频准备完成");
        // Pausing immediately after preparation keeps the video from starting on its own. Playback
        // begins only when start is called.
        MediaManager.instance().mediaPlayer.pause();
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    @Override
    public void onVideoSizeChanged() {
    }

    @Override
    public void autoFullscreenLeft() {

    }

    @Override
    public void autoFullscreenRight() {
    }

    @Override
    public void autoQuitFullscreen() {
    }

    @Override
    public boolean goToOtherListener() {
        return false;
    }

    @Override
    public void goBackThisListener() {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Log.i(TAG, "onSurfaceTextureAvailable [" + this.hashCode() + "] ");
        // Each available texture gets a new Surface, which becomes the shared player's display.
        surface = new Surface(surfaceTexture);
        MediaManager.instance().setDisplay(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true tells the TextureView that this texture is finished with once it is
        // destroyed.
        surfaceTexture.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Called from onPrepared after the player has been paused.
     */
    public interface OnPreparedListener {
        void onPrepared();
    }

    /**
     * Called from onSeekComplete after the cover and progress bar have been hidden.
     */
    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    /**
     * Called when backView is clicked, through VideoBackClickListener.
     */
    public interface OnVideoBackListener {
        void onVideoBack();
    }
}
