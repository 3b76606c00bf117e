/*
 * Downloads up to two files, a video and then an audio, one after the other through its own
 * DownloadManager, and reports to a VideoDownloadCallback. setVideo and setAudio store each URL
 * and path; register attaches this object as listener before startNextDownload begins. Each
 * downloadOneResourceSuccess marks the file named by currentTask as done and notifies. It then
 * reports all done after two successes or starts the next file. reset clears the round so the
 * object can be reused.
 */
package g.f.a.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevel.corelib.utils.LogUtils;

import g.f.a.callback.DownloadListener;

public class VideoDownloadManager implements DownloadListener {
    private static final String TAG = "DownloadVideoManager";

    private DownloadManager downloadManager;
    private Context context;
    public VideoDownloadCallback callback;

    private int videoType, audioType;
    private String videoUrl, audioUrl;
    private String videoPath, audioPath;

    public final static int STATUS_NONE = 0;
    public final static int STATUS_VIDEO = 1;
    public final static int STATUS_AUDIO = 2;
    public final static int MODE_VIDEO = STATUS_VIDEO;
    public final static int MODE_AUDIO = STATUS_AUDIO;

    /**
     * STATUS_VIDEO or STATUS_AUDIO for the file in flight, 0 after reset; results are credited to
     * whichever value it holds.
     */
    private int currentTask;
    /**
     * Index 0 is video and 1 is audio; each holds 1 once that file has downloaded.
     */
    private int[] completedFlags = new int[]{0, 0};
    /**
     * All-success fires only at exactly 2. With only one file configured the count stops at 1 and
     * only downloadFileSuccess is reported.
     */
    private int completedCount = 0;


    public VideoDownloadManager(Context context) {
        this.context = context;
        downloadManager = new DownloadManager();
    }

    private void notifyAllSuccess() {
        if (callback != null) {
            callback.downloadFileAllSuccess();
        }
    }

    private void notifyFailed(int type) {
        if (callback != null) {
            callback.downloadFileFailed(type);
        }
    }

    private void notifySuccess(int type,String url, String path) {
        if (callback != null) {
            callback.downloadFileSuccess(type, url, path);
        }
    }

    /**
     * Must run before startNextDownload, or the results of the first transfer reach no listener
     * here.
     */
    public void register() {
        downloadManager.addListener(this);
    }

    /**
     * Group results from DownloadManager.startDownload are not acted on here.
     */
    @Override
    public void downloadFilesSuccess(String URL) {
    }

    /**
     * Reports the file in currentTask as failed and starts nothing further, so the round stops.
     */
    @Override
    public void downloadFilesFailed(String URL) {
        LogUtils.debug("下载失败： " + URL);
        notifyFailed(currentTask);
    }

    /**
     * Runs on DownloadManager's executor thread, not the main thread.
     */
    @Override
    public void downloadOneResourceSuccess(String path) {
        LogUtils.debug("下载文件成功： " + currentTask);
        if (currentTask == STATUS_VIDEO) {
            completedFlags[0] = 1;
            notifySuccess(currentTask,videoUrl,  videoPath);
        } else if (currentTask == STATUS_AUDIO) {
            completedFlags[1] = 1;
            notifySuccess(currentTask, audioUrl, audioPath);
        }
        completedCount ++;
        // Trace: video succeeds, count 1, and startNextDownload picks audio; audio succeeds, count
        // 2, and downloadFileAllSuccess fires.
        if (completedCount == 2) {
            notifyAllSuccess();
        } else {
            startNextDownload();
        }
    }

    /**
     * Leaves the callback and the listener registration as they are.
     */
    public void reset() {
        videoType = 0;
        videoUrl = videoPath = "";
        audioType = 0;
        audioUrl = audioPath = "";
        currentTask = 0;
        completedCount = 0;
        completedFlags[0] = 0;
        completedFlags[1] = 0;
    }


    public void setVideo(int type, String url, String path) {
        videoType = type;
        videoUrl = url;
        videoPath = path;
    }

    public void setAudio(int type, String url, String path) {
        audioType = type;
        audioUrl = url;
        audioPath = path;
    }

    public void setCallback(VideoDownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Video is tried before audio. A file is skipped when its URL or path is empty. currentTask is
     * set before the transfer starts on DownloadManager's executor, so its result names the file.
     */
    public void startNextDownload() {
        int videoStatus = completedFlags[0];
        int audioStatus = completedFlags[1];

        // A file whose flag is 1 is passed over, so after the video succeeds the next call moves
        // on to the audio.
        if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(videoPath) && (videoStatus == STATUS_NONE || videoStatus == STATUS_AUDIO)) {
            currentTask = STATUS_VIDEO;
            downloadManager.downloadFile(videoPath, videoUrl);
        } else if (!TextUtils.isEmpty(audioUrl) && !TextUtils.isEmpty(audioPath) && (audioStatus == STATUS_NONE || audioStatus == STATUS_AUDIO)) {
            currentTask = STATUS_AUDIO;
            downloadManager.downloadFile(audioPath, audioUrl);
        }
        // When neither file qualifies, nothing starts and currentTask keeps its previous value.
        LogUtils.debug("开始下载： " + currentTask);
    }

    public void unregister() {
        downloadManager.removeListener(this);
    }

    public interface VideoDownloadCallback {
        void downloadFileSuccess(int type, String url, String path);

        void downloadFileFailed(int type);

        void downloadFileAllSuccess();
    }
}
