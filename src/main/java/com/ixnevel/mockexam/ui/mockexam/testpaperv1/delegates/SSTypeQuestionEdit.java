/*
 * Binds a fill-in row to a recycled EditText. It detaches the watcher left by the previous bind,
 * fills the field from the entity, then attaches a watcher that copies each edit back into this
 * entity's answer. The watcher is kept in the view's tag so the next bind can find it.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.mockexam.R;

import java.util.List;

/** Draws a fill-in question; what is typed goes into the entity's answer while it is enabled. */
public class SSTypeQuestionEdit implements ItemDataDelegates<SSTypeQuestionEditEntity> {

    @Override
    public int getItemType(List<SSTypeQuestionEditEntity> data, int position) {
        return R.layout.item_tp_question_edit;
    }

    @Override
    public void handlerWayForItem(SSTypeQuestionEditEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        holder.setText(R.id.tv_tp_text, data.text);
        EditText editText = holder.getView(R.id.et_tp_answer);
        // Without this removal, a recycled field would keep the watcher of the entity it showed
        // before. The setText below would then write this row's text into that other entity.
        Object old = editText.getTag();
        if (old instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) old);
        }
        // No watcher is attached at this point, so setting the stored answer does not write back
        // into the entity.
        editText.setText(data.answer);
        editText.setEnabled(data.enable);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                data.answer = s.toString();
            }
        };
        editText.addTextChangedListener(watcher);
        // The tag is the only record of this watcher; the next bind of this view removes it
        // through the tag.
        editText.setTag(watcher);
    }
}
