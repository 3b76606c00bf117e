/*
 * Binds finished mock-exam records into list rows and supplies the placeholder shown when the list
 * is empty. convert sets the title and submit time, then styles the row by scoreStatus. Status 0
 * shows the minutes left in a ten-minute grading window counted from exaEnddate, with title and
 * time in color_000000_20. Statuses 1 and 2 show the score in white on a badge chosen by comparing
 * the score with totalScore. The empty view's button passes its view and the code 2 to the hosting
 * context when that context implements ExceptionViewCallBack.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.example.ui.adapter.BaseAdapter;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.widget.adapterview.DubbingHistoryEmptyView;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.galnerex.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MockRecordsCompletedAdapter extends BaseAdapter<MockExamRecordsEntity> {

    public MockRecordsCompletedAdapter(Context context, List<MockExamRecordsEntity> mData) {
        super(context, R.layout.item_records_completed_new, mData);
    }

    @Override
    public void setEmptyDataView() {
        DubbingHistoryEmptyView dubbingHistoryEmptyView = new DubbingHistoryEmptyView(mBaseContext,
                getEmptyView());
        dubbingHistoryEmptyView.mIconResId = R.drawable.ic_base_empty;
        dubbingHistoryEmptyView.mTitle = mBaseContext.getString(R.string
                .string_empty_test_paper);
        dubbingHistoryEmptyView.mEmptyButton = mBaseContext.getString(R.string
                .string_empty_btn_go_test_paper);
        dubbingHistoryEmptyView.mEmptyButtonClickListener = v -> {
            // The host is notified only if the context given to the constructor implements
            // ExceptionViewCallBack; otherwise the button does nothing.
            if (mBaseContext instanceof ExceptionViewCallBack) {
                ((ExceptionViewCallBack) mBaseContext).exceptionViewCallBack(v, 2);
            }
        };
        setEmptyView(dubbingHistoryEmptyView);
    }

    @Override
    protected void convert(BaseViewHolder holder, MockExamRecordsEntity item) {
        /**
         * 除了评分中，其他模式的显示都一样
         */
        TextView tvTitle = ((TextView) holder.getView(R.id.title));
        TextView tvTime = ((TextView) holder.getView(R.id.time));
        TextView tvScore = ((TextView) holder.getView(R.id.score));
        TextView tvNeedTime = ((TextView) holder.getView(R.id.txt_need_time));
        tvTitle.setText(item.astring);
        tvTime.setText(String.valueOf("提交时间：" + item.exaEnddate));
        // The remaining-minutes label is shown only while grading is pending (status 0) and is
        // hidden for every other status.
        tvNeedTime.setVisibility(item.scoreStatus == 0 ? View.VISIBLE :
                View.GONE);
        Context localContext = holder.itemView.getContext();

        // The same tinted background is set on the minutes label for every row, whether or not it
        // is visible.
        Drawable background = ContextCompat.getDrawable(localContext, R.drawable
                .ic_score_needtime);
        DrawableCompat.setTint(background, ContextCompat.getColor(localContext, R.color.colorPrimary));
        ViewCompat.setBackground(tvNeedTime, background);
        int scoreStatus = item.scoreStatus;
        switch (scoreStatus) {
            case 0:
                //评分中
                //评分中就需要更改为浅灰色
                // 等待距离有点不一样
                tvScore.setTextSize(DisplayUtil.getCodeSp(localContext, R.dimen.sp_12));
                // exaEnddate must match yyyy-MM-dd HH:mm:ss; if it fails to parse, the exception
                // is printed and the score and minutes texts are left unset, while the colours
                // below are still applied.
                SimpleDateFormat fdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                try {
                    Date parse = fdf.parse(item.exaEnddate);
                    // 还有要跟当前时间比较一下
                    long endAllTime = 10;
                    long end = parse.getTime();
                    long start = System.currentTimeMillis();
                    // Whole minutes elapsed since exaEnddate are taken from 10 and clamped at 0.
                    // For example, an end of 10:00:00 and a current time of 10:03:30 give 210 s,
                    // so 3 minutes, and 7 is shown; from ten minutes on, 0 is shown.
                    long time = (start - end) / 1000 / 60;
                    int i = (int) (endAllTime - time);
                    if (i < 0) {
                        i = 0;
                    }
                    tvScore.setText("评分中");
                    tvNeedTime.setText(i + "");
                    tvNeedTime.setTextSize(DisplayUtil.getCodeSp(localContext, R.dimen.sp_11));
                    LogUtils.error("评分类型：" + scoreStatus+"exaEnddate"+parse.toString()+"剩余时间：" + i);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tvTitle.setTextColor(ContextCompat.getColor(mBaseContext, R.color
                        .color_000000_20));
                tvTime.setTextColor(ContextCompat.getColor(mBaseContext, R.color
                        .color_000000_20));

                // A pending score has no badge behind it, unlike statuses 1 and 2.
                tvScore.setBackgroundDrawable(null);
                tvScore.setTextColor(ContextCompat.getColor(mBaseContext, R.color.colorPrimary));
                break;
            case 1:
                // 评分成功
            case 2:
                //评分失败
                tvScore.setText(item.score);
                LogUtils.error("评分类型：" + scoreStatus + "得分：" + item.score);
                if (!TextUtils.isEmpty(item.score)) {
                    // Longer scores get a smaller size: "98.5" uses sp_14, "100.0" uses sp_12, and
                    // six or more characters use sp_11.
                    if (item.score.length() <= 4) {
                        tvScore.setTextSize(DisplayUtil.getCodeSp(localContext, R.dimen.sp_14));
                    } else if (item.score.length() <= 5) {
                        tvScore.setTextSize(DisplayUtil.getCodeSp(localContext, R.dimen.sp_12));
                    } else {
                        tvScore.setTextSize(DisplayUtil.getCodeSp(localContext, R.dimen.sp_11));
                    }
                }
                // "-.-" means there is no numeric score and gets the lowest badge, as does a null
                // or empty score. Any other value must parse as a double.
                if (!TextUtils.isEmpty(item.score) && !"-.-".equals(item.score)) {
                    double score = Double.parseDouble(item.score);
                    if (score == 0) {
                        tvScore.setBackgroundResource(R.drawable.ic_score_fighting);
                    } else {
                        double mockScore = item.totalScore;
                        // With a totalScore of 100, a score of 85 or more gets the perfect badge,
                        // 60 up to 85 gets great, and anything lower gets fighting. A score of
                        // exactly 0 gets fighting before totalScore is looked at.
                        if (score >= mockScore * 0.85) {
                            tvScore.setBackgroundResource(R.drawable.ic_score_pefect);
                        } else if (score >= 0.6 * mockScore) {
                            tvScore.setBackgroundResource(R.drawable.ic_score_great);
                        } else {
                            tvScore.setBackgroundResource(R.drawable.ic_score_fighting);
                        }
                    }
                } else {
                    tvScore.setBackgroundResource(R.drawable.ic_score_fighting);
                }

                tvTitle.setTextColor(ContextCompat.getColor(mBaseContext, R.color
                        .color_000000_70));
                tvTime.setTextColor(ContextCompat.getColor(mBaseContext, R.color
                        .color_000000_40));

                tvScore.setTextColor(ContextCompat.getColor(mBaseContext, R.color.color_ffffff));
                break;
        }


    }

}
