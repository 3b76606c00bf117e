package com.galnerex.practive.presenter;

import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.LessonWordEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.interactive.ui.adapter.AdapterItem;
import com.galnerex.interactive.ui.adapter.InteractiveItemData;
import com.galnerex.interactive.ui.helper.AnswerHelper;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.e.CachePaths;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.delegate.TextUnit;
import com.galnerex.practive.adapter.delegate.PracticeLessonItem;
import com.galnerex.practive.ui.select.PracticeSelectView;

import java.util.ArrayList;
import java.util.List;

public class TextBookLessonPresenter extends XSCommonPresenter<PracticeSelectView> {
    /**
     * Every file in one download batch is registered under this same key.
     */
    private static final String downloadKey = "-AC32DS43_00100";
    private final        DownLoadManagerNew  downloadManager = new DownLoadManagerNew(null);
    private final        String              storagePath     = CachePaths.getTaskRecordDir();
    private              int                 periodId;


    private void showNoStorage() {
        if (!isAttached()) {
            return;
        }
        mUIOption.refreshList();
    }

    /**
     * On Wi-Fi the lesson loads straight away; on a mobile network the view is asked first; with
     * no network nothing is loaded.
     */
    private void checkNetworkAndDownload(PracticeLessonItem item) {
        if (XSNetUtils.isNetAvailable()) {
            if (XSNetUtils.isWifiState()) {
                loadLessonDetails(item);
            } else {
                showMobileDownloadPrompt(item);
            }
        } else {
            showNoNetwork();
        }
    }

    private void onWordsLoaded() {
        if (!isAttached()) {
            return;
        }
        mUIOption.scrollToTop();

    }

    private void hideLoading() {
        if (!isAttached()) {
            return;
        }
        mUIOption.showContent();
    }

    private void showEmpty() {
        if (!isAttached()) {
            return;
        }
        mUIOption.showError();

    }

    private void showTextBooks(List<Object> items) {
        if (!isAttached()) {
            return;
        }
        mUIOption.showItems(items);

    }


    /**
     * Each relative path is prefixed with the data URL and saved under storagePath; words load
     * only from the completed callback, after the whole batch.
     */
    private void downloadLessonFiles(final PracticeLessonItem item, final InteractiveItemData itemData,
            List<String> cachePath) {
        showDownloadLoading();
        ArrayList<FileDownloadEntity> fileDownloads = new ArrayList<>();
        for (String cache : cachePath) {
            FileDownloadEntity downloadEntity = new FileDownloadEntity();
            downloadEntity.setFileDownloadInfo(downloadKey, AppConfig.getInstance().getDataUrl() + cache, storagePath);
            fileDownloads.add(downloadEntity);
        }

        // The callback is set before the task starts, so completion of this batch reaches it.
        downloadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> downloadData) {
                hideLoading();
                loadLessonWords(item, itemData);
            }

            @Override
            public void downloadFilesFailed(int errorCode, String msg, FileDownloadEntity entity) {

            }

            @Override
            public void downloadFilesSuccess(FileDownloadEntity entity) {

            }
        });
        downloadManager.startDownloadTask(fileDownloads);
    }

    private void loadLessonWords(final PracticeLessonItem item, final InteractiveItemData itemData) {
        showWordsLoading();
        Api.instance().getPracticeService()
                .getTextBookLessonDetailsWords(itemData.categoryId, itemData.getCourseId())
                .subscribeOn(k.a.d1.b.c())
                .observeOn(k.a.s0.d.a.b())
                .subscribe(new XSObserver<String>() {
                    @Override
                    public void onSubscribe(k.a.t0.c d) {

                    }

                    @Override
                    public void onNext(String data) {
                        JobCacheEntity cacheEntity;
                        // Type 4 builds completion content from the raw response and uses unit
                        // name plus lesson name as its title; other types parse the response into
                        // words and use sectionId.
                        if (itemData.type == 4) {
                            cacheEntity = JobCacheEntity.createLesson(item.lesson.getLesson_id(), item.book.getUnit_id()
                                    , itemData.type, item.book.getUnit_name() + item.lesson.getAname(), itemData
                                            .categoryName, AnswerHelper
                                            .buildCompletionContent(itemData.categoryId, itemData.type, data));
                        } else {
                            List<LessonWordEntity> wordEntities = AnswerHelper.parseLessonWords(data);
                            cacheEntity = JobCacheEntity.createLesson(item.lesson.getLesson_id(), item.book.getUnit_id()
                                    , itemData.type, item.sectionId, itemData.categoryName, AnswerHelper.buildLessonContent(itemData.type,
                                            wordEntities));
                        }
                        int jobType = cacheEntity.jobType;
                        XSUnFinishWorkDetailEntity.CategoryBean categoryBean = itemData.categoryBean;
                        //放到缓存里面去
                        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(cacheEntity);
                        // Only job types 1, 2 and 4 open a screen; any other type is cached and
                        // nothing is opened.
                        switch (jobType) {
                            case 1:
                                CoreRouter.getInstance()
                                        .navigateToJobTaskWords();
                                break;
                            case 2:
                                CoreRouter.getInstance()
                                        .navigateToJobTaskSentence();
                                break;
                            case 4:
                                CoreRouter.getInstance()
                                        .navigateToJobTaskCompletion();
                                break;
                        }
                    }

                    @Override
                    public void onComplete() {
                        onWordsLoaded();
                    }
                });
    }

    private void showWordsLoading() {
        if (!isAttached()) {
            return;
        }
        mUIOption.hideLoading();
    }

    private void showDownloadLoading() {
        if (!isAttached()) {
            return;
        }
        mUIOption.showLoading();

    }

    private void showMobileDownloadPrompt(PracticeLessonItem item) {
        if (!isAttached()) {
            return;
        }
        mUIOption.addDelegate(item);

    }

    private void showNoNetwork() {
        if (!isAttached()) {
            return;
        }
        mUIOption.dismissDialog();
    }

    /**
     * 检查存储空间和网络后下载课程
     *
     * @param item 课程
     */
    public void downloadLesson(PracticeLessonItem item) {
        // Storage is checked before the network, so a full device never reaches the download path.
        if (!FileUtil.hasEnoughStorageSpace()) {
            showNoStorage();
            return;
        }
        checkNetworkAndDownload(item);
    }

    /**
     * 加载课程详情并下载对应题型的文件
     */
    public void loadLessonDetails(final PracticeLessonItem item) {
        final String lessonId = item.lesson.getLesson_id();
        String book_id = item.book.getBook_id();
        final String title = item.book.getUnit_name() + item.lesson.getAname();
        Api.instance().getPracticeService()
                .getTextBookDetails(lessonId, book_id)
                .map(TextBookDetailMapper2.getInstance())
                .subscribeOn(k.a.d1.b.c())
                .observeOn(k.a.s0.d.a.b())
                .subscribe(new XSObserver<List<TextBookDetail.LessonsBean.CategorysBean>>() {
                    @Override
                    public void onSubscribe(k.a.t0.c d) {

                    }

                    @Override
                    public void onNext(List<TextBookDetail.LessonsBean.CategorysBean> list) {

                        // Only the first category whose type equals periodId has its files
                        // downloaded; if none matches, nothing follows. periodId is 0 until
                        // loadTextBooks has run.
                        AdapterItem adapter = AdapterItem.build(title, lessonId, list);
                        List<InteractiveItemData> list1 = adapter.items;
                        for (InteractiveItemData data : list1) {
                            if (data.type == periodId) {
                                List<String> filePath = data.filePaths;
                                downloadLessonFiles(item, data, filePath);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 加载教材的单元和课程列表
     */
    public void loadTextBooks(final String stageName, final String gradeName, String bookCategory,
            String periodIds) {
        // Integer.valueOf throws NumberFormatException for a non-numeric periodIds, before any
        // request is made.
        periodId = Integer.valueOf(periodIds);
        Api.instance().getPracticeService()
                .getBookList(bookCategory, periodIds)
                .map(TextBookListMapper.getInstance())
                .subscribeOn(k.a.d1.b.c())
                .observeOn(k.a.s0.d.a.b())
                .subscribe(new XSObserver<List<TextBookDetail>>() {
                    @Override
                    public void onSubscribe(k.a.t0.c d) {

                    }

                    @Override
                    public void onNext(List<TextBookDetail> list) {

                        List<Object> items = new ArrayList<>();
                        // Units are numbered from 1, and each lesson item gets its unit's number.
                        int index = 0;
                        for (TextBookDetail detail : list) {
                            //加载单元数组
                            index++;
                            String title = detail.getUnit_name();
                            List<TextBookDetail.LessonsBean> lessons = detail.getLessons();
                            List<PracticeLessonItem> lessonItems = new ArrayList<>();
                            for (TextBookDetail.LessonsBean lesson : lessons) {
                                //加载课程
                                PracticeLessonItem lessonItem = new PracticeLessonItem();
                                lessonItem.book = detail;
                                lessonItem.lesson = lesson;
                                lessonItem.index = index;
                                lessonItem.clickHandler = TextBookLessonPresenter.this;

                                String stage = stageName;
                                String grade = gradeName;
                                // Example: stage "S", grade "G" and unit "U" give "S G-U"; every
                                // lesson in the same unit shares this sectionId.
                                String concat = stage + " " + grade + "-" + title;
                                lessonItem.sectionId = concat;

                                // Lessons are always built with unlocked false here.
                                lessonItem.unlocked = false;
                                lessonItems.add(lessonItem);
                            }
                            items.add(TextUnit.ofLesson(title, lessonItems, false, TextBookLessonPresenter.this, index));
                            // The same growing list is passed to the view after each unit, so the
                            // view receives it once per unit.
                            showTextBooks(items);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // Only XSNetWorkException shows the error view; any other failure shows
                        // the practice top view.
                        if (e instanceof XSNetWorkException) {
                            showEmpty();
                        } else {
                            showBookListError();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showBookListError() {
        if (!isAttached()) {
            return;
        }
        mUIOption.showPracticeTop();
    }

    /**
     * 展开或收起单元的课程列表
     *
     * @param adapter         适配器
     * @param clickedTextUnit 当前点击的单元
     */
    public void toggleUnit(PracticeAdapter adapter, TextUnit clickedTextUnit) {
        // Does nothing when the adapter has no items.
        List data = adapter.getList();
        if (!CollectionUtils.isNotEmpty(data)) {
            return;
        }

        // locked true means the unit's lessons are currently in the list right after it; the flag
        // is flipped on every call.
        boolean wasUnlocked = clickedTextUnit.locked;

        int pos = data.indexOf(clickedTextUnit);
        List<PracticeLessonItem> lessons = clickedTextUnit.lessons;
        if (wasUnlocked) {
            clickedTextUnit.locked = false;
            data.removeAll(lessons);
            // Lessons sit right after the unit, so a unit at position 3 with 4 lessons removes
            // positions 4 to 7.
            adapter.notifyItemRangeRemoved(pos + 1, lessons.size());
        } else {
            clickedTextUnit.locked = true;
            int addPos = pos + 1;
            // When the unit is the last item, the lessons are appended; otherwise they are
            // inserted right after it.
            if (addPos < data.size()) {
                adapter.addAll(lessons, addPos);
            } else {
                adapter.addAll(lessons);
            }
        }
    }
}
