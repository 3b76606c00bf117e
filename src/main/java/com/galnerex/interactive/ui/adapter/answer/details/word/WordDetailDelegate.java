/*
 * Binds one word-reading result row. The score is shown in one of three colours, and the phonetic
 * line and word text are built from the answer's quality JSON through AnswerHelper. Both play
 * views get new click listeners, which lock their view while the item's presenter plays audio.
 * They call back into onPlayFinished, which unlocks the view and tells the presenter playback
 * ended.
 */
package com.galnerex.interactive.ui.adapter.answer.details.word;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.helper.AnswerHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：单词朗读
 */
public class WordDetailDelegate implements ItemDataDelegates<WordDetailItem> {

    @Override
    public void handlerWayForItem(WordDetailItem entity, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        XSWordsAnswerDetailEntity.ContentBean content = entity.content;
        // Without content nothing is bound, not even the play listeners.
        if (content == null) {
            return;
        }
        //分数
        TextView tv = holder.getView(R.id.id_word_detail_score_tv);
        XSWordsAnswerDetailEntity.ContentBean.AnswerBean answer = content.getAnswer();
        if (answer != null) {
            //设置分数
            int score = XSNumberFormatUtils.stringFormatInt(answer.getScore());
            // Colour bands are 60 or less for grade 1, 61 to 85 for grade 2, and above 85 for
            // grade 3; a score of 85 gets grade 2 and 86 gets grade 3.
            int scoreColorRes = R.color.color_answer_grade_3;
            if (score <= 60) {
                scoreColorRes = R.color.color_answer_grade_1;
            } else if (score <= 85) {
                scoreColorRes = R.color.color_answer_grade_2;
            }
            CharSequence scoreText = XSResourceUtil.getString(R.string.txt_interactive_score_str,
                    String.valueOf(score));
            tv.setText(scoreText);
            tv.setTextColor(XSResourceUtil.getColor(scoreColorRes));
            tv.setTextSize(18);
            TextView tvContent = holder.getView(R.id.id_word_detail_tv);
            TextView tvPhones = holder.getView(R.id.id_word_phones_detail_tv);
            // The phonetic line is cleared first so a reused holder does not keep an earlier row's
            // text when quality is empty or gives no phonetic text.
            tvPhones.setText("");
            String answerString = answer.getQuality();
            if (!TextUtils.isEmpty(answerString)) {
                try {
                    JSONObject json = new JSONObject(answerString);
                    Spanned str = AnswerHelper.buildPhoneticText(json);
                    if (!TextUtils.isEmpty(str)) {
                        tvPhones.setText(str);
                    }
                    String word = AnswerHelper.getEvalText(json);
                    tvContent.setText(word);
                } catch (JSONException e) {
                    // A parse failure is only logged and the row is bound no further.
                    e.printStackTrace();
                }

            }
        }

        // Listeners are recreated on every bind so each refers to the item now shown in this
        // holder.
        View.OnClickListener listener;
        RecordProgress2 progress2 = holder.getView(R.id.id_sentence_detail_play_original_rp);
        listener = new OriginalPlayClickListener(this, entity, progress2);
        progress2.setOnClickListener(listener);

        RecordProgress2 playMine = holder.getView(R.id.id_sentence_detail_play_mine_rp);
        listener = WordPlayClickListener.create(this, entity, playMine);
        playMine.setOnClickListener(listener);
    }


    @Override
    public int getItemType(List list, int position) {
        // Every row uses the same layout, whatever the list or position.
        return R.layout.item_layout_words_detail;
    }

    /**
     * 播放结束或出错时调用
     */
    final void onPlayFinished(RecordProgress2 progress, WordDetailItem item) {
        // Shared by both listeners' completion and error paths, this undoes the
        // setClickable(false) made on click.
        progress.setClickable(true);
        item.audioPlayer.onPlayEnded();
    }
}
