/*
 * Lists the user's submitted dubbing records and shows each record's average score with a colour
 * and badge for its band. convert writes the title and submit time, then maps average into one of
 * three bands (85 and up, 60 to 85, below 60) to pick the text colour and badge drawable.
 * setEmptyDataView supplies the placeholder shown when the list is empty. Its button forwards the
 * tap to the host context, but only when that context implements ExceptionViewCallBack.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.ui.adapter.BaseAdapter;
import com.example.ui.widget.adapterview.DubbingHistoryEmptyView;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.mod_dub.R;
import com.galnerex.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DubbingHistoryAdapter extends BaseAdapter<VideoDubrecordEntity> {
    private static final String TAG = "DubbingHistoryAdapter";

    public DubbingHistoryAdapter(Context context, List<VideoDubrecordEntity> list) {
        super(context, R.layout.item_dubbing_history, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VideoDubrecordEntity videoDubrecordEntity) {
        baseViewHolder.setText(R.id.title, videoDubrecordEntity.title);
        // The submit time is prefixed with a Chinese label and shown exactly as created holds it.
        baseViewHolder.setText(R.id.create_time, "提交时间：" + videoDubrecordEntity.created);
        LogUtils.debug("itemEntity: " + videoDubrecordEntity);
        ImageView imgScore = (ImageView) baseViewHolder.getView(R.id.img_scroe);
        TextView textView = (TextView) baseViewHolder.getView(R.id.score);

        String average = videoDubrecordEntity.average;
        // A null or empty average is treated as "0", so the record falls into the lowest band
        // instead of failing to parse.
        if (TextUtils.isEmpty(average)) {
            average = "0";
        }

        // A non-empty value that is not numeric makes parseFloat throw. The float is used only for
        // display text, and the double is used for banding.
        float score = Float.parseFloat(average);
        Context context = baseViewHolder.itemView.getContext();

        double scoreFloat = Double.parseDouble(average);
        int colorId;
        // This default drawable is kept only by the below-60 branch; the two higher bands replace
        // it.
        int imgId = R.drawable.ic_grade_level_0_60;
        // Bands are inclusive at the lower bound. For example "72.5" is below 85 but at least 60,
        // so it gets the middle colour and badge, and exactly 85 counts as the top band.
        if (scoreFloat >= 85) {
            colorId = R.color.color_dubbing_grade_80;
            imgId = R.drawable.ic_grade_level_80;
        } else if (scoreFloat >= 60) {
            colorId = R.color.color_dubbing_grade_60_80;
            imgId = R.drawable.ic_grade_level_60_80;
        } else {
            colorId = R.color.color_dubbing_grade_0_60;
        }

        imgScore.setImageResource(imgId);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorId));
        // Float concatenation always shows one or more decimals, so "72" is displayed as "72.0分".
        textView.setText(score + "分");
    }

    @Override
    public void setEmptyDataView() {
        // The placeholder is built around getEmptyView() and gets the empty icon, a title and a
        // button label from resources.
        DubbingHistoryEmptyView emptyView = new DubbingHistoryEmptyView(mBaseContext, getEmptyView());
        emptyView.mIconResId = R.drawable.ic_base_empty;
        emptyView.mTitle = mBaseContext.getString(R.string.string_empty_title_dubbing);
        emptyView.mEmptyButton = mBaseContext.getString(R.string.string_empty_btn_go_dubbing);
        // The tap reaches the host only if mBaseContext implements ExceptionViewCallBack, with
        // code 2. Any other context ignores the click.
        emptyView.mEmptyButtonClickListener = v -> {
            Context baseContext = mBaseContext;
            if (baseContext instanceof ExceptionViewCallBack) {
                ((ExceptionViewCallBack) baseContext).exceptionViewCallBack(v, 2);
            }
        };
        setEmptyView(emptyView);
    }
}
