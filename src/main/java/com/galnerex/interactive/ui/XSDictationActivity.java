/*
 * Runs a dictation exercise one word at a time, driven by DictationPresenter through the
 * PreviewView callbacks. getData asks the presenter to load the job and show the first word;
 * updateProgress then refreshes the counter, progress bar and button label and clears the answer
 * box. The next button shows a loading dialog and submits the typed answer. hideProgress closes
 * that dialog, shows the next word and toggles playback, while showPreview closes it, stores the
 * result and opens the preview screen. The back key and the toolbar both lead to the same exit
 * confirmation dialog.
 */
package com.galnerex.interactive.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.ProgressByNumberView;
import com.example.ui.widget.RecordProgress2;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.answerdetail.DictationPresenter;
import com.galnerex.interactive.ui.interactive.CountDownActivity;
import com.galnerex.interactive.ui.practice.PreviewView;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

/***
 *
 * desc : 听写
 */
@Route(path = "/interactive/activity_job_task_dictation")
public class XSDictationActivity extends XSBaseActivity<DictationPresenter>
        implements PreviewView, View.OnClickListener {

    private SToolBar toolBar;
    private ProgressByNumberView progressView;
    private TextView numIndexText;
    private RecordProgress2 recordProgress;
    private TextView tipText;
    private EditText answerEdit;
    private Button nextButton;


    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    /**
     * 物理返回键盘事件处理
     *
     * @param keyCode 事件类型
     * @param event   事件类型
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the activity finishes only from the exit dialog; other keys
        // keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final void showExitDialog() {
        // The positive button keeps the user answering; only the negative button finishes the
        // activity, and cancelling just closes the dialog.
        XSDialogHelper.createErrorDialog(XSDictationActivity.this).
                setMsgRes(R.string.txt_no_save)
                .setPositiveButtonClickListener((dialog, which) -> dialog.dismiss())//取消
                .setNegativeButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setCancelable(true)
                .setPositiveButtonText(R.string.txt_answer)
                .setNegativeButtonText(R.string.txt_login_out)
                .create()
                .show();
    }

    @Override
    public void setPlayState(String tipTxt, boolean playState) {
        tipText.setText(tipTxt);
        Drawable leftImage;
        Drawable rightImage = null;
        // While playing, the tip shows a filled alarm on the left and a cancel icon on the right,
        // both tinted colorAccent; otherwise only the outlined alarm is set and null is passed for
        // the right slot.
        if (playState) {
            rightImage = XSResourceUtil.getDrawableCompat(R.drawable.ic_cancel);
            leftImage = XSResourceUtil.getDrawableCompat(R.drawable.ic_alarm_fill);
            int color = R.color.colorAccent;
            XSResourceUtil.setDrawablesTint(leftImage, color);
            XSResourceUtil.setDrawablesTint(rightImage, color);
        } else {
            leftImage = XSResourceUtil.getDrawableCompat(R.drawable.ic_alarm_stroke);
            XSResourceUtil.setDrawablesTint(leftImage, R.color.colorAccent);
        }
        XSResourceUtil.setTvDrawables(tipText, new Drawable[]{leftImage, null, rightImage, null});
    }

    @Override
    public void showPreview(PreviewCacheEntity entity) {
        // Closes the loading dialog opened by the next button, hands the entity to IntentUtils,
        // opens the preview, then finishes so back does not return here.
        DialogUtils.closeLoadingDialog();
        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(entity);
        CoreRouter.getInstance().navigateToJobTaskDictationPreview();
        finish();
    }

    @Override
    public void showPreviewEmpty() {
        // Cancels the playback progress ring when there is nothing to preview.
        recordProgress.cancelProgress();
    }

    @Override
    public void hideProgress() {
        // Ends the wait started by the next button, then shows the next word and toggles playback
        // for it.
        DialogUtils.closeLoadingDialog();
        mCoreHandler.showNextWord();
        mCoreHandler.togglePlay();
    }

    @Override
    public void updateProgress(int currentNum, int total, boolean isFinal) {
        // The counter reads current/total with only the current number colored; for 3/10 the span
        // covers index 0 to 1, the digit 3, and for 12/20 it covers 0 to 2.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(currentNum + "/" + total);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, String.valueOf(currentNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        numIndexText.setText(spannableStringBuilder);
        progressView.setCurrentNum(currentNum);
        progressView.setTotalNum(total);
        String nextStr = isFinal ? getResources().getString(R.string.txt_submit_text)
                : getResources().getString(R.string.txt_interactive_next_question);
        nextButton.setText(nextStr);
        // Clearing the box fires the answer watcher, which grays and disables the next button
        // until something is typed for the new word.
        answerEdit.setText("");
    }

    @Override
    public void setDuration(long totalTime) {
        recordProgress.setProgressTime(totalTime);
        recordProgress.startProgress();
    }

    @Override
    public void setPosition(int location) {
        // 0 opens the countdown screen directly, 1 shows the start-before toast first, and any
        // other value does nothing.
        if (location == 0) {
            CountDownActivity.start(this);
        } else if (location == 1) {
            ToastUtils.showCenterToast(XSResourceUtil.getString(R.string.txt_start_before));
            CountDownActivity.start(this);
        }
    }

    @Override
    public void showMessage(String message) {

        ToastUtils.showCenterToast(message);
    }

    @Override
    public void getData() {
        // After onInitListener, so the answer watcher sees the first word's empty answer.
        //加载任务信息
        mCoreHandler.loadJob();
        // showNextWord is also called from hideProgress for each later word, so this call presents
        // only the first one.
        mCoreHandler.showNextWord();
    }


    @Override
    public DictationPresenter getPresenter() {
        return new DictationPresenter();
    }


    @Override
    public int getLayoutID() {
        return R.layout.activity_xsdictation;
    }

    @Override
    public void onInitView() {
        toolBar = (SToolBar) findViewById(R.id.sToolBar);
        progressView = (ProgressByNumberView) findViewById(R.id.progressByNumView);
        numIndexText = (TextView) findViewById(R.id.numIndexTv);
        recordProgress = (RecordProgress2) findViewById(R.id.playRp);
        tipText = (TextView) findViewById(R.id.tipTv);
        answerEdit = (EditText) findViewById(R.id.answerEd);
        nextButton = (Button) findViewById(R.id.nextBt);
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.tipTv) {
            // Passes the tip's currently shown text to the presenter.
            mCoreHandler.onTipClicked(tipText.getText().toString());

        } else if (i == R.id.playRp) {
            mCoreHandler.togglePlay();
        } else if (i == R.id.nextBt) {
            // The loading dialog opened here is closed again in hideProgress or showPreview.
            DialogUtils.showLoadingDialog(XSDictationActivity.this, XSResourceUtil.getString(R.string.txt_save_answer));
            mCoreHandler.submitAnswer(answerEdit.getText().toString());

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 100 and result code 200 toggles playback; any other
        // result is ignored.
        if (requestCode == 100 && resultCode == 200) {
            mCoreHandler.togglePlay();

        }
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(v -> showExitDialog());
        tipText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        recordProgress.setOnClickListener(this);
        // setOnClickListener above already made the next button clickable, so it stays clickable
        // until this watcher first runs.
        answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text makes the button unclickable on a gray background; any text, even a
                // single space, restores the normal background and clickability.
                if (TextUtils.isEmpty(s.toString())) {
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.next_gray_bg);
                } else {
                    nextButton.setBackgroundResource(R.drawable.bg_rect_32_dp);
                    nextButton.setClickable(true);
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records the task-exit analytics event after the base class has torn down.
        AnalyticsEventAgent.getInstance().EventTaskExit();
    }
}
