/*
 * Binds one practice-record row: a type title chosen from category, the assignment name, the
 * submission time and a coloured, enlarged, bold score. A tap opens the answer details for the
 * record through the router, using a JobCacheEntity built from the record's id and category.
 */
package com.galnerex.practive.adapter.delegate;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.DisplayUtil;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.practive.R;

import java.util.List;

/**
 * classDes:练习记录
 */

public class PracticeRecordDelegate implements ItemDataDelegates<PracticeRecordEntity.PracticeRecordItemBean> {

    @Override
    public void handlerWayForItem(final PracticeRecordEntity.PracticeRecordItemBean entity, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        String typeTitle = "";
        // Only categories 1, 2 and 4 have a title; any other value leaves the type text empty.
        switch (entity.category) {
            case 1:
                typeTitle = XSResourceUtil.getString(R.string.txt_word_read);
                break;
            case 2:
                typeTitle = XSResourceUtil.getString(R.string.txt_sentence_read);
                break;
            case 4:
                typeTitle = XSResourceUtil.getString(R.string.txt_interactive_role_play_title);
                break;
        }
        holder.setText(R.id.typeTv, typeTitle);
        holder.setText(R.id.desTv, entity.aname);
        holder.setText(R.id.sendTv, "提交时间:" + entity.endDate);
        // The score string is parsed to a number to choose the colour, and it is also passed as
        // text for display.
        bindScore((TextView) holder.getView(R.id.overTv),
                XSNumberFormatUtils.stringFormatDouble(entity.score), entity.score);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built at click time from the bound entity's id and category, with the flag set
                // to true.
                JobCacheEntity cache = JobCacheEntity.create(entity.id, entity.category, true);
                CoreRouter.getInstance().navigateToInteractiveAnswerDetails(cache);
            }
        });
    }

    private void bindScore(TextView score, double num, String has) {
        // All three spans cover the first has.length() characters of the formatted string, so they
        // style the score only when the format places it at the start.
        String format = XSResourceUtil.getString(R.string.txt_interactive_score_str, has);
        SpannableString ss = new SpannableString(format);
        ss.setSpan(new TypefaceSpan("default-bold"), 0, has.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(DisplayUtil.getCodeSp(AppConfig.getInstance()
                .getApplication(), R.dimen.sp_20), true), 0, has.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int colorRes;
        // Thresholds choose the colour: 85 and above gives grade 3, 60 up to 85 gives grade 2, and
        // below 60 gives grade 1. For example, "72.5" parses to 72.5 and gets grade 2.
        if (num >= 85) {
            colorRes = R.color.color_answer_grade_3;
        } else if (num >= 60) {
            colorRes = R.color.color_answer_grade_2;
        } else {
            colorRes = R.color.color_answer_grade_1;
        }
        ss.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(colorRes)), 0,
                has.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        score.setText(ss);
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.item_practice_record_list;
    }
}
