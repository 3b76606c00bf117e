package com.ixnevel.corelib.entity.dub;

import com.ixnevel.corelib.entity.SentenceDetail;

import java.util.ArrayList;

/** One line of a dubbing video: its text, its time span and the student's evaluation of it. */
public class VideoLetterEntity {
    public String engText;
    public String chText;
    public long beginTime;
    public long endTime;
    public boolean isEvaluation;
    public String overall;
    public ArrayList<SentenceDetail> sentenceDetails;
    public boolean isPlayClick;
    public boolean isRecordPlayClick;
    public boolean isMyPlay;
}
