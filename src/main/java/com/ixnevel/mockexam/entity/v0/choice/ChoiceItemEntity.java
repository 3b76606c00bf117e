package com.ixnevel.mockexam.entity.v0.choice;

/** One option of a choice question; answer is what is submitted when it is selected. */
public class ChoiceItemEntity {
    public String pic;
    public String audioUrl;
    public String name;
    public boolean isSelect;
    public String answer;
}
