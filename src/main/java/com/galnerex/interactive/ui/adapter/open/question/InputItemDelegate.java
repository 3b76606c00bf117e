/*
 * Binds a text-input row: it shows the item's text, keeps a live character count against
 * MAX_LENGTH and writes each edit back into the item. A per-view LimitTextWatcher is stored as a
 * tag on the EditText. It carries edits into InputItem.text, redraws the counter and posts an
 * event bus message. Rebinding removes the previous watcher first, so only the item now bound
 * receives edits. The editor action key moves focus to the next view below.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;

import java.util.List;

public class InputItemDelegate implements ItemDataDelegates<InputItem> {

    /**
     * The limit is only displayed: going past it turns the count red, and nothing here truncates
     * the input.
     */
    public static final int MAX_LENGTH = 1500;
    /**
     * Key under which each EditText keeps its current watcher; the same key is read back on the
     * next bind.
     */
    private int textWatcherTagKey = 0x04000000;

    /**
     * 更新字数
     *
     * @param text
     * @param mLimitTv
     */
    private void updateCount(String text, TextView mLimitTv) {
        // Null and empty text both count as zero and give "0/1500" in the normal color.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        final int len = text.length();
        final String lenText = String.valueOf(len);
        final int statusColor = len <= MAX_LENGTH ? XSResourceUtil.getColor(R.color.color_333333)
                : XSResourceUtil.getColor(R.color.color_swipe_red);
        // A 1502-character text gives "1502/1500". The span covers only the first four characters,
        // so only the count turns red, not the "/1500" part.
        SpannableString spannable = new SpannableString(len + "/" + MAX_LENGTH);
        spannable.setSpan(
                new ForegroundColorSpan(statusColor),
                0,
                lenText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mLimitTv.setText(spannable);
    }

    @Override
    public void handlerWayForItem(
            InputItem data,
            final BaseRecyclerAdapter.BaseViewHolder helper,
            int position) {

        //输入框
        EditText inputEt = (EditText) helper.getView(R.id.inputEt);
        TextView limitTv = (TextView) helper.getView(R.id.limitTv);
        // a recycled view still carries the watcher of its previous item
        Object previousWatcher = inputEt.getTag(textWatcherTagKey);
        // The old watcher must go before setText below. Otherwise that call would fire it, copy
        // this item's text into the previous item's data and post the change event.
        if (previousWatcher instanceof TextWatcher) {
            inputEt.removeTextChangedListener((TextWatcher) previousWatcher);
        }
        // setText runs before the new watcher is attached, so binding itself neither rewrites
        // data.text nor posts the event.
        inputEt.setText(data.text);
        updateCount(data.text, limitTv);
        LimitTextWatcher limitTextWatcher = new LimitTextWatcher(data, limitTv);
        inputEt.addTextChangedListener(limitTextWatcher);
        inputEt.setTag(textWatcherTagKey, limitTextWatcher);
        // Whatever the IME action, focus moves to the next focusable view below. Returning true
        // consumes the action even when no such view exists.
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(
                    TextView v,
                    int actionId,
                    KeyEvent event) {
                //get next foucse view
                View v1 = v.focusSearch(View.FOCUS_DOWN);
                if (v1 != null) {
                    v1.requestFocus(View.FOCUS_DOWN);
                }
                return true;
            }
        });


    }

    @Override
    public int getItemType(List<InputItem> data, int position) {
        return R.layout.item_open_question_input;
    }


    /**
     * One instance per bind, tied to a single item and its counter view; only afterTextChanged
     * does any work.
     */
    private class LimitTextWatcher implements TextWatcher {

        private InputItem data;
        private TextView mLimitTv;

        public LimitTextWatcher(InputItem data, TextView mLimitTv) {
            this.data = data;
            this.mLimitTv = mLimitTv;
        }

        @Override
        public void beforeTextChanged(
                CharSequence s,
                int start,
                int count,
                int after) {

        }

        @Override
        public void onTextChanged(
                CharSequence s,
                int start,
                int before,
                int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The item's text follows the field on every keystroke. The counter is then redrawn
            // and message 25 is posted for listeners elsewhere.
            data.text = editable.toString();
            updateCount(data.text, mLimitTv);
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(25));
        }

    }

}
