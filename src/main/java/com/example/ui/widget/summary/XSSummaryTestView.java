/*
 * Shows a passage in a content TextView and lays an input item over each blank region that
 * SpansManager reports. fillData hands the text and both answer lists to SpansManager, which calls
 * back onLoadComplete on this view with spans that carry a rect and an id. Each callback clears
 * the overlays from the previous call, then inflates one item per span that has a rect and places
 * it with setEtXY relative to the content TextView. The item's input is prefilled from answerList
 * and its label from answerKeyList, both read at the span id. Edits are reported through
 * XSTextWatcher and item clicks through XSOnItemClick.
 */
package com.example.ui.widget.summary;

import android.content.Context;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.ui.R;
import com.example.ui.utils.CollectionUtils;
import com.example.ui.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class XSSummaryTestView extends RelativeLayout implements View.OnClickListener, ReplaceSpan.OnClickListener, SpansManager.OnLoadRect {
    private SpansManager mSpansManager;
    private String mText;
    private int dp6;
    private TextView mTvContent;
    private XSTextWatcher textWatcher;
    private XSOnItemClick onItemClick;

    public XSSummaryTestView(Context context) {
        this(context, null);
    }

    public XSSummaryTestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XSSummaryTestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Six dp in pixels, computed once and added to every overlay's height in setEtXY.
        dp6 = DensityUtil.dp2px(context, 6.0F);
        // Must run before SpansManager is built, because mTvContent is passed to it and is only
        // set here.
        inflateView(context);
        mSpansManager = new SpansManager(this, mTvContent);
        // The listener is checked when the click happens, so setOnItemClick may be called after
        // construction.
        mSpansManager.setItemClickListener(position -> {
            if (onItemClick!=null){
                onItemClick.onClickItem(position);
            }
        });
    }

    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_summary_layout, this);
        mTvContent = findViewById(R.id.id_tv_content);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 移除 EditText
     */
    private void removeEtView() {
        // Keeps the first child and removes every later one; e.g. with one content child and three
        // overlays, len is 3 and removeViews(1, 3) runs, while with only the content child len is
        // 0 and nothing happens.
        int len = getChildCount() - 1;
        if (len >= 1) {
            removeViews(1, len);
        }
    }

    public interface XSTextWatcher {
        void onChange(int id, String answer);
    }

    public interface XSOnItemClick {
        void onClickItem(int pos);
    }

    public void setTextWatcher(XSTextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public void fillData(String contentString, ArrayList<String> answerList, ArrayList<String> answerKeyList) {
        mText = contentString;
        Log.e("XSSummaryTestView", "onLoadComplete: " + answerList);
        // The overlays are built when SpansManager calls onLoadComplete back on this view, not
        // here.
        mSpansManager.doFillBlank(mText, answerList, answerKeyList, this);
    }

    @Override
    public void onLoadComplete(final List<ReplaceSpan> overlays, final List<String> answerList, final ArrayList<String> answerKeyList) {
        Log.e("SpansManager", "onLoadComplete: before : " + getChildCount());
        // Clearing first stops repeated fillData calls from stacking old inputs under the new
        // ones.
        removeEtView();
        Log.e("SpansManager", "onLoadComplete: before center : " + getChildCount());
        for (ReplaceSpan list : overlays) {
            final RectF rect = list.rectF;
            // Spans without a rect get no input item, and their et field is left as it was.
            if (rect != null) {
                final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_edit, null, false);
                final TextView tv = itemView.findViewById(R.id.id_tv_prompt);
                final EditText etInput = itemView.findViewById(R.id.id_et_input);
                etInput.setText("");
                list.et = etInput;
                // addView must come before setEtXY: the item was inflated with no root, so it only
                // gets RelativeLayout params here, and setEtXY casts them.
                addView(itemView);
                setEtXY(rect, itemView);

                String answerKey;
                String content;
                // Both lists are indexed by span id, so each non-empty list needs an entry at
                // every id; e.g. id 2 needs a size of at least 3.
                if (CollectionUtils.isNotEmpty(answerList)) {
                    content = answerList.get(list.id);
                } else {
                    content = "";
                }
                if (CollectionUtils.isNotEmpty(answerKeyList)) {
                    answerKey = answerKeyList.get(list.id);
                } else {
                    answerKey = "";
                }
                // Null entries become an empty string so that setSelection(content.length()) has a
                // value to measure.
                if (TextUtils.isEmpty(content)) {
                    content = "";
                }
                tv.setText(answerKey);
                etInput.setText(content);
                etInput.setSelection(content.length());
                etInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            etInput.setTextColor(ContextCompat.getColor(getContext(), R.color.color_answer_input_color));
                        } else {
                            etInput.setTextColor(ContextCompat.getColor(getContext(), R.color.comment_text_color));
                        }
                    }
                });
                // The watcher is added after the prefill, so loading saved answers does not report
                // a change.
                etInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (textWatcher != null) {
                            // Reports the span id, not the child position, with the text converted
                            // to a String.
                            textWatcher.onChange(list.id, s + "");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }
        }
        Log.e("SpansManager", "onLoadComplete: after  " + getChildCount());
    }

    /**
     * 选中空
     */
    public void selectedIndex(int id) {
        mSpansManager.selectedIndex(id);
    }

    /**
     * 设置 EditText 布局
     */
    public void setEtXY(RectF rectF, View parent) {
        // The rect is offset by the content TextView's position; e.g. TextView left 20, rect left
        // 50 and right 150 give width 100 and leftMargin 70, and height is the rect height plus
        // dp6.
        final LayoutParams layoutParams = (LayoutParams) parent.getLayoutParams();
        layoutParams.width = (int) (rectF.right - rectF.left);
        layoutParams.height = (int) (rectF.bottom - rectF.top) + dp6;
        layoutParams.leftMargin = (int) (mTvContent.getLeft() + rectF.left);
        layoutParams.topMargin = (int) (mTvContent.getTop() + rectF.top);
        parent.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void OnClick(TextView widget, int id, ReplaceSpan spans) {
    }

    public void setOnItemClick(XSOnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
