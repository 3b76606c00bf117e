/*
 * Binds a RolePlayItem into the single role-play row layout and uses isSelf to choose between the
 * local-role side and the other-role side. For the local side it checks resultJson, then
 * isRecording, then pendingRecord to pick between a finished score, a running record ring, a
 * pending state and an idle row. It wires the ring to RecordClickListener and to an end callback
 * that clears isRecording. Small bind helpers set the text color, bubble backgrounds, score text
 * and playing avatar on each bind.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.example.ui.widget.RecordProgress2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.helper.AnswerHelper;

import java.util.List;

import org.json.JSONObject;

public class RolePlayItemDelegate implements ItemDataDelegates<RolePlayItem> {

    @Override
    public int getItemType(List list, int position) {
        // Every position maps to the same layout, which contains both sides; the side shown is
        // picked later by visibility.
        return R.layout.item_layout_role_play;
    }

    @Override
    public void handlerWayForItem(RolePlayItem model, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        LogUtils.error(holder.getItemView().toString());
        View selfRole = holder.getView(R.id.id_role_play_me);
        View othersRole = holder.getView(R.id.id_role_play_other);
        // Text is bound first because its target view and color depend only on isSelf and the
        // playing or recording flags.
        bindText(model, holder);
        if (model.isSelf()) {
            ((TextView) holder.getView(R.id.id_interactive_role_play_me_head_tv)).setText(model.role);
            selfRole.setVisibility(View.VISIBLE);
            othersRole.setVisibility(View.GONE);
            FrameLayout flRoot = holder.getView(R.id.id_interactive_role_play_record_fl);
            Space space = holder.getView(R.id.id_interactive_role_play_record_space);
            RecordProgress2 progress = holder.getView(R.id.id_interactive_role_play_record);
            progress.setAutoCancel(false);
            TextView scoreTv = holder.getView(R.id.id_interactive_role_play_record_score);
            JSONObject json = model.resultJson;
            // bindBackground runs before the recording branch so that bindDefaultBackground below
            // can replace it with the filled bubble while recording.
            bindBackground(model, holder);
            // With no result yet, the row shows the record ring instead of the score.
            if (json == null) {
                scoreTv.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                progress.setOnClickListener(RecordClickListener.create(progress, model));
                long duration = model.recordDuration;
                LogUtils.error("录音时间: " + duration);
                // The ring's countdown uses the duration that create derived from the sentence
                // text.
                progress.setProgressTime(duration);
                progress.setProgressCallbackListener(
                    new RecordProgress2.ProgressCallbackListener() {
                        @Override
                        public void startProgress() {
                        }

                        @Override
                        public void endProgress() {
                            LogUtils.error("stop record " + "endProgress");
                            model.isRecording = false;
                            progress.startLoading();
                        }
                    }
                );
                boolean b = model.isRecording && !progress.isRunningAll();
                LogUtils.error(model.toString() + "  b:" + b + "   " + model.isRecording + "    " + progress.isRunningAll());
                // A rebound row that is still recording keeps the ring visible. If the recycled
                // ring is not running, startProgress restarts its countdown so the screen matches
                // isRecording.
                if (model.isRecording) {
                    bindDefaultBackground(holder);
                    if (progress.isRunningAll()) {
                        progress.setVisibility(View.VISIBLE);
                        flRoot.setVisibility(View.VISIBLE);
                        space.setVisibility(View.VISIBLE);
                    } else {
                        progress.startProgress();
                        flRoot.setVisibility(View.VISIBLE);
                        space.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.VISIBLE);
                    }
                } else if (model.pendingRecord) {
                    flRoot.setVisibility(View.VISIBLE);
                    space.setVisibility(View.VISIBLE);
                    progress.post(StopLoadingRunnable.create(progress));
                    progress.setVisibility(View.VISIBLE);
                } else {
                    flRoot.setVisibility(View.GONE);
                    space.setVisibility(View.GONE);
                }
            } else {
                flRoot.setVisibility(View.VISIBLE);
                space.setVisibility(View.VISIBLE);
                scoreTv.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                bindScore(model, holder, json);
            }
        } else {
            ((TextView) holder.getView(R.id.id_interactive_role_play_other_head_tv)).setText(model.role);
            selfRole.setVisibility(View.GONE);
            othersRole.setVisibility(View.VISIBLE);
            bindLeftBackground(model, holder);
        }
        // Runs for both sides; bindAvatar picks the avatar view by isSelf on its own.
        bindAvatar(model, holder);
    }

    /**
     * Stops the ring's loading, hides it, and fills the score and sentence views. Precomputed
     * scoreText and contentText on the item take priority over values built from json.
     */
    private void bindScore(RolePlayItem item, BaseRecyclerAdapter.BaseViewHolder holder, JSONObject json) {
        RecordProgress2 progress = holder.getView(R.id.id_interactive_role_play_record);
        progress.stopLoading();
        progress.setVisibility(View.GONE);
        ((Space) holder.getView(R.id.id_interactive_role_play_record_space)).setVisibility(View.VISIBLE);
        TextView scoreTv = holder.getView(R.id.id_interactive_role_play_record_score);
        Spannable spannable = item.scoreText;
        if (spannable != null) {
            scoreTv.setText(spannable);
        } else {
            int score = AnswerHelper.getScore(json);
            String spaned = XSResourceUtil.getString(R.string.txt_interactive_score, score);
            SpannableString span = new SpannableString(spaned);

            // The spans run from index 0 up to, but not including, the last character of the
            // formatted string, so that final character keeps the view's default style.
            int length = String.valueOf(spaned).length() - 1;
            //设置字体
            TypefaceSpan typefaceSpan = new TypefaceSpan("default-bold");
            span.setSpan(typefaceSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置字体大小
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);
            span.setSpan(sizeSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            int index = 0;
            // Color tier by score: 85 and up uses grade_3, 60 to 84 uses grade_2, and below 60
            // uses grade_1. For example, 72 gets grade_2.
            if (score >= 85) {
                index = R.color.color_answer_grade_3;
            } else if (score >= 60) {
                index = R.color.color_answer_grade_2;
            } else {
                index = R.color.color_answer_grade_1;
            }
            ForegroundColorSpan color = new ForegroundColorSpan(XSResourceUtil.getColor(index));
            span.setSpan(color, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            scoreTv.setText(span);
            scoreTv.setVisibility(View.VISIBLE);
        }
        TextView textView = holder.getView(R.id.id_interactive_role_play_me_content_tv);
        Spanned textSpanned = item.contentText;
        if (textSpanned != null) {
            textView.setText(textSpanned);
        } else {
            Spanned spanned = AnswerHelper.buildSentenceSpan(json);
            // An empty span leaves in place the sentence text that bindText already set.
            if (!TextUtils.isEmpty(spanned)) {
                textView.setText(spanned);
            }
        }
    }

    /**
     * The avatar shows an animated playing image while the item plays and the static head
     * otherwise; the view id differs by side.
     */
    private void bindAvatar(RolePlayItem item, BaseRecyclerAdapter.BaseViewHolder holder) {
        int index = item.isSelf() ? R.id.id_interactive_role_play_me_playing_sdv :
                R.id.id_interactive_role_play_playing_sdv;
        SimpleDraweeView view = holder.getView(index);
        if (item.isPlaying) {
            SimpleDraweeViewUtil
                    .getinstance()
                    .showGifPic(view, R.drawable.ic_interactive_playing, true);
        } else {
            view.setImageResource(R.drawable.ic_bg_msg_head);
        }
    }

    private void bindLeftBackground(RolePlayItem item, BaseRecyclerAdapter.BaseViewHolder holder) {
        View view = holder.getView(R.id.id_interactive_role_play_other_content_ll);
        Drawable drawable;
        // While playing, the left bubble is the empty one tinted with colorPrimary; otherwise it
        // is the filled left bubble.
        if (item.isPlaying) {
            drawable = XSResourceUtil.getDrawableCompat(R.drawable.ic_bg_msg_left_empty);
            XSResourceUtil.setDrawablesTint(drawable, R.color.colorPrimary);
        } else {
            drawable = XSResourceUtil.getDrawableCompat(R.drawable.ic_bg_msg_left_fill);
        }
        XSResourceUtil.setViewBackGround(view, drawable);
    }

    private void bindText(RolePlayItem item, BaseRecyclerAdapter.BaseViewHolder holder) {
        TextView textView;
        if (item.isSelf()) {
            textView = holder.getView(R.id.id_interactive_role_play_me_content_tv);
        } else {
            textView = holder.getView(R.id.id_interactive_role_play_other_content_tv);
        }

        // Rows that are playing or recording get the main text color; the rest use the description
        // color.
        if (item.isPlaying || item.isRecording) {
            textView.setTextColor(XSResourceUtil.getColor(R.color.color_common_text));
        } else {
            textView.setTextColor(XSResourceUtil.getColor(R.color.color_common_text_desc));
        }
        textView.setText(item.sentence);
    }

    private void bindDefaultBackground(BaseRecyclerAdapter.BaseViewHolder holder) {
        XSResourceUtil.setViewBackGround(holder.getView(R.id.id_interactive_role_play_me_content_ll),
                XSResourceUtil.getDrawableCompat(R.drawable.ic_bg_msg_me_fill));
    }

    /**
     * A row with a recording path gets the filled bubble; a row without one gets the empty bubble.
     */
    private void bindBackground(RolePlayItem item, BaseRecyclerAdapter.BaseViewHolder holder) {
        XSResourceUtil.setViewBackGround(holder.getView(R.id.id_interactive_role_play_me_content_ll),
                !TextUtils.isEmpty(item.recordPath) ? XSResourceUtil.getDrawableCompat(R.drawable.ic_bg_msg_me_fill) :
                        XSResourceUtil.getDrawableCompat(R.drawable.ic_bg_msg_me_empty));
    }
}
