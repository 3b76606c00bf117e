/*
 * Drives a list screen of interactive practice items in one of two modes picked from the launching
 * Intent: a textbook lesson (book mode) or an assigned task result (task mode). loadData fetches
 * the item list off the main thread, hands it to the attached view and keeps it in taskData, which
 * later item clicks read. Starting an item passes a network and Wi-Fi check, may download the
 * item's resource files, then fetches the item's content, stores a cache entity through
 * IntentUtils and routes by item type and completion state to a practice, preview or answer
 * screen. Every view call is dropped while no view is attached, and release asks the download
 * manager to clean its tasks.
 */
package com.galnerex.interactive.ui.answerdetail;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.LessonWordEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.cache.ReportParams;
import com.galnerex.interactive.ui.adapter.AdapterItem;
import com.galnerex.interactive.ui.adapter.InteractiveItemData;
import com.galnerex.interactive.ui.helper.AnswerHelper;
import com.galnerex.interactive.ui.practice.InteractiveListView;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.e.CachePaths;
import com.galnerex.mrouter.e.PrefsManager;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 任务表详情
 */
public class TaskDetailPresenter extends XSCommonPresenter<InteractiveListView> {

    private static final String downloadKey = "-AC32DS43_00100";
    /**
     * One manager serves every downloadResources call; each call sets a fresh callback on it
     * before starting the batch.
     */
    private final DownLoadManagerNew downloadManager;
    /**
     * Directory passed with every download entity as the place to store fetched files.
     */
    private final String cacheDir;
    /**
     * Intent extras read once in the constructor; a non-empty resultId selects task mode, while
     * lessonId, bookId, titleName and unitId together select book mode.
     */
    private String resultId;
    private String unitId;
    private String lessonId;
    private String bookId;
    private String titleName;
    private String fullName;
    /**
     * Stays 0 when the constructor matches neither mode; then isTaskMode and isBookMode are both
     * false and loadData does nothing.
     */
    private int mode;
    private final int MODE_BOOK = 1;// 课本

    private final int MODE_TASK = 2;// 任务
    /**
     * Set from outside through setRefreshPending; the next task-mode list load then starts the
     * first unfinished item by itself, and the flag is cleared after that single use.
     */
    private boolean refreshPending = false;
    /**
     * Last list handed to the view; null until a load is shown, and dispatchItem,
     * downloadResources and loadJobDetail all read it, so items can only be run after a load.
     */
    private AdapterItem taskData;

    public TaskDetailPresenter(Intent intent) {
        this.downloadManager = new DownLoadManagerNew(null);
        this.cacheDir = CachePaths.getTaskRecordDir();
        this.resultId = intent.getStringExtra("task_detail.result_id");
        this.unitId = intent.getStringExtra("task_detail.unit_id");
        this.lessonId = intent.getStringExtra("task_detail.lesson_id");
        this.bookId = intent.getStringExtra("task_detail.book_id");
        this.titleName = intent.getStringExtra("task_detail.title_name");
        this.fullName = intent.getStringExtra("task_detail.full_name");
        // Book mode wins: when all four book extras are non-empty the mode is book even if
        // resultId is also present.
        if (!TextUtils.isEmpty(this.lessonId) && !TextUtils.isEmpty(this.bookId) && !TextUtils.isEmpty(this.titleName) && !TextUtils.isEmpty(this.unitId)) {
            this.setBookMode();
        } else if (!TextUtils.isEmpty(this.resultId)) {
            this.setTaskMode();
        }

    }

    /**
     * True only when every item has a category whose state is 1; the loop stops at the first item
     * that fails. The flag starts false, so an empty list gives false. Example: states [1, 1, 0]
     * stop at the third item and return false, while [1, 1] return true.
     */
    private boolean allCompleted(List<InteractiveItemData> list) {
        boolean isAllFinished = false;

        for (InteractiveItemData data : list) {
            isAllFinished = data.category != null && data.category.state == 1;
            if (!isAllFinished) {
                break;
            }
        }

        return isAllFinished;
    }

    /**
     * Forwards to the view's onComplete; used when the content, lesson-word and submit streams
     * complete and when loadJobDetail has no result id.
     */
    private void showLoading() {
        if (this.isAttached()) {
            this.mUIOption.onComplete();
        }

    }

    private void hideLoading() {
        if (this.isAttached()) {
            this.mUIOption.hideLoading();
        }

    }

    /**
     * Has no body and no caller in this class.
     */
    private void onDataEmpty() {
    }

    /**
     * Stores the entity through IntentUtils before any navigation so the target screen can read
     * it. In task mode state is the item's category state, so state 1 opens answer details and any
     * other value opens the practice screen for the type; in book mode state stays 0 and the
     * practice screen always opens. Example: type 2 with state 1 opens answer details, with state
     * 0 the sentence screen.
     */
    private void routeToJob(JobCacheEntity entity, InteractiveItemData itemData) {
        int type = entity.type;
        int state = 0;
        // A null category leaves state at 0 even in task mode, which sends the item to its
        // practice screen.
        if (itemData.category != null && this.isTaskMode()) {
            state = itemData.category.state;
        } else if (this.isBookMode()) {
            ;
        }

        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(entity);
        switch (type) {
            case 1:
                if (state == 1) {
                    CoreRouter.getInstance().navigateToInteractiveAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().navigateToJobTaskWords();
                }
                break;
            case 2:
                if (state == 1) {
                    CoreRouter.getInstance().navigateToInteractiveAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().navigateToJobTaskSentence();
                }
                break;
            case 3:
                if (state == 1) {
                    CoreRouter.getInstance().navigateToInteractiveAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().navigateToJobTaskText();
                }
                break;
            case 4:
                if (state == 1) {
                    CoreRouter.getInstance().navigateToInteractiveAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().navigateToJobTaskRolePlay();
                }
                break;
            case 20:
                if (state == 1) {
                    CoreRouter.getInstance().navigateToInteractiveAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().navigateToJobTaskDictation();
                }
                break;
            // Types 180, 182 and 183 share the close screen, while 181, 184 and 185 share the
            // completion screen.
            case 180:
                if (state == 1) {
                    CoreRouter.getInstance().navigateToInteractiveAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().navigateToJobTaskClose();
                }
                break;
            case 181:
                if (state == 1) {
                    CoreRouter.getInstance().navigateToInteractiveAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().navigateToJobTaskCompletion();
                }
                break;
            case 182:
                if (state == 1) {
                    CoreRouter.getInstance().navigateToInteractiveAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().navigateToJobTaskClose();
                }
                break;
            case 183:
                if (state == 1) {
                    CoreRouter.getInstance().navigateToInteractiveAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().navigateToJobTaskClose();
                }
                break;
            case 184:
                if (state == 1) {
                    CoreRouter.getInstance().navigateToInteractiveAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().navigateToJobTaskCompletion();
                }
                break;
            case 185:
                if (state == 1) {
                    CoreRouter.getInstance().navigateToInteractiveAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().navigateToJobTaskCompletion();
                }
                break;
            case 186:
                if (state == 1) {
                    CoreRouter.getInstance().navigateToInteractiveAnswerDetails(entity);
                } else {
                    CoreRouter.getInstance().navigateToJobTaskWriting();
                }
                break;
            // Type 200 navigates only when unfinished; with state 1 it, like unknown types, only
            // stores the entity.
            case 200:
                if (state != 1) {
                    CoreRouter.getInstance().navigateToJobTaskOpenQuestion();
                }
                break;
            default:
        }
    }

    /**
     * Stores the preview entity, then opens the preview screen for types 1, 2, 3 and 20; other
     * types are stored without navigation.
     */
    private void routeToPreview(PreviewCacheEntity entity) {
        int type = entity.type;
        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(entity);
        switch (type) {
            case 1:
                CoreRouter.getInstance().navigateToJobTaskWordsPreview();
                break;
            case 2:
                CoreRouter.getInstance().navigateToJobTaskSentencePreview();
                break;
            case 3:
                CoreRouter.getInstance().navigateToJobTaskTextPreview();
                break;
            // Type 20 falls into the empty default case, so only the dictation preview opens.
            case 20:
                CoreRouter.getInstance().navigateToJobTaskDictationPreview();
            default:
        }
    }

    /**
     * Completion of a list request calls the view's clearList.
     */
    private void onRequestFinished() {
        if (this.isAttached()) {
            this.mUIOption.clearList();
        }

    }

    /**
     * List request errors, after XSObserver's own onError, call the view's notifyDataChanged.
     */
    private void onRequestFailed() {
        if (this.isAttached()) {
            this.mUIOption.notifyDataChanged();
        }

    }

    /**
     * On mobile data the item itself goes to the view's setAdapter instead of being started.
     */
    private void showWifiPrompt(InteractiveItemData data) {
        if (this.isAttached()) {
            this.mUIOption.setAdapter(data);
        }

    }

    private void showStorageError() {
        if (this.isAttached()) {
            this.mUIOption.showEmpty();
        }

    }

    private void showNoNetwork() {
        if (this.isAttached()) {
            this.mUIOption.refreshList();
        }

    }

    /**
     * taskData is only replaced while a view is attached; with no view the response is dropped and
     * any earlier taskData remains.
     */
    private void showTaskData(AdapterItem taskData) {
        if (this.isAttached()) {
            this.taskData = taskData;
            this.mUIOption.setItemAdapter(taskData);
        }

    }

    private void showProgress() {
        if (this.isAttached()) {
            this.mUIOption.showError();
        }

    }

    private void dismissProgress() {
        if (this.isAttached()) {
            this.mUIOption.showLoading();
        }

    }

    /**
     * The finish state maps onto the view's setLoadMoreEnabled.
     */
    private void setFinishButtonState(boolean enable) {
        if (this.isAttached()) {
            this.mUIOption.setLoadMoreEnabled(enable);
        }

    }

    private void onSubmitSuccess() {
        if (this.isAttached()) {
            this.mUIOption.showTitle(resultId);
        }

    }

    private void onSubmitError() {
    }

    /**
     * Returns without a request when resultId is empty. The request carries result_id and the
     * access token; the response data becomes an AdapterItem on the io scheduler and is delivered
     * on the main thread.
     */
    private void loadUnFinishWorkDetail() {
        if (TextUtils.isEmpty(this.resultId)) {
            return;
        }
        HashMap<String, String> req = new HashMap<>();
        req.put("result_id", resultId);
        req.put("access-token", AppConfig.getInstance().getAccessToken());
        Api.instance().getTaskService().getUnFinishWorkDetailList(req).map(entity -> AdapterItem.fromUnFinishWork(entity.data)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<AdapterItem>() {
            public void onSubscribe(Disposable disposable) {
            }

            public void onNext(AdapterItem data) {
                // Showing first makes taskData hold this response when a view is attached, so the
                // checks below read the fresh list.
                TaskDetailPresenter.this.showTaskData(data);
                if (TaskDetailPresenter.this.taskData != null) {
                    List<InteractiveItemData> items = TaskDetailPresenter.this.taskData.items;
                    boolean completed;
                    // An auto-start request is served once: start the first unfinished item if
                    // there is one, else only update the finish button.
                    if (TaskDetailPresenter.this.refreshPending) {
                        InteractiveItemData item = TaskDetailPresenter.this.findUnfinishedItem(items);
                        if (item != null) {
                            TaskDetailPresenter.this.startItem(item);
                        } else {
                            completed = TaskDetailPresenter.this.allCompleted(items);
                            TaskDetailPresenter.this.setFinishButtonState(completed);
                        }

                        // Cleared whether or not an item was started, so only the load right after
                        // setRefreshPending(true) auto-starts.
                        TaskDetailPresenter.this.refreshPending = false;
                    } else {
                        completed = TaskDetailPresenter.this.allCompleted(items);
                        TaskDetailPresenter.this.setFinishButtonState(completed);
                    }

                    XSUnFinishWorkDetailEntity entity = TaskDetailPresenter.this.taskData.detail;
                    if (entity != null) {
                        XSUnFinishWorkDetailEntity.TaskBean taskBean = entity.task;
                        // A task the server marks completed (1) overrides the list: a toast
                        // appears and the finish button is disabled even if every item is done.
                        if (taskBean != null && taskBean.getCompleted() == 1) {
                            ToastUtils.showCenterToast(R.string.txt_interactive_has_finished_task);
                            TaskDetailPresenter.this.setFinishButtonState(false);
                        }
                    }
                }

            }

            public void onComplete() {
                TaskDetailPresenter.this.onRequestFinished();
            }

            public void onError(Throwable t) {
                super.onError(t);
                TaskDetailPresenter.this.onRequestFailed();
            }
        });
    }

    /**
     * Fetches lesson categories by lessonId and bookId without checking them; the AdapterItem is
     * built on the main thread from titleName, lessonId and the categories.
     */
    private void loadTextBookDetail() {
        Api.instance().getPracticeService().getTextBookDetails(this.lessonId, this.bookId).map(entity -> entity.data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<List<TextBookDetail.LessonsBean.CategorysBean>>() {
            public void onSubscribe(Disposable disposable) {
            }

            public void onNext(List<TextBookDetail.LessonsBean.CategorysBean> data) {
                AdapterItem adapterItem = AdapterItem.fromTextBook(TaskDetailPresenter.this.titleName, TaskDetailPresenter.this.lessonId, data);
                TaskDetailPresenter.this.showTaskData(adapterItem);
            }

            public void onComplete() {
                TaskDetailPresenter.this.onRequestFinished();
            }

            public void onError(Throwable t) {
                super.onError(t);
                TaskDetailPresenter.this.onRequestFailed();
            }
        });
    }

    /**
     * Storage space is checked before anything else; with too little, the view's showEmpty runs
     * and nothing downloads. Otherwise dismissProgress calls the view's showLoading, and the batch
     * only starts when taskData is not null.
     */
    private void downloadResources(final InteractiveItemData itemData, List<String> urls) {
        if (!FileUtil.hasEnoughStorageSpace()) {
            this.showStorageError();
        } else {
            this.dismissProgress();
            if (this.taskData != null) {
                ArrayList<FileDownloadEntity> downloadEntityArrayList = new ArrayList<>();
                Iterator<String> iterator = urls.iterator();

                while (iterator.hasNext()) {
                    String url = iterator.next();
                    // Each URL must be non-null; a relative one gets the data URL prepended, e.g.
                    // "/res/a.mp3" becomes getDataUrl() + "/res/a.mp3", while "http" and "https"
                    // URLs pass unchanged.
                    if (!url.startsWith("http")) {
                        url = AppConfig.getInstance().getDataUrl() + url;
                    }

                    FileDownloadEntity downloadEntity = new FileDownloadEntity();
                    downloadEntity.setFileDownloadInfo("-AC32DS43_00100", url, this.cacheDir);
                    downloadEntityArrayList.add(downloadEntity);
                }

                this.downloadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                    // Only completion of the whole batch moves on: hideLoading runs, then book
                    // mode loads lesson words and any other mode loads the job detail. The
                    // per-file failure and success callbacks have no body.
                    public void downloadCompleted(ArrayList<FileDownloadEntity> downloadEntities) {
                        TaskDetailPresenter.this.hideLoading();
                        if (TaskDetailPresenter.this.isBookMode()) {
                            TaskDetailPresenter.this.loadLessonWords(itemData);
                        } else {
                            TaskDetailPresenter.this.loadJobDetail(itemData);
                        }

                    }

                    public void downloadFilesFailed(int what, String msg, FileDownloadEntity entity) {
                    }

                    public void downloadFilesSuccess(FileDownloadEntity downloadEntity) {
                    }
                });
                this.downloadManager.startDownloadTask(downloadEntityArrayList);
            }
        }

    }

    /**
     * Uses the list-level taskData.urls, not the item's own. Types 1 to 4 and 20 always download
     * first, type 200 downloads only when some URL is absolute, and every other type fetches its
     * content directly.
     */
    private void dispatchItem(InteractiveItemData itemData) {
        List<String> urls = this.taskData.urls;
        switch (itemData.type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 20:
                this.downloadResources(itemData, urls);
                break;
            case 200:
                this.handleMediaList(itemData, urls);
                break;
            default:
                if (this.isBookMode()) {
                    this.loadLessonWords(itemData);
                } else {
                    this.loadJobDetail(itemData);
                }
        }

    }

    /**
     * showProgress calls the view's showError before the request. Without a result id in taskData,
     * showLoading runs and no request is sent; otherwise the request carries category and
     * result_id.
     */
    private void loadJobDetail(InteractiveItemData itemData) {
        this.showProgress();
        HashMap<String, String> req = new HashMap<>();
        int categoryType = itemData.type;
        req.put("category", String.valueOf(categoryType));
        String resultId = this.taskData.getResultId();
        if (TextUtils.isEmpty(resultId)) {
            this.showLoading();
        } else {
            req.put("result_id", resultId);
            final StringBuilder resultBuilder = new StringBuilder();
            Observable<String> service = Api.instance().getTaskService().getJobDetailInfo(req);
            Observable<String> answerCache = Api.instance().getTaskService().getJobAnswerCache(req);
            // the detail text is kept in resultBuilder, the answer cache goes on downstream
            service.map(TaskTextMapper.getInstance()).filter(text -> !TextUtils.isEmpty((String) text)).flatMap(text -> {
                resultBuilder.append(text);
                return answerCache;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<String>() {
                public void onSubscribe(Disposable disposable) {
                }

                // data is the answer cache: an empty one logs a task start event, any other a
                // continue event. The local resultId from taskData is then stored in preferences.
                public void onNext(String data) {
                    JobCacheEntity cacheEntity;
                    String aplaDataString = AnswerHelper.formatJson(data);
                    if (TextUtils.isEmpty(data)) {
                        AnalyticsEventAgent.getInstance().EventTaskStart();
                    } else {
                        AnalyticsEventAgent.getInstance().EventTaskContinue();
                    }

                    PrefsManager.getInstance(AppConfig.getInstance().getApplication()).setXtbcResultId(resultId);
                    // Type 3 has its own routing. A finished item goes through routeToJob with a
                    // full entity; an unfinished one with saved answers other than "[]" resumes on
                    // the text screen when AnswerHelper sees a recorded answer, or opens the text
                    // preview; with no saved answers it starts the text screen from an empty
                    // entity.
                    if (categoryType == 3) {
                        if (itemData.category != null && itemData.category.state == 1) {
                            String resultId = TaskDetailPresenter.this.taskData.getResultId();
                            cacheEntity = JobCacheEntity.create(resultId, itemData.type, itemData.name, resultBuilder.toString(), aplaDataString);
                            if (itemData.type == 4) {
                                cacheEntity.answerCount = TaskDetailPresenter.this.countAnswers(cacheEntity);
                            }

                            cacheEntity.taskType = TaskDetailPresenter.this.taskData.getTaskType();
                            TaskDetailPresenter.this.routeToJob(cacheEntity, itemData);
                        } else if (!TextUtils.isEmpty(aplaDataString) && !TextUtils.equals("[]", aplaDataString)) {
                            if (AnswerHelper.isRecordedAnswer(resultBuilder.toString(), aplaDataString)) {
                                String resultId = TaskDetailPresenter.this.taskData.getResultId();
                                cacheEntity = JobCacheEntity.createEmpty(resultId, itemData.type, itemData.name, resultBuilder.toString(), aplaDataString);
                                // The resume page is derived from the entity content and the saved
                                // answers.
                                cacheEntity.pageIndex = AnswerHelper.getPageIndex(cacheEntity.content, aplaDataString);
                                IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(cacheEntity);
                                CoreRouter.getInstance().navigateToJobTaskText();
                            } else {
                                PreviewCacheEntity previewEntity = PreviewCacheEntity.create(TaskDetailPresenter.this.taskData.getResultId(), itemData.type, resultBuilder.toString(), aplaDataString);
                                IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(previewEntity);
                                CoreRouter.getInstance().navigateToJobTaskTextPreview();
                            }
                        } else {
                            String resultId = TaskDetailPresenter.this.taskData.getResultId();
                            cacheEntity = JobCacheEntity.createEmpty(resultId, itemData.type, itemData.name, resultBuilder.toString(), aplaDataString);
                            IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(cacheEntity);
                            CoreRouter.getInstance().navigateToJobTaskText();
                        }
                    } else {
                        Log.e("jdoe", "数据: ----" + resultBuilder.toString());
                        // Types 1, 2, 3 and 20 open a preview when AnswerHelper.isPreviewable
                        // agrees; all other cases build a full entity and go through routeToJob.
                        if ((itemData.type == 1 || itemData.type == 2 || itemData.type == 3 || itemData.type == 20) && AnswerHelper.isPreviewable(resultBuilder.toString(), aplaDataString, itemData.type)) {
                            PreviewCacheEntity previewEntity = PreviewCacheEntity.create(TaskDetailPresenter.this.taskData.getResultId(), itemData.type, resultBuilder.toString(), aplaDataString);
                            TaskDetailPresenter.this.routeToPreview(previewEntity);
                        } else {
                            cacheEntity = JobCacheEntity.create(TaskDetailPresenter.this.taskData.getResultId(), itemData.type, itemData.name, resultBuilder.toString(), aplaDataString);
                            // Type 4 entities also carry the number of answers, counted from the
                            // answers JSON array.
                            if (itemData.type == 4) {
                                cacheEntity.answerCount = TaskDetailPresenter.this.countAnswers(cacheEntity);
                            }

                            cacheEntity.taskType = TaskDetailPresenter.this.taskData.getTaskType();
                            TaskDetailPresenter.this.routeToJob(cacheEntity, itemData);
                        }
                    }

                }

                // There is no onError override here, so a failed request only gets XSObserver's
                // default handling.
                public void onComplete() {
                    TaskDetailPresenter.this.showLoading();
                }
            });
        }

    }

    private void handleMediaList(InteractiveItemData itemData, List<String> urls) {
        boolean found = false;
        Iterator<String> iterator = urls.iterator();

        String url;
        while (iterator.hasNext()) {
            url = iterator.next();
            if (url.startsWith("http")) {
                found = true;
                break;
            }
        }

        if (urls.size() > 0 && found) {
            this.downloadResources(itemData, urls);
        } else {
            this.loadJobDetail(itemData);
        }

    }

    /**
     * Fetches the lesson's words by the item's unitId and lesson id. Type 4 builds its answers
     * JSON straight from the raw response; other types first parse the response into word
     * entities. The entity takes lessonId, unitId and fullName from the presenter and its name
     * from the item, then goes through routeToJob.
     */
    private void loadLessonWords(final InteractiveItemData itemData) {
        this.showProgress();
        Api.instance().getPracticeService().getTextBookLessonDetailsWords(itemData.unitId, itemData.getLessonId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<String>() {
            public void onSubscribe(Disposable disposable) {
            }

            public void onNext(String data) {
                JobCacheEntity cacheEntity;
                AnalyticsEventAgent.getInstance().EventPracticeStart();
                if (itemData.type == 4) {
                    String lessonId = TaskDetailPresenter.this.lessonId;
                    String unitId = TaskDetailPresenter.this.unitId;
                    int categoryType = itemData.type;
                    String fullName = TaskDetailPresenter.this.fullName;
                    String bookName = itemData.name;
                    String answers = AnswerHelper.buildLessonJson(itemData.unitId, itemData.type, data);
                    cacheEntity = JobCacheEntity.createLesson(lessonId, unitId, categoryType, fullName, bookName, answers);
                } else {
                    List<LessonWordEntity> wordEntities = AnswerHelper.parseLessonWords(data);
                    String answers = AnswerHelper.buildWordAnswers(itemData.type, wordEntities);
                    cacheEntity = JobCacheEntity.createLesson(TaskDetailPresenter.this.lessonId, TaskDetailPresenter.this.unitId, itemData.type, TaskDetailPresenter.this.fullName, itemData.name, answers);
                }

                TaskDetailPresenter.this.routeToJob(cacheEntity, itemData);
            }

            public void onComplete() {
                TaskDetailPresenter.this.showLoading();
            }
        });
    }

    /**
     * Returns the first item, in list order, whose category exists and has a state other than 1;
     * items with no category are skipped, and null means none qualify. A list whose items all lack
     * a category gives null here while allCompleted gives false for it.
     */
    private InteractiveItemData findUnfinishedItem(List<InteractiveItemData> allData) {
        for (InteractiveItemData data : allData) {
            if (data.category != null && data.category.state != 1) {
                return data;
            }
        }

        return null;
    }

    /**
     * Returns the length of the top-level JSON array in answers; empty or null answers, or text
     * that does not parse, give 0. Example: "[{...},{...}]" gives 2.
     */
    private int countAnswers(JobCacheEntity entity) {
        String answers = entity.answers;
        if (!TextUtils.isEmpty(answers)) {
            try {
                JSONArray array = new JSONArray(answers);
                return array.length();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Only Wi-Fi starts the item directly; on any other connection the view gets a prompt with the
     * item, and with no network the view's refreshList runs.
     */
    public void startItem(InteractiveItemData data) {
        if (XSNetUtils.isNetAvailable()) {
            if (XSNetUtils.isWifiState()) {
                this.dispatchItem(data);
            } else {
                this.showWifiPrompt(data);
            }
        } else {
            this.showNoNetwork();
        }

    }

    /**
     * Same gate as startItem, but on Wi-Fi it downloads the item's own URLs rather than
     * dispatching by type.
     */
    public void downloadItem(InteractiveItemData data) {
        if (XSNetUtils.isNetAvailable()) {
            if (XSNetUtils.isWifiState()) {
                this.downloadResources(data, data.urls);
            } else {
                this.showWifiPrompt(data);
            }
        } else {
            this.showNoNetwork();
        }

    }

    /**
     * Submits using the resultId extra. showProgress runs first and showLoading on completion;
     * success passes resultId to the view's showTitle, and after XSObserver's onError the error
     * reaches onSubmitError, whose body is empty.
     */
    public void submitAllTasks2() {
        this.showProgress();
        AnalyticsEventAgent.getInstance().EventTaskSync();
        Api.instance().getTaskService().submitAllTasks(ReportParams.createResultMemoParams(this.resultId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<BaseEntity<Object>>() {
            public void onSubscribe(Disposable disposable) {
            }

            public void onComplete() {
                TaskDetailPresenter.this.showLoading();
            }

            public void onError(Throwable t) {
                super.onError(t);
                TaskDetailPresenter.this.onSubmitError();
            }

            public void onNext(BaseEntity<Object> data) {
                TaskDetailPresenter.this.onSubmitSuccess();
            }
        });
    }

    public boolean isTaskMode() {
        return this.mode == this.MODE_TASK;
    }

    public boolean isBookMode() {
        return this.mode == this.MODE_BOOK;
    }

    public void setTaskMode() {
        this.mode = this.MODE_TASK;
    }

    public void setBookMode() {
        this.mode = this.MODE_BOOK;
    }

    /**
     * Book mode always downloads the item's own URLs first; other modes dispatch by type from
     * taskData. Neither path checks the network, unlike startItem.
     */
    public void onItemClick(InteractiveItemData data) {
        if (this.isBookMode()) {
            this.downloadResources(data, data.urls);
        } else {
            this.dispatchItem(data);
        }

    }

    /**
     * With mode still 0 nothing is loaded.
     */
    public void loadData() {
        if (this.isTaskMode()) {
            this.loadUnFinishWorkDetail();
        } else if (this.isBookMode()) {
            this.loadTextBookDetail();
        }

    }

    /**
     * Only the next task-mode list load consumes the value.
     */
    public void setRefreshPending(boolean pending) {
        this.refreshPending = pending;
    }

    /**
     * downloadManager is final and set in the constructor, so the null check always passes here.
     */
    public void release() {
        if (this.downloadManager != null) {
            this.downloadManager.cleanAllTask();
        }

    }
}
