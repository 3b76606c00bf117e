/*
 * Mutable holder pairing a text with a score and a reference score; refScore starts at -999
 * instead of 0 until setRefScore is called.
 */
package com.example.ui.entity;

public class WordCode{
    private String charText;
    private double score;
    private double refScore = -999;

    public String getCharText() {
        return charText;
    }

    public double getRefScore() {
        return refScore;
    }

    public double getScore() {
        return score;
    }

    public void setCharText(String charText) {
        this.charText = charText;
    }

    public void setRefScore(double refScore) {
        this.refScore = refScore;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
