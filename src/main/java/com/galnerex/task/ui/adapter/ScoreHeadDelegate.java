/*
 * Binds the header of a record detail: a large score, or a status label, over a background and
 * head image. Category 200 items in state 0 or 2 get a text label (to be marked or read), the
 * no-score background and the middle-band head image, and the suffix is cleared. All other items
 * are placed in one of three score bands (85+, 60–85, below 60), and each band sets a matching
 * background and head image. Their score text is the float printed back with String.valueOf.
 */
package com.galnerex.task.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.DisplayUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.task.R;

import java.util.List;

/**
 * className：ScoreHeadDelegate
 * <p>
 * packageName:com.galnerex.task.ui.adapter
 */
public class ScoreHeadDelegate implements ItemDataDelegates<ScoreHeadItem> {


    /**
     * Makes the entire text bold and sets it to the sp_42 size. The same styling is used for a
     * numeric score and for a status label.
     */
    private void setScoreText(TextView scoreNumber, String text) {

        SpannableString ss = new SpannableString(text);
        int length = text.length();
        TypefaceSpan bold = new TypefaceSpan("default-bold");
        AbsoluteSizeSpan bigger = new AbsoluteSizeSpan(DisplayUtil.getCodeSp(AppConfig.getInstance().getApplication(), R.dimen.sp_42), true);
        ss.setSpan(bold, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(bigger, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreNumber.setText(ss);
    }

    @Override
    public void handlerWayForItem(ScoreHeadItem item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // The score string is parsed to a float even when a label will be shown instead. For
        // example, "88" becomes 88.0 and is displayed as "88.0".
        float score = XSNumberFormatUtils.stringFormatFloat(item.score);
        int state = item.state;
        ImageView scroeHead = (ImageView) holder.getView(R.id.id_record_detail_score_head);
        ImageView scoreBg = (ImageView) holder.getView(R.id.id_record_detail_score_bg);
        TextView scoreNumber = (TextView) holder.getView(R.id.id_record_detail_score);
        TextView scoreSuffix = (TextView) holder.getView(R.id.id_record_detail_score_suffix);
        // A label is shown only when the category is 200 and the state is 0 or 2. Category 200
        // with any other state falls through to the score bands.
        if (item.category == 200 && (state == 0 || state == 2)) {
            String text = "";
            switch (state) {
                case 0:
                    text = XSResourceUtil.getString(R.string.txt_to_be_marked);
                    break;
                case 2:
                    text = XSResourceUtil.getString(R.string.txt_have_read);
                    break;
            }
            int headImgDraw = R.drawable.ic_record_bg_60_85;
            int bgImageDraw = R.drawable.ic_record_detail_no_score;
            scoreBg.setImageResource(bgImageDraw);
            scroeHead.setImageResource(headImgDraw);
            scoreSuffix.setText("");
            setScoreText(scoreNumber, text);
        } else {
            int headImgDraw;
            int bgImageDraw;
            // For example, a score of 60 gets the 60–85 head and background, and 59.9 gets the
            // below-60 pair.
            if (score >= 85) {
                headImgDraw = R.drawable.ic_record_score_85;
                bgImageDraw = R.drawable.ic_record_detail_85;
            } else if (score >= 60) {
                headImgDraw = R.drawable.ic_record_bg_60_85;
                bgImageDraw = R.drawable.ic_record_detail_60_85;
            } else {
                headImgDraw = R.drawable.ic_record_score_60;
                bgImageDraw = R.drawable.ic_record_detail_60;
            }
            scoreBg.setImageResource(bgImageDraw);
            scroeHead.setImageResource(headImgDraw);
            setScoreText(scoreNumber, String.valueOf(score));
        }
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.item_layout_record_detail_head;
    }
}
