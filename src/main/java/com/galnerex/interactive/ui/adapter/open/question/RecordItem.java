/*
 * State of one voice-answer row; recordPath is empty until the first recording and gets a fresh
 * file name with each new recording.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import com.galnerex.interactive.ui.answerdetail.AnswerDetailPresenter;
import com.galnerex.interactive.ui.answerdetail.ItemListener;

public class RecordItem {
    public String itemId;
    public String questionId;

    public String answerText = "";
    public String recordPath = "";
    public String hint = "";
    public int duration;//录音控件显示的总时长，单位秒而非豪秒
    public ItemListener controller;
    public AnswerDetailPresenter recordHelper;
}
