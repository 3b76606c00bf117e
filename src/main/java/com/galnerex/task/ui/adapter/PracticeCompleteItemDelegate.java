/*
 * Binds rows of a completed practice: an integer score shown as coloured bold text, plus an icon
 * and title picked from the category. Categories 1, 2 and 4 map to word, sentence and role-play.
 * Any other category keeps the default icon and an empty title. The icon colour set depends on the
 * app id reported by AppConfigHelper. Clicking a row builds a JobCacheEntity from the record id
 * and category and asks CoreRouter to open the answer details.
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
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.network.service.task.entity.XSPracticeCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.task.R;

import java.util.List;

public class PracticeCompleteItemDelegate implements ItemDataDelegates<XSPracticeCompleteWorkScoreDetailEntity> {
    
    /**
     * Picks the icon variant from the app id: "ats" gives blue, the literal "YOUR_APP_ID" gives
     * green, and any other id gives the plain set. Within each set, 1 means word, 2 means
     * sentence, and every other value means role-play.
     */
    private int getPracticeTypeIcon(int viewId) {
        String         appId = AppConfigHelper.instance().getAppId();
        if (TextUtils.equals("ats", appId)) {
            if (viewId == 1) {
                return com.galnerex.interactive.R.drawable.ic_practice_types_word_blue;
            } else if (viewId == 2) {
                return com.galnerex.interactive.R.drawable.ic_practice_types_sent_blue;
            } else {
                return com.galnerex.interactive.R.drawable.ic_practice_types_role_blue;
            }
        }
        if (TextUtils.equals("YOUR_APP_ID", appId)) {
            if (viewId == 1) {
                return com.galnerex.interactive.R.drawable.ic_practice_types_word_green;
            } else if (viewId == 2) {
                return com.galnerex.interactive.R.drawable.ic_practice_types_sent_green;
            } else {
                return com.galnerex.interactive.R.drawable.ic_practice_types_role_green;
            }
        }
        if (viewId == 1) {
            return com.galnerex.interactive.R.drawable.ic_practice_types_word;
        } else if (viewId == 2) {
            return com.galnerex.interactive.R.drawable.ic_practice_types_sent;
        } else {
            return com.galnerex.interactive.R.drawable.ic_practice_types_role;
        }
    }
    
    /**
     * 设置分数
     *
     * @param numbersTv TextView
     * @param score     分数
     */
    private void bindScore(TextView numbersTv, int score) {
        String scoresStr = XSResourceUtil.getString(R.string.txt_interactive_score_str, String.valueOf(score));
        SpannableString ss      = new SpannableString(scoresStr);
        int             length  = String.valueOf(score).length();
        TypefaceSpan    bold    = new TypefaceSpan("default-bold");
        AbsoluteSizeSpan bigger = new AbsoluteSizeSpan(20, true);
        ss.setSpan(bold, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(bigger, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int         colorId         = R.color.color_answer_grade_3;
        // Thresholds: 85 and above is grade_3, 60 to 84 is grade_2, and below 60 is grade_1.
        if (score >= 85) {
            colorId = R.color.color_answer_grade_3;
        } else if (score >= 60) {
            colorId = R.color.color_answer_grade_2;
        } else {
            colorId = R.color.color_answer_grade_1;
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(XSResourceUtil.getColor(colorId));
        ss.setSpan(colorSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        numbersTv.setText(ss);
    }
    
    @Override
    public void handlerWayForItem(XSPracticeCompleteWorkScoreDetailEntity item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TextView totalTv = (TextView) holder.getView(R.id.id_interactive_item_type_numbers_tv);
        bindScore(totalTv, item.score);
        ImageView projectLogo = (ImageView) holder.getView(com.galnerex.interactive.R.id.id_interactive_item_type_logo_iv);
        int resId = com.galnerex.interactive.R.drawable.ic_types_word;
        // Stays empty for categories outside 1, 2 and 4, so those rows get a blank title next to
        // the default icon.
        String typeName = "";
        switch (item.category) {
            case 1:
                resId = getPracticeTypeIcon(1);
                typeName = XSResourceUtil.getString(R.string.txt_word_read);
                break;
            case 2:
                resId = getPracticeTypeIcon(2);
                typeName = XSResourceUtil.getString(R.string.txt_sentence_read);
                break;
            case 4:
                resId = getPracticeTypeIcon(4);
                typeName = XSResourceUtil.getString(R.string.txt_interactive_role_play_title);
                break;
            default:
                break;
        }
        holder.setText(R.id.id_interactive_item_type_title_tv, typeName);
        projectLogo.setImageResource(resId);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The third argument is a fixed true. The record id and category come from the
                // item captured at bind time.
                JobCacheEntity jobCache = JobCacheEntity.create(item.recordId, item.category, true);
                CoreRouter.getInstance().navigateToInteractiveAnswerDetails(jobCache);
            }
        });
    }
    
    @Override
    public int getItemType(List list, int position) {
        return R.layout.item_interactive_layout;
    }
}
