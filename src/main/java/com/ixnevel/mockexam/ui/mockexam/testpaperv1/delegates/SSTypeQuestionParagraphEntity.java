package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/** A question answered aloud (or only read): its text and picture. */
public class SSTypeQuestionParagraphEntity {
    public String text;
    public String problemId;
    public String pic;

    public static SSTypeQuestionParagraphEntity instance(String text, String problemId, String pic) {
        SSTypeQuestionParagraphEntity entity = new SSTypeQuestionParagraphEntity();
        entity.text = text;
        entity.problemId = problemId;
        entity.pic = pic;
        return entity;
    }
}
