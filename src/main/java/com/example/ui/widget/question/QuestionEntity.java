/*
 * Holds the data QuestionChooseView renders: title, optional tip and title picture, and the answer
 * list. Instances are built only through the createEntity overloads, each of which leaves the
 * fields it does not take as null.
 */
package com.example.ui.widget.question;

import java.util.List;

/**
 * view简含数据类型
 */
 public class QuestionEntity {
    public String title;
    /**
     * This list is shared with the view, which writes selection state back into its items.
     */
    public List<QuestionItemEntity> answers;// A B C等
    public String titlePic;
    public String tip;//题目前面的提示
    private QuestionEntity(String title, List<QuestionItemEntity> answers){
        this.title = title;
        this.answers = answers;
    }
    public static QuestionEntity createEntity(String title, List<QuestionItemEntity> answers){
        return new QuestionEntity(title,answers);
    }
    public static QuestionEntity createEntity(String title,String pic, List<QuestionItemEntity> answers){
        QuestionEntity en = new QuestionEntity(title, answers);
        en.titlePic = pic;
        return en;
    }
    public static QuestionEntity createEntity(String tip,String title,String pic, List<QuestionItemEntity> answers){
        QuestionEntity en = new QuestionEntity(title, answers);
        en.tip = tip;
        en.titlePic = pic;
        return en;
    }
}
