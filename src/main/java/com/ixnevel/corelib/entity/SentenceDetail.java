package com.ixnevel.corelib.entity;

/** One word of an evaluated sentence and its score. */
public class SentenceDetail {
    private String charX;
    private double score;

    public String getCharX() {
        return charX;
    }

    public double getScore() {
        return score;
    }
}
