package com.galnerex.interactive.ui.helper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.network.service.practice.entity.LessonWordEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers of the interactive screens. A job's content is {"content": data} where data is the
 * job-detail answer's data (a list of items with an "id", or for dictation {"word": [...]}); its
 * answers are the saved answer cache, a list of {"content_id", "score", "quality", ...} where
 * quality is the speech engine's result.
 */
public class AnswerHelper {

    /** The job-detail answer's data as a job content: {"content": data}; "" when there is none. */
    public static String parseItem(String response) {
        try {
            Object data = new JSONObject(response).opt("data");
            if (data == null || data == JSONObject.NULL) {
                return "";
            }
            return new JSONObject().put("content", data).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** The lesson words answer's data. */
    public static List<LessonWordEntity> parseLessonWords(String response) {
        try {
            JSONArray data = new JSONObject(response).optJSONArray("data");
            if (data != null) {
                return new Gson().fromJson(data.toString(), new TypeToken<List<LessonWordEntity>>() {
                }.getType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /** A lesson's words as a job content, {"content": [...]}, for the word and sentence screens. */
    public static String buildWordAnswers(int type, List<LessonWordEntity> words) {
        JsonObject content = new JsonObject();
        content.add("content", new Gson().toJsonTree(words));
        return content.toString();
    }

    /** A lesson's role-play data as a job content, {"content": data}. */
    public static String buildLessonJson(String categoryId, int type, String response) {
        return parseItem(response);
    }
}
