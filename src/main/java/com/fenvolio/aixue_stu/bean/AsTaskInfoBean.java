/*
 * Holds the details of one homework task as a plain Serializable bean, with a getter and setter
 * for each field and no logic between them.
 */
package com.fenvolio.aixue_stu.bean;

import java.io.Serializable;

// 作业任务详细信息
public class AsTaskInfoBean implements Serializable {

    private int handNum;
    // 是否是主观题
    private boolean subject;
    private boolean axp;
    // 任务Id
    private String asId;
    private int finAnswerFlag;

    /**
     * No setter checks its value against another: totalNum, handNum and batchNum are stored as
     * given, including zero or negative numbers.
     */
    private int totalNum;
    //  作业类型
    private int answerType;

    // 批量题数
    private int batchNum;

    public int getAnswerType() {
        return answerType;
    }

    public String getAsId() {
        return asId;
    }

    public int getBatchNum() {
        return batchNum;
    }

    public int getFinAnswerFlag() {
        return finAnswerFlag;
    }

    public int getHandNum() {
        return handNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public boolean isAxp() {
        return axp;
    }

    public boolean isSubject() {
        return subject;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public void setAsId(String asId) {
        this.asId = asId;
    }

    public void setAxp(boolean axp) {
        this.axp = axp;
    }

    public void setBatchNum(int batchNum) {
        this.batchNum = batchNum;
    }

    public void setFinAnswerFlag(int finAnswerFlag) {
        this.finAnswerFlag = finAnswerFlag;
    }

    public void setHandNum(int handNum) {
        this.handNum = handNum;
    }

    public void setSubject(boolean subject) {
        this.subject = subject;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
