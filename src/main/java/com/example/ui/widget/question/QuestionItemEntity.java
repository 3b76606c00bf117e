/*
 * Describes one answer option, with its label, text, picture and id, plus the state the question
 * view reads: whether it is selected in choice mode, or, in display mode, which id is correct and
 * which one the user picked.
 */
package com.example.ui.widget.question;

import android.text.TextUtils;

/**
 * Description: A选项
 */
public class QuestionItemEntity {
    public String chooseNum;//answer对应chooseQuestion的选项字符
    public String name;//answer显示的内容
    public String pic;//图片url地址
    public String id;//真实的answer对应id

    //状态变化
    public boolean isSelect;// choose时候有效
    public boolean isDisplay;//是否是展示答案
    public String correctNum;//正确答案
    public String myCorrectNum;//我的答案

    /**
     * Items built here start unselected and in display mode, so they render as a result rather
     * than as a clickable choice.
     */
    public static QuestionItemEntity instance(String id,String sequence, String name, String pic, String correctNum, String myCorrectNum) {
        QuestionItemEntity entity = new QuestionItemEntity();
        entity.chooseNum = sequence;
        entity.name = name;
        entity.pic = pic;
        entity.id = id;
        entity.isSelect = false;
        entity.isDisplay = true;
        entity.correctNum = correctNum;
        entity.myCorrectNum = myCorrectNum;
        return entity;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so an item with neither value set counts as
     * correct.
     */
    public boolean isCorrect(){
        return TextUtils.equals(myCorrectNum,correctNum);
    }
    /**
     * correctNum and myCorrectNum are compared with the answer id, not with chooseNum.
     */
    public boolean isCorrectItem(){
        return TextUtils.equals(id,correctNum);
    }
    public boolean isMySelect(){
        return TextUtils.equals(id,myCorrectNum);
    }

    @Override
    public String toString() {
        return "QuestionItemEntity{" +
                "chooseNum='" + chooseNum + '\'' +
                ", name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", isSelect=" + isSelect +
                ", isDisplay=" + isDisplay +
                ", correctNum='" + correctNum + '\'' +
                ", myCorrectNum='" + myCorrectNum + '\'' +
                '}';
    }
}
