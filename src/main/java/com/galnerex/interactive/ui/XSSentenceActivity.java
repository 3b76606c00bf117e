/*
 * Runs a sentence practice screen: the user plays the model audio, records their own reading, sees
 * a score, replays the recording and moves to the next sentence. Three RecordProgress2 controls
 * (play, record, own playback) are locked and unlocked together through updateProgressState, using
 * states 0, 1 and 2. mCoreHandler drives the flow by calling the SpannedTextView callbacks:
 * setTitle starts a recording, showSpannedText shows its result, setDuration and setTextColor
 * start and end playback, and updateRange and reEvalComplete manage the network dialog. startTime
 * is set when recording starts and read when the score arrives. onInitView binds all views before
 * calling mCoreHandler.init, showCurrentWord and showAudioInfo.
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
import com.galnerex.interactive.ui.interactive.CountDownActivity;
import com.galnerex.interactive.ui.answerdetail.SentenceEvalPresenter;
import com.galnerex.interactive.ui.practice.SpannedTextView;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

/**
 * 语句例句
 *
 */

@Route(path = "/interactive/activity_job_task_sentence")
public class XSSentenceActivity extends XSBaseActivity<SentenceEvalPresenter> implements SpannedTextView, View.OnClickListener {
    private SToolBar            toolBar;
    private ProgressByNumberView progressView;
    private RecordProgress2     playProgress;
    RecordProgress2 recordProgress;
    private RecordProgress2     myProgress;
    private TextView            nextText;
    private TextView            scoreText;
    private TextView            contentText;
    private RelativeLayout      scoreLayout;
    private TextView originalText;
    private TextView sceneText;
    private TextView recordText;
    private TextView playbackText;
    private TextView indexText;
    private long startTime;//用户录音开始时间
    private XSLoadingTextDialog loadingDialog;
    /**
     * Built lazily on the first updateRange call and reused afterwards, with only its title and
     * description changed.
     */
    XSDialog netCheckDialog;

    /**
     * State 0 enables all three controls; state 1 leaves only record clickable, so a running
     * recording can still be stopped while the other two are greyed out; state 2 locks all three.
     * Any other value changes nothing.
     */
    final void updateProgressState(int type) {
        switch (type) {
            //没有播放和录音
            case 0: {
                playProgress.setClickable(true);
                recordProgress.setClickable(true);
                myProgress.setClickable(true);
                playProgress.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                recordProgress.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                myProgress.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                break;
            }
            //正在录音
            case 1: {
                playProgress.setClickable(false);
                recordProgress.setClickable(true);
                myProgress.setClickable(false);
                playProgress.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
                recordProgress.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                myProgress.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
                break;
            }
            // State 2 is used by clearText while the record control shows its loading indicator,
            // so no control can be tapped until resetText or a result returns to state 0.
            case 2: {
                playProgress.setClickable(false);
                recordProgress.setClickable(false);
                myProgress.setClickable(false);
                playProgress.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
                recordProgress.setImageResouce(RecordProgress2.ImageResouce.NORMAL);
                myProgress.setImageResouce(RecordProgress2.ImageResouce.UNNORMAL);
                break;
            }
        }
    }

    //重新开始下一次评测
    private void restartPractice() {
        // Hides the score area, then makes the same onPlayToggle(0, false) call that onClick makes
        // when playProgress is not running.
        setScoreVisibility(false);
        mCoreHandler.showAudioInfo();
        mCoreHandler.onPlayToggle(0, false);
        mCoreHandler.showCurrentWord();
    }

    /**
     * true turns both labels grey (666666), as during recording; false gives them their separate
     * play colours again. recordText is left unchanged.
     */
    private void updateTextColors(boolean isClick) {
        originalText.setTextColor(XSResourceUtil.getColor(isClick ? R.color.color_666666 : R.color.color_play_sound));
        playbackText.setTextColor(XSResourceUtil.getColor(isClick ? R.color.color_666666 : R.color.color_play_record));
    }

    final void showBackDialog() {
        // In review mode the message is always txt_no_save_answer; otherwise a visible score area
        // selects txt_is_login_out and a hidden one selects txt_no_save. Analytics events are sent
        // only in review mode.
        int messageId;
        if (mCoreHandler.isReviewMode()) {
            messageId = R.string.txt_no_save_answer;
        } else {
            messageId =
                    scoreLayout.getVisibility() == View.VISIBLE ? R.string.txt_is_login_out : R.string.txt_no_save;
        }
        XSDialogHelper.createErrorDialog(this).setMsgRes(messageId)
                .setPositiveButtonClickListener((dialog, which) -> {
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
                .setCancelable(true).setPositiveButtonText(R.string.txt_answer)
                .setNegativeButtonText(R.string.txt_login_out).create().show();
    }

    /**
     * Consuming the back key routes every back press through showBackDialog instead of finishing
     * directly.
     */
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showBackDialog();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setScoreVisibility(boolean show) {
        // INVISIBLE rather than GONE keeps the space of these views, so the layout does not shift
        // when the score appears.
        scoreLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        nextText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        sceneText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void getData () {

    }

    @Override
    public SentenceEvalPresenter getPresenter () {
        return new SentenceEvalPresenter();
    }

    @Override
    public void showLoading () {
        loadingDialog.show();
        // The listener runs on every dismiss, so closing the dialog through showEmptyText also
        // calls cancelDownloads; setting it again on each show replaces the previous listener.
        loadingDialog.setOnDismissListener(dialog -> mCoreHandler.cancelDownloads());

    }

    @Override
    public void hideLoading () {
        // Tells the user storage is below 100M; the positive button clears the cache on a worker
        // thread, and the dialog can only be closed with its buttons.
        XSDialogHelper.createSuccessDialog(this).setCancelable(false)
                .setNegativeButtonText(R.string.txt_add_to_class_cancel)
                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveButtonText(R.string.txt_clear_cache).setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    UIThreadUtil.runOnWorkThread(() -> AppConfig.getInstance().clearCache(this));
                })
                .setMsgTitle("内存空间不足100M！").setMsgDesc("需清除缓存才能作答").create().show();
    }

    @Override
    public void showPreview (PreviewCacheEntity entity) {
        // Stores the entity through IntentUtils before navigating, then finishes so the user does
        // not return here from the preview.
        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(entity);
        CoreRouter.getInstance().navigateToJobTaskSentencePreview();
        finish();
    }

    final void dismissNetDialog() {
        if (netCheckDialog != null) {
            if (netCheckDialog.isShowing()) {
                netCheckDialog.dismiss();
            }
        }
    }

    @Override
    public void updateRange (int index,int total) {
        // Runs on the main thread because it may be called from elsewhere; the hint text depends
        // on the wifi state, and index and total (e.g. 2 and 3) fill the title format string.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            boolean wifiState = XSNetUtils.isWifiState();
            String title = XSResourceUtil.getString(R.string.txt_net_connect_fail, index, total);
            String desc = XSResourceUtil.getString(R.string.txt_suggest_change_net,
                    wifiState ? "请从WI-FI切换到4G" : "请在4G改善后重试");
            if (netCheckDialog == null) {
                netCheckDialog = XSDialogHelper.showReEvalDialog(this, wifiState, index, total).setMsgDesc(desc)
                        .setMsgTitle(title).setNegativeButtonClickListener(null).setNoLogoBg(true).setCancelable(false)
                        .setPositiveButton(XSResourceUtil.getString(R.string.txt_examine_net_check), null).create();
            } else {
                netCheckDialog.setTextTitle(title);
                netCheckDialog.setTextDesc(desc);
            }
            // Checked so that repeated updates only change the text of a dialog that is already
            // open.
            if (!netCheckDialog.isShowing()) {
                netCheckDialog.show();
            }
        });
    }

    @Override
    public void clearText () {
        // Stops the record countdown and starts its loading indicator, then locks every control
        // with state 2 while the recording is processed.
        recordProgress.cancelProgress();
        recordProgress.startLoading();
        updateProgressState(2);
    }

    @Override
    public void setTextVisible (boolean show) {
        if (show) {
            restartPractice();
        }
    }

    @Override
    public int getLayoutID () {
        return R.layout.activity_xssentence;
    }

    @Override
    public void showTextRange (int currIndex, int size, String content, String title) {
        // For currIndex 3 and size 10 the text is "3/10" and the span covers 0..1, so only "3";
        // for 12/20 it covers 0..2. content must be non-null because trim() is called on it.
        SpannableStringBuilder builder = new SpannableStringBuilder(currIndex + "/" + size);
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));
        builder.setSpan(yellowSpan, 0, String.valueOf(currIndex).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        indexText.setText(builder);
        progressView.setCurrentNum(currIndex);
        progressView.setTotalNum(size);
        //内容未变时不重复设置
        if (!TextUtils.equals(content.trim(), contentText.getText().toString().trim())) {
            contentText.setText(content);
        }
        // Reaching the last sentence relabels the next button as complete.
        if (currIndex == size) {
            nextText.setText(XSResourceUtil.getString(R.string.txt_interactive_complete));
        }
    }

    @Override
    public void showEmptyText () {
        loadingDialog.dismiss();
    }

    @Override
    public void setIndex (int index) {
        // 0 opens the countdown screen, 1 shows a "start before" toast, and 2 does both; any other
        // value does nothing.
        if (index == 0) {
            CountDownActivity.start(this);
        } else if (index == 1) {
            showMessage(XSResourceUtil.getString(R.string.txt_start_before));
        } else if(index == 2){
            CountDownActivity.start(this);
            showMessage(XSResourceUtil.getString(R.string.txt_start_before));
        }
    }

    @Override
    public void setTimeRange (long time1, long time2) {
        // time1 sets the model-audio control and time2 sets the record control.
        playProgress.setProgressTime(time1);
        recordProgress.setProgressTime(time2);
    }

    @Override
    public void onTextClick () {
        // Closes the loading dialog that onClick opens for the next button.
        DialogUtils.closeLoadingDialog();
    }

    @Override
    public void setTitle (String currText) {
        // Prepares for a recording: stops any playback, shows the text, stamps startTime, uses
        // state 1 so only record stays clickable, starts the record countdown, greys the labels
        // and hides the previous score.
        playProgress.cancelProgress();
        myProgress.cancelProgress();
        contentText.setText(currText);
        startTime = System.currentTimeMillis();
        updateProgressState(1);
        recordProgress.startProgress();
        updateTextColors(true);
        setScoreVisibility(false);
    }

    @Override
    public void showSpannedText (String title, int color, Spanned spanned, Spanned score,String mode) {
        updateProgressState(0);
        // The elapsed time becomes the own-playback length; for example, recording started at
        // 10000 ms and a result at 13500 ms gives 3500 ms, which includes the wait for the score.
        long inputTime = (System.currentTimeMillis() - startTime);
        myProgress.setProgressTime(inputTime);
        scoreText.setText(title);
        scoreText.setTextColor(color);
        // The scored spanned text replaces the plain sentence in contentText; the score title,
        // colour and mode go to their own views.
        contentText.setText(score);
        sceneText.setText(mode);
        setScoreVisibility(true);
        recordProgress.stopLoading();
        updateTextColors(false);
        // After the score is shown, auto advance is turned off and the work is submitted, and then
        // any open network dialog is closed.
        mCoreHandler.setAutoAdvance(false);
        mCoreHandler.submitWork();
        dismissNetDialog();
    }

    @Override
    public void resetText () {
        // Posted to the main thread; it drops the loading indicator and unlocks all controls, for
        // example when evaluation ends without a score.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            recordProgress.stopLoading();
            updateProgressState(0);
        });
    }

    @Override
    public void setDuration (long duration, int mediaType) {
        // Type 0 starts the model-audio countdown and cancels own playback; type 1 does the
        // reverse and uses duration as the countdown length. Other types only unlock the controls.
        updateProgressState(0);
        if (mediaType == 0) {
            myProgress.cancelProgress();
            playProgress.startProgress();
        } else if (mediaType == 1) {
            playProgress.cancelProgress();
            myProgress.setProgressTime(duration);
            myProgress.startProgress();
        }
    }

    @Override
    public void showMessage (String message) {
        // null or empty messages are ignored, so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showCenterToast(message);
        }
    }

    @Override
    public void setTextColor (int mediaType) {
        // Ends the countdown of the media that stopped (0 model audio, 1 own recording) and
        // unlocks every control; setStyle does exactly the same.
        if (mediaType == 0) {
            playProgress.cancelProgress();
        } else if (mediaType == 1) {
            myProgress.cancelProgress();
        }
        updateProgressState(0);
    }

    @Override
    public void setStyle (int mediaType) {
        setTextColor(mediaType);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 100 together with resultCode 200 triggers the onPlayToggle(0, false)
        // call; all other results are ignored.
        if (requestCode == 100 && resultCode == 200) {
            mCoreHandler.onPlayToggle(0, false);
        }
    }

    @Override
    public void onClick (View view) {
        int id = view.getId();
        if (id == R.id.playRp) {
            // Each control passes its isRunning state so mCoreHandler can tell a start tap from a
            // stop tap; the next button opens a saving dialog, which onTextClick later closes.
            mCoreHandler.onPlayToggle(0, playProgress.isRunning());
        } else if (id == R.id.recordRp) {
            mCoreHandler.startRecord(recordProgress.isRunning());
        } else if (id == R.id.myRp) {
            mCoreHandler.onPlayToggle(1, myProgress.isRunning());
        } else if (id == R.id.nextTv) {
            DialogUtils.showLoadingDialog(this, XSResourceUtil.getString(R.string.txt_save_answer));
            mCoreHandler.nextWord();
        }
    }


    @Override
    public void reEvalComplete () {
        // Runs on the main thread, replacing the retry dialog with the network check dialog.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            dismissNetDialog();
            XSDialogHelper.showNetCheckDialog(this);
        });
    }

    @Override
    public IUIOption getUIOperational () {
        return this;
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // EventTaskExit is sent only outside review mode; in review mode exits are recorded by the
        // back dialog instead.
        if (!mCoreHandler.isReviewMode()) {
            AnalyticsEventAgent.getInstance().EventTaskExit();
        }
    }

    @Override
    public void onInitListener () {
        toolBar.setLeftClickListener(view -> showBackDialog());
        playProgress.setOnClickListener(this);
        recordProgress.setOnClickListener(this);
        myProgress.setOnClickListener(this);
        nextText.setOnClickListener(this);
        // When the record countdown ends, stopRecording is called, so recording stops on timeout
        // even without a second tap; the start callback does nothing.
        recordProgress.setProgressCallbackListener(new RecordProgress2.ProgressCallbackListener() {

            @Override
            public void startProgress () {
            }

            @Override
            public void endProgress () {
                mCoreHandler.stopRecording();
            }
        });
    }

    @Override
    public void onInitView () {

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        toolBar = (SToolBar) findViewById(R.id.sToolBar);
        // Created once and captured by the toolbar listener, which shows it only if it is not
        // already showing, so repeated taps do not stack dialogs.
        TipsEvalDialog tipsDialog = XSDialogHelper.createTipsDialog(this);
        toolBar.setRightClickListener(view -> {
            if (!tipsDialog.isShowing()) {
                tipsDialog.show();
            }
        });
        progressView = (ProgressByNumberView) findViewById(R.id.progressByNumView);
        scoreLayout = (RelativeLayout) findViewById(R.id.scoreRl);

        indexText = (TextView) findViewById(R.id.numIndexTv);
        contentText = (TextView) findViewById(R.id.contentTv);
        sceneText = (TextView) findViewById(R.id.senceTv);
        playProgress = (RecordProgress2) findViewById(R.id.playRp);
        recordProgress = (RecordProgress2) findViewById(R.id.recordRp);
        myProgress = (RecordProgress2) findViewById(R.id.myRp);
        nextText = (TextView) findViewById(R.id.nextTv);
        originalText = (TextView) findViewById(R.id.originalTv);
        recordText = (TextView) findViewById(R.id.recordTv);
        playbackText = (TextView) findViewById(R.id.playbackTv);
        scoreText = (TextView) findViewById(R.id.scoreTv);
        loadingDialog = XSDialogHelper.createLoadingTextDialog(this);

        // Called only after every view and loadingDialog is bound, because the callbacks that
        // follow use them; a null intent skips all of this setup.
        mCoreHandler.init(intent, 1);
        mCoreHandler.showCurrentWord();
        mCoreHandler.showAudioInfo();


    }
}
