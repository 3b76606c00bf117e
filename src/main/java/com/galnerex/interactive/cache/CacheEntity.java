/*
 * Turns cached answer records from JSON into CacheEntity objects, and checks whether an answer
 * list holds a preview record. fromJsonArray parses a JSON array of record strings and hands each
 * one to fromJson, then collects the results in a map keyed by content id. fromJson reads five
 * fixed keys with the opt accessors, so a missing key becomes an empty string or false rather than
 * an error. hasPreview reads a list of the same shape but only looks for the isPreview key.
 */
package com.galnerex.interactive.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存答案实体类
 */
public class CacheEntity {
    /**
     * 内容id
     */
    private String contentId;
    /**
     * 对错
     */
    private String score;
    /**
     * 上传的对象内容 +结果
     */
    private String quality;
    /**
     * 每轮评测结果的总结果
     */
    private String result;
    /**
     * 是否点击下一题的标记
     */
    private boolean clickNext;

    /**
     * 是否是预览状态：答案列表中任一条带有 isPreview 字段即为预览
     */
    public static boolean hasPreview(@NonNull String answerList) {
        // Stays false when the list fails to parse or is empty; the loop breaks on the first hit,
        // so one flagged element anywhere makes the result true.
        boolean preview = false;
        try {
            JSONArray jsonArray = new JSONArray(answerList);
            int length = jsonArray.length();
            try {
                for (int i = 0; i < length; i++) {
                    String optString = jsonArray.optString(i);
                    if (!TextUtils.isEmpty(optString)) {
                        // An element that is not a JSON object throws here, and the inner catch
                        // ends the whole scan with the value found so far, for example ["x",
                        // "{\"isPreview\":true}"] returns false.
                        JSONObject score = new JSONObject(optString);
                        // Only the presence of the key counts, so "isPreview":false still marks
                        // the list as preview.
                        preview = score.has("isPreview");
                        if (preview) {
                            break;
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return preview;
    }

    @Nullable
    public static CacheEntity fromJson(@NonNull String json) {
        CacheEntity entity = null;
        try {
            // A parse failure on the next line returns null, not the partly built entity.
            entity = new CacheEntity();
            JSONObject jsonObject = new JSONObject(json);
            entity.contentId = jsonObject.optString("content_id");
            entity.score = jsonObject.optString("score");
            entity.quality = jsonObject.optString("quality");
            entity.result = jsonObject.optString("result");
            // optBoolean gives false when the key is absent or not a boolean.
            entity.clickNext = jsonObject.optBoolean("isClickNext");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return entity;
    }

    @Nullable
    public static Map<String, CacheEntity> fromJsonArray(String json) {
        // Null or empty input gives null, while a string that is not a JSON array gives an empty
        // map, so callers must handle both.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        final Map<String, CacheEntity> map = new HashMap<>();
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0, len = arr.length(); i < len; i++) {
                String optString = arr.optString(i);
                if (optString != null) {
                    CacheEntity entity = fromJson(optString);
                    if (entity != null) {
                        // Records sharing a content id overwrite each other, and the last one
                        // wins; records without content_id are keyed by the empty string.
                        map.put(entity.contentId, entity);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public String getContentId() {
        return contentId;
    }

    public String getQuality() {
        return quality;
    }

    public String getResult() {
        return result;
    }

    public String getScore() {
        return score;
    }

    @Override
    public boolean equals(Object o) {
        // A String argument is compared with contentId; any other argument falls back to identity.
        if (o instanceof String) {
            return TextUtils.equals(this.contentId, (String) o);
        }
        return super.equals(o);
    }

    public boolean isClickNext() {
        return clickNext;
    }

    @Override
    public int hashCode() {
        // Identity hash, matching the identity fallback in equals.
        return super.hashCode();
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setClickNext(boolean clickNext) {
        this.clickNext = clickNext;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setScore(String score) {
        this.score = score;
    }

    @Override
    public String toString() {
        // Labels reuse the JSON key names that fromJson reads.
        return "CacheEntity{" +
                "content_id='" + contentId + '\'' +
                ", score='" + score + '\'' +
                ", quality='" + quality + '\'' +
                ", result='" + result + '\'' +
                ", isClickNext=" + clickNext +
                '}';
    }
}
