/*
 * Shows the sentences of a dubbing script, one row each, with the play, record and my-recording
 * buttons for the row. One row at a time can be selected, and only that row shows its bottom
 * button panel. convert renders the row's score badge and per-word coloured text, and hooks each
 * button's progress callbacks and clicks up to listeners set by the host. selectItem moves the
 * selection and rebinds the previously selected row so it hides its panel. The host sets the three
 * listeners and can block selection through clickEnabled.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.ui.adapter.BaseAdapter;
import com.example.ui.widget.RecordProgress;
import com.example.ui.widget.multiactiontextview.InputObject;
import com.example.ui.widget.multiactiontextview.MultiActionTextView;
import com.ixnevel.corelib.entity.SentenceDetail;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.mod_dub.R;
import com.galnerex.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DubbingListAdapter extends BaseAdapter<VideoLetterEntity> {
    /**
     * Button type codes passed to both listener interfaces, so the host can tell which of a row's
     * three buttons raised the event.
     */
    public static final int TYPE_PLAY = 1;   //原声播放
    public static final int TYPE_RECORD_PLAY = 2;   //录音播放
    public static final int TYPE_MY_PLAY = 3;   //我的录音播放

    /**
     * Holds the original-audio play button from the very first bind; it is set at most once,
     * guarded by firstBound.
     */
    public RecordProgress firstRecordProgress;
    //点亮第几行
    public int selectedPosition = -1;
    /**
     * Flips to true after the first convert call and is never cleared here, so later binds never
     * replace firstRecordProgress.
     */
    public boolean firstBound = false;

    /**
     * May be null. Callbacks check it on each event, so state changes are dropped until
     * setStateListener is called.
     */
    private RecordStateListener mStateListener;

    /**
     * Receives progress state changes from a row's buttons: 1 when started, 2 when stopped, 3 on
     * success.
     */
    public interface RecordStateListener {
        /**
         * @param recordType 原声，录音，我的录音
         * @param recordstate 三个按钮对应的状态 开始，结束，完成
         * @param progressView 内容View
         * @param entity 实体类
         * @param position 位置
         */
        void onRecordStateChanged(int recordType, int recordstate, View progressView, VideoLetterEntity entity, int position);
    }

    /**
     * Told when the user selects a new row, with that row's original-audio button and bottom
     * panel.
     */
    public interface DubbingItemClickListener {
        void onDubbingItemClick(RecordProgress btnPlay, View bottomPlay, VideoLetterEntity entity, int position);
    }

    /**
     * Told when one of a row's three buttons is clicked, with the TYPE_ code of that button.
     */
    public interface RecordProgressClickListener {
        /**
         * 原声 录音 我的录音
         */
        void onRecordProgressClick(int type, View progressView, VideoLetterEntity entity, int position);
    }

    private DubbingItemClickListener mItemClickListener;
    /**
     * Package-private and may be null; each click lambda checks it before calling.
     */
    RecordProgressClickListener mRecordClickListener;

    /**
     * When false, selectItem returns at once, so tapping a row or its text changes nothing. The
     * three buttons' click listeners do not check this flag.
     */
    public boolean clickEnabled = true;


    public DubbingListAdapter(Context context, List<VideoLetterEntity> datas) {
        super(context, R.layout.item_dubbing_list, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoLetterEntity item) {
        // A one-based counter over the whole list, so position 2 of 10 sentences reads "3/10".
        holder.setText(R.id.index, (holder.getAdapterPosition() + 1) + "/" + getData().size());
        ViewGroup bottomPlay = (ViewGroup) holder.getView(R.id.bottom_play);


        // Only the row whose position equals selectedPosition shows the panel. With the initial
        // -1, every row hides it.
        if (selectedPosition != -1 && selectedPosition == holder.getAdapterPosition()) {
            bottomPlay.setVisibility(View.VISIBLE);
        } else {
            bottomPlay.setVisibility(View.GONE);
        }

        TextView overall = (TextView) holder.getView(R.id.overall);
        ImageView mGradeScoreLevel = (ImageView) holder.getView(R.id.id_grade_score_level);

        // Rows without an evaluation hide both the score text and the badge.
        if (!item.isEvaluation) {
            overall.setVisibility(View.GONE);
            mGradeScoreLevel.setVisibility(View.GONE);
        } else {
            overall.setVisibility(View.VISIBLE);
            mGradeScoreLevel.setVisibility(View.VISIBLE);

            // An empty overall is written back into the entity as "0", so the row shows the lowest
            // band from then on.
            if (TextUtils.isEmpty(item.overall)) {
                item.overall = "0";
            }
            float score = XSNumberFormatUtils.stringFormatFloat(item.overall);


            int colorId;
            int imgId = R.drawable.ic_grade_level_0_60;
            // Same bands as the history list: 85 and up is top, 60 to under 85 is middle, and the
            // rest is lowest. For example, 59.9 gets the lowest colour and the default badge.
            if (score >= 85) {
                colorId = R.color.color_dubbing_grade_80;
                imgId = R.drawable.ic_grade_level_80;
            } else if (score >= 60) {
                colorId = R.color.color_dubbing_grade_60_80;
                imgId = R.drawable.ic_grade_level_60_80;
            } else {
                colorId = R.color.color_dubbing_grade_0_60;
            }

            mGradeScoreLevel.setImageResource(imgId);
            overall.setTextColor(ContextCompat.getColor(overall.getContext(), colorId));
            overall.setText(score + "分");
        }

        RecordProgress playBtnPlay = (RecordProgress) holder.getView(R.id.btn_play);
        RecordProgress playBtnRecordPlay = (RecordProgress) holder.getView(R.id.btn_record_play);
        RecordProgress playMyPlay = (RecordProgress) holder.getView(R.id.btn_my_play);

        // All three buttons share the sentence's span. For example, beginTime 1200 and endTime
        // 4700 give 3500.
        long continuedTime = item.endTime - item.beginTime;

        playBtnPlay.setContinuedTime(continuedTime);
        playBtnRecordPlay.setContinuedTime(continuedTime);
        playMyPlay.setContinuedTime(continuedTime);

        // Each button is enabled from its own flag on the entity, so the host controls
        // availability by changing those flags and rebinding.
        playBtnPlay.setEnabled(item.isPlayClick);
        playBtnRecordPlay.setEnabled(item.isRecordPlayClick);
        playMyPlay.setEnabled(item.isMyPlay);

        TextView engTextView = (TextView) holder.getView(R.id.eng_text);

        // Per-word colouring is used only when word details exist; otherwise the plain sentence
        // text is shown.
        if (item.sentenceDetails != null && item.sentenceDetails.size() != 0) {
            renderSentence(engTextView, item.sentenceDetails);
        } else {
            engTextView.setText(item.engText);
        }

        holder.setText(R.id.ch_text, item.chText);

        // These callbacks capture the adapter position at bind time. The click lambdas below read
        // holder.getAdapterPosition() when the click happens, so the two can differ if rows move
        // before a rebind.
        playBtnPlay.setRecordProgressCallback(new RecordProgressCallbackImpl(TYPE_PLAY, playBtnPlay, item, holder.getAdapterPosition()));
        playBtnRecordPlay.setRecordProgressCallback(new RecordProgressCallbackImpl(TYPE_RECORD_PLAY, playBtnRecordPlay, item, holder.getAdapterPosition()));
        playMyPlay.setRecordProgressCallback(new RecordProgressCallbackImpl(TYPE_MY_PLAY, playMyPlay, item, holder.getAdapterPosition()));

        // Clicks are forwarded only when a record click listener is set; the buttons' own handling
        // does not depend on it.
        playBtnPlay.setRecordProgressListener(v -> {
            if (mRecordClickListener != null) {
                mRecordClickListener.onRecordProgressClick(TYPE_PLAY, playBtnPlay, item, holder.getAdapterPosition());
            }
        });
        playBtnRecordPlay.setRecordProgressListener(v -> {
            if (mRecordClickListener != null) {
                mRecordClickListener.onRecordProgressClick(TYPE_RECORD_PLAY, playBtnRecordPlay, item, holder.getAdapterPosition());
            }
        });
        playMyPlay.setRecordProgressListener(v -> {
            if (mRecordClickListener != null) {
                mRecordClickListener.onRecordProgressClick(TYPE_MY_PLAY, playMyPlay, item, holder.getAdapterPosition());
            }
        });

        ViewGroup baseLayout = (ViewGroup) holder.getView(R.id.base_layout);
        // Tapping the row container or the sentence text both select the row, using the position
        // at the time of the tap.
        baseLayout.setOnClickListener(v -> selectItem(holder.getAdapterPosition(), bottomPlay, playBtnPlay, v, item));
        engTextView.setOnClickListener(v -> selectItem(holder.getAdapterPosition(), bottomPlay, playBtnPlay, v, item));
        //记录第一次绑定的原声播放按钮
        if (!firstBound) {
            // Records the first bound original-audio button, which the host reads through
            // getFirstRecordProgress.
            firstRecordProgress = playBtnPlay;
            firstBound = true;
        }

    }

    public RecordProgress getFirstRecordProgress() {
        return firstRecordProgress;
    }

    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

    /**
     * 渲染句子
     *
     * @param textView 要渲染的textview
     * @param mList 待渲染的数据
     */
    private void renderSentence(TextView textView, ArrayList<SentenceDetail> mList) {
        // A null or empty list leaves the text view as it is.
        if (mList == null || mList.size() == 0) return;

        // Each word is appended here and also to content, so both strings have the same length and
        // content's length gives the span offsets inside stringBuilder.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String content = "";
        for (int i = 0; i < mList.size(); i++) {
            // Offsets include the trailing space. Words "I" then "am" give spans 0–2 and 2–5.
            int startIndex = content.length();
            content += mList.get(i).getCharX() + " ";
            double score = mList.get(i).getScore();
            int endIndex = content.length();

            stringBuilder.append(mList.get(i).getCharX() + " ");
            InputObject object = new InputObject();
            object.setStartSpan(startIndex);
            object.setEndSpan(endIndex);
            object.setStringBuilder(stringBuilder);
            // Word bands differ from the score badge: 85 and up is green, 65 to under 85 is blue,
            // and below 65 is red. For example, a word score of 62 is red.
            if (score >= 85) {
                object.setTextColor(ContextCompat.getColor(mBaseContext, R.color.color_green_bg));
            } else if (score >= 65) {
                object.setTextColor(ContextCompat.getColor(mBaseContext, R.color.color_blue_bg));
            } else {
                object.setTextColor(ContextCompat.getColor(mBaseContext, R.color.color_red_bg));
            }
            // Registers this word's span and colour on the shared builder before the text view is
            // refreshed.
            MultiActionTextView.addActionOnTextViewWithoutLink(object);

            // The text view is refreshed after every word, so after the loop it shows the full
            // coloured sentence.
            MultiActionTextView.setSpannableText(textView, stringBuilder, Color.RED);

        }
    }

    /**
     * Only stores the index; visible panels change only when the rows are rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setItemClickListener(DubbingItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setStateListener(RecordStateListener recordStateListener) {
        mStateListener = recordStateListener;
    }

    /**
     * Binds one button's progress events to its row. It stores the type, view, entity and
     * bind-time position so every state change reaches mStateListener with the same context.
     */
    private class RecordProgressCallbackImpl implements RecordProgress.RecordProgressCallback {


        private int recordType;
        private View progressView;
        private VideoLetterEntity entity;
        private int position;

        public RecordProgressCallbackImpl(int recordType, View progressView, VideoLetterEntity entity, int position) {
            this.recordType = recordType;
            this.progressView = progressView;
            this.entity = entity;
            this.position = position;
        }

        /**
         * Does nothing when no state listener is set, so events are not queued.
         */
        private void notifyState(int state) {
            if (mStateListener != null) {
                mStateListener.onRecordStateChanged(recordType, state, progressView, entity,
                        position);
            }
        }

        @Override
        public void recordProgressStart() {
            // Start reports 1, stop 2, success 3.
            notifyState(1);
        }

        @Override
        public void recordProgressStop() {
            notifyState(2);
        }

        @Override
        public void recordProgressSuccess() {
            notifyState(3);
        }
    }

    /**
     * Selects position, shows its bottom panel directly, and rebinds the old selection so convert
     * hides that row's panel. It then tells mItemClickListener, if set.
     */
    public void selectItem(int position, ViewGroup bottomPlay, RecordProgress playBtnPlay, View target,
            VideoLetterEntity item) {
        if (!clickEnabled)
            return;
        // Tapping the row that is already selected does nothing: no rebind and no listener call.
        if (selectedPosition != position) {
            bottomPlay.setVisibility(View.VISIBLE);
            // The notify is called while selectedPosition still holds the old index, and the field
            // is updated on the next line. When the old row rebinds, it no longer matches and
            // hides its panel.
            notifyItemChanged(selectedPosition, 0);
            selectedPosition = position;
            if (mItemClickListener != null) {
                mItemClickListener.onDubbingItemClick(playBtnPlay, bottomPlay, item, position);
            }
        }
    }

    /**
     * May be set to null, and the click lambdas check it every time.
     */
    public void setRecordClickListener(RecordProgressClickListener recordClickListener) {
        mRecordClickListener = recordClickListener;
    }

}
