/*
 * Binds one passage row. Before scoring, it shows the text and, when hasRecording is set, starts
 * playFv for the summed length of the reference audio; recording starts automatically when playFv
 * ends. Once score is 0 or more, it shows the marked-up text and the score. Recording runs through
 * the evaluator with a TextRecordCallback, which stops it when the text's time runs out and clears
 * the spinner at the end.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.widget.FrameView;
import com.example.ui.widget.RecordProgress2;
import com.example.ui.widget.tabview.TabViewUtil;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.helper.AnswerHelper;

import java.util.List;

import org.json.JSONObject;

public class TextItemDelegate implements ItemDataDelegates<TextItemData> {
    @Override
    public void handlerWayForItem(TextItemData textItemData, BaseRecyclerAdapter.BaseViewHolder viewHolder, int position) {
        TextView textTv = (TextView) viewHolder.getView(R.id.textTv);
        RelativeLayout bottomLl = (RelativeLayout) viewHolder.getView(R.id.bottomLl);
        RelativeLayout scoreRl = (RelativeLayout) viewHolder.getView(R.id.scoreRl);
        TextView scoreTv = (TextView) viewHolder.getView(R.id.scoreTv);
        LinearLayout evaLl = (LinearLayout) viewHolder.getView(R.id.evaLl);
        FrameView playFv = (FrameView) viewHolder.getView(R.id.playFv);
        RecordProgress2 recordRp = (RecordProgress2) viewHolder.getView(R.id.recordRp);
        //内容
        playFv.setAutoCancel(false);
        recordRp.setAutoCancel(false);
        // When playFv finishes, recording follows at once, but only if the row has hasRecording
        // set.
        playFv.setListener(new FrameView.FrameEndListener() {
            @Override
            public void end() {
                //播放完毕后开始录音
                if (textItemData.hasRecording) {
                    startPlayback(playFv, recordRp, textItemData);
                }
            }
        });
        //点击录音
        recordRp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap during playFv stops the evaluator's playback before the recording toggle
                // below.
                if (playFv.isRunning()) {
                    textItemData.evaluator.stopPlayback();
                }
                //录音按钮
                if (recordRp.isRunning()) {
                    // A second tap while recording finishes it; otherwise recording starts, which
                    // also stops playFv.
                    finishRecording(textItemData, playFv, recordRp);
                } else {
                    startPlayback(playFv, recordRp, textItemData);
                }

            }
        });
        //上下左右的间距
        final int padding = TabViewUtil.dp2px(textTv.getContext(), 17.0F);
        //bottomLl显示的时候的底部间距
        final int paddingBottom = TabViewUtil.dp2px(textTv.getContext(), 37.0F);
        // A score below 0, such as the -1 default, means there is no result yet.
        if (textItemData.score < 0) {
            //文章内容
            textTv.setText(textItemData.text);
            if (textItemData.hasRecording) {
                bottomLl.setVisibility(View.VISIBLE);
                evaLl.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the score area's space in the layout.
                scoreRl.setVisibility(View.INVISIBLE);
                textTv.setPadding(padding, padding, padding, paddingBottom);
                XSResourceUtil.setViewBackGround(textTv, XSResourceUtil.getDrawableCompat(R.drawable.bg_rect_6dp_color_f3f8ec));
                // The durations of all audio paths are summed: 3000 and 4500 give 7500, which is
                // passed to playFv.start.
                long audioTimes = 0;
                for (String path : textItemData.audioPaths) {
                    audioTimes += FileUtil.getDuration(path);
                }
                recordRp.setProgressTime(AnswerHelper.getTextRecordTime(textItemData.text));
                // Rebinding during a recording does not restart playFv, so its end cannot start a
                // second recording.
                if (!recordRp.isRunning()) {
                    //播放原音
                    playFv.start(audioTimes);
                }
            } else {
                XSResourceUtil.setViewBackGround(textTv, XSResourceUtil.getDrawableCompat(R.drawable.bg_rect_shadow_6_dp));
                bottomLl.setVisibility(View.GONE);
                textTv.setPadding(padding, padding, padding, padding);
            }
        } else {
            //录音结束
            bottomLl.setVisibility(View.VISIBLE);
            textTv.setText(textItemData.spannedText);
            XSResourceUtil.setViewBackGround(textTv, XSResourceUtil.getDrawableCompat(R.drawable.bg_rect_shadow_6_dp));
            showScore(textItemData.score, scoreTv, scoreRl);
            evaLl.setVisibility(View.GONE);
            //左右间距
            textTv.setPadding(padding, padding, padding, paddingBottom);
        }
    }

    private void showScore(int score, TextView scoreTv, RelativeLayout scoreRl) {
        scoreRl.setVisibility(View.VISIBLE);
        scoreTv.setText(AnswerHelper.formatScore(score));
    }

    /**
     * 开始录音
     */
    final void startPlayback(FrameView playFv, RecordProgress2 recordRp, TextItemData item) {
        // Without a listener nothing happens, so binding still starts playFv but its end starts no
        // recording. Each call makes a new TextRecordCallback, so every recording gets its own
        // start time.
        if (textListener != null) {
            //停止播放原音
            playFv.stop();
            //开始录音
            recordRp.startProgress();
            item.evaluator.startRecording(item.resourceId, new TextRecordCallback(this, recordRp, item, playFv));
        }
    }

    /**
     * Stops playFv and the record progress, shows the spinner, then asks the evaluator to stop;
     * TextRecordCallback.onEnd clears the spinner. This runs on a second tap and when
     * TextRecordCallback finds the time is up.
     */
    final void finishRecording(final TextItemData item, final FrameView playFv, final RecordProgress2 recordRp) {
        if (textListener != null) {
            playFv.stop();
            recordRp.cancelProgress();
            recordRp.startLoading();
            item.evaluator.stopRecording();
        }
    }

    @Override
    public int getItemType(List<TextItemData> datas, int position) {
        return R.layout.item_task_text;
    }

    /**
     * 评测结果监听
     */
    public interface TextResultListener {
        /**
         * Called by TextRecordCallback.onResult on the engine's calling thread, not moved to the
         * main thread.
         */
        void onTextResult(JSONObject jsonObject);
    }

    /**
     * Null until setListener is called; startPlayback and finishRecording do nothing while it is
     * null.
     */
    TextResultListener textListener;

    public void setListener(TextResultListener listener) {
        textListener = listener;
    }
}
