/*
 * Full-screen score page opened through launch. getData reads the extras that launch writes, picks
 * the grade text, logo and backgrounds from the score, and enlarges the number. It switches to an
 * all-done layout when every item is complete. continueText is handled by ContinueClickListener
 * and backText returns to the interactive task. The back key does nothing, and every finish uses
 * the same fade as launch.
 */
package com.galnerex.interactive.ui.interactive;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.utils.statusbar.StatusBarCompat;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.answerdetail.RolePlayPagePresenter;
import com.galnerex.interactive.ui.practice.EmptyStateView;
import com.galnerex.mrouter.CoreRouter;

public class ScoreMenuActivity extends XSBaseActivity<RolePlayPagePresenter> implements EmptyStateView {


    /**
     * Extra keys shared by launch and getData; the score uses the literal key xs_parcelable_score.
     */
    private static final String EXTRA_COMPLETE_ALL_RESULT_ID = "complete_all_result_id";
    private static final String EXTRA_COMPLETE_ALL_CATEGORY = "complete_all_categoty";
    private static final String EXTRA_COMPLETE_ALL = "complete_all";
    private static final String EXTRA_COMPLETE_REDO = "complete_redo";
    private int score;
    private boolean isRedo;
    private TextView gradeText;
    private TextView gradeSubText;
    private TextView scoreNumText;
    private TextView completeAllText;
    private ImageView scoreBgOneView;
    private ImageView scoreBgTwoView;
    private ImageView scoreLogoView;
    private TextView continueText;
    private TextView backText;
    /**
     * Starts empty, but getData overwrites it with the extra, which is null when the caller did
     * not set one; ContinueClickListener reads it.
     */
    String resultId = "";
    private String category;
    /**
     * Package-private, like resultId, so that ContinueClickListener can choose its branch.
     */
    boolean isAllComplete;


    @Override
    public void onInitView() {
        StatusBarCompat.setTranslucent(getWindow(), true);
        scoreNumText = (TextView) findViewById(R.id.id_score_num);
        scoreBgOneView = (ImageView) findViewById(R.id.id_score_bg_1);
        scoreBgTwoView = (ImageView) findViewById(R.id.id_score_bg_2);
        scoreLogoView = (ImageView) findViewById(R.id.id_score_logo);
        gradeText = (TextView) findViewById(R.id.id_score_grade_tv);
        gradeSubText = (TextView) findViewById(R.id.id_score_grade_tv_sub);

        continueText = (TextView) findViewById(R.id.id_score_tv_continue);
        backText = (TextView) findViewById(R.id.id_score_tv_back);
        completeAllText = (TextView) findViewById(R.id.id_tv_complete_all);
    }

    @Override
    public void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to a score of 0 and false flags; a null intent leaves every
            // default, so the lowest grade is shown.
            score = intent.getIntExtra("xs_parcelable_score", 0);
            isAllComplete = intent.getBooleanExtra(EXTRA_COMPLETE_ALL, false);
            category = intent.getStringExtra(EXTRA_COMPLETE_ALL_CATEGORY);
            isRedo = intent.getBooleanExtra(EXTRA_COMPLETE_REDO, false);
            resultId = intent.getStringExtra(EXTRA_COMPLETE_ALL_RESULT_ID);
        }
        // Starting values are the tier-1 texts with the rain background, but every branch below
        // reassigns the texts and the logo.
        int grnadRes = R.string.txt_interactive_grade_score_1;
        int grnadSubRes = R.string.txt_interactive_grade_score_1_sub;
        int logoRes = R.drawable.ic_score_grade_1;
        int bgOne = R.drawable.ic_score_bg_rain;
        int bgOneOne = 0;
        // Tiers are 85 and up, 60 to 84, and below 60. A score of 72 gets the tier-2 texts, the
        // light background and the overlay; a score of 40 keeps the rain background and gets no
        // overlay.
        if (score >= 85) {
            grnadRes = R.string.txt_interactive_grade_score_1;
            grnadSubRes = R.string.txt_interactive_grade_score_1_sub;
            logoRes = R.drawable.ic_score_grade_1;
            bgOne = R.drawable.ic_score_bg_light;
            bgOneOne = R.drawable.ic_score_bg_s;
        } else if (score >= 60) {
            grnadRes = R.string.txt_interactive_grade_score_2;
            grnadSubRes = R.string.txt_interactive_grade_score_2_sub;
            logoRes = R.drawable.ic_score_grade_2;
            bgOne = R.drawable.ic_score_bg_light;
            bgOneOne = R.drawable.ic_score_bg_s;
        } else {
            grnadRes = R.string.txt_interactive_grade_score_3;
            grnadSubRes = R.string.txt_interactive_grade_score_3_sub;
            logoRes = R.drawable.ic_score_grade_3;
        }
        // bgOneOne stays 0 below 60, so scoreBgOneView keeps whatever image the layout gave it.
        if (bgOneOne != 0) {
            scoreBgOneView.setImageResource(bgOneOne);
        }
        scoreBgTwoView.setImageResource(bgOne);
        gradeText.setText(grnadRes);
        gradeSubText.setText(grnadSubRes);
        scoreLogoView.setImageResource(logoRes);
        String num = XSResourceUtil.getString(R.string.txt_interactive_score, score);
        SpannableString ss = new SpannableString(num);
        // The spans cover every character except the last; for example, a four-character text gets
        // bold and 42 dp size on its first three characters.
        int start = String.valueOf(num).length() - 1;
        ss.setSpan(new TypefaceSpan("default-bold"), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // typeface
        ss.setSpan(new AbsoluteSizeSpan(42, true), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // size
        scoreNumText.setText(ss);
        // The all-done layout relabels continueText and hides backText, so continueText is the
        // only button left.
        if (isAllComplete) {
            completeAllText.setVisibility(View.VISIBLE);
            continueText.setText("查看作业成绩");
            completeAllText.setText(isRedo ? "作业重做完成" : "你已完成本次作业");
            backText.setVisibility(View.GONE);
        } else {
            completeAllText.setVisibility(View.GONE);
        }

    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_layout_score;
    }

    @Override
    public void onInitListener() {

        // ContinueClickListener reads resultId and isAllComplete from this activity at click time.
        continueText.setOnClickListener(new ContinueClickListener(this));
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the interactive task with the _continue_value_1 command;
                // ContinueClickListener sends _continue_value when not everything is done.
                CoreRouter.getInstance().navigateToInteractiveTaskWithCmd(resultId,
                        "xs_parcelable_role_play_cmd_continue_value_1");
                finish();
            }
        });
    }

    /*
     * 关闭除了TaskRecord detail 的所有页面
     * */
    final void finishAllExceptRecordDetail() {
        // Walks the ActivityManager list and finishes each activity whose simple class name is not
        // XSRecordDetailActivity, this one included; activities already finishing are skipped.
        for (Activity action : ActivityManager.getInstance().getActivityList()) {
            String activityName = action.getClass().getSimpleName();
            if (!TextUtils.equals("XSRecordDetailActivity", activityName) && !action.isFinishing()) {
                action.finish();
            }
        }
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {

    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public RolePlayPagePresenter getPresenter() {
        // A new RolePlayPagePresenter with no arguments is built on each call.
        return new RolePlayPagePresenter();
    }

    /**
     * @param activity           父activity
     * @param score              得分
     * @param categoryStr        分类
     * @param tempResult         结果 id
     * @param isRedo             是否是重做
     * @param completeAllSubject 是否完成全部作业
     */
    public static void launch(Activity activity, int score, String categoryStr, String tempResult, boolean isRedo, boolean completeAllSubject) {
        // Each put here matches a read in getData; renaming a key means changing both places.
        Intent intent = new Intent(activity, ScoreMenuActivity.class);
        intent.putExtra("xs_parcelable_score", score);
        intent.putExtra(EXTRA_COMPLETE_ALL, completeAllSubject);
        intent.putExtra(EXTRA_COMPLETE_ALL_CATEGORY, categoryStr);
        intent.putExtra(EXTRA_COMPLETE_REDO, isRedo);
        intent.putExtra(EXTRA_COMPLETE_ALL_RESULT_ID, tempResult);
        activity.startActivity(intent);
        // Fade transition in place of the default one; finish uses the same pair of animations.
        activity.overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_alpha_hide);
    }

    public static void launchSimple(Activity activity, String categoryStr, int score) {
        // Shortcut for a single result: empty result id, not a redo and not all complete, so the
        // all-done layout never shows.
        launch(activity, score, categoryStr, "", false, false);
    }

    @Override
    public void finish() {
        // The transition is set after super.finish, so every close fades, including the one from
        // ContinueClickListener.
        super.finish();
        overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_alpha_hide);
    }
}
