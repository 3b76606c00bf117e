/*
 * Binds the result row for a choice question by filling three text views. The first shows the
 * user's answer, colored by whether it matches the correct one. The second shows the correct
 * answer and the third shows the explanation rendered as HTML. A shared placeholder text is used
 * when the answer or the explanation is empty.
 */
package com.galnerex.interactive.ui.adapter.answer.details.question;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;

import java.util.List;

public class ExplainedItemDelegate implements ItemDataDelegates<AnswerResultItem> {
    @Override
    public int getItemType(List dataList, int position) {
        return R.layout.item_layout_question_explained;
    }

    @Override
    public void handlerWayForItem(AnswerResultItem item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TextView explainedView = (TextView) holder.getView(R.id.id_item_answer_detail_explained);
        TextView correctAnswerView = (TextView) holder.getView(R.id.id_item_answer_detail_correct_answer);
        TextView myAnswerView = (TextView) holder.getView(R.id.id_item_answer_detail_my_answer);
        XSAnswerDetailEntity entity = item.entity;

        String myAnswer = item.myAnswer;
        // 设置空回答文案
        String emptyTxt = XSResourceUtil.getString(R.string.txt_interactive_answer_detail_empty);
        if (TextUtils.isEmpty(myAnswer)) {
            myAnswer = emptyTxt;
        }
        String answerTxt = XSResourceUtil.getString(R.string.txt_interactive_answer_explained, myAnswer);
        // The span range comes from where the answer text sits inside the formatted string, and
        // indexOf finds its first occurrence. Example: answer "B" found at position 5 gives a span
        // from 5 to 6.
        int index = answerTxt.indexOf(myAnswer);

        // 回答的答案颜色
        int txtColor;
        // isCorrect compares the item's stored answer, not the placeholder swapped in above, so
        // the placeholder text never makes an answer count as correct.
        if (item.isCorrect()) {
            txtColor = R.color.colorPrimary;
        } else {
            txtColor = R.color.color_answer_detail_not_correct;
        }
        int end = index + myAnswer.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(XSResourceUtil.getColor(txtColor));
        SpannableStringBuilder builder = new SpannableStringBuilder(answerTxt);
        builder.setSpan(colorSpan, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        myAnswerView.setText(builder);

        String correctAnswer = item.correctAnswer;
        correctAnswerView.setText(XSResourceUtil.getString(R.string.txt_interactive_answer_correct, correctAnswer));

        String explained = entity.getExplained();
        if (TextUtils.isEmpty(explained)) {
            explained = emptyTxt;
        }
        // The explanation is put into the template before Html.fromHtml runs, so markup in the
        // explanation text is rendered rather than shown as written.
        explainedView.setText(Html.fromHtml(XSResourceUtil.getString(R.string.txt_interactive_answer_detail_explained, explained)));

    }
}
