package com.ixnevel.mockexam.entity.v0;

/** One answer of a paper as it is submitted. */
public class TPAnswersEntity {
    public String problemId;
    /** Empty until answered: a form field may not be null. */
    public String result = "";
}
