/*
 * Binds each dictation row: a play button for the item's audio, plus either the saved title text
 * or an edit field, chosen by item.editing. While a row is in editing mode, an AnswerWatcher
 * copies each change of the field into item.userAnswer. The play, edit and submit clicks are
 * handled in separate listener classes that read the package-private listener and playingProgress
 * fields. Edit and submit call clearWatchers before they notify DictationListener. A watcher is
 * tracked in two places: the field's keyed tag, which is used to detach it when the holder is
 * bound again, and the answerWatchers map, which clearWatchers uses.
 */
package com.galnerex.interactive.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictationItemDelegate implements ItemDataDelegates<DictationItem> {

    /**
     * Receives play, stop, edit and submit events; while it is null, every click listener of these
     * rows does nothing.
     */
    DictationListener listener;
    /**
     * Play button of the row that started playback last; all rows share it, so starting another
     * row cancels it first. It is not reset when playback is stopped.
     */
    RecordProgress2 playingProgress = null;
    /**
     * Key for the watcher tag. The keyed View.setTag rejects keys whose top byte is below 2, and
     * this key's top byte is 4.
     */
    private int tagKey = 0x04000000;
    /**
     * Holds at most one entry: the field of the row bound last in editing mode.
     */
    private Map<EditText, AnswerWatcher> answerWatchers = new HashMap<>();

    @Override
    public void handlerWayForItem(DictationItem item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        //绑定视图
        TextView tipErrorTv = (TextView) holder.getView(R.id.tipErrorTv);
        TextView inputTv = (TextView) holder.getView(R.id.inputTv);
        EditText inputEt = (EditText) holder.getView(R.id.inputEt);
        TextView okTv = (TextView) holder.getView(R.id.okTv);
        ImageView editIv = (ImageView) holder.getView(R.id.editIv);
        RecordProgress2 playRp = (RecordProgress2) holder.getView(R.id.playRp);
        //播放按钮
        playRp.setProgressTime(FileUtil.getDuration(item.audioPath));
        //编辑图标
        Drawable editDrawable = XSResourceUtil.getDrawableCompat(R.drawable.ic_edit);
        XSResourceUtil.setDrawablesTint(editDrawable, R.color.colorAccent);
        editIv.setImageDrawable(editDrawable);
        inputTv.setText(TextUtils.isEmpty(item.title) ? "" : item.title);
        //绑定状态
        // A recycled field still carries the watcher of the row it showed before; it goes before
        // the text is set, so this row's answer is not written into that row.
        Object previousWatcher = inputEt.getTag(tagKey);
        if (previousWatcher instanceof AnswerWatcher) {
            inputEt.removeTextChangedListener((AnswerWatcher) previousWatcher);
        }
        inputEt.setText(TextUtils.isEmpty(item.userAnswer) ? "" : item.userAnswer);
        // Puts the cursor after the restored answer.
        inputEt.setSelection(inputEt.getText().length());
        //键盘回车事件处理
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter moves focus to the next view below, and returning true consumes the action
                // so the keyboard's default handling does not run.
                View nextView = v.focusSearch(View.FOCUS_DOWN);
                if (nextView != null) {
                    nextView.requestFocus(View.FOCUS_DOWN);
                }
                return true;
            }
        });
        //正在输入和没输入的时候布局样式不一样
        if (item.editing) {
            okTv.setVisibility(View.VISIBLE);
            editIv.setVisibility(View.GONE);
            inputEt.setVisibility(View.VISIBLE);
            inputTv.setVisibility(View.GONE);
            tipErrorTv.setVisibility(View.GONE);
            //监听答案输入框监听器，将编辑内容绑定到条目model中去
            AnswerWatcher yourAwesomeTextWatcher = new AnswerWatcher(item);
            inputEt.addTextChangedListener(yourAwesomeTextWatcher);
            inputEt.setTag(tagKey, yourAwesomeTextWatcher);
            answerWatchers.clear();
            answerWatchers.put(inputEt, yourAwesomeTextWatcher);
        } else {
            okTv.setVisibility(View.GONE);
            editIv.setVisibility(View.VISIBLE);//编辑图标
            inputEt.setVisibility(View.GONE);
            // A row with an empty title shows the error tip in place of the text.
            if (TextUtils.isEmpty(item.title)) {
                inputTv.setVisibility(View.GONE);
                tipErrorTv.setVisibility(View.VISIBLE);
            } else {
                inputTv.setVisibility(View.VISIBLE);
                tipErrorTv.setVisibility(View.GONE);
            }
        }
        //点击播放按钮
        playRp.setOnClickListener(RecordClickListener.create(this, playRp, item));
        //点击编辑
        editIv.setOnClickListener(EditClickListener.create(this, position));
        //点击确认输入
        okTv.setOnClickListener(SubmitClickListener.create(this, position, inputEt));
    }

    /**
     * Detaches the mapped watchers without emptying the map, so later text changes in that field
     * stop reaching the item.
     */
    public void clearWatchers() {
        for (EditText editText : answerWatchers.keySet()) {
            editText.removeTextChangedListener(answerWatchers.get(editText));
        }
    }

    public void setListener(DictationListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemType(List list, int type) {
        return R.layout.item_task_dictation_layout;
    }

    private class AnswerWatcher implements TextWatcher {

        private DictationItem item;

        public AnswerWatcher(DictationItem item) {
            this.item = item;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the whole text on every change, so userAnswer always matches the field while
            // the watcher is attached.
            item.userAnswer = s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    public interface DictationListener {
        void onPlay(String path);

        void onStop();

        void onEdit(int position);

        void onSubmit(int position, String text);
    }

}
