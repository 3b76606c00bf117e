/*
 * Runs a word-by-word pronunciation exercise: it shows the current word with its index and
 * example, plays the reference audio, records the learner, plays the recording back and shows the
 * score before moving on. onInitView binds the views and calls mCoreHandler in order: init with
 * the launching Intent, then showCurrentWord, then showAudioInfo; the SpannedTextView callbacks
 * then drive the screen. The three progress widgets (reference playback, recording, own playback)
 * are coordinated by setButtonState using the ON_IDLE, ON_IN_RECORDING and ON_FREEZE states.
 * startTime is set when recording starts in setTitle and read when the score arrives in
 * showSpannedText, giving the playback length of the learner's answer.
 */
package com.galnerex.interactive.ui;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.ProgressByNumberView;
import com.example.ui.widget.RecordProgress2;
import com.example.ui.widget.dialog.TipsEvalDialog;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingTextDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.answerdetail.SentenceEvalPresenter;
import com.galnerex.interactive.ui.interactive.CountDownActivity;
import com.galnerex.interactive.ui.practice.SpannedTextView;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

/**
 * 作用描述 单词考查work
 */
@Route(path = "/interactive/activity_job_task_words")
public class XSWordActivity extends XSBaseActivity<SentenceEvalPresenter>
        implements SpannedTextView, View.OnClickListener {

    private SToolBar toolBar;
    private ProgressByNumberView progressByNumberView;

    private RelativeLayout scoreLayout;

    //问题索引
    private TextView numIndexText;

    //问题内容
    private TextView contentText;

    //音标
    private TextView symbolText;

    //例句
    private TextView senceText;

    //播放进度
    private RecordProgress2 playProgress;

    //录音进度
    RecordProgress2 recordProgress;

    //录音回放进度
    private RecordProgress2 myProgress;

    //下一题变成结束
    private TextView nextText;

    private TextView originalText;// 原文内容
    private TextView recordText;// 我的作答
    private TextView playbackText;// 作答回放

    //成绩
    private TextView scoreText;


    /**
     * Wall-clock time in milliseconds at which the latest recording started; showSpannedText
     * subtracts it from the current time.
     */
    private long startTime;

    private XSLoadingTextDialog loadingTextDialog;

    //无网弹框
    XSDialog netDialog;


    @Override
    public int getLayoutID() {
        return R.layout.activity_xsword;
    }

    @Override
    public void onInitView() {
        Intent intent = getIntent();
        // With no launching Intent nothing is bound or loaded and the method returns early.
        if (intent == null) return;

        toolBar = findViewById(R.id.sToolBar);

        scoreLayout = findViewById(R.id.scoreRl);

        // One tips dialog is created up front and reused; the isShowing check stops repeated taps
        // from stacking it.
        TipsEvalDialog dialog2 = XSDialogHelper.createTipsDialog(this);
        //右边是说明
        toolBar.setRightClickListener(view -> {
            if (!dialog2.isShowing()) {
                dialog2.show();
            }
        });

        progressByNumberView = findViewById(R.id.progressByNumView);

        //问题索引
        numIndexText = findViewById(R.id.numIndexTv);

        //问题内容
        contentText = findViewById(R.id.contentTv);

        //音标
        symbolText = findViewById(R.id.symbolTv);

        //例句
        senceText = findViewById(R.id.senceTv);

        //播放进度
        playProgress = findViewById(R.id.playRp);

        //录音进度
        recordProgress = findViewById(R.id.recordRp);

        //录音回放进度
        myProgress = findViewById(R.id.myRp);

        //下一单词，或者完成
        nextText = findViewById(R.id.nextTv);

        originalText = findViewById(R.id.originalTv);// 原文内容

        recordText = findViewById(R.id.recordTv);// 我的作答

        playbackText = findViewById(R.id.playbackTv);// 作答回放

        //成绩
        scoreText = findViewById(R.id.scoreTv);

        loadingTextDialog = XSDialogHelper.createLoadingTextDialog(this);


        //数据初始化
        mCoreHandler.init(intent, 0);

        //展示问题
        mCoreHandler.showCurrentWord();

        //音频信息的展示
        mCoreHandler.showAudioInfo();
    }

    @Override
    public void onInitListener() {

        //返回按钮，进行退出了提示
        toolBar.setLeftClickListener(view -> showExitDialog());

        //播放原文
        playProgress.setOnClickListener(this);
        //录音
        recordProgress.setOnClickListener(this);
        //作答回放
        myProgress.setOnClickListener(this);

        //下一题，或者完成，根据情况自判
        nextText.setOnClickListener(this);

        // When the recording progress runs to its end, recording is stopped through mCoreHandler.
        recordProgress.setProgressCallbackListener(new RecordProgress2.ProgressCallbackListener() {
            @Override
            public void startProgress() {

            }

            @Override
            public void endProgress() {
                mCoreHandler.stopRecording();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task-exit analytics event is sent only outside review mode.
        if (!mCoreHandler.isReviewMode()) {
            //任务统计退出
            AnalyticsEventAgent.getInstance().EventTaskExit();
        }
    }

    @Override
    public void getData() {

    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public SentenceEvalPresenter getPresenter() {
        return new SentenceEvalPresenter();
    }

    /**
     * 显示单词详情
     */
    @Override
    public void showTextRange(int currentIndex, int allIndex, String word, String description) {
        // Only the digits of currentIndex take the primary colour; for 12 of 20 the text is
        // "12/20" and the span covers characters 0 to 2, i.e. "12".
        SpannableStringBuilder spannable = new SpannableStringBuilder(currentIndex + "/" + allIndex);
        spannable.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),
                0,
                String.valueOf(currentIndex).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        numIndexText.setText(spannable);
        progressByNumberView.setCurrentNum(currentIndex);
        progressByNumberView.setTotalNum(allIndex);
        contentText.setText(word);
        senceText.setText(description);

        // The next label turns into the finish text once the last word is shown; this method does
        // not set it back to anything else for earlier words.
        if (currentIndex == allIndex) {
            nextText.setText("完成");
        }
    }

    @Override
    public void showEmptyText() {
        loadingTextDialog.dismiss();
    }

    /**
     * 设置进度总时长
     */
    @Override
    public void setTimeRange(long standard, long record) {
        // standard is the reference audio length for the play widget and record is the recording
        // length for the record widget.
        playProgress.setProgressTime(standard);
        recordProgress.setProgressTime(record);
    }

    @Override
    public void setTextVisible(boolean isShow) {
        // Only true resets the practice for the current word; false changes nothing.
        if (isShow) {
            resetPractice();
        }
    }

    @Override
    public void onTextClick() {
        DialogUtils.closeLoadingDialog();
    }

    //开始录音
    @Override
    public void setTitle(String id) {
        // Recording start: both players are stopped, the start time is stamped, only the record
        // widget stays usable, the labels turn grey and the score area is hidden.
        playProgress.cancelProgress();
        myProgress.cancelProgress();
        startTime = System.currentTimeMillis();
        setButtonState(ON_IN_RECORDING);
        recordProgress.startProgress();
        updateTextColors(true);
        setContentVisible(false);
    }

    @Override
    public void setIndex(int index) {
        // 0 opens the countdown, 1 only shows the start-before message, 2 does both; any other
        // value does nothing.
        if (index == 0) {
            //开始答题
            CountDownActivity.start(this);

        } else if (index == 1) {
            showMessage(XSResourceUtil.getString(R.string.txt_start_before));
        } else if (index == 2) {
            CountDownActivity.start(this);
            showMessage(XSResourceUtil.getString(R.string.txt_start_before));
        }
    }

    /**
     * 设置分数显示
     */
    @Override
    public void showSpannedText(String score, int color, Spanned symbol, Spanned text, String markMsg) {
        setButtonState(ON_IDLE);
        // The playback length is the time from recording start to this callback; started at 10000
        // ms and scored at 13200 ms, it is 3200 ms, which also includes any wait for the score.
        myProgress.setProgressTime(System.currentTimeMillis() - startTime);
        scoreText.setText(score);
        scoreText.setTextColor(color);
        contentText.setText(text);

        // The phonetic text is cleared first so a null symbol leaves it blank instead of keeping
        // the previous word's symbol.
        symbolText.setText("");
        if (symbol != null) symbolText.setText(symbol);

        setContentVisible(true);


        recordProgress.stopLoading();
        updateTextColors(false);

        // Automatic advance is switched off before the answer is submitted, so the learner moves
        // on through the next button.
        mCoreHandler.setAutoAdvance(false);
        mCoreHandler.submitWork();

        // A score arriving means evaluation got through, so any open network warning is closed.
        dismissNetDialog();
    }

    @Override
    public void showMessage(String message) {
        // Null or empty messages are skipped, so callers may pass an empty string to show nothing.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showCenterToast(message);
        }
    }

    @Override
    public void setStyle(int style) {
        // Delegates to setTextColor, which stops the player picked by style and returns the
        // buttons to idle.
        setTextColor(style);
    }

    @Override
    public void showPreview(PreviewCacheEntity cacheEntity) {
        // The cache entity is handed on through the application-level IntentUtils before the
        // preview screen opens and this one finishes.
        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(cacheEntity);
        CoreRouter.getInstance().navigateToJobTaskWordsPreview();
        this.finish();
    }

    /**
     * 显示作答的时长显示
     *
     * @param time 时长
     * @param tag  作答的两个播放器的tag
     */
    @Override
    public void setDuration(long time, int tag) {
        // tag 0 switches from own playback to reference playback; tag 1 stops the reference, sets
        // the recording length on the own-playback widget and starts it; any other tag only resets
        // the buttons.
        setButtonState(ON_IDLE);
        if (tag == 0) {
            myProgress.cancelProgress();
            playProgress.startProgress();
        } else if (tag == 1) {
            playProgress.cancelProgress();
            myProgress.setProgressTime(time);
            myProgress.startProgress();
        }
    }

    /**
     * 取消对应播放器的进度
     */
    @Override
    public void setTextColor(int btnClickIndex) {
        // 0 stops the reference player and 1 stops the own-recording player; in every case the
        // buttons go back to idle.
        if (btnClickIndex == 0) {
            playProgress.cancelProgress();
        } else if (btnClickIndex == 1) {
            myProgress.cancelProgress();
        }
        setButtonState(ON_IDLE);
    }

    @Override
    public void showLoading() {
        loadingTextDialog.show();
        // The listener runs on any dismissal, including showEmptyText's dismiss, and cancels
        // downloads each time.
        loadingTextDialog.setOnDismissListener(dialogInterface -> mCoreHandler.cancelDownloads());
    }

    @Override
    public void hideLoading() {
        // Storage warning: cancel just closes it, while the positive button clears the cache on a
        // worker thread.
        XSDialogHelper.createSuccessDialog(this)
                .setCancelable(false)
                .setNegativeButtonText(R.string.txt_add_to_class_cancel)
                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveButtonText(R.string.txt_clear_cache)
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    //清除缓存
                    UIThreadUtil.runOnWorkThread(() -> AppConfig.getInstance().clearCache(XSWordActivity.this));
                })
                .setMsgTitle("内存空间不足100M！")
                .setMsgDesc("需清除缓存才能作答")
                .create()
                .show();
    }

    @Override
    public void resetText() {
        // Posted to the main thread so it can be called from a non-UI thread; it ends the record
        // spinner and unlocks the buttons.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            recordProgress.stopLoading();
            setButtonState(ON_IDLE);
        });
    }

    @Override
    public void updateRange(int currentIndex, int isvalidJobIndex) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            boolean isWifi = XSNetUtils.isWifiState();
            String titleValue = XSResourceUtil.getString(R.string.txt_net_connect_fail, currentIndex, isvalidJobIndex);
            // The advice text depends on the connection: on Wi-Fi it suggests switching to 4G,
            // otherwise it suggests retrying once 4G improves.
            String descValue = XSResourceUtil.getString(R.string.txt_suggest_change_net, (isWifi ? "请从WI-FI切换到4G" : "请在4G改善后重试"));
            // The dialog is built once; later calls only refresh its title and description, and
            // show it again if it is hidden.
            if (netDialog == null) {
                netDialog = XSDialogHelper.showReEvalDialog(this, isWifi, currentIndex, isvalidJobIndex)
                        .setMsgDesc(descValue)
                        .setMsgTitle(titleValue)
                        .setNegativeButtonClickListener(null)
                        .setNoLogoBg(true)
                        .setCancelable(false)
                        .setPositiveButton(XSResourceUtil.getString(R.string.txt_examine_net_check), null)
                        .create();
            } else {
                netDialog.setTextTitle(titleValue);
                netDialog.setTextDesc(descValue);
            }
            if (!netDialog.isShowing()) netDialog.show();
        });
    }

    @Override
    public void reEvalComplete() {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // Closes the retry dialog before opening the network check dialog so the two never
            // stack.
            dismissNetDialog();
            XSDialogHelper.showNetCheckDialog(XSWordActivity.this);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When an activity started with request code 100 returns 200, reference playback starts
        // with running passed as false.
        if (requestCode == 100 && resultCode == 200) {
            mCoreHandler.onPlayToggle(0, false);
        }
    }

    @Override
    public void clearText() {
        // Evaluation wait: the recording bar is reset to a loading spinner and every button is
        // frozen until resetText or showSpannedText returns them to idle.
        recordProgress.cancelProgress();
        recordProgress.startLoading();
        setButtonState(ON_FREEZE);
    }

    @Override
    public void onClick(View v) {
        // Each widget passes its current running flag so mCoreHandler can decide whether the tap
        // starts or stops it.
        int id = v.getId();
        if (id == R.id.playRp) {
            //点击文本播放
            mCoreHandler.onPlayToggle(0, playProgress.isRunning());
        } else if (id == R.id.recordRp) {
            //作答录音
            mCoreHandler.startRecord(recordProgress.isRunning());
        } else if (id == R.id.myRp) {
            //点击播放自己录音
            mCoreHandler.onPlayToggle(1, myProgress.isRunning());
        } else if (id == R.id.nextTv) {
            //点击下一个，完成
            DialogUtils.showLoadingDialog(this, XSResourceUtil.getString(R.string.txt_save_answer));
            // The loading dialog shown just before this call is closed by onTextClick.
            mCoreHandler.nextWord();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    //状态常量
    private static final int ON_IDLE = 0;
    /**
     * Button states: idle enables all three widgets, recording keeps only the record widget
     * usable, freeze disables all.
     */
    private static final int ON_IN_RECORDING = 1;
    private static final int ON_FREEZE = 2;

    /**
     * Prepares a fresh attempt: score area hidden, audio info reloaded, reference playback
     * started, current word shown again.
     */
    private void resetPractice() {
        this.setContentVisible(false);
        mCoreHandler.showAudioInfo();
        mCoreHandler.onPlayToggle(0, false);
        mCoreHandler.showCurrentWord();
    }

    //按钮控制
    void setButtonState(int state) {
        // While recording only the record widget stays clickable, so tapping it again is the only
        // action allowed; in freeze it keeps its normal icon but ignores taps.
        switch (state) {
            case ON_IDLE: {
                //闲置状态，可以操作、改变图标
                playProgress.setClickable(true);
                recordProgress.setClickable(true);
                myProgress.setClickable(true);
                playProgress.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                recordProgress.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                myProgress.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
            }

            break;
            case ON_IN_RECORDING: {
                //禁止操作
                playProgress.setClickable(false);
                recordProgress.setClickable(true);
                myProgress.setClickable(false);
                playProgress.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
                recordProgress.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                myProgress.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
            }

            break;
            case ON_FREEZE: {

                //冻结，暂时什么都不可以做
                playProgress.setClickable(false);
                recordProgress.setClickable(false);
                myProgress.setClickable(false);
                playProgress.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
                recordProgress.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                myProgress.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
            }

            break;
        }
    }

    private void updateTextColors(boolean isRecording) {
        // Grey while recording; otherwise the original-text and playback labels take their play
        // colours.
        originalText.setTextColor(XSResourceUtil.getColor(isRecording ? R.color.color_666666 : R.color.color_play_sound));
        playbackText.setTextColor(XSResourceUtil.getColor(isRecording ? R.color.color_666666 : R.color.color_play_record));
    }

    //退出提示框
    void showExitDialog() {
        //弹框文字
        int leaveText;

        // Review mode, a shown score and an unscored attempt each get their own warning; for an
        // unscored attempt the running recording is cancelled as soon as the dialog opens, before
        // the learner chooses.
        if (mCoreHandler.isReviewMode()) {
            leaveText = R.string.txt_no_save_answer;
        } else if (scoreLayout.getVisibility() == View.VISIBLE) {
            leaveText = R.string.txt_is_login_out;
        } else {
            leaveText = R.string.txt_no_save;
            recordProgress.stopLoading();
            recordProgress.cancelProgress();
            mCoreHandler.cancelRecord();
        }
        //提示弹框
        XSDialogHelper.createErrorDialog(this)
                .setMsgRes(leaveText)
                .setPositiveButtonClickListener((dialog, which) -> {
                    // Both buttons log practice continue or exit only in review mode; the positive
                    // button only closes the dialog, the negative one also finishes.
                    if (mCoreHandler.isReviewMode()) {
                        AnalyticsEventAgent.getInstance().EventPracticeContinue();
                    }
                    dialog.dismiss();
                })
                .setNegativeButtonClickListener((dialog, which) -> {
                    if (mCoreHandler.isReviewMode()) {
                        AnalyticsEventAgent.getInstance().EventPracticeExit();
                    }
                    dialog.dismiss();
                    finish();
                })
                .setCancelable(true)
                .setPositiveButtonText(R.string.txt_answer)
                .setNegativeButtonText(R.string.txt_login_out)
                .create()
                .show();
    }

    //是否显示成绩、下一题和音标
    private void setContentVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the layout height fixed while the score, next label and
        // phonetics are hidden.
        scoreLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        nextText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        symbolText.setVisibility(!visible ? View.INVISIBLE : View.VISIBLE);
    }

    //无网提示框
    void dismissNetDialog() {
        // The dialog exists only after updateRange first builds it, so null is checked before
        // dismissing.
        if (netDialog != null && netDialog.isShowing()) {
            netDialog.dismiss();
        }
    }
}
