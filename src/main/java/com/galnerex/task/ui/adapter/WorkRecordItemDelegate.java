/*
 * Binds a row of finished work. It shows the title, a memo icon when a memo exists, the finish
 * time and the part of the publish time before the first space. The right-hand score area depends
 * on the item. Open-ended (category "200") rows follow correct_status. Other rows show "未做", "评分中"
 * with a rounded-up minute countdown, or a coloured score. Hidden views and drawables are reset at
 * the start of each bind, because recycled rows would otherwise keep the previous item's state.
 */
package com.galnerex.task.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.DisplayUtil;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.task.R;

import java.util.List;

/**
 * className：WorkRecordItemDelegate
 * <p>
 * packageName:com.galnerex.task.ui.adapter
 */
public class WorkRecordItemDelegate implements ItemDataDelegates<XSFinishWorkList.DataBean> {



    /**
     * Converts seconds to minutes, rounding up. For example, 125 gives 2 with remainder 5, so 3;
     * 120 gives exactly 2. Negative input leaves a remainder that is not positive, so -30 gives 0.
     */
    private int toMinutes(int second) {
        //秒换算分钟
        int minute = second / 60; //商
        int remain = second % 60;
        if (remain > 0) {
            //说明有余数
            minute = minute + 1;
        }
        return minute;
    }


    private void bindScore(TextView infoTv, XSFinishWorkList.DataBean item) {
        String score = item.score;
        // A missing or empty score is treated as "0", so such rows show 0 in the lowest colour
        // band.
        if (TextUtils.isEmpty(score)) {
            //没有成绩
            score = "0";
        }
        // The colour band uses this value parsed before any reformatting. The displayed text can
        // therefore differ in form from the value that chose the colour.
        double doubleScore = XSNumberFormatUtils.stringFormatDouble(score);
        if (TextUtils.equals(item.pagerId, "0")) {
            score = String.valueOf(XSNumberFormatUtils.stringFormatInt(score));
        }
        // This runs after the pagerId check, so for category "200" the float form decides the
        // displayed text.
        if (TextUtils.equals(item.category, "200")) {
            //开放性作业分数
            score = String.valueOf(XSNumberFormatUtils.stringFormatFloat(score));
        }
        String scoresStr = XSResourceUtil.getString(R.string.txt_interactive_score_str, score);
        SpannableString ss = new SpannableString(scoresStr);
        // Spans cover only the score text's length at the start of the formatted string. For
        // example, "92" styles two characters.
        int length = score.length();
        TypefaceSpan bold = new TypefaceSpan("default-bold");
        AbsoluteSizeSpan bigger = new AbsoluteSizeSpan(DisplayUtil.getCodeSp(AppConfig.getInstance().getApplication(), R.dimen.sp_20), true);
        ss.setSpan(bold, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(bigger, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int colorId = R.color.color_answer_grade_3;
        if (doubleScore >= 85) {
            colorId = R.color.color_answer_grade_3;
        } else if (doubleScore >= 60) {
            colorId = R.color.color_answer_grade_2;
        } else {
            colorId = R.color.color_answer_grade_1;
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(XSResourceUtil.getColor(colorId));
        ss.setSpan(colorSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoTv.setText(ss);
    }


    @Override
    public void handlerWayForItem(XSFinishWorkList.DataBean item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TextView nameTv = (TextView) holder.getView(R.id.nameTv);
        holder.setText(R.id.nameTv, item.astring);
        TextView timeTv = (TextView) holder.getView(R.id.txt_need_time);
        TextView desTv = (TextView) holder.getView(R.id.desTv);
        // Both views start hidden on every bind. Only the branches below make them visible again.
        timeTv.setVisibility(View.GONE);
        desTv.setVisibility(View.GONE);
        TextView taskTime = (TextView) holder.getView(R.id.overTv);
        TextView scoreTv = (TextView) holder.getView(R.id.infoTv);
        // The drawables are cleared first so that a recycled row does not keep an old icon.
        XSResourceUtil.setTvDrawables(scoreTv, (Drawable) null);
        String overTimeStr = String.format("完成时间:%s", item.exaEnddate);
        taskTime.setText(overTimeStr);
        XSResourceUtil.setTvDrawables(nameTv, null,null,null);
        if(!TextUtils.isEmpty(item.memo)){
            //显示备忘录
            Drawable memoDraw  = XSResourceUtil.getDrawableCompat(R.drawable.ic_logo_memo);
            XSResourceUtil.setTvDrawables(nameTv, null,null,memoDraw);
        }
        String startTime = item.startDate;
        // Only the part before the first space is shown. A value made of spaces alone splits to an
        // empty array, because trailing empty strings are dropped, and then the raw value is shown
        // instead.
        String[] startTimeArr = startTime.split(" ");
        if (startTimeArr.length > 0) {
            String startTimeStr = String.format("发布时间:%s", startTimeArr[0]);
            holder.setText(R.id.sendTv, startTimeStr);
        } else {
            String startTimeStr = String.format("发布时间:%s", startTime);//异常数据
            holder.setText(R.id.sendTv, startTimeStr);
        }
        //有哪些状态
        if (TextUtils.equals(String.valueOf(200), item.category)) {
            //开放性作业
            int status = item.correct_status;
            String text = "";
            boolean scoreGone = true;
            // correct_status 1 shows a score and hides the description. Statuses 0 and 2 show a
            // label and no score. Any other value shows an empty, visible description and no
            // score.
            switch (status) {
                case 0:
                    //点评中
                    scoreGone = false;
                    text = XSResourceUtil.getString(R.string.txt_to_be_marked);
                    break;
                case 1:
                    scoreGone = true;
                    break;
                case 2:
                    scoreGone = false;
                    text = XSResourceUtil.getString(R.string.txt_have_read);

                    break;
                default:
                    scoreGone = false;
                    break;
            }
            desTv.setVisibility(scoreGone?View.GONE:View.VISIBLE);
            desTv.setText(text);
            //分数
            if (scoreGone) {
                bindScore(scoreTv, item);
            } else {
                scoreTv.setText("");
            }
        } else {
            int completed = XSNumberFormatUtils.stringFormatInt(item.completed);
            if (completed == 0) {
                //未做
                SpannableString ss = new SpannableString("未做");
                // The colour span ends at 2 because "未做" is two characters long.
                ss.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(R.color.time_end)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                scoreTv.setText(ss);
            } else {
                int scoreStatus = XSNumberFormatUtils.stringFormatInt(item.scoreStatus);
                // A scoreStatus of 0 means the score is pending. The row shows "评分中", and the time
                // view shows the countdown rounded up to minutes, over a background tinted with
                // colorAccent.
                if (scoreStatus == 0) {
                    //需要显示的内容
                    timeTv.setVisibility(View.VISIBLE);
                    String text = "评分中";
                    scoreTv.setText(text);
                    int minute = toMinutes(item.countDown);
                    timeTv.setText(String.valueOf(minute));
                    Drawable drawable = XSResourceUtil.getDrawableCompat(R.drawable.ic_score_needtime);
                    XSResourceUtil.setDrawablesTint(drawable, R.color.colorAccent);
                    XSResourceUtil.setViewBackGround(timeTv, drawable);
                } else {
                    //有分数
                    bindScore(scoreTv, item);
                }
            }
        }

    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.item_task_work_record_list_layout;
    }
}
