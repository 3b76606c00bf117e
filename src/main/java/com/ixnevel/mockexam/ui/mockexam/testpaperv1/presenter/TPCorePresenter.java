/*
 * Runs a timed mock-exam paper on background threads and feeds each page's answers and recording
 * scores to the server. startExam's worker waits for the account check and loads the pages. It
 * then either walks every page itself (auto mode) or draws one page and waits for the student's
 * buttons. The worker hands off through latches: mPlaying is released by the audio callbacks,
 * mEvaluating by the engine callbacks, and deAttach releases both. Screen list reads go through
 * onMain. A single-thread uploader sends queued answers in order, and a map leaves the queue only
 * once it has been sent.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galnerex.mrouter.e.AppConfig;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.mockexam.core.TPEngineManager;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.ixnevel.mockexam.impl.IEngineEndCallback;
import com.ixnevel.mockexam.impl.IEngineResultCallback;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.ITPUIOptionView;
import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

/**
 * Runs a mock-exam paper for TestPaperV1Activity. A worker thread loads the paper and, page by
 * page, draws it, plays its prompts and audio, counts down the preparation and answer times and
 * records the spoken answers. Each page's answers and each recording's evaluation go into an
 * upload queue that is sent in the background; the last page's answers are submitted with the
 * paper once the queue is empty. What cannot be sent is kept in the native cache for
 * PendingeUploadActivity.
 */
public class TPCorePresenter implements IEngineResultCallback, IEngineEndCallback {

    /** Tries of an upload before the paper is kept for later. */
    public static final int SUBMIT_LIMIT = 3;
    /**
     * Seconds a recording's evaluation is waited for (the engine gives its server 10); an engine
     * that never answers, as one not ready, lets the paper go on after this.
     */
    private static final int EVALUATE_WAIT_SECONDS = 20;

    private final PublishEntity mPublishEntity;
    private final String mResultId;
    private final String mName;
    private final Context mContext;
    private final ITPUIOptionView mView;
    private final boolean mIsAuto;
    private final TPEngineManager mEngine;
    private final IJKAudioRecorder mAudio = IJKAudioRecorder.getInstance();
    private final ExecutorService mUploader = Executors.newSingleThreadExecutor();
    /**
     * Shared by the worker, the uploader thread and hasEvalTask. A map that failed to send stays
     * at the head, so later maps wait behind it and keep their order.
     */
    private final ConcurrentLinkedQueue<Map<String, String>> mEvalQueue = new ConcurrentLinkedQueue<>();
    /**
     * The base of the elapsed time sent with each upload and saved for later; a paper started 95
     * seconds ago reports "95".
     */
    private final long mStartMillis = System.currentTimeMillis();

    /**
     * One inner list per page, one entry per item; it stays empty until loadPaper replaces it, so
     * getPaperSize gives 0 before loading.
     */
    private List<List<TestPaperV1Entity.DataBean.PaperPageListBean>> mPapers = new ArrayList<>();
    /**
     * The page being shown: runPapers and submitWithManual move it forward, and nextPaper and
     * prePaper move it either way.
     */
    private int mCurrentPaper;
    /**
     * Volatile because the worker loops read it while deAttach clears it from another thread.
     */
    private volatile boolean mAttached = true;
    private volatile CountDownLatch mPlaying;
    private volatile CountDownLatch mEvaluating;
    /**
     * The item whose recording awaits its score; onResult takes it and clears it, so a second
     * result for the same recording is not queued again.
     */
    private volatile String mRecordingId;
    /**
     * Kept after the last page so that reStartExam can send the same answers again.
     */
    private Map<String, String> mLastAnswers;

    public TPCorePresenter(PublishEntity publishEntity, long totalTime, String resultId, String name,
                           String create, ITPUIOptionView view, Context context) {
        mPublishEntity = publishEntity;
        mResultId = TextUtils.isEmpty(resultId) ? publishEntity.resultId : resultId;
        mName = name;
        mView = view;
        mContext = context;
        // Only isAuto equal to 1 runs the paper by itself; any other value leaves the student to
        // turn pages.
        mIsAuto = publishEntity.isAuto == 1;
        mEngine = new TPEngineManager(context);
        mEngine.setIEngineResultCallback(this);
        mEngine.setIEngineEndCallback(this);
    }

    /** Loads the paper and runs it from page pos on a worker thread. */
    public void startExam(int pos) {
        mCurrentPaper = pos;
        // The engine is set up only in auto mode, since only runPage records.
        if (mIsAuto) {
            mEngine.initSingEnge();
        }
        new Thread(() -> {
            mView.drawUIGettingPrepareInfo();
            CountDownLatchWithTag userLatch = CountDownLatchWithTag.instance(1);
            ensureUserInfoExist(userLatch);
            try {
                // The worker stays blocked until the latch is counted down, either by a confirmed
                // account or by the screen after it asks the student.
                userLatch.await();
                loadPaper();
            } catch (Exception e) {
                mView.drawUIGettingPrepareOver();
                mView.drawUIPaperSubmitFailed(null, e.getMessage(), e instanceof HttpException);
                return;
            }
            mView.drawUIGettingPrepareOver();
            if (mIsAuto) {
                runPapers();
            } else {
                // In manual mode only the first page is drawn here; later pages come from
                // submitWithManual, nextPaper and prePaper.
                drawPaper(mCurrentPaper);
            }
        }, "TPCorePresenter").start();
    }

    /** Counts utc down once the account is known to the server, else asks the screen to retry. */
    public void ensureUserInfoExist(CountDownLatchWithTag utc) {
        Map<String, String> param = new HashMap<>();
        param.put("access-token", AppConfig.getInstance().getAccessToken());
        new Thread(() -> {
            try {
                if (MoldTestRSManager.getInstance().requestUserInfo(param).blockingFirst().data != null) {
                    utc.countDown();
                    return;
                }
            } catch (Exception e) {
                // asked again below
            }
            // The same latch goes to the screen, so a retry can count it down and release the
            // waiting worker.
            mView.drawUINoUserInfo(utc, "获取用户信息失败，请重试");
        }).start();
    }

    private void loadPaper() {
        Map<String, String> param = new HashMap<>();
        param.put("access-token", AppConfig.getInstance().getAccessToken());
        param.put("pager_id", mPublishEntity.pagerId);
        param.put("result_id", mResultId);
        String version = mPublishEntity.version;
        // The request and the body conversion both depend on the paper's version string, and the
        // converted text is what Gson parses.
        String body = PagerVersionHelper.getPagerInfoCompat(version).getPagerViewInfo(param).blockingFirst();
        TestPaperV1Entity paper = new Gson().fromJson(PagerVersionHelper.getPagerDetailInfoCompat(version, body), TestPaperV1Entity.class);
        mPapers = paper.getData().getPaper_page_list();
    }

    private boolean drawPaper(int index) {
        List<TestPaperV1Entity.DataBean.PaperPageListBean> page = mPapers.get(index);
        ArrayList<Object> list = new ArrayList<>();
        for (TestPaperV1Entity.DataBean.PaperPageListBean item : page) {
            list.add(PagerVersionHelper.ssTypeFormat(this, mIsAuto, item.getSs_type(), item));
        }
        // With 3 pages, index 2 is the end, and the screen is told so when it draws.
        boolean isEnd = index == mPapers.size() - 1;
        mView.drawOnePaperOnView(list, isEnd);
        return isEnd;
    }

    /** The running paper: every page from the current one, then the submit. */
    private void runPapers() {
        // Ends when the screen is gone or the pages run out; the last page also ends it, because
        // endPage then returns false.
        while (mAttached && mCurrentPaper < mPapers.size()) {
            boolean isEnd = drawPaper(mCurrentPaper);
            onMain(() -> {
                mView.makeUnScrollable();
                return null;
            });
            runPage(mPapers.get(mCurrentPaper));
            onMain(() -> {
                mView.makeCanScrollable();
                return null;
            });
            // A page left while it was running is not handed in.
            if (!mAttached) {
                return;
            }
            if (!endPage(isEnd)) {
                return;
            }
            mCurrentPaper++;
        }
    }

    private void runPage(List<TestPaperV1Entity.DataBean.PaperPageListBean> page) {
        // -1 means no item yet, so the first call only highlights item 0; later calls move the
        // highlight from pre to i.
        int pre = -1;
        for (int i = 0; i < page.size() && mAttached; i++) {
            TestPaperV1Entity.DataBean.PaperPageListBean item = page.get(i);
            mView.drawUICurrentReading(pre, i);
            pre = i;
            if (!TextUtils.isEmpty(item.getAudio_url())) {
                // Audio that may be skipped plays once, with the skip control shown;
                // stopCurrentAudio ends it early.
                if (PagerVersionHelper.canJump(item.getSs_type())) {
                    mView.drawUIListenTips();
                    mView.showUICanJumpAudio();
                    playAndWait(item.getAudio_url());
                    mView.hideUICanJumpAudio();
                } else {
                    // A play_num of 0 or below still plays once; with play_num 3, k=0 announces
                    // the question and k=1 and k=2 announce the repeats.
                    for (int k = 0; k < Math.max(1, item.getPlay_num()) && mAttached; k++) {
                        if (k == 0) {
                            mView.drawUIListenQuestion();
                        } else {
                            mView.drawMoreThanZeroPlay(k);
                        }
                        playAndWait(item.getAudio_url());
                    }
                }
            }
            if (item.getWait_time() > 0 && mAttached) {
                mView.drawUIWaitTime(item.getWait_time());
            }
            if (item.getAnswer_time() > 0 && mAttached) {
                boolean record = item.getIs_audio() == 1;
                // A fresh latch for each item. It is published in mEvaluating before startRecord,
                // so a callback that arrives at once already finds it.
                CountDownLatch evaluating = new CountDownLatch(1);
                if (record) {
                    mEvaluating = evaluating;
                    mRecordingId = item.getId();
                    // The recording is written under the native cache as the item id with a .wav
                    // ending.
                    mEngine.startRecord(item.getRef_text(), item.getCore_type(),
                            mView.getNativeCachePath() + "/" + item.getId() + ".wav");
                }
                mView.drawUIAnswerTime(record, item.getAnswer_time());
                // After the answer time, the recording is stopped and the worker waits up to
                // EVALUATE_WAIT_SECONDS for onResult or onEnd.
                if (record && mAttached) {
                    mView.drawUIAudioEvaluating();
                    mEngine.stopRecord();
                    try {
                        evaluating.await(EVALUATE_WAIT_SECONDS, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag that await cleared.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }

    /**
     * Takes the page's answers: the last page's go with the submit, the others into the upload
     * queue. False when the paper ended here.
     */
    private boolean endPage(boolean isEnd) {
        // Answers are read for items 0 to last, which covers the whole page.
        int last = mPapers.get(mCurrentPaper).size() - 1;
        // Runs on the main thread because the screen's list lives there.
        Map<String, String> answers = onMain(() -> {
            mView.disableEdit(0, last);
            return mView.getAnswerOfQuestion(0, last);
        });
        if (isEnd) {
            mLastAnswers = answers;
            finishPaper();
            return false;
        }
        enqueue(answers);
        return true;
    }

    /** Runs work on the main thread, where the screen's list lives, and waits for its result. */
    private static <T> T onMain(Callable<T> work) {
        // Posted to the main looper, and get blocks the caller until the task has run. Called from
        // the main thread, it would wait forever for a task that can never run.
        FutureTask<T> task = new FutureTask<>(work);
        new Handler(Looper.getMainLooper()).post(task);
        try {
            return task.get();
        } catch (Exception e) {
            // Failures from the work or from the wait come out unchecked.
            throw new IllegalStateException(e);
        }
    }

    private void playAndWait(String url) {
        CountDownLatch done = new CountDownLatch(1);
        // Published so deAttach can release a worker stuck on this playback.
        mPlaying = done;
        // Both an error and a normal end release the waiting worker; the duration is not used.
        mAudio.regist(new AudioStateCallback() {
            @Override
            public void audioUrlDuration(long duration) {
            }

            @Override
            public void audioPlayError() {
                done.countDown();
            }

            @Override
            public void audioPlayComplete() {
                done.countDown();
            }
        });
        mAudio.onPlay(true, url);
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // The callback is removed only after the playback has ended or been released.
        mAudio.unregist();
    }

    /** Plays one audio of the paper when the student asks for it (papers moved through by hand). */
    public void playAudio(String url) {
        mAudio.onPlay(true, url);
    }

    /** Ends the prompt or audio playing now; the paper goes on as if it had ended. */
    public void stopCurrentAudio() {
        mAudio.stopWithEndCallBack();
    }

    @Override
    public void onResult(JSONObject result) {
        // Read once and cleared first, so a second callback for the same recording finds null.
        String id = mRecordingId;
        mRecordingId = null;
        if (id != null) {
            Map<String, String> answer = new HashMap<>();
            // Sent as a one-item answers array holding the engine's raw JSON and the item id.
            answer.put("answers[0][result]", result.toString());
            answer.put("answers[0][problem_id]", id);
            enqueue(answer);
        }
        mView.drawUIAudioEvaluateComplete();
        // onResult and onEnd both release the worker in runPage.
        endEvaluation();
    }

    @Override
    public void onEnd(int code, String msg) {
        mView.drawUIAudioEvaluateComplete();
        endEvaluation();
    }

    private void endEvaluation() {
        // Read once into a local, since the field is volatile and can change between the check and
        // the countdown.
        CountDownLatch evaluating = mEvaluating;
        if (evaluating != null) {
            evaluating.countDown();
        }
    }

    private void enqueue(Map<String, String> answers) {
        mEvalQueue.add(answers);
        mView.updateEvalQueueSize(mEvalQueue.size(), 0, 0);
        // Each task sends from the head until the queue is empty or one send fails. A failed head
        // is retried by the next enqueue's task or by finishPaper.
        mUploader.execute(() -> {
            Map<String, String> head;
            // "0" marks an upload made while the paper is still open.
            while ((head = mEvalQueue.peek()) != null && upload(head, "0")) {
                mEvalQueue.poll();
                mView.updateEvalQueueSize(mEvalQueue.size(), 0, 0);
            }
        });
    }

    private boolean upload(Map<String, String> answers, String completed) {
        try {
            submit(answers, completed);
            return true;
        } catch (Exception e) {
            // Every failure, network or otherwise, only stops the current send loop.
            return false;
        }
    }

    private void submit(Map<String, String> answers, String completed) {
        String time = String.valueOf((System.currentTimeMillis() - mStartMillis) / 1000);
        // Each call sends a new random UUID. It blocks until the server answers, and any error is
        // thrown to the caller.
        MoldTestRSManager.getInstance().startTestTask(AppConfig.getInstance().getAccessToken(),
                mPublishEntity.taskId, time, completed, UUID.randomUUID().toString(), "", "",
                mResultId, answers).blockingFirst();
    }

    /** Sends what is left in the queue, then the last page's answers with the paper. */
    private void finishPaper() {
        // A snapshot of the queue size, used as the progress total.
        int total = mEvalQueue.size();
        if (total > 0) {
            mView.drawUIEvalQueueSubmitting(0, total);
            boolean sent;
            try {
                // Runs on the uploader thread, so it starts only after any earlier enqueue tasks
                // have finished; get blocks this thread until the drain is done.
                sent = mUploader.submit(() -> drainQueue(total)).get();
            } catch (Exception e) {
                sent = false;
            }
            if (!sent) {
                savePending();
                mView.drawUINetException();
                return;
            }
        }
        mView.drawUIPaperSubmitting();
        try {
            // "1" marks the submit that completes the paper.
            submit(mLastAnswers, "1");
        } catch (Exception e) {
            mView.drawUIPaperSubmitFailed(null, e.getMessage(), e instanceof HttpException);
            return;
        }
        mView.drawUIPaperSubmitCompleted();
        mView.drawUICompletePaper();
    }

    private boolean drainQueue(int total) {
        // Failures are counted over the whole drain, not per item. With SUBMIT_LIMIT 3, the first
        // two failures show (3, 1) and (3, 2), and the third gives up.
        int failures = 0;
        Map<String, String> head;
        while ((head = mEvalQueue.peek()) != null) {
            if (upload(head, "0")) {
                mEvalQueue.poll();
                // Reports remaining, sent and total: with total 4, the first success reports 3, 1
                // and 4.
                mView.updateEvalQueueSize(mEvalQueue.size(), total - mEvalQueue.size(), total);
            } else if (++failures >= SUBMIT_LIMIT) {
                return false;
            } else {
                mView.showSubmitMultipleFailed(SUBMIT_LIMIT, failures);
            }
        }
        return true;
    }

    /** Keeps the unsent answers in the native cache, one file a paper, for a later upload. */
    private void savePending() {
        Map<String, Object> pending = new HashMap<>();
        pending.put("name", mName);
        pending.put("task_id", mPublishEntity.taskId);
        pending.put("result_id", mResultId);
        pending.put("time", String.valueOf((System.currentTimeMillis() - mStartMillis) / 1000));
        // A snapshot of whatever is still queued.
        pending.put("uploads", new ArrayList<>(mEvalQueue));
        pending.put("last", mLastAnswers);
        File dir = new File(mView.getNativeCachePath());
        dir.mkdirs();
        // One file per result id, so saving the same paper again overwrites it.
        try (FileWriter writer = new FileWriter(new File(dir, mResultId + ".json"))) {
            writer.write(new Gson().toJson(pending));
        } catch (IOException e) {
            // A failed write is only printed, and the caller still shows the network screen.
            e.printStackTrace();
        }
    }

    /** The student's next button: hands the page in and shows the next, or submits the paper. */
    public void submitWithManual() {
        new Thread(() -> {
            // On the last page endPage submits the paper and returns false, so no further page is
            // drawn.
            if (endPage(mCurrentPaper == mPapers.size() - 1)) {
                mCurrentPaper++;
                drawPaper(mCurrentPaper);
            }
        }).start();
    }

    /** Submits the paper again after a failed submit. */
    public void reStartExam() {
        // finishPaper blocks on network calls, so it runs off the calling thread.
        new Thread(this::finishPaper).start();
    }

    public int getPaperSize() {
        return mPapers.size();
    }

    public void nextPaper() {
        drawPaper(++mCurrentPaper);
    }

    public void prePaper() {
        drawPaper(--mCurrentPaper);
    }

    public boolean isAuto() {
        return mIsAuto;
    }

    public boolean hasEvalTask() {
        // True while an upload waits in the queue or a recording still waits for its score.
        return !mEvalQueue.isEmpty() || mRecordingId != null;
    }

    public String getTaskId() {
        return mPublishEntity.taskId;
    }

    public boolean isOnAttached() {
        return mAttached;
    }

    /** The screen is gone: the running paper stops, its audio and engine with it. */
    public void deAttach() {
        // Cleared before the waits are released, so the worker loops stop instead of going on to
        // the next item.
        mAttached = false;
        CountDownLatch playing = mPlaying;
        if (playing != null) {
            playing.countDown();
        }
        // Releases a worker waiting for an evaluation.
        endEvaluation();
        mAudio.stopPlaying();
        // The recording is cancelled before the engine is deleted.
        mEngine.cancelRecord();
        mEngine.deleteEngine();
    }
}
