/*
 * Downloads files in two ways, and both report to the registered DownloadListener list.
 * startDownload hands a group of tasks to a FileDownloadQueueSet that runs them one after another.
 * Each completed or failed task passes through onTaskFinished, which removes it from the shared
 * tasks list and sends the group result once that list is empty. downloadFile copies a single URL
 * to a local file over HttpURLConnection, on a single-thread executor. startDownload must set
 * tasks before any task reports back.
 */
package g.f.a.manager;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.ixnevel.corelib.utils.LogUtils;

import g.f.a.callback.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
    private static final String TAG = "DownLoadeManager";
    private static DownloadManager instance;
    /**
     * The caller's list from startDownload, shrunk in place as tasks finish; when it is empty the
     * group is done.
     */
    private List<BaseDownloadTask> tasks;
    /**
     * Any one completed task sets this to 0, so a group of three where two fail and one completes
     * still reports success.
     */
    private int status = -1;    //下载状态默认为-1，代表失败，成功为0
    private final FileDownloadQueueSet queue;
    private String groupId;
    private List<DownloadListener> listeners = new ArrayList<>();
    /**
     * Single thread, so downloadFile jobs run one at a time in the order they were submitted.
     */
    private ExecutorService executor;
    /**
     * True from the start of a downloadFile job until it ends; downloadFile drops calls that
     * arrive while it is true.
     */
    private boolean downloading = false;

    public DownloadManager() {
        FileDownloadListener listener = createTaskListener();
        queue = new FileDownloadQueueSet(listener);
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Every entry whose tag equals the finished task's tag is removed, so tags must be non-null.
     * An error passes 1, which leaves status as it was.
     */
    private void onTaskFinished(BaseDownloadTask task, int status) {
        if (status == 0)
            this.status = 0;
        for (int i=0; i<tasks.size(); i++) {
            BaseDownloadTask temp =tasks.get(i);
            if (temp.getTag().equals(task.getTag())) {
                tasks.remove(temp);
            }
        }
        // Fires only when the last task has been removed: status 0 reports downloadFilesSuccess,
        // and -1 reports downloadFilesFailed for the stored groupId.
        if (tasks != null && tasks.size() == 0) {
            if (this.status == 0) {
                for (DownloadListener listener : listeners) {
                    listener.downloadFilesSuccess(groupId);
                }
            }
            if (this.status == -1) {
                for (DownloadListener listener : listeners) {
                    listener.downloadFilesFailed(groupId);
                }
            }
        }
    }
    /**
     * Returns true only when it created a new empty file. It returns false when the file exists,
     * when the path ends in a separator, or when the parent directories or the file cannot be
     * created. downloadFile uses it to have the parent directories made; the FileOutputStream
     * opened next creates or truncates the file either way.
     */
    private boolean createFileIfAbsent(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return false;
        } else {
            if (filePath.endsWith(File.separator)) {
                return false;
            }
            if (!file.getParentFile().exists()) {
                boolean isMk = file.getParentFile().mkdirs();
                if (!isMk) {
                    return false;
                }
            }
            boolean createFile = false;
            try {
                createFile = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (createFile)
                return true;
            else
                return false;
        }
    }

    /**
     * Only completed and error report back; pending, progress, paused and warn do nothing.
     */
    private FileDownloadListener createTaskListener() {
        return new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                onTaskFinished(task, 0);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                onTaskFinished(task, 1);
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
    }

    /**
     * filePath is the local destination and downloadPath is the URL. Only a 200 response writes
     * the file and sends downloadOneResourceSuccess. Any other code ends the job with no callback.
     * An exception sends downloadFilesFailed with the groupId of the last startDownload, which is
     * null if none ran.
     */
    public void downloadFile(final String filePath, final String downloadPath) {
        if (!downloading) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    downloading = true;
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        URL url = new URL(downloadPath);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        if (connection.getResponseCode() == 200) {
                            inputStream = connection.getInputStream();
                            //判断文件是否存在，如果不存在就创建文件，并将目录创建好
                            createFileIfAbsent(filePath);
                            File file = new File(filePath);
                            fileOutputStream = new FileOutputStream(file);
                            // The body is copied in 1024-byte chunks until read returns -1.
                            byte[] bytes = new byte[1024];
                            int length = 0;
                            while ((length = inputStream.read(bytes)) != -1) {
                                fileOutputStream.write(bytes, 0, length);
                            }
                            fileOutputStream.flush();
                            LogUtils.error("下载成功");
                            // Cleared before the listeners run, so a listener can call
                            // downloadFile from inside the callback. That is how
                            // VideoDownloadManager queues the audio file right after the video
                            // one.
                            downloading = false;
                            for (DownloadListener listener : listeners) {
                                listener.downloadOneResourceSuccess(filePath);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error("下载失败");
                        for (DownloadListener listener : listeners) {
                            listener.downloadFilesFailed(groupId);
                        }
                        e.printStackTrace();
                    } finally {
                        try {
                            if (inputStream != null)
                                inputStream.close();
                            if (fileOutputStream != null)
                                fileOutputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        downloading = false;
                    }

                }
            });
        }
    }
    /**
     * 单个任务，多个任务个数由加入tasks里面的个数决定，也可以是单个
     */
    public void startDownload(String groupId,List<BaseDownloadTask> tasks) {
        // Each group starts as failed until a task completes; the given list is later mutated by
        // onTaskFinished.
        status = -1;
        this.groupId = groupId;
        this.tasks = tasks;
        try {
            queue.disableCallbackProgressTimes();
            // The queue settings set here and on the next line apply to the tasks when start()
            // runs, after which they download one at a time.
            queue.downloadSequentially(tasks);
            queue.setAutoRetryTimes(1);
            queue.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the shared instance in the static field on the first call and returns it after that;
     * VideoDownloadManager builds its own DownloadManager instead.
     */
    public DownloadManager getInstance(){
        if(instance == null){
            instance = new DownloadManager();
        }
        return instance;
    }

    public void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }
}
