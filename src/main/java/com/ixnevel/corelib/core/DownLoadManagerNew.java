/*
 * Downloads one file or a batch of files through FileDownloader. It reports each file's success or
 * failure, and then one batch-completed event, to an OnDownLoadCallback. Each start call clears
 * both maps and creates one task per FileDownloadEntity, keyed by its fileName. The tasks then run
 * one after another through a single FileDownloadQueueSet whose listener is set in the
 * constructor. The listener marks each finished or failed entity and removes it from
 * mDownloadTask. Once that map is empty while mCompleteFlag is set, it passes every entity of the
 * batch to downloadCompleted.
 */
package com.ixnevel.corelib.core;

import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownLoadManagerNew {
    private static final String TAG = "DownLoadManagerNew";
    /**
     * States stored in FileDownloadEntity.fileState; only DOWNLOAD_COMPLETE and DOWNLOAD_ERROR are
     * assigned in this class.
     */
    public static final int DOWNLOAD_READY = 1; //开始准备下载
    public static final int DOWNLOAD_DOWNLOAD = 2; //正在下载
    public static final int DOWNLOAD_STOP = 3; //暂停
    public static final int DOWNLOAD_COMPLETE = 4; //下载完成
    public static final int DOWNLOAD_ERROR = 5; //下载错误
    private FileDownloadQueueSet mFileDownloadQueueSet;
    private OnDownLoadCallback mDownLoadCallback;
    /**
     * Every entity of the current batch by fileName. Entries stay as files finish, so the batch
     * event can list all of them.
     */
    private Map<String, FileDownloadEntity> mFileDownlaodTasks = new HashMap<>();
    /**
     * Tasks still outstanding by fileName; when it becomes empty, the batch is treated as
     * finished.
     */
    private Map<String, BaseDownloadTask> mDownloadTask = Collections.synchronizedMap(new HashMap<String, BaseDownloadTask>());
    private boolean mCompleteFlag = false;//用来标记是否需要回调全部下载完成(true:任务已开始且尚未回调 false:已回调或没有执行下载)
    private static final int NOTIFICATION_REFRESH_TIME = 200;//更新通知时间间隔
    /**
     * The task list last passed to startTask, kept so cleanAllTask can pause it.
     */
    private List<BaseDownloadTask> taskList;


    public DownLoadManagerNew(OnDownLoadCallback callBack) {
        mDownLoadCallback = callBack;
        mAFileDownloadListener = new AFileDownloadListener();
        // One queue set and one listener serve every batch this instance starts.
        mFileDownloadQueueSet = new FileDownloadQueueSet(mAFileDownloadListener);


    }

    private AFileDownloadListener mAFileDownloadListener;

    private class AFileDownloadListener extends FileDownloadListener {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtils.debug("pending task: " + task.getFilename() + "  soFarBytes: " + soFarBytes + "  totalBytes: " + totalBytes);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtils.debug("progress task: " + task.getFilename() + "  soFarBytes: " + soFarBytes + "  totalBytes: " + totalBytes);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Pausing only logs; a paused task stays in mDownloadTask, so no batch-completed event
            // follows cleanAllTask.
            LogUtils.debug("paused task: " + task.getFilename() + "  soFarBytes: " + soFarBytes + "  totalBytes: " + totalBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            LogUtils.debug("completed task: " + task.getFilename());
            try {
                String ID = task.getFilename();
                // Entities are looked up by task.getFilename() against fileName keys. A task from a batch
                // replaced by a later start finds nothing and is ignored.
                FileDownloadEntity taskEntity = mFileDownlaodTasks.get(ID);
                if (taskEntity != null) {
                    taskEntity.fileState = DOWNLOAD_COMPLETE;
                    checkDownLoadStatus(taskEntity);
                }
            } catch (Exception ex) {
                LogUtils.error("completed task: " + ex.getMessage());
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            LogUtils.debug("error task: " + task.getFilename() + "  Throwable: " + e);
            String ID = task.getFilename();
            FileDownloadEntity taskEntity = mFileDownlaodTasks.get(ID);
            if (taskEntity != null) {
                // A failed entity stays in mFileDownlaodTasks, so it appears in the batch list
                // with fileState DOWNLOAD_ERROR.
                taskEntity.fileState = DOWNLOAD_ERROR;
                checkDownLoadStatus(taskEntity);
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            LogUtils.debug("warn task: " + task.getFilename());
        }
    }

    private void checkDownLoadStatus(FileDownloadEntity taskEntity) {
        int downLoadStatus = taskEntity.fileState;
        if (downLoadStatus == DOWNLOAD_COMPLETE) {
            downloadFilesSuccess(taskEntity);
            // Removing the task after the per-file callback makes that file's own event come
            // before the batch event.
            mDownloadTask.remove(taskEntity.fileName);
        } else if (downLoadStatus == DOWNLOAD_ERROR) {
            downloadFilesFailed(CODE_DOWNLOAD_ERROR, "下载错误", taskEntity);
            mDownloadTask.remove(taskEntity.fileName);
        }
        Log.w(TAG, "mDownloadTask: " + mDownloadTask.size());
        // Example: a batch of three starts with three tasks. Two successes and one error each
        // remove one. At the third event the size is 0 and the flag is true, so downloadCompleted
        // gets all three entities, and clearing the flag blocks a repeat.
        if (null != mDownloadTask && mDownloadTask.size() == 0 && mCompleteFlag) {
            mCompleteFlag = false;
            ArrayList<FileDownloadEntity> completelist = new ArrayList<FileDownloadEntity>();
            Iterator entries = mFileDownlaodTasks.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                FileDownloadEntity entity = (FileDownloadEntity) entry.getValue();
                completelist.add(entity);

            }
            Log.w(TAG, "mDownloadTask: ----------");
            downloadCompleted(completelist);
        }
    }

    /**
     * 开始下载任务
     */

    private void startTask(List<BaseDownloadTask> taskList) {
        // Set before starting so that the last file's callback can fire downloadCompleted.
        mCompleteFlag = true;
        // Progress callbacks are turned off, so the listener's progress() is not invoked.
        mFileDownloadQueueSet.disableCallbackProgressTimes();
        mFileDownloadQueueSet.downloadSequentially(taskList);
        // Each failed task is retried once before error() is called.
        mFileDownloadQueueSet.setAutoRetryTimes(1);
        mFileDownloadQueueSet.start();
        this.taskList = taskList;
    }


    /**
     * 单个任务创建任务
     */
    private BaseDownloadTask createTask(FileDownloadEntity taskEntity) {
        BaseDownloadTask task = FileDownloader.getImpl().create(taskEntity.fileUrl);
        task.setPath(taskEntity.filePath);
        task.setTag(taskEntity.fileTag);
        // fileName keys both maps, so it must be unique within a batch: a duplicate replaces the
        // earlier entry in each.
        mFileDownlaodTasks.put(taskEntity.fileName, taskEntity);
        mDownloadTask.put(taskEntity.fileName, task);
        return task;
    }

    /**
     * 下载任务入口
     */
    public void startDownloadTask(FileDownloadEntity taskEntity) {
        if (taskEntity == null) {
            // A null entity reports CODE_TASK_ERROR with no entity and leaves the current maps
            // untouched.
            downloadFilesFailed(CODE_TASK_ERROR, "传入的 FileDownloadEntity 是 null", null);
            return;
        }
        // Clearing drops any unfinished earlier batch, so only the new entities are tracked from
        // here.
        mFileDownlaodTasks.clear();
        mDownloadTask.clear();
        List<BaseDownloadTask> taskList = new ArrayList<>();
        BaseDownloadTask task = createTask(taskEntity);
        taskList.add(task);
        startTask(taskList);
    }

    /**
     * 下载任务入口  多个任务  按顺序下载
     */
    public void startDownloadTask(List<FileDownloadEntity> fileEntityList) {
        if (fileEntityList == null || fileEntityList.size() == 0) {
            // A null or empty list reports CODE_TASK_LIST_ERROR and starts nothing.
            downloadFilesFailed(CODE_TASK_LIST_ERROR, "传入的 FileDownloadEntity List 是 null 或 0", null);
            return;
        }
        mFileDownlaodTasks.clear();
        mDownloadTask.clear();
        List<BaseDownloadTask> taskList = new ArrayList<>();
        for (int i = 0; i < fileEntityList.size(); i++) {
            BaseDownloadTask task = createTask(fileEntityList.get(i));
            taskList.add(task);
        }
        startTask(taskList);
    }

    /**
     *  清除所有任务
     */
    public void cleanAllTask() {
        // Pauses every task of the last started batch; the maps and mCompleteFlag are left as they
        // are.
        if(taskList!=null&&!taskList.isEmpty()) {
            BaseDownloadTask t = null;
            for(int i = 0; i < taskList.size(); i++) {
                t=taskList.get(i);
                t.pause();
            }
        }
    }

    /**
     * Replaces the callback; with null, events are dropped, since each helper below checks for it.
     */
    public void setDownloadCallBack(OnDownLoadCallback downLoadCallback) {
        mDownLoadCallback = downLoadCallback;
    }

    private void downloadFilesFailed(int code, String msg, FileDownloadEntity uploadEntity) {
        if (mDownLoadCallback != null) {
            mDownLoadCallback.downloadFilesFailed(code, msg, uploadEntity);
        }
    }

    private void downloadFilesSuccess(FileDownloadEntity uploadEntity) {
        if (mDownLoadCallback != null) {
            mDownLoadCallback.downloadFilesSuccess(uploadEntity);
        }
    }

    private void downloadCompleted(ArrayList<FileDownloadEntity> uploadEntities) {
        if (mDownLoadCallback != null) {
            mDownLoadCallback.downloadCompleted(uploadEntities);
        }
    }

    public interface OnDownLoadCallback {
        void downloadFilesFailed(int code, String msg, FileDownloadEntity taskEntity);

        void downloadFilesSuccess(FileDownloadEntity taskEntity);

        void downloadCompleted(ArrayList<FileDownloadEntity> taskEntities);
    }

    /**
     * Failure codes passed to downloadFilesFailed: -11000 for a file that failed to download,
     * -10000 for a null or empty list, and -10001 for a null entity.
     */
    public static final int CODE_DOWNLOAD_ERROR = -11000;
    public static final int CODE_TASK_LIST_ERROR = -10000;
    public static final int CODE_TASK_ERROR = -10001;
}
