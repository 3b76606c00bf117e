/*
 * Binds one category row of a finished interactive assignment. The status text shows a coloured
 * score, a to-be-marked label or "未做", chosen from the item's state, category and correct status.
 * The parsed category also picks the row icon. A click listener is re-attached on every bind so
 * that a recycled row acts on its current item. When clicked, the row either shows a toast or
 * hands state, category, task id and the presenter's result id to ReportParams.saveJobAndJump.
 * Every row uses the same interactive item layout.
 */
package com.galnerex.task.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.DisplayUtil;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.cache.ReportParams;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.task.R;
import com.galnerex.task.ui.work.TaskDetailPresenter;

import java.util.List;

public class InteractiveWorkDelegate implements ItemDataDelegates<XSCompleteWorkScoreDetailEntity.CategoryBean> {

    /**
     * Read only when a row is clicked, to supply the result id passed along with the jump.
     */
    private final TaskDetailPresenter presenter;

    public InteractiveWorkDelegate(TaskDetailPresenter taskDetailPresenter) {
        this.presenter = taskDetailPresenter;
    }

    /**
     * Sets the whole text to one colour and to the sp_16 size, converted by DisplayUtil.getCodeSp
     * and applied with dip=true. Both spans run from 0 to the text length, so no character is left
     * unstyled.
     */
    private void setColoredText(int color, TextView tv, String text) {
        SpannableString ss = new SpannableString(text);
        int length = text.length();
        AbsoluteSizeSpan bigger = new AbsoluteSizeSpan(DisplayUtil.getCodeSp(AppConfig.getInstance().getApplication(), R.dimen.sp_16), true);
        ss.setSpan(bigger, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(XSResourceUtil.getColor(color));
        ss.setSpan(colorSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /**
     * 设置分数
     *
     * @param tv    TextView
     * @param score 分数
     */
    private void setScoreText(TextView tv, float score) {
        String scoresStr = XSResourceUtil.getString(R.string.txt_interactive_score_str, String.valueOf(score));
        SpannableString ss = new SpannableString(scoresStr);
        int length = String.valueOf(score).length();
        TypefaceSpan bold = new TypefaceSpan("default-bold");
        AbsoluteSizeSpan bigger = new AbsoluteSizeSpan(DisplayUtil.getCodeSp(AppConfig.getInstance().getApplication(), R.dimen.sp_20), true);
        ss.setSpan(bold, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(bigger, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int colorId = R.color.color_answer_grade_3;
        // Colour bands: 85 and above uses grade_3, 60 up to below 85 uses grade_2, and anything
        // lower uses grade_1. For example, 72.5 falls in grade_2.
        if (score >= 85) {
            colorId = R.color.color_answer_grade_3;
        } else if (score >= 60) {
            colorId = R.color.color_answer_grade_2;
        } else {
            colorId = R.color.color_answer_grade_1;
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(XSResourceUtil.getColor(colorId));
        ss.setSpan(colorSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    @Override
    public void handlerWayForItem(XSCompleteWorkScoreDetailEntity.CategoryBean item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // State arrives as a string and is parsed to an int before comparing. Only state 1 leads
        // to a score or a marking label; every other value shows "未做".
        int state = XSNumberFormatUtils.stringFormatInt(item.getState());
        //分数
        TextView nums = (TextView) holder.getView(R.id.id_interactive_item_type_numbers_tv);
        if (state == 1) {
            int correct_status = item.getCorrect_status();
            // Category "200" rows whose correct_status is not 1 show the to-be-marked label in
            // grey instead of a number.
            if (TextUtils.equals("200", item.getCategory()) && correct_status != 1) {
                setColoredText(R.color.color_333333, nums, XSResourceUtil.getString(R.string.txt_to_be_marked));
            } else {
                setScoreText(nums, XSNumberFormatUtils.stringFormatFloat(item.getScore()));
            }
        } else {
            setColoredText(R.color.time_end, nums, "未做");
        }
        //项目名称
        holder.setText(R.id.id_interactive_item_type_title_tv, item.getName());
        //项目logo
        ImageView projectLogo = (ImageView) holder.getView(com.galnerex.interactive.R.id.id_interactive_item_type_logo_iv);
        // This default stays when the parsed category matches no case below, so unknown categories
        // show the word icon.
        int resId = com.galnerex.interactive.R.drawable.ic_types_word;
        int iiiId = XSNumberFormatUtils.stringFormatInt(item.getCategory());
        switch (iiiId) {
            case 1:
                resId = R.drawable.ic_types_word;
                break;
            case 2:
                resId = R.drawable.ic_types_sentence;
                break;
            case 3:
                resId = R.drawable.ic_types_article_dictation;
                break;
            // Categories 4 and 20 share the role-play icon.
            case 4:
                resId = R.drawable.ic_types_playrole;
                break;
            case 20:
                resId = R.drawable.ic_types_playrole;
                break;
            case 180:
                resId = R.drawable.ic_types_single_select;
                break;
            case 181:
                resId = R.drawable.ic_types_accomplish_sentence;
                break;
            case 182:
                resId = R.drawable.ic_types_cloze;
                break;
            case 183:
                resId = R.drawable.ic_types_reading;
                break;
            case 184:
                resId = R.drawable.ic_types_complete;
                break;
            case 185:
                resId = R.drawable.ic_types_translate;
                break;
            case 186:
                resId = R.drawable.ic_types_composition;
                break;
            case 200:
                resId = R.drawable.ic_types_open;
                break;
            default:
                break;
        }
        projectLogo.setImageResource(resId);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //应该跳转
                int state = XSNumberFormatUtils.stringFormatInt(item.getState());
                if (state == 0) {
                    //已经停止
                    ToastUtils.showCenterToast("作业已停止");
                } else {
                    int category = XSNumberFormatUtils.stringFormatInt(item.getCategory());
                    ReportParams.saveJobAndJump(state, category, item.getTask_id(), presenter.getResultId());
                }
            }
        });
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.item_interactive_layout;
    }
}
