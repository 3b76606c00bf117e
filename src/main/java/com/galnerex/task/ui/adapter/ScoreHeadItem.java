/*
 * Holds the category, raw score string and state that ScoreHeadDelegate reads to draw the record
 * header.
 */
package com.galnerex.task.ui.adapter;

/**
 * className：ScoreHeadItem
 * <p>
 * packageName:com.galnerex.task.ui.adapter
 */
public class ScoreHeadItem {

    public int category;
    //score
    public String score;

    public int state;

    public ScoreHeadItem(int category, String score, int state) {
        this.category = category;
        this.score = score;
        this.state = state;
    }
}
