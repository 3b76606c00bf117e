package fm.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnevel.mod_dub.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;
import fm.manager.VideoPlayerManager;

/**
 * Stand-in for the video player library's player view (a renamed JieCaoVideoPlayer fork that can't
 * be had here), with the member names its subclasses use. It plays on MediaManager's shared
 * player. States: 0 normal, 1 preparing, 2 playing, 3 buffering, 5 pause, 6 complete, 7 error;
 * screens: 0 normal, 1 fullscreen, 2 list.
 */
public abstract class VideoPlayerLayout extends FrameLayout implements MediaPlayerListener,
        View.OnClickListener, View.OnTouchListener, TextureView.SurfaceTextureListener {

    /** While set, a start away from Wi-Fi shows no tip. */
    public static boolean skipWifiTip;

    /** Pauses the shared player when another app takes the audio focus. */
    public static AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = focusChange -> {
        // A lasting loss of focus only pauses in this stub; the library's player view releases all
        // its videos on a lasting loss and pauses only on a transient one.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            MediaPlayerListener listener = VideoPlayerManager.listener();
            if (listener instanceof VideoPlayerLayout && ((VideoPlayerLayout) listener).currentState == 2) {
                ((VideoPlayerLayout) listener).pausePlayer();
            }
        }
    };

    /** Current state and screen. */
    public int currentState = -1;
    public int currentScreen = -1;
    public Context context;
    /** The definition playing. */
    public DefinitionEntity currentDefinition;
    public String url;
    public Object[] objects;
    public Map<String, String> headers = new HashMap<>();

    /** Start button; lock; loading. */
    public ImageView startButton;
    public View lockView;
    public View loadingView;
    public ViewGroup surfaceContainer;
    public ImageView backView;
    public ViewGroup topContainer;
    public ViewGroup headerView;
    public ViewGroup controlBar;
    public ProgressBar progressBar;
    protected SeekBar seekBar;
    protected TextView currentTimeView;
    protected TextView totalTimeView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            int position = getCurrentPosition();
            int duration = getDuration();
            setProgressAndTime(duration <= 0 ? 0 : position * 100 / duration, 0, position, duration);
            handler.postDelayed(this, 300);
        }
    };
    private int seekToInAdvance;
    private float downX;
    private float downY;
    private int downPosition;
    private int downVolume;
    private boolean changePosition;
    private boolean changeVolume;
    private int seekTimePosition;

    public VideoPlayerLayout(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    /** Inflates the layout and finds the views. */
    public void init(Context context) {
        this.context = context;
        View.inflate(context, getLayoutId(), this);
        startButton = findViewById(R.id.start);
        lockView = findViewById(R.id.lock);
        loadingView = findViewById(R.id.loading);
        surfaceContainer = findViewById(R.id.surface_container);
        backView = findViewById(R.id.back);
        topContainer = findViewById(R.id.layout_top);
        headerView = findViewById(R.id.header);
        controlBar = findViewById(R.id.layout_bottom);
        progressBar = findViewById(R.id.bottom_progressbar);
        seekBar = findViewById(R.id.bottom_seek_progress);
        currentTimeView = findViewById(R.id.current);
        totalTimeView = findViewById(R.id.total);
        startButton.setOnClickListener(this);
        // The fullscreen button gets this view as its click listener, but onClick returns early
        // for it, so in this stub a click there does nothing; the library's player view opens its
        // fullscreen copy on that click.
        findViewById(R.id.fullscreen).setOnClickListener(this);
        surfaceContainer.setOnClickListener(this);
        surfaceContainer.setOnTouchListener(this);
    }

    /** Sets the source; false when it is the one already playing here. */
    public boolean setUp(DefinitionEntity definition, int screen, Object... dataSources) {
        if (definition == null || (definition.clarityUrl.equals(url) && VideoPlayerManager.listener() == this && currentState == 2)) {
            return false;
        }
        currentDefinition = definition;
        url = definition.clarityUrl;
        currentScreen = screen;
        objects = dataSources;
        resetView();
        setUiWitStateAndScreen(0);
        return true;
    }

    /** Resets the view for a new source. */
    public void resetView() {
    }

    public void setUiWitStateAndScreen(int state) {
        currentState = state;
        switch (state) {
            case 0:
            case 7:
                handler.removeCallbacks(progressTicker);
                if (VideoPlayerManager.listener() == this) {
                    MediaManager.instance().releaseMediaPlayer();
                }
                break;
            case 1:
                resetProgressAndTime();
                break;
            case 2:
            case 3:
            case 5:
                handler.removeCallbacks(progressTicker);
                handler.post(progressTicker);
                break;
            case 6:
                handler.removeCallbacks(progressTicker);
                setProgressAndTime(100, 100, getDuration(), getDuration());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.start || url == null || url.isEmpty()) {
            return;
        }
        if (currentState == 0 || currentState == 7) {
            if (!url.startsWith("file") && !isWifi() && !skipWifiTip) {
                showWifiDialog();
                return;
            }
            startVideo();
        } else if (currentState == 2) {
            pausePlayer();
        } else if (currentState == 5 || currentState == 6) {
            startVideo();
        }
    }

    /** Starts the source, or resumes it when paused. */
    public void startVideo() {
        if (currentState == 5) {
            MediaManager.instance().mediaPlayer.start();
            setUiWitStateAndScreen(2);
        } else {
            prepareVideo();
        }
    }

    /** Plays the source again from its start. */
    public void replay() {
        seekToInAdvance = 0;
        prepareVideo();
    }

    /** Switches to another address of the source, going on at position. */
    public void switchUrl(String url, int position) {
        this.url = url;
        seekToInAdvance = position;
        prepareVideo();
    }

    /** Leaves the fullscreen. */
    public void quitFullscreen() {
        currentScreen = 0;
    }

    /** Told of the copy that plays in the fullscreen; the subclass keeps it. */
    public void setFullScreenVideoPlayer(VideoPlayerLayout videoPlayer) {
    }

    /** Releases the player. */
    public void release() {
        setUiWitStateAndScreen(0);
        if (VideoPlayerManager.listener() == this) {
            VideoPlayerManager.setListener(null);
        }
    }

    private void prepareVideo() {
        VideoPlayerManager.setListener(this);
        surfaceContainer.removeAllViews();
        MediaManager.textureView = new ResizeTextureView(getContext());
        MediaManager.textureView.setSurfaceTextureListener(this);
        surfaceContainer.addView(MediaManager.textureView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        MediaManager.instance().prepare(url, headers, false);
        setUiWitStateAndScreen(1);
    }

    private void pausePlayer() {
        MediaManager.instance().mediaPlayer.pause();
        setUiWitStateAndScreen(5);
    }

    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private int getCurrentPosition() {
        try {
            return MediaManager.instance().mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    private int getDuration() {
        try {
            return MediaManager.instance().mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /** Shows progress, buffer and times. */
    public void setProgressAndTime(int progress, int secProgress, int currentProgress, int totalProgress) {
        seekBar.setProgress(progress);
        if (secProgress > 0) {
            seekBar.setSecondaryProgress(secProgress);
        }
        progressBar.setProgress(progress);
        currentTimeView.setText(time(currentProgress));
        totalTimeView.setText(time(totalProgress));
    }

    /** Resets progress and times. */
    public void resetProgressAndTime() {
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        progressBar.setProgress(0);
        currentTimeView.setText(time(0));
        totalTimeView.setText(time(0));
    }

    private static String time(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Seek drag: show the progress dialog; dismissed by dismissProgressDialog(). */
    public void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
    }

    public void dismissProgressDialog() {
    }

    /** Volume drag: show the volume dialog; dismissed by dismissVolumeDialog(). */
    public void showVolumeDialog(float deltaY, int volumePercent) {
    }

    public void dismissVolumeDialog() {
    }

    /** The not-on-Wi-Fi tip. */
    public void showWifiDialog() {
    }

    /** Horizontal drags seek, vertical drags set the volume. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downPosition = getCurrentPosition();
                downVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                changePosition = false;
                changeVolume = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                if (!changePosition && !changeVolume) {
                    changePosition = Math.abs(deltaX) > 80;
                    changeVolume = !changePosition && Math.abs(deltaY) > 80;
                }
                int duration = getDuration();
                if (changePosition && getWidth() > 0) {
                    seekTimePosition = Math.max(0, Math.min(duration, (int) (downPosition + deltaX * duration / getWidth())));
                    showProgressDialog(deltaX, time(seekTimePosition), seekTimePosition, time(duration), duration);
                }
                if (changeVolume && getHeight() > 0) {
                    int volume = Math.max(0, Math.min(maxVolume, downVolume + (int) (-deltaY * 3 * maxVolume / getHeight())));
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    showVolumeDialog(-deltaY, maxVolume == 0 ? 0 : volume * 100 / maxVolume);
                }
                break;
            case MotionEvent.ACTION_UP:
                dismissProgressDialog();
                dismissVolumeDialog();
                if (changePosition) {
                    MediaManager.instance().mediaPlayer.seekTo((long) seekTimePosition);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPrepared() {
        if (currentState != 1) {
            return;
        }
        MediaManager.instance().mediaPlayer.start();
        if (seekToInAdvance > 0) {
            MediaManager.instance().mediaPlayer.seekTo((long) seekToInAdvance);
            seekToInAdvance = 0;
        }
        setUiWitStateAndScreen(2);
    }

    @Override
    public void onCompletion() {
        setUiWitStateAndScreen(0);
    }

    @Override
    public void onAutoCompletion() {
        setUiWitStateAndScreen(6);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (currentState != 0 && currentState != 1) {
            seekBar.setSecondaryProgress(percent);
        }
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        if (what != 38 && what != -38) {
            setUiWitStateAndScreen(7);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == 701 && currentState == 2) {
            setUiWitStateAndScreen(3);
        } else if (what == 702 && currentState == 3) {
            setUiWitStateAndScreen(2);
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
        setUiWitStateAndScreen(currentState);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        MediaManager.instance().setDisplay(new Surface(surfaceTexture));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
