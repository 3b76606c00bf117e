package fm.manager;

import fm.video.MediaPlayerListener;

/**
 * Stand-in for the video player library's listener holder (a renamed JieCaoVideoPlayer fork that
 * can't be had here): the one view the shared player reports to.
 */
public class VideoPlayerManager {
    private static MediaPlayerListener listener;

    public static void setListener(MediaPlayerListener l) {
        listener = l;
    }

    public static MediaPlayerListener listener() {
        return listener;
    }
}
