package com.galnerex.interactive.ui.helper;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.galnerex.interactive.ui.adapter.DictationItem;
import com.galnerex.interactive.ui.adapter.WordItem;
import com.galnerex.interactive.ui.answerdetail.PracticePresenter;
import com.galnerex.mrouter.entity.PreviewCacheEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.network.service.practice.entity.LessonWordEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayEntity;
import com.ixnevel.corelib.utils.FileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers of the interactive screens. A job's content is {"content": data} where data is the
 * job-detail answer's data (a list of items with an "id", or for dictation {"word": [...]}); its
 * answers are the saved answer cache, a list of {"content_id", "score", "quality", ...} where
 * quality is the speech engine's result.
 */
public class AnswerHelper {

    private static final int GOOD = 85;
    private static final int PASS = 60;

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

    /** The answer-cache answer's data (a JSON array); "" when it has none. */
    public static String parseAnswerCache(String response) {
        try {
            JSONArray data = new JSONObject(response).optJSONArray("data");
            return data == null ? "" : data.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public static String formatJson(String response) {
        return parseAnswerCache(response);
    }

    /** The ids of a content's items in order: its leaf objects that carry an "id". */
    private static List<String> contentIds(String content) {
        List<String> ids = new ArrayList<>();
        try {
            collectIds(new JSONObject(content).opt("content"), ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }

    private static boolean collectIds(Object node, List<String> ids) {
        boolean found = false;
        if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                found |= collectIds(array.opt(i), ids);
            }
        } else if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            for (java.util.Iterator<String> it = object.keys(); it.hasNext(); ) {
                Object child = object.opt(it.next());
                if (child instanceof JSONArray || child instanceof JSONObject) {
                    found |= collectIds(child, ids);
                }
            }
            if (!found && object.has("id")) {
                ids.add(object.optString("id"));
                found = true;
            }
        }
        return found;
    }

    /** The saved answers by content id. */
    private static Map<String, JSONObject> answerMap(String answers) {
        Map<String, JSONObject> map = new java.util.HashMap<>();
        if (TextUtils.isEmpty(answers)) {
            return map;
        }
        try {
            JSONArray array = new JSONArray(answers);
            for (int i = 0; i < array.length(); i++) {
                Object o = array.opt(i);
                JSONObject answer = o instanceof JSONObject ? (JSONObject) o : new JSONObject(String.valueOf(o));
                map.put(answer.optString("content_id"), answer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /** How many items, from the first, already have an answer. */
    private static int answeredCount(String content, String answers) {
        List<String> ids = contentIds(content);
        Map<String, JSONObject> map = answerMap(answers);
        int i = 0;
        while (i < ids.size() && map.containsKey(ids.get(i))) {
            i++;
        }
        return i;
    }

    /** Every item of the content has a saved answer. */
    private static boolean allAnswered(String content, String answers) {
        List<String> ids = contentIds(content);
        return !ids.isEmpty() && answerMap(answers).keySet().containsAll(ids);
    }

    /** Text reading: some items are still to be recorded, so the reading screen resumes. */
    public static boolean isRecordedAnswer(String content, String answers) {
        return !allAnswered(content, answers);
    }

    /** Every item is answered, so the category opens on its preview. */
    public static boolean isPreviewable(String content, String answers, int type) {
        return allAnswered(content, answers);
    }

    /** The preview ends the task when this category was the last one without answers. */
    public static boolean isFinalCategory(String content, String answers) {
        return allAnswered(content, answers);
    }

    /** The first item without an answer, where a word or sentence job resumes. */
    public static int getAnswerIndex(String content, String answers) {
        return Math.min(answeredCount(content, answers), Math.max(contentIds(content).size() - 1, 0));
    }

    /** The first word without an answer, where dictation resumes. */
    public static int getResumeIndex(String content, String answers) {
        return getAnswerIndex(content, answers);
    }

    public static boolean isJobIdValid(String resultId) {
        return !TextUtils.isEmpty(resultId);
    }

    public static boolean canSubmit(String resultId) {
        return !TextUtils.isEmpty(resultId);
    }

    /** A saved answer as the answer cache holds it. */
    public static JSONObject buildAnswerJson(String contentId, String score, String quality) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("content_id", contentId);
            answer.put("score", TextUtils.isEmpty(score) ? "" : score);
            answer.put("quality", TextUtils.isEmpty(quality) ? "" : new JSONObject(quality));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return answer;
    }

    public static JSONObject buildAnswerObject(String contentId, String score, String quality) {
        return buildAnswerJson(contentId, score, quality);
    }

    /** The array with the answer for contentId replaced, or added at the end. */
    public static JSONArray mergeAnswer(JSONArray answers, String contentId, JSONObject answer) {
        JSONArray merged = new JSONArray();
        boolean replaced = false;
        for (int i = 0; i < answers.length(); i++) {
            JSONObject old = answers.optJSONObject(i);
            if (old != null && TextUtils.equals(old.optString("content_id"), contentId)) {
                merged.put(answer);
                replaced = true;
            } else {
                merged.put(answers.opt(i));
            }
        }
        if (!replaced) {
            merged.put(answer);
        }
        return merged;
    }

    /** The engine result's overall score. */
    public static int getScore(JSONObject result) {
        JSONObject inner = result.optJSONObject("result");
        return inner == null ? 0 : inner.optInt("overall");
    }

    /** The engine result's per-word details. */
    private static JSONArray details(JSONObject result) {
        JSONObject inner = result.optJSONObject("result");
        JSONArray details = inner == null ? null : inner.optJSONArray("details");
        return details == null ? new JSONArray() : details;
    }

    /** The scored paragraph, each word in its score's colour. */
    public static Spanned getDetail(JSONObject result) {
        return buildSentenceSpan(result);
    }

    /** The text the engine scored. */
    public static String getEvalText(JSONObject result) {
        return result.optString("refText");
    }

    /** A word's text carries phonetics when it holds a bracketed transcription. */
    public static boolean hasPhonetic(String text) {
        return text != null && text.contains("[") && text.contains("]");
    }

    /** The colour of a score: good (>=85), pass (>=60) or weak. */
    public static int getScoreLevel(int score) {
        return score >= GOOD ? Color.parseColor("#58b85c") : score >= PASS ? Color.parseColor("#f5a623") : Color.parseColor("#f25c54");
    }

    /** The first word's phones, each in its score's colour. */
    public static Spanned buildPhoneticText(JSONObject result) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        JSONArray details = details(result);
        JSONObject first = details.optJSONObject(0);
        JSONArray phones = first == null ? null : first.optJSONArray("phone");
        if (phones != null) {
            for (int i = 0; i < phones.length(); i++) {
                JSONObject phone = phones.optJSONObject(i);
                appendColored(builder, phone.optString("char"), phone.optInt("score"));
            }
        }
        return builder;
    }

    /** The scored sentence, each word in its score's colour. */
    public static Spanned buildSentenceSpan(JSONObject result) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        JSONArray details = details(result);
        for (int i = 0; i < details.length(); i++) {
            JSONObject word = details.optJSONObject(i);
            if (i > 0) {
                builder.append(' ');
            }
            appendColored(builder, word.optString("char"), word.optInt("score"));
        }
        return builder;
    }

    private static void appendColored(SpannableStringBuilder builder, String text, int score) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ForegroundColorSpan(getScoreLevel(score)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static String formatScore(int score) {
        return score + "分";
    }

    private static int wordCount(String text) {
        return TextUtils.isEmpty(text) ? 0 : text.trim().split("\\s+").length;
    }

    /** How long a recording of the text may run, in ms: a second a word plus two, at least three. */
    public static long getRecordDuration(String text) {
        return Math.max(3000, wordCount(text) * 1000L + 2000);
    }

    public static long getTextRecordTime(String text) {
        return getRecordDuration(text);
    }

    public static long computeDuration(String text) {
        return getRecordDuration(text);
    }

    /** The reference reading time of a sentence, in ms: half a second a word. */
    public static long getSentenceDuration(String text) {
        return wordCount(text) * 500L;
    }

    /** The recording's file name: the engine token id of the answer's result. */
    public static String getAudioName(String answer) {
        try {
            return new JSONObject(answer).optString("tokenId");
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }

    /** The engine result's audio url (the recording the engine keeps); "" when it has none. */
    public static String getLocalPath(String quality) {
        try {
            return new JSONObject(quality).optString("audioUrl");
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }

    /** Each saved answer's flag of that name, by content id. */
    public static java.util.HashMap<String, Boolean> parseIdMap(String answers, String key) {
        java.util.HashMap<String, Boolean> map = new java.util.HashMap<>();
        for (Map.Entry<String, JSONObject> e : answerMap(answers).entrySet()) {
            map.put(e.getKey(), e.getValue().optBoolean(key));
        }
        return map;
    }

    /** Every sentence of the role play has a saved answer. */
    public static boolean checkAnswers(XSRolePlayEntity entity, String answers) {
        Map<String, JSONObject> map = answerMap(answers);
        if (entity.getContent() == null) {
            return false;
        }
        for (XSRolePlayEntity.ContentBean content : entity.getContent()) {
            for (XSRolePlayEntity.ContentBean.SectionBean section : content.getSection()) {
                for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentence : section.getSentence()) {
                    if (!map.containsKey(sentence.getId())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Stores the engine result's score on the item, and its scored text: a word's phonetics (the
     * word preview's type 0), else the sentence with each word in its score's colour.
     */
    public static void updateItemScore(int practiceType, WordItem item, JSONObject result) {
        item.score = String.valueOf(getScore(result));
        item.phonetic = scoredText(practiceType, result);
    }

    private static Spanned scoredText(int practiceType, JSONObject result) {
        return practiceType == 0 ? buildPhoneticText(result) : buildSentenceSpan(result);
    }

    /** Every audio url in a category's content (the values of its "...url" and "sound" keys), in order. */
    public static List<String> getAudioUrls(JsonElement content) {
        List<String> urls = new ArrayList<>();
        collectUrls(content, urls);
        return urls;
    }

    private static void collectUrls(JsonElement node, List<String> urls) {
        if (node == null || node.isJsonNull() || node.isJsonPrimitive()) {
            return;
        }
        if (node.isJsonArray()) {
            for (JsonElement e : (JsonArray) node) {
                collectUrls(e, urls);
            }
            return;
        }
        for (Map.Entry<String, JsonElement> e : ((JsonObject) node).entrySet()) {
            // A passage sentence names its audio "sound" (OralTaskPresenter reads it so).
            if (e.getValue().isJsonPrimitive() && (e.getKey().toLowerCase().endsWith("url") || e.getKey().equals("sound"))) {
                String url = e.getValue().getAsString();
                if (!TextUtils.isEmpty(url) && !urls.contains(url)) {
                    urls.add(url);
                }
            } else {
                collectUrls(e.getValue(), urls);
            }
        }
    }

    /**
     * The preview rows of a word, sentence or passage category: each item (a passage's each
     * sentence) with its saved answer.
     */
    public static List<WordItem> buildJobItems(int practiceType, PreviewCacheEntity cache, PracticePresenter presenter) {
        List<WordItem> items = new ArrayList<>();
        Map<String, JSONObject> answers = answerMap(cache.answers);
        try {
            JSONArray content = new JSONObject(cache.content).optJSONArray("content");
            List<JSONObject> words = new ArrayList<>();
            for (int i = 0; content != null && i < content.length(); i++) {
                JSONObject entry = content.optJSONObject(i);
                JSONArray paragraphs = entry == null ? null : entry.optJSONArray("duan");
                for (int j = 0; paragraphs != null && j < paragraphs.length(); j++) {
                    JSONArray sentences = paragraphs.optJSONObject(j).optJSONArray("sentence");
                    for (int k = 0; sentences != null && k < sentences.length(); k++) {
                        // A passage's preview lists the sentences read: those with an answer.
                        if (answers.containsKey(sentences.optJSONObject(k).optString("id"))) {
                            words.add(sentences.optJSONObject(k));
                        }
                    }
                }
                if (entry != null && paragraphs == null) {
                    words.add(entry);
                }
            }
            for (JSONObject word : words) {
                WordItem item = new WordItem();
                item.word = word.optString("astring", word.optString("text"));
                item.hint = word.optString("id");
                item.hintList = Collections.singletonList(item.hint);
                String url = word.optString("soundEngUrl", word.optString("sound_eng_url", word.optString("sound")));
                item.audioUrls = new ArrayList<>();
                if (!TextUtils.isEmpty(url)) {
                    item.audioUrls.add(FileUtil.getFileNameByUrl(url));
                }
                JSONObject answer = answers.get(item.hint);
                if (answer != null) {
                    item.score = answer.optString("score");
                    Object quality = answer.opt("quality");
                    item.answer = quality instanceof JSONObject ? quality.toString() : "";
                    if (quality instanceof JSONObject) {
                        item.phonetic = scoredText(practiceType, (JSONObject) quality);
                    }
                }
                item.actionHandler = presenter;
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public static List<WordItem> buildPracticeItems(int type, PreviewCacheEntity cache, PracticePresenter presenter) {
        return buildJobItems(type, cache, presenter);
    }

    /** The dictation preview rows: each word with the answer written for it. */
    public static List<DictationItem> buildItems(PreviewCacheEntity cache) {
        List<DictationItem> items = new ArrayList<>();
        Map<String, JSONObject> answers = answerMap(cache.answers);
        try {
            JSONObject content = new JSONObject(cache.content).optJSONObject("content");
            JSONArray words = content == null ? null : content.optJSONArray("word");
            for (int i = 0; words != null && i < words.length(); i++) {
                JSONObject word = words.optJSONObject(i);
                DictationItem item = new DictationItem();
                item.title = word.optString("sense1");
                item.content = word.optString("id");
                item.audioPath = FileUtil.getFileUrl(FileUtil.getFileNameByUrl(word.optString("soundEngUrl")));
                JSONObject answer = answers.get(item.content);
                item.userAnswer = answer == null ? "" : answer.optString("result");
                item.inputText = item.userAnswer;
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /** The sentence ids of one page (pian) of a text content. */
    public static List<String> getPageContentIds(String content, int pageIndex) {
        List<String> ids = new ArrayList<>();
        try {
            JSONArray pages = new JSONObject(content).optJSONArray("content");
            if (pages != null) {
                collectIds(pages.opt(pageIndex), ids);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }

    /** The first passage of a text job with a sentence still unanswered, where its reading resumes. */
    public static int getPageIndex(String content, String answers) {
        Map<String, JSONObject> map = answerMap(answers);
        try {
            JSONArray pages = new JSONObject(content).optJSONArray("content");
            for (int page = 0; pages != null && page < pages.length(); page++) {
                List<String> ids = new ArrayList<>();
                collectIds(pages.opt(page), ids);
                if (!map.keySet().containsAll(ids)) {
                    return page;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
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

    /** A practice record's detail answer: the word rows of its data's content. */
    public static List<XSWordsAnswerDetailEntity.ContentBean> parseWordsDetail(String response) {
        BaseEntity<XSWordsAnswerDetailEntity> entity = new Gson().fromJson(response,
                new TypeToken<BaseEntity<XSWordsAnswerDetailEntity>>() {
                }.getType());
        return entity == null || entity.data == null ? null : entity.data.getContent();
    }

    /** A practice record's detail answer of a role play. */
    public static BaseEntity<XSRolePlayAnswerDetailEntity> parseRolePlayDetail(String response) {
        return new Gson().fromJson(response, new TypeToken<BaseEntity<XSRolePlayAnswerDetailEntity>>() {
        }.getType());
    }

    /** The text with typographic quotes and non-breaking spaces as plain ones, for matching words. */
    public static String normalizeText(String text) {
        return text.replace('\u2019', '\'').replace('\u2018', '\'').replace('\u201c', '"')
                .replace('\u201d', '"').replace('\u00a0', ' ');
    }

    /** The engine result's audio url (the recording the engine keeps); "" when it has none. */
    public static String getAudioUrl(String quality) {
        try {
            return new JSONObject(quality).optString("audioUrl");
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }

    /** The scored sentence of an engine result given as text; null when it is not a result. */
    public static Spanned formatQuality(String quality) {
        try {
            return buildSentenceSpan(new JSONObject(quality));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
