/*
 * Runs one mock-exam paper session. It unpacks the launch extras and hands the paper to a
 * TPCorePresenter, then acts as that presenter's view: it redraws the question list, the status
 * bar with its countdowns, and the upload, submit and failure dialogs as the presenter reports
 * progress. Many callbacks post their UI work through runOnUiThread or UIThreadUtil, while the two
 * timer callbacks block their calling thread with one-second sleeps. The adapter holds the shared
 * state: drawOnePaperOnView fills it with typed entities, and getAnswerOfQuestion and disableEdit
 * read or change ranges of it by position. onDestroy detaches the presenter and unregisters the
 * network receiver that onCreate set up.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.RecordProgress;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.net.NetChangeInterface;
import com.ixnevel.corelib.core.net.NetWorkReceiverManager;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.TPAnswersEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTips;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTipsEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmpty;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmptyEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeModuleDesc;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeModuleDescEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginal;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginalEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEdit;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEditEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraph;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraphEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelect;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelectEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitle;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitleEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.ixnevel.mockexam.utils.CountDownLatchWithTag;
import com.ixnevel.mockexam.utils.DateUtils;
import com.galnerex.mrouter.BusinessCode;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.RouterPaths;
import com.galnerex.mrouter.e.CachePaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 模考测试第一版
 */
@Route(path = RouterPaths.MOCK_EXAM_TEST_PAPER)
public class TestPaperV1Activity extends BaseActivity
    implements ITPUIOptionView, NetChangeInterface {

  /**
   * Intent extra keys shared by startActivity, which writes them, and onCreate, which reads them
   * back; both sides must use the same constant.
   */
  private static final String EXTRA_PUBLISH_ENTITY =
      "com.example.moldiest.ui.mocker.publish.publish";
  private static final String EXTRA_CURRENT_POS = "com.example.moldiest.ui.mocker.current_pos";
  private static final String EXTRA_TP_TOTAL_TIME =
      "com.example.moldiest.ui.mocker.tp_total_time";
  private static final String EXTRA_TP_START_TIME =
      "com.example.moldiest.ui.mocker.tp_start_time";
  private static final String EXTRA_TP_TASK_ID = "com.example.moldiest.ui.mocker.task_id";
  private static final String EXTRA_IS_H5 = "com.example.moldiest.ui.mocker.is_h5";
  private static final String EXTRA_RESULT_ID = "com.example.moldiest.ui.mocker.result_id";
  private static final String EXTRA_NAME = "com.example.moldiest.ui.mocker.exam.name";
  private static final String EXTRA_CREATE = "com.example.moldiest.ui.mocker.created";
  private static final String TAG = TestPaperV1Activity.class.getSimpleName();
  /**
   * Debug-only cursor over the presenter's papers, seeded from mCurrentQuestionPosition and
   * clamped to 0..size-1 by the debug buttons.
   */
  int index = 0;
  private RecordProgress mRecordProgressView;
  private boolean mIsH5;
  private String mTPResultEndTime;
  private WrapperLinerLayoutManager linearLayoutManager;
  /**
   * Starting position read from EXTRA_CURRENT_POS (default 0), passed to startExam and used to
   * seed the debug cursor.
   */
  private int mCurrentQuestionPosition = 0;
  /**
   * True until the user picks retry in a submit-failure dialog; it selects which failure message
   * that dialog shows.
   */
  private boolean isFirst = true;
  /**
   * Last network state seen, used by onNetChangeListener to ignore repeated reports of the same
   * state.
   */
  private int netType;

  /**
   * Duration in milliseconds of the slide animations on the upload banner.
   */
  private int timeAnim = 500;
  private boolean mIsDebug;
  private TextView tvQueueSize;

  private int totalQueue = 0;
  /** recyclerView */
  private RecyclerView mRvContent;

  private TPMockAdapter mAdapter;
  private XSDialog mExciteDialog;
  private XSDialog mEvalQueueDialog;

  private NetWorkReceiverManager instance;
  /** 正在录音... */
  private View mRecordingIconLayout;

  private TextView mTvSkipAudio;

  TextView mTvJumpAudio;

  private Button mNext;

  private LinearLayout mTapLl;
  private XSDialog mEvalQueueSubmittingDialog;
  private XSDialog mNetExceptionDialog;
  private TextView mTapTitle;
  private TextView mTapTimeView;
  private ImageView mTapPicView;

  TPCorePresenter mTpCorePresenter;

  /**
   * Packs every argument under its EXTRA_ key and starts this activity. tpStartTime and
   * tpTotalTime are later combined by DateUtils.endTime into the deadline shown in the exit
   * dialog.
   */
  public static void startActivity(
      Activity activity,
      PublishEntity publishEntity,
      int currentPos,
      long tpTotalTime,
      String tpStartTime,
      String taskId,
      boolean isH5, String resultId, String examName, String create) {
    Intent intent = new Intent(activity, TestPaperV1Activity.class);
    intent.putExtra(TestPaperV1Activity.EXTRA_PUBLISH_ENTITY, publishEntity);
    intent.putExtra(TestPaperV1Activity.EXTRA_CURRENT_POS, currentPos);
    intent.putExtra(TestPaperV1Activity.EXTRA_TP_TOTAL_TIME, tpTotalTime);
    intent.putExtra(TestPaperV1Activity.EXTRA_TP_START_TIME, tpStartTime);
    intent.putExtra(TestPaperV1Activity.EXTRA_TP_TASK_ID, taskId);
    intent.putExtra(TestPaperV1Activity.EXTRA_IS_H5, isH5);
    intent.putExtra(TestPaperV1Activity.EXTRA_RESULT_ID, resultId);
    intent.putExtra(TestPaperV1Activity.EXTRA_NAME, examName);
    intent.putExtra(TestPaperV1Activity.EXTRA_CREATE, create);
    activity.startActivity(intent);
  }

  /** 测试按钮 */
  private void testPaperBtn() {
    // Only when mIsDebug is true: it shows the debug buttons and makes them step the presenter to
    // the next or previous paper. onCreate sets mIsDebug to false just before this call.
    if (mIsDebug) {
      fIb(R.id.id_tp_exam_btn).setVisibility(View.VISIBLE);
      index = mCurrentQuestionPosition;
      ((Button) fIb(R.id.next_click))
          .setOnClickListener(
              view -> {
                int size = mTpCorePresenter.getPaperSize();
                // Increment first, then undo at the bound. Example: with 5 papers and index 4,
                // index becomes 5 == size, is reset to 4, a toast shows and nextPaper is not
                // called.
                index++;
                if (index == size) {
                  index = size - 1;
                  ToastUtils.showCenterToast("别点了");
                  return;
                }
                // The adapter is cleared before the presenter draws the neighbouring paper, so no
                // items of the old paper stay visible.
                mAdapter.clear();
                mTpCorePresenter.nextPaper();
              });
      ((Button) fIb(R.id.pre_click))
          .setOnClickListener(
              view -> {
                // Mirror of the next button: from index 0 it becomes -1, is reset to 0, and
                // prePaper is skipped.
                index--;
                if (index == -1) {
                  index = 0;
                  ToastUtils.showCenterToast("别点了");
                  return;
                }
                mAdapter.clear();
                mTpCorePresenter.prePaper();
              });
    }
  }

  private void setTapTitleView(String title, String time, int drawableResId) {
    // Views are looked up lazily on first use and cached in the fields. The whole update is posted
    // to the UI thread because the presenter's callbacks call this from other threads.
    runOnUiThread(
        () -> {
          if (mTapTitle == null) {
            mTapTitle = (TextView) findViewById(R.id.tap_title);
          }
          if (mTapTitle != null) {
            mTapTitle.setText(title);
          }

          if (mTapPicView == null) {
            mTapPicView = (ImageView) findViewById(R.id.tap_pic);
          }
          if (mTapPicView != null) {
            mTapPicView.setImageResource(drawableResId);
          }

          if (mTapTimeView == null) {
            mTapTimeView = (TextView) findViewById(R.id.tap_time);
          }
          if (mTapTimeView != null) {
            // An empty time uses INVISIBLE rather than GONE, so the time view keeps its space and
            // the title does not shift between states.
            if (TextUtils.isEmpty(time)) {
              mTapTimeView.setVisibility(View.INVISIBLE);
            } else {
              mTapTimeView.setVisibility(View.VISIBLE);
              mTapTimeView.setText(time);
            }
          }
        });
  }

  /**
   * Variant without a time; the empty string hides the time view.
   */
  private void setTapTitleView(String title, int drawableResId) {
    setTapTitleView(title, "", drawableResId);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //禁止屏幕休眠
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Keeps the screen on for the whole exam so it does not sleep during listening or answer
    // timers.
    setContentView(R.layout.activity_test_pager_v1);
    mIsDebug = false;
    PublishEntity publishEntity = getIntent().getParcelableExtra(EXTRA_PUBLISH_ENTITY);
    // Without the paper there is nothing to run, so the activity finishes at once. This is why
    // onDestroy null-checks the presenter and the receiver.
    if (publishEntity == null) {
      ToastUtils.showCenterToast(R.string.txt_mock_exam_error_restart);
      finish();
      return;
    }
    mCurrentQuestionPosition = getIntent().getIntExtra(EXTRA_CURRENT_POS, 0);
    long tpTotalTime = getIntent().getLongExtra(EXTRA_TP_TOTAL_TIME, 0);
    // The deadline text shown in the exit dialog is derived here from the start time and total
    // time extras.
    mTPResultEndTime = DateUtils.endTime(getIntent().getStringExtra(EXTRA_TP_START_TIME), tpTotalTime);
    mIsH5 = getIntent().getBooleanExtra(EXTRA_IS_H5, false);
    String resultId = getIntent().getStringExtra(EXTRA_RESULT_ID);
    String name = getIntent().getStringExtra(EXTRA_NAME);
    String create = getIntent().getStringExtra(EXTRA_CREATE);
    AnalyticsEventAgent.getInstance().EventMockExamStart();
    mNext = (Button) fIb(R.id.nextBt);
    SToolBar sToolBar = (SToolBar) fIb(R.id.id_mock_exam_test_tool_bar);
    sToolBar.setCenterTxt(R.string.txt_mock_exam_running);
    mRvContent = (RecyclerView) fIb(R.id.id_mock_exam_test_rv);
    mRecordingIconLayout = findViewById(R.id.ic_lv_tp_recording_icon);
    mRecordProgressView = (RecordProgress) findViewById(R.id.btn_record_play);
    sToolBar.setLeftClickListener(view -> closeTPActivityDialog());
    initRvContent();

    // The presenter must exist before the exit dialog below is built, because that dialog's
    // description calls isAuto(). The activity is passed twice, filling two of the constructor's
    // parameters.
    mTpCorePresenter = new TPCorePresenter(publishEntity, tpTotalTime, resultId, name, create, this, this);
    mTpCorePresenter.startExam(mCurrentQuestionPosition);
    setTapTitleView("请听提示...", R.drawable.ic_mock_play);
    testPaperBtn();
    tvQueueSize = (TextView) fIb(R.id.id_queue_tv_size);
    // Exit dialog used while the presenter still has evaluation tasks; leaving finishes the
    // activity, and continuing just dismisses the dialog.
    mEvalQueueDialog =
        XSDialogHelper.createErrorDialog(this)
            .setCancelable(false)
            .setNegativeButtonText(R.string.txt_mock_exam_mine_decided)
            .setNegativeButtonClickListener(
                (dialog, which) -> {
                  dialog.dismiss();
                  AnalyticsEventAgent.getInstance().EventMockExamExit();
                  finish();
                })
            .setPositiveButtonText(R.string.txt_mock_exam_continue)
            .setPositiveButtonClickListener(
                (dialog, which) -> {
                  AnalyticsEventAgent.getInstance().EventMockExamContinue();
                  dialog.dismiss();
                })
            .setMsgTitle("有未上传成功答案，退出将丢失作答记录？")
            .create();
    // Plain exit confirmation, used when no evaluation upload is pending; its description names
    // the deadline: EXTRA_TP_START_TIME plus the paper's total time.
    mExciteDialog =
        XSDialogHelper.createErrorDialog(this)
            .setCancelable(false)
            .setNegativeButtonText(R.string.txt_mock_exam_exit)
            .setNegativeButtonClickListener(
                (dialog, which) -> {
                  dialog.dismiss();
                  AnalyticsEventAgent.getInstance().EventMockExamExit();
                  finish();
                })
            .setPositiveButtonText(R.string.txt_mock_exam_continue)
            .setPositiveButtonClickListener(
                (dialog, which) -> {
                  AnalyticsEventAgent.getInstance().EventMockExamContinue();
                  dialog.dismiss();
                })
            .setMsgTitle("退出作答吗？")
            .setMsgDesc(
                "请在"
                    + mTPResultEndTime
                    + "前完成试卷"
                    + (mTpCorePresenter.isAuto() ? "，时间到系统会自动收卷" : "")
                    .toString())
            .create();

    mTvSkipAudio = (TextView) fIb(R.id.id_jump_audio_tv);
    // Lets the user cut the currently playing audio short through the presenter.
    mTvSkipAudio
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                mTpCorePresenter.stopCurrentAudio();
              }
            });

    mTvJumpAudio = (TextView) fIb(R.id.tap_title_jump_audio);
    mTapLl = (LinearLayout) fIb(R.id.tapLl);
    // In auto mode the status bar drives the flow and the manual next/submit button is hidden;
    // otherwise the reverse.
    mTapLl.setVisibility(mTpCorePresenter.isAuto() ? View.VISIBLE : View.GONE);
    mNext.setVisibility(mTpCorePresenter.isAuto() ? View.GONE : View.VISIBLE);
    mNext.setOnClickListener(
        v -> {
          // Manual mode only: each press asks the presenter to submit the current step. The
          // button's text is set to 提交 or 下一题 by drawOnePaperOnView.
          mTpCorePresenter.submitWithManual();
        });
    // The network receiver is registered with this activity as callback, and onDestroy unregisters
    // it. netType records the state at start so the first real change can be detected.
    instance = NetWorkReceiverManager.instance();
    instance.setNetChangeCallback(this);
    instance.registerReceiver(this);
    netType = XSNetUtils.getNetState();
  }

  /**
   * Item animations are turned off so that clearing and refilling the list per paper does not
   * animate. The map links each entity class the presenter may put in the list to the delegate
   * that renders it. An entity class missing here would have no delegate in this map.
   */
  private void initRvContent() {
    linearLayoutManager = new WrapperLinerLayoutManager(this);
    mRvContent.setLayoutManager(linearLayoutManager);
    mAdapter = new TPMockAdapter();
    mRvContent.setAdapter(mAdapter);
    mRvContent.setItemAnimator(null);
    Map<Class, ItemDataDelegates> map = new HashMap<>();
    map.put(SSTypeTitleEntity.class, new SSTypeTitle());
    map.put(SSTypeDryTipsEntity.class, new SSTypeDryTips());
    map.put(SSTypeQuestionSelectEntity.class, new SSTypeQuestionSelect());
    map.put(SSTypeModuleDescEntity.class, new SSTypeModuleDesc());
    map.put(SSTypeQuestionParagraphEntity.class, new SSTypeQuestionParagraph());
    map.put(SSTypeOriginalEntity.class, new SSTypeOriginal());
    map.put(SSTypeQuestionEditEntity.class, new SSTypeQuestionEdit());
    map.put(SSTypeEmptyEntity.class, new SSTypeEmpty());
    mAdapter.addItemDelegate(map);
  }

  /**
   * Picks the warning dialog when evaluation uploads are still queued, so the user is told that
   * leaving loses those answers; otherwise the plain exit confirmation.
   */
  private void closeTPActivityDialog() {
    if (mTpCorePresenter.hasEvalTask()) {
      mEvalQueueDialog.show();
    } else {
      mExciteDialog.show();
    }
  }

  @Override
  protected View initSkinView() {
    return null;
  }

  @Override
  public boolean isNetConnected() {
    return true;
  }

  @Override
  protected boolean isStateColor() {
    return false;
  }

  @Override
  public void showUICanJumpAudio() {
    showJumpAudio();
  }

  @Override
  public void hideUICanJumpAudio() {
    hideJumpTv();
  }

  @Override
  public void drawUICurrentReading(int prePosition, int currentPosition) {
    // Only logs the two positions; nothing on screen changes.
    Log.e(TAG, "drawUICurrentReading() called with: preIndex = [" + prePosition + "], currentIndex = [" + currentPosition + "]");
  }

  @Override
  public void drawOnePaperOnView(ArrayList<Object> paperObjectList, boolean isEnd) {
    /**
     * 绘制到试卷页面上
     */
    runOnUiThread(() -> {
      mAdapter.clear();
      mAdapter.addAll(paperObjectList);
      mNext.setText(isEnd ? "提交" : "下一题");
    });
  }

  @Override
  public Map<String, String> getAnswerOfQuestion(int startPosition, int endPosition) {
    List<TPAnswersEntity> list = new ArrayList<>();
    List<Object> allData = mAdapter.getAllData();
    for (int i = startPosition; i <= endPosition; i++) {
      Object obj = allData.get(i);
      if (obj instanceof SSTypeEmptyEntity) {
        obj = ((SSTypeEmptyEntity) obj).tag;
      }
      TPAnswersEntity tpAnswersEntity = formatAnswerEntity(obj);
      if (tpAnswersEntity == null) {
        continue;
      }
      if (TextUtils.isEmpty(tpAnswersEntity.problemId)) {
        continue;
      }
      list.add(tpAnswersEntity);
    }

    /**
     * 转为 TreeMap
     */
    TreeMap<String, String> questionMaps = new TreeMap<>();
    // Example: a title, then a select question with id "7" where "B" is selected, then an edit
    // question with id 9 and answer "x". This gives answers[0][result]=B,
    // answers[0][problem_id]=7, answers[1][result]=x and answers[1][problem_id]=9. TreeMap orders
    // keys as strings, so answers[10] sorts before answers[2]; each pair still shares its index.
    int count = list.size();
    for (int i = 0; i < count; i++) {
      TPAnswersEntity item = list.get(i);
      String problemId = item.problemId;
      if (TextUtils.isEmpty(problemId)) {
        continue;
      }
      questionMaps.put("answers[" + i + "][result]", item.result);
      questionMaps.put("answers[" + i + "][problem_id]", problemId);
    }
    return questionMaps;
  }

  /**
   * Maps one list item to a problem id and result. Select: the answer of the first selected
   * choice; if none is selected, the entity returns with the id but its result is never assigned
   * here. Edit: the numeric id as a string and the typed text. Paragraph: the id with an empty
   * result. Any other type returns null and is skipped by the caller.
   */
  private TPAnswersEntity formatAnswerEntity(Object obj) {
    TPAnswersEntity tpAnswersEntity = new TPAnswersEntity();
    if (obj instanceof SSTypeQuestionSelectEntity) {
      ChoiceEntity choiceEntity = ((SSTypeQuestionSelectEntity) obj).mChoiceEntities;
      String id = choiceEntity.id;
      List<ChoiceItemEntity> choiceItemEntities = choiceEntity.choiceItems;
      tpAnswersEntity.problemId = id;
      int bound = choiceItemEntities.size();
      for (int i = 0; i < bound; i++) {
        ChoiceItemEntity choiceItemEntity = choiceItemEntities.get(i);
        boolean isSelect = choiceItemEntity.isSelect;
        String answer = choiceItemEntity.answer;
        if (isSelect) {
          tpAnswersEntity.result = answer;
          return tpAnswersEntity;
        }
      }
    } else if (obj instanceof SSTypeQuestionEditEntity) {
      SSTypeQuestionEditEntity mockEntity = (SSTypeQuestionEditEntity) obj;
      String problemId = String.valueOf(mockEntity.id);
      String result = mockEntity.answer;
      tpAnswersEntity.problemId = problemId;
      tpAnswersEntity.result = result;
    } else if (obj instanceof SSTypeQuestionParagraphEntity) {
      tpAnswersEntity.problemId = ((SSTypeQuestionParagraphEntity) obj).problemId;
      tpAnswersEntity.result = "";
    } else {
      tpAnswersEntity = null; // 可能是文本, 可能是标题
    }
    return tpAnswersEntity;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The presenter and receiver may be null if onCreate finished early for a missing paper, hence
    // the guards.
    if (mTpCorePresenter != null) {
      // Detaching makes isOnAttached() false, which ends the drawUIAnswerTime loop if one is
      // running.
      mTpCorePresenter.deAttach();
    }
    dismissEvalQueueSubmitDialog();
    if (mNetExceptionDialog != null) {
      mNetExceptionDialog.dismiss();
    }
    DialogUtils.closeLoadingDialog();
    // The progress view is stopped only when it is visible.
    if (mRecordProgressView != null && mRecordProgressView.getVisibility() == View.VISIBLE) {
      mRecordProgressView.stopProgress();
    }
    if (instance != null) {
      instance.unRegisterReceiver(this);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    Log.w(TAG, "keyCode: " + keyCode);
    switch (keyCode) {
      case KeyEvent.KEYCODE_HOME:
      case KeyEvent.KEYCODE_BACK:
      case KeyEvent.KEYCODE_NOTIFICATION:
        closeTPActivityDialog();
        return true;
      default:
        return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public void onNetChangeListener(int type) {
    LogUtils.debug("net change, type: " + type);
    UIThreadUtil.ensureRunOnMainThread(() -> {
      if (type == netType) {
        return;
      }
      netType = type;
      tvQueueSize.setVisibility(View.GONE);
    });
  }

  @Override
  public void drawMoreThanZeroPlay(int playIndex) {
    // playIndex counts from 0, so index 1 shows the second play.
    runOnUiThread(() -> setTapTitleView("请听题 第" + (playIndex + 1) + "遍", R.drawable.ic_mock_play));
  }

  @Override
  public void drawUICompletePaper() {
    runOnUiThread(() -> {
      setTapTitleView("完成试卷", R.drawable.ic_mock_time);
      testPaperCompleteDialog();
    });
  }

  @Override
  public void drawUIListenQuestion() {
    runOnUiThread(() -> setTapTitleView("请听题", R.drawable.ic_mock_play));
  }

  @Override
  public void drawUIListenTips() {
    runOnUiThread(() -> setTapTitleView("请听提示...", R.drawable.ic_mock_play));
  }

  @Override
  public void drawUIWaitTime(double time) {
    showJumpWait();
    jumpWait = false;
    int timeInt = (int) time;
    while (timeInt > 0 && !jumpWait) {
      timeInt--;
      Log.e(TAG, "drawUIWaitTime: " + timeInt);
      int finalInt = timeInt;
      runOnUiThread(() -> {
        Log.e(TAG, "run: " + finalInt);
        setTapTitleView("准备时间：", DateUtils.TPTime(finalInt), R.drawable.ic_mock_time);
      });
      try {
        Thread.sleep(1000);
      } catch (InterruptedException e) {
      }
    }
    // The flag is reset before hiding the skip label so a later wait does not start already
    // skipped.
    if (jumpWait) {
      jumpWait = false;
    }
    hideJumpTv();
  }

  @Override
  public void drawUIAnswerTime(boolean isRecord, double time) {
    double times = time;
    while (times > 0 && mTpCorePresenter.isOnAttached()) {
      boolean finalRecord = isRecord;
      if (isRecord && times == time) {
        runOnUiThread(() -> {
          mRecordingIconLayout.setVisibility(View.VISIBLE);
          mRecordProgressView.setContinuedTime((long) (time * 1000));
          mRecordProgressView.startRunning();
        });
      }
      times--;
      Log.e(TAG, "drawUIWaitTime: " + times);
      double finalTime = times;
      runOnUiThread(() -> {
        setTapTitleView(finalRecord ? "录音时间" : "作答时间：", DateUtils.TPTime(finalTime), R.drawable.ic_mock_time);
      });
      try {
        Thread.sleep(1000);
      } catch (Exception e) {
      }
    }
    // After the loop, or after a detach, the recording UI is torn down on the UI thread; plain
    // answer time has no progress view to stop.
    runOnUiThread(() -> {
      if (isRecord && mRecordProgressView != null) {
        mRecordProgressView.stopProgress();
        mRecordingIconLayout.setVisibility(View.GONE);
      }
    });
  }

  @Override
  public void updateEvalQueueSize(int evalQueueSize, int current, int total) {
    UIThreadUtil.ensureRunOnMainThread(() -> {
      if (mEvalQueueSubmittingDialog != null && mEvalQueueSubmittingDialog.isShowing()) {
        if (current <= total) {
          String msg = XSResourceUtil.getString(R.string.txt_mock_exam_eval_queue_process2, current, total);
          mEvalQueueSubmittingDialog.setTextTitle(msg);
          mEvalQueueSubmittingDialog.setTextDesc("请不要退出此页，耐心等待上传结果");
          Log.e(TAG, "当前队列中的数量: " + evalQueueSize + ", 当前页: " + current + ", 总页数: " + total);
        }
      }

      int translateY = tvQueueSize.getLayoutParams().height;
      if (evalQueueSize == 0) {
        hideEvalUploadTips(timeAnim, translateY);
      } else {
        if (tvQueueSize.getVisibility() != View.VISIBLE) {
          showEvalUploadTips(timeAnim, translateY);
        }
      }
    });
  }

  @Override
  public void drawUINoUserInfo(CountDownLatchWithTag utc, String errorMsg) {
    runOnUiThread(() -> XSDialogHelper.createWaitDialog(this)
        .setMsgTitle(errorMsg)
        .setPositiveButtonText(R.string.txt_mock_exam_confirm)
        .setPositiveButtonClickListener(
            ((dialog, which) -> {
              dialog.dismiss();
              mTpCorePresenter.ensureUserInfoExist(utc);
            })
        )
        .create()
        .show());
  }

  private void dismissEvalQueueSubmitDialog() {
    if (mEvalQueueSubmittingDialog != null && mEvalQueueSubmittingDialog.isShowing()) {
      mEvalQueueSubmittingDialog.dismiss();
    }
  }

  @Override
  public void drawUIEvalQueueSubmitting(final int current, final int total) {
    UIThreadUtil.ensureRunOnMainThread(() -> {
      String msg = XSResourceUtil.getString(R.string.txt_mock_exam_eval_queue_process2, current, total);
      // 弹出上传框
      mEvalQueueSubmittingDialog =
          XSDialogHelper.createUpload(this)
              .setNoLogoBg(true)
              .setCancelable(false)
              .setMsgTitle(msg)
              .setMsgDesc("请不要退出此页，耐心等待上传结果")
              .create();
      mEvalQueueSubmittingDialog.show();
    });

  }

  /**
   * Set from the UI thread by the skip-wait click and read by the drawUIWaitTime loop on another
   * thread; volatile makes the write visible to that loop.
   */
  private volatile boolean jumpWait;

  @Override
  public void drawUIAudioEvaluating() {
    runOnUiThread(() -> {
      setTapTitleView("评测中...", R.drawable.ic_mock_time);
      DialogUtils.showLoadingDialog(this, "评测中...");
    });
  }

  @Override
  public void drawUIAudioEvaluateComplete() {
    runOnUiThread(() -> closeDialog());
  }

  @Override
  public void drawUIPaperSubmitting() {
    runOnUiThread(() -> {
      if (mIsH5) {
        AnalyticsEventAgent.getInstance().EventMockExamH5Submit();
      } else {
        AnalyticsEventAgent.getInstance().EventMockExamSubmit();
      }
      setTapTitleView("试题提交中...", R.drawable.ic_mock_time);
      DialogUtils.showLoadingDialog(this, "试题提交中...");
    });
  }

  /**
   * A leftover network-error dialog is dismissed first so only the success dialog remains. On
   * confirm, the H5 flow opens the task record screen and removes AnswerHomeActivity from the
   * managed stack; the native flow opens the mock-exam records. Both finish this activity and post
   * event 50102.
   */
  private void testPaperCompleteDialog() {
    if (mNetExceptionDialog != null && mNetExceptionDialog.isShowing()) {
      mNetExceptionDialog.dismiss();
    }
    XSDialogHelper.createWaitDialog(this)
        .setCancelable(false)
        .setPositiveButtonText(R.string.txt_mock_exam_confirm)
        .setPositiveButtonClickListener((dialog, which) -> {
          dialog.dismiss();
          if (mIsH5) {
            CoreRouter.getInstance().navigateToTaskRecord();
            finish();
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50102));
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(BusinessCode.CODE_60000100));
            ActivityManager.getInstance().removeTargetActivity(AnswerHomeActivity.class);
          } else {
            MockExamRecordsActivity.startActivity(this, 1);
            finish();
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50102));
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50105));
          }
        })
        .setMsgTitle("提交成功，评分需要几分钟时间，")
        .setMsgDesc(mIsH5 ? (mTpCorePresenter.isAuto() ? "前往“已完成作业”查看结果" : "前往“作业记录”查看结果") : "前往模考记录查看结果")
        .create()
        .show();
  }

  private void hideEvalUploadTips(int timeAnim, int translateY) {
    // Slides the banner up by its own height, and only when the animation ends sets it GONE, so it
    // stays visible while moving.
    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -translateY);
    translateAnimation.setDuration(timeAnim);
    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        tvQueueSize.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    tvQueueSize.startAnimation(translateAnimation);
  }

  /**
   * Shares mTvJumpAudio with showJumpWait; each call replaces the click listener, so whichever ran
   * last decides whether a click stops audio or ends the wait.
   */
  public void showJumpAudio() {
    UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
      @Override
      public void action() {
        mTvJumpAudio.setVisibility(View.VISIBLE);
        mTvJumpAudio.setText("跳过提示");
        mTvJumpAudio.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            mTpCorePresenter.stopCurrentAudio();
          }
        });
      }
    });
  }

  /**
   * The click only sets jumpWait; the drawUIWaitTime loop then ends the countdown.
   */
  public void showJumpWait() {
    UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
      @Override
      public void action() {
        mTvJumpAudio.setVisibility(View.VISIBLE);
        mTvJumpAudio.setText("跳过准备时间");
        mTvJumpAudio.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            jumpWait = true;
          }
        });
      }
    });
  }

  public void hideJumpTv() {
    UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
      @Override
      public void action() {
        mTvJumpAudio.setVisibility(View.GONE);

      }
    });
  }

  private void showEvalUploadTips(int timeAnim, int translateY) {
    // Chooses the banner text suffix by XSNetUtils.getNetState() value 0, 1 or 2; any other value
    // leaves the text empty. The banner is made visible before the slide-in from -translateY to 0.
    int netState = XSNetUtils.getNetState();
    String msg = "";
    switch (netState) {
      case 0:
        msg = XSResourceUtil.getString(R.string.txt_mock_exam_uploading) + XSResourceUtil.getString(R.string.txt_mock_exam_wifi);
        break;
      case 1:
        msg = XSResourceUtil.getString(R.string.txt_mock_exam_uploading) + XSResourceUtil.getString(R.string.txt_mock_exam_4g);
        break;
      case 2:
        msg = XSResourceUtil.getString(R.string.txt_mock_exam_uploading) + XSResourceUtil.getString(R.string.txt_mock_exam_no_net);
        break;
    }
    tvQueueSize.setText(msg);
    tvQueueSize.setVisibility(View.VISIBLE);
    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -translateY, 0);
    translateAnimation.setDuration(timeAnim);
    tvQueueSize.startAnimation(translateAnimation);
  }

  @Override
  public void drawUIPaperSubmitFailed(CountDownLatchWithTag utc, String errorMsg, boolean isHttpError) {

    boolean needCompleted = false;
    if (utc == null) {
      needCompleted = true;
      utc = CountDownLatchWithTag.instance(1);
    }
    boolean finalNeedCompleted = needCompleted;
    CountDownLatchWithTag finalUtc = utc;
    Runnable runnable = () -> {
      XSDialogHelper.createErrorDialog(this)
          .setCancelable(false)
          .setNegativeButtonText(R.string.txt_mock_exam_exit)
          .setNegativeButtonClickListener(
              (dialog, which) -> {
                dialog.dismiss();
                AnalyticsEventAgent.getInstance().EventMockExamExit();
                // Both buttons count the latch down, so a thread waiting on it is released
                // whatever the user picks.
                finalUtc.countDown();
                finish();
              })
          .setPositiveButtonText(R.string.txt_mock_exam_repeat)
          .setPositiveButtonClickListener(
              (dialog, which) -> {
                dialog.dismiss();
                AnalyticsEventAgent.getInstance().EventMockExamReContinue();
                closeDialog();
                finalUtc.countDown();
                mTpCorePresenter.reStartExam();
                // After the first retry later failures show the "try again later" text instead of
                // "switch network".
                isFirst = false;
              })
          .setMsgTitle(isFirst ? "网络不稳定，请切换网络再试" : "网络不稳定，请稍后再试")
          .create()
          .show();
    };
    // The dialog must be built on the main thread; run it inline if already there, otherwise post
    // it.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      runOnUiThread(runnable);
      if (needCompleted) {
        try {
          utc.await();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }

  }

  @Override
  public void drawUIPaperSubmitCompleted() {
    // Clears both the loading dialog and the upload dialog left from the submit phase.
    runOnUiThread(() -> {
      closeDialog();
      dismissEvalQueueSubmitDialog();
    });
  }

  @Override
  public void drawUIGettingPrepareInfo() {
    runOnUiThread(() -> DialogUtils.showLoadingDialog(this, "正在获取准备信息"));
  }

  @Override
  public void drawUIGettingPrepareOver() {
    runOnUiThread(() -> closeDialog());
  }

  @Override
  public void drawUINetException() {
    // Replaces the upload dialog with a non-cancelable error dialog. Both its dismiss listener and
    // its home button lead to backToHomeAndRefreshHomeData, which finishes the activity.
    UIThreadUtil.ensureRunOnMainThread(() -> {
      dismissEvalQueueSubmitDialog();
      mNetExceptionDialog =
          XSDialogHelper.createReEvalComplete(this).setMsgDesc("您的答题记录已保存到本机\n当网络环境改善后将在后台自动提交")
              .setMsgTitle("网络异常，提交失败")
              .setNegativeButtonClickListener(null)
              .setNoLogoBg(true)
              .setCancelable(false)
              .setOnDismissListener(dialog -> {
                dialog.dismiss();
                backToHomeAndRefreshHomeData();
              }).setPositiveButton("回到首页", (dialog, which) -> {
            Log.e(TAG, "回到首页");
            dialog.dismiss();
            backToHomeAndRefreshHomeData();
          }).create();
      mNetExceptionDialog.show();
    });
  }

  private void backToHomeAndRefreshHomeData() {
    // Posts event 50113 carrying the presenter's task id before finishing.
    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50113, mTpCorePresenter.getTaskId()));
    finish();
  }

  @Override
  public void showSubmitMultipleFailed(int limitCount, int count) {
    UIThreadUtil.ensureRunOnMainThread(() -> {
      boolean isWifiState = XSNetUtils.isWifiState();
      String desc = String.format("提交失败…%1$d/%2$d次，正在尝试重新提交\n" + (isWifiState ? XSResourceUtil.getString(R.string.txt_mock_exam_wifi) : XSResourceUtil.getString(R.string.txt_mock_exam_4g)), count, limitCount, isWifiState ? "WI-FI" : "4G");
      mEvalQueueSubmittingDialog.setTextDesc(desc);
    });
  }

  @Override
  public void makeUnScrollable() {
    mRvContent.setNestedScrollingEnabled(false);
  }

  @Override
  public void makeCanScrollable() {
    mRvContent.setNestedScrollingEnabled(true);
  }

  @Override
  public String getNativeCachePath() {
    return CachePaths.getMockExamRecordDir(this);
  }

  @Override
  public void disableEdit(int start, int enb) {
    List<Object> allData = mAdapter.getAllData();
    boolean hasEdit = false;
    for (int i = start; i <= enb; i++) {
      Object o = allData.get(i);
      if (o instanceof SSTypeQuestionEditEntity) {
        ((SSTypeQuestionEditEntity) o).enable = false;
        hasEdit = true;
      }
    }
    if (hasEdit) {
      mAdapter.notifyItemRangeChanged(start, enb - start + 1);
    }
  }

  /**
   * Closes the loading dialog only when the base class's canOptionUI() returns true.
   */
  public void closeDialog() {
    if (canOptionUI()) {
      DialogUtils.closeLoadingDialog();
    }
  }
}
