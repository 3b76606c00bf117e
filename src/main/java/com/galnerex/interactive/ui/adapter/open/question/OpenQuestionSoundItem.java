package com.galnerex.interactive.ui.adapter.open.question;

import com.galnerex.interactive.ui.answerdetail.AnswerDetailPresenter;

/**
 * The recording a student gave as an open-question answer; the presenter plays it.
 */
public class OpenQuestionSoundItem {
    public String id;
    public String type;
    public String url;
    public AnswerDetailPresenter presenter;
}
