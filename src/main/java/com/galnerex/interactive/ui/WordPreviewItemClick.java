/*
 * Score callback from the word preview list that routes each result to the word preview activity
 * captured when create was called.
 */
package com.galnerex.interactive.ui;

import org.json.JSONObject;

import com.galnerex.interactive.ui.adapter.WordItem;
import com.galnerex.interactive.ui.adapter.WordPreviewDelegate;

final class WordPreviewItemClick implements WordPreviewDelegate.ScoreListener {
    private final XSWordPreviewActivity activity;

    private WordPreviewItemClick(XSWordPreviewActivity activity) {
        this.activity = activity;
    }

    public static WordPreviewDelegate.ScoreListener create(XSWordPreviewActivity activity) {
        return new WordPreviewItemClick(activity);
    }

    @Override
    public void onScore(JSONObject jsonObject, WordItem wordItem) {
        // The JSON result and its WordItem are passed on unchanged to the static
        // handleScoreResult, along with that activity.
        XSWordPreviewActivity.handleScoreResult(activity,jsonObject,wordItem);
    }
}
