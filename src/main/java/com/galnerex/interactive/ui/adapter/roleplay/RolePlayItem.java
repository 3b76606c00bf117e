/*
 * Holds the state of one role-play sentence row: the text and role from a sentence bean, remote
 * and local audio locations, recording and playback flags, and the scoring result with its
 * prepared spans. create builds an item from a bean and a presenter. isSelf compares the item's
 * role with the presenter's current role. The Parcelable methods carry the plain fields across a
 * Parcel.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.interactive.ui.answerdetail.RolePlayPresenter;
import com.galnerex.interactive.ui.answerdetail.RolePlayPresenter2;
import com.galnerex.interactive.ui.helper.AnswerHelper;
import com.galnerex.mrouter.e.AppConfig;

import org.json.JSONObject;

public class RolePlayItem implements Parcelable {
    public int position;

    public String label;

    /** 视图类型 */
    public int itemType;

    /** 是否正在播放音频 */
    public boolean isPlaying;

    /** 是否正在录音 */
    public boolean isRecording;

    public boolean pendingRecord;

    public boolean pendingPlay;

    /** 录音时长 */
    public long recordDuration;

    protected boolean isScored;

    public boolean isDone;

    /** 当前语音信息 */
    public String sentence;

    public String audioPath;

    /** 播放音频地址 */
    public String audioUrl;

    public String remoteUrl;

    public String localPath;

    /** 评分结果 */
    public JSONObject resultJson;

    /** 分数 */
    public Spannable scoreText;

    /** 评测内容 */
    public Spanned contentText;

    public int status;

    public String role;
    public String sentenceId;

    public RolePlayPresenter controller;

    public String recordPath;

    public RolePlayPresenter2 listener;

    /**
     * True when the presenter's current role equals this item's role; TextUtils.equals also counts
     * two nulls as equal. It needs controller to be set, as create does.
     */
    public boolean isSelf() {
        return TextUtils.equals(controller.getCurrentRole(), role);
    }

    public static RolePlayItem create(RolePlayPresenter controller,
                                      XSRolePlayEntity.ContentBean.SectionBean.SentenceBean bean, int itemType) {
        RolePlayItem item = new RolePlayItem();
        item.sentence = bean.getAstring();
        item.role = bean.getRole();
        String url = bean.getSound_eng_url();
        // The bean holds a relative URL. The file server base is prefixed to it for the remote
        // address, and the same relative value is passed to FileUtil to derive the local audio
        // path.
        item.audioUrl = AppConfig.getInstance().getFileServerUrl() + url;
        item.audioPath = FileUtil.getAudioPath(url);
        item.sentenceId = bean.getId();
        item.controller = controller;
        // AnswerHelper derives the record duration from the sentence text; the delegate later uses
        // it as the progress ring's countdown time.
        item.recordDuration = AnswerHelper.getRecordDuration(item.sentence);
        item.itemType = itemType;
        return item;
    }

    public RolePlayItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeString(this.label);
        // Each boolean goes as a single byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRecording ? (byte) 1 : (byte) 0);
        dest.writeLong(this.recordDuration);
        dest.writeByte(this.isScored ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDone ? (byte) 1 : (byte) 0);
        dest.writeString(this.sentence);
        dest.writeString(this.audioPath);
        dest.writeString(this.audioUrl);
        dest.writeString(this.remoteUrl);
        dest.writeString(this.localPath);
        dest.writeInt(this.status);
        dest.writeString(this.role);
        dest.writeString(this.sentenceId);
        dest.writeString(this.recordPath);
    }

    static final int TYPE_ME = 0;
    static final int TYPE_OTHER = 1;

    protected RolePlayItem(Parcel in) {
        this.position = in.readInt();
        this.label = in.readString();
        this.isPlaying = in.readByte() != 0;
        this.isRecording = in.readByte() != 0;
        this.recordDuration = in.readLong();
        this.isScored = in.readByte() != 0;
        this.isDone = in.readByte() != 0;
        this.sentence = in.readString();
        this.audioPath = in.readString();
        this.audioUrl = in.readString();
        this.remoteUrl = in.readString();
        this.localPath = in.readString();
        this.status = in.readInt();
        this.role = in.readString();
        this.sentenceId = in.readString();
        this.recordPath = in.readString();
    }

    public static final Creator<RolePlayItem> CREATOR = new Creator<RolePlayItem>() {
        @Override
        public RolePlayItem createFromParcel(Parcel source) {
            return new RolePlayItem(source);
        }

        @Override
        public RolePlayItem[] newArray(int size) {
            return new RolePlayItem[size];
        }
    };
}
