package fm.video;

/**
 * Stand-in for the video player library's player listener (a renamed JieCaoVideoPlayer fork that
 * can't be had here): what the shared player tells the view that plays on it.
 */
public interface MediaPlayerListener {
    void onPrepared();

    void onCompletion();

    void onAutoCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    void autoFullscreenLeft();

    void autoFullscreenRight();

    void autoQuitFullscreen();

    boolean goToOtherListener();

    void goBackThisListener();
}
