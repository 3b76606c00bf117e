package com.ixnevel.corelib.entity;

import com.google.gson.annotations.SerializedName;

/** One word of an evaluated sentence and its score. */
public class SentenceDetail {
    /** The engine's results call it "char". */
    @SerializedName("char")
    private String charX;
    private double score;

    public String getCharX() {
        return charX;
    }

    public double getScore() {
        return score;
    }
}
