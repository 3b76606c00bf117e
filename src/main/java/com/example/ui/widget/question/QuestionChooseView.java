/*
 * Shows a multiple-choice question: a tip, an HTML title, an optional title picture and one
 * inflated row per answer, all rebuilt on each setQuestion call. Rows whose entity is not in
 * display mode are clickable and act as a single choice, writing isSelect back into the shared
 * QuestionEntity and reporting the pick to an OnChooseItemListener. Rows in display mode instead
 * show which option the user chose and which is correct. Child views come from onFinishInflate,
 * and setAnswer must be called before setQuestion to affect the row backgrounds.
 */
package com.example.ui.widget.question;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.example.ui.R;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

public class QuestionChooseView extends FrameLayout {
    //ABCD选项空间
    private LinearLayout mLlAnswer;
    private QuestionEntity questionEntity;
    //配置是否是答案
    private boolean isAnswer = true; //默认是答案
    private TextView mTvTitle;
    private LayoutInflater inflater;
    private OnChooseItemListener itemListener;
    private SimpleDraweeView titlePic;
    private TextView mTipTv;

    public QuestionChooseView(Context context) {
        this(context, null);
    }

    public QuestionChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_layout_question_choose, this);
    }

    /**
     * Maps a zero-based position to a capital letter by character code, so 0 gives "A" and 2 gives
     * "C".
     */
    private String getChoiceName(int position) {
        return String.valueOf((char) (65 + position));//ASCII码值+65
    }


    public boolean isAnswer() {
        return isAnswer;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvTitle = this.findViewById(R.id.id_view_question_choose_tv);
        mTipTv = this.findViewById(R.id.tipTv);
        mLlAnswer = this.findViewById(R.id.id_view_question_answer_ll);
        titlePic = this.findViewById(R.id.id_title_pic);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    public void setAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }


    public void setItemListener(OnChooseItemListener itemListener) {
        this.itemListener = itemListener;
    }


    /**
     * The entity is kept and later mutated by the row click handlers, so callers see selection
     * changes in the object they passed in.
     */
    public void setQuestion(@NonNull QuestionEntity questionEntity) {
        this.questionEntity = questionEntity;
        String tip = this.questionEntity.tip;
        if (TextUtils.isEmpty(tip)) {
            mTipTv.setVisibility(GONE);
        } else {
            mTipTv.setVisibility(VISIBLE);
            mTipTv.setText(tip);
        }

        String title = this.questionEntity.title;
        if (TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(View.GONE);
            // An empty title is replaced with "" before Html.fromHtml, so a null title is never
            // parsed.
            title = "";
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
        }
        mTvTitle.setText(Html.fromHtml(title));
        if (!TextUtils.isEmpty(this.questionEntity.titlePic)){
            titlePic.setVisibility(View.VISIBLE);
            // Loading is posted to the picture view's message queue, so it runs after the current
            // pass rather than inside setQuestion.
            titlePic.post(() -> {
                SimpleDraweeViewUtil.getinstance().loadWithMachParent(this.questionEntity.titlePic,titlePic);
            });
            titlePic.setOnClickListener(v->{
                ArrayList<String> strings = new ArrayList<>();
                strings.add(this.questionEntity.titlePic);
                CoreRouter.getInstance().navigateToPreviewUrls(strings);
            });
        }else{
            titlePic.setVisibility(View.GONE);
        }

        List<QuestionItemEntity> itemsEntity = this.questionEntity.answers;
        // Every earlier answer row is removed first, so repeated calls replace rows rather than
        // append them.
        mLlAnswer.removeAllViews();
        mLlAnswer.setOrientation(LinearLayout.VERTICAL);
        for (QuestionItemEntity entity : itemsEntity) {
            // With no parent given, the row root's XML layout parameters are not applied; addView
            // supplies default ones.
            View itemView = inflater.inflate(R.layout.view_layout_question_choose_item, null, false);
            TextView textView = itemView.findViewById(R.id.id_view_question_choose_item_tv);
            // isAnswer chooses between two selector backgrounds, so changing it only affects rows
            // built by a later setQuestion call.
            textView.setBackgroundResource(isAnswer ? R.drawable.question_answer_selector_bg : R.drawable.question_selector_bg);
            SimpleDraweeView simpleDraweeView = itemView.findViewById(R.id.id_view_question_choose_item_iv);
            TextView textViewTp = itemView.findViewById(R.id.id_view_question_choose_item_tv_title);
            textView.setText(entity.chooseNum);
            String value = entity.name;
            if (TextUtils.isEmpty(value))
                value = "";
            textViewTp.setText(Html.fromHtml(value));
            String picUrl = entity.pic;
            if (!TextUtils.isEmpty(picUrl)) {
                // A URL ending in ".gif" goes through the animated loader; any other URL gets a
                // static load with a placeholder drawable.
                if (picUrl.endsWith(".gif"))
                    SimpleDraweeViewUtil.getinstance().showGifPic(simpleDraweeView, entity.pic);
                else {
                    SimpleDraweeViewUtil.getinstance().showPic(simpleDraweeView, entity.pic, ContextCompat.getDrawable(getContext(), R.drawable.shape_c2_bg_place_holder));
                }
                simpleDraweeView.setOnClickListener(v -> {
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(picUrl);
                    CoreRouter.getInstance().navigateToPreviewUrls(strings);
                });
            } else {
                simpleDraweeView.setVisibility(View.GONE);
            }
            mLlAnswer.addView(itemView);
            // A row is interactive only when its entity is not in display mode; entities from
            // QuestionItemEntity.instance start in display mode.
            if (!entity.isDisplay) {
                //点击选项
                textView.setSelected(entity.isSelect);
                itemView.setOnClickListener(v -> {
                    //切换选中状态
                    int childCount = mLlAnswer.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = mLlAnswer.getChildAt(i);
                        TextView tp = childAt.findViewById(R.id.id_view_question_choose_item_tv);
                        tp.setSelected(false);
                        int i1 = mLlAnswer.indexOfChild(childAt);
                        this.questionEntity.answers.get(i1).isSelect = false;
                    }
                    ((TextView) v.findViewById(R.id.id_view_question_choose_item_tv)).setSelected(true);
                    // The tapped row's index locates its entity, so tapping the third row marks
                    // answers.get(2) and reports that entity's id, chooseNum and name.
                    int i = mLlAnswer.indexOfChild(v);
                    QuestionItemEntity questionItemEntity = this.questionEntity.answers.get(i);
                    questionItemEntity.isSelect = true;
                    if (null != itemListener)
                        itemListener.onChoose(questionItemEntity.id, questionItemEntity.chooseNum, questionItemEntity.name);
                });
            } else {
                //展示状态
                boolean correctItem = entity.isCorrectItem();//配置正确答案
                boolean mySelect = entity.isMySelect();//是否是自己的选项
                // A wrong pick is selected and its background replaced with the red drawable; a
                // correct pick stays selected on the normal background, and rows the user did not
                // pick are selected only when they are the correct one.
                if (mySelect) {
                    textView.setSelected(true);
                    if (!correctItem) {
                        ViewCompat.setBackground(textView, ContextCompat.getDrawable(getContext(), R.drawable.question_shape_red_text_color));
                    }
                } else {
                    textView.setSelected(correctItem);
                }
            }
        }
    }

    /**
     * Receives the chosen answer's id, its choice label and its display text.
     */
    public interface OnChooseItemListener {
        void onChoose(String id, String choiceNum, String content);
    }
}
