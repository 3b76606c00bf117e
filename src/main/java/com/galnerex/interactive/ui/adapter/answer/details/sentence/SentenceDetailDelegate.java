/*
 * Binds a sentence-reading result row. It shows the sentence text marked up from the answer's
 * quality data, a colored score, and two play views, one calling the presenter's playSenWord and
 * one its playSenAnswer. Playback goes through the presenter held on the item, which reports busy
 * while audio plays. Each play view disables itself until the presenter's callback reports
 * completion or error, then tells the presenter that playback ended.
 */
package com.galnerex.interactive.ui.adapter.answer.details.sentence;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.helper.AnswerHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SentenceDetailDelegate implements ItemDataDelegates<SentenceDetailItem> {
    @Override
    public int getItemType(List dataList, int position) {
        return R.layout.item_layout_sentence_detail;
    }

    @Override
    public void handlerWayForItem(final SentenceDetailItem item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        XSSenAnswerDetailEntity.ContentBean bean = item.content;
        // A row without content returns at once, and none of its views are touched.
        if (bean == null) {
            return;
        }
        final RecordProgress2 originalPlayView = (RecordProgress2) holder.getView(R.id.id_sentence_detail_play_original_rp);
        final RecordProgress2 minePlayView = (RecordProgress2) holder.getView(R.id.id_sentence_detail_play_mine_rp);
        TextView contentView = (TextView) holder.getView(R.id.id_sentence_detail_tv);
        TextView scoreView = (TextView) holder.getView(R.id.id_sentence_detail_score_tv);
        // The span built when the item was created is used if it is present. Otherwise the quality
        // string is parsed as JSON here. A parse failure only prints the stack trace and leaves
        // the text view as it was.
        Spanned spanned = item.formattedQuality;
        if (spanned == null) {
            if (bean.getAnswer() != null) {
                String quality = bean.getAnswer().getQuality();
                try {
                    JSONObject jsonObject = new JSONObject(quality);
                    spanned = AnswerHelper.buildSentenceSpan(jsonObject);
                    contentView.setText(spanned);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            contentView.setText(spanned);
        }
        // With no answer the score is hidden and the play buttons lose their listeners before the
        // method stops.
        XSSenAnswerDetailEntity.ContentBean.AnswerBean answer = bean.getAnswer();
        // Clearing the listeners matters because holders are reused, and a listener from an
        // earlier row would otherwise still play that row's audio.
        if (answer == null) {
            scoreView.setVisibility(View.GONE);
            originalPlayView.setOnClickListener(null);
            minePlayView.setOnClickListener(null);
            return;
        }
        // The score string is converted to an int by the number utility before it is placed into
        // the score template.
        int score = XSNumberFormatUtils.stringFormatInt(answer.getScore());
        String scoreText = XSResourceUtil.getString(R.string.txt_interactive_score, score);
        SpannableString spannedString = new SpannableString(scoreText);
        int length = String.valueOf(scoreText).length();
        //字体样式
        TypefaceSpan typefaceSpan = new TypefaceSpan("default-bold");
        // The bold, size and color spans all end at length - 1, so the last character of the score
        // text keeps the view's default style.
        spannedString.setSpan(typefaceSpan, 0, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置自带字体大小
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);
        spannedString.setSpan(sizeSpan, 0, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int colorId;
        // Color bands: 85 and up uses grade 3, 60 to 84 uses grade 2, and below 60 uses grade 1.
        // For example, a score of 72 gets grade 2.
        if (score >= 85) {
            colorId = R.color.color_answer_grade_3;
        } else if (score >= 60) {
            colorId = R.color.color_answer_grade_2;
        } else {
            colorId = R.color.color_answer_grade_1;
        }
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(XSResourceUtil.getColor(colorId));
        spannedString.setSpan(foregroundColorSpan, 0, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        scoreView.setText(spannedString);
        scoreView.setVisibility(View.VISIBLE);

        // The listener captures this item and view, so it is set again on every bind. A tap does
        // nothing while the presenter is busy. Otherwise the view stays unclickable until complete
        // or error restores it and calls onPlayEnded.
        originalPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.audioPlayer.isBusy()) {
                    return;
                }
                originalPlayView.setClickable(false);
                item.audioPlayer.playSenWord(item, new AudioStateCallback() {
                    @Override
                    public void audioPlayComplete() {
                        originalPlayView.setClickable(true);
                        item.audioPlayer.onPlayEnded();
                    }

                    @Override
                    public void audioPlayError() {
                        originalPlayView.setClickable(true);
                        item.audioPlayer.onPlayEnded();
                    }

                    @Override
                    public void audioUrlDuration(long duration) {
                        // Once the audio's duration is known, the progress view takes it as its
                        // time span and starts running.
                        originalPlayView.setProgressTime(duration);
                        originalPlayView.startProgress();
                    }
                });
            }
        });


        // This follows the same flow as the view above, but it plays through playSenAnswer and
        // toggles only the mine play view.
        minePlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.audioPlayer.isBusy()) {
                    return;
                }
                minePlayView.setClickable(false);
                item.audioPlayer.playSenAnswer(item, new AudioStateCallback() {
                    @Override
                    public void audioPlayComplete() {
                        minePlayView.setClickable(true);
                        item.audioPlayer.onPlayEnded();
                    }

                    @Override
                    public void audioPlayError() {
                        minePlayView.setClickable(true);
                        item.audioPlayer.onPlayEnded();
                    }

                    @Override
                    public void audioUrlDuration(long duration) {
                        minePlayView.setProgressTime(duration);
                        minePlayView.startProgress();
                    }
                });
            }
        });

    }

}
