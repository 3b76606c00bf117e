/*
 * Builds request parameter maps for reporting answers and task results, maps question type codes
 * to icons and labels, and starts the screen for a saved job. Every put helper goes through
 * putQuestionAnswer, which packs one answer into a JSONObject and stores it in the caller's map
 * under a key made from the content id. A second call with the same id therefore replaces the
 * earlier answer. The create builders return new HashMaps, and some add the stored result id or
 * the sync token from AppConfig. saveJobAndJump either opens the answer details or stores the job
 * entity and opens a screen chosen by type.
 */
package com.galnerex.interactive.cache;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.e.PrefsManager;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportParams {
    /**
     * 答题结果
     */
    public static Map<String, Object> putQuestionAnswer(@NonNull Map<String, Object> params,
                                                        @NonNull String contentId,
                                                        String score,
                                                        String quality,
                                                        String result,
                                                        boolean clickNext,
                                                        boolean preview) {
        // Null or empty score and result are stored as "". Quality is parsed as a JSONObject when
        // it starts with "{" and as a JSONArray otherwise. If that parse fails, the catch leaves
        // only content_id and score in the object, for example for quality "abc".
        JSONObject content = new JSONObject();
        try {
            content.put("content_id", contentId);
            content.put("score", TextUtils.isEmpty(score) ? "" : score);
            Object object = TextUtils.isEmpty(quality) ? "" : quality.startsWith("{") ? new JSONObject(quality) : new JSONArray(quality);
            content.put("quality", object);
            content.put("result", TextUtils.isEmpty(result) ? "" : result);
            content.put("isClickNext", clickNext);
            // isPreview is written only when true, because CacheEntity.hasPreview tests for the
            // key and not its value.
            if (preview) {
                content.put("isPreview", preview);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For contentId "42" the key is "question_and_answer[42]"; the same map is changed and
        // returned.
        String encodeKey = "question_and_answer[" + contentId + "]";
        params.put(encodeKey, content);
        return params;
    }

    /**
     * <p>
     * 保存答案,以内容类型存储
     */

    public static Map<String, Object> putScoreAndQuality(Map<String, Object> params,
                                                         String contentId,
                                                         String score,
                                                         String quality) {
        // Sends no result, and clickNext and preview are false.
        return putQuestionAnswer(params, contentId, score, quality, "", false, false);
    }

    public static Map<String, Object> putQualityAndResult(Map<String, Object> params,
                                                          String contentId,
                                                          String quality,
                                                          String result) {
        // Sends no score, and clickNext and preview are false.
        return putQuestionAnswer(params, contentId, "", quality, result, false, false);
    }

    /**
     * Replaces any category already in the map.
     */
    public static void putCategory(Map<String, Object> paramTaskExec, String category) {
        paramTaskExec.put("category", category);
    }

    public static Map<String, Object> putResult(Map<String, Object> params, String result, String contentId) {
        // The result comes before contentId here, unlike in the other helpers.
        return putQuestionAnswer(params, contentId, "", "", result, false, false);

    }

    public static Map<String, Object> putResultClickNext(@NonNull Map<String, Object> params, @NonNull String
            contentId, String result, boolean clickNext) {
        // Only result and clickNext are sent; score and quality are empty.
        return putQuestionAnswer(params, contentId, "", "", result, clickNext, false);
    }

    @DrawableRes
    public static int getTypeIcon(int type) {
        // Types 4 and 20 share the role-play icon; 186 and every unlisted type get the composition
        // icon.
        switch (type) {
            case 4://角色扮演
            case 20:
                return R.drawable.ic_types_playrole;
            case 1://单词
                return R.drawable.ic_types_word;
            case 2://句子
                return R.drawable.ic_types_sentence;
            case 3://文章听写
                return R.drawable.ic_types_article_dictation;
            case 180://选择题
                return R.drawable.ic_types_single_select;
            case 181://补全句子
                return R.drawable.ic_types_accomplish_sentence;
            case 182://完形填空
                return R.drawable.ic_types_cloze;
            case 183://阅读
                return R.drawable.ic_types_reading;
            case 184://补全对话
                return R.drawable.ic_types_complete;
            case 185://翻译
                return R.drawable.ic_types_translate;
            case 186://写作
                return R.drawable.ic_types_composition;
        }
        return R.drawable.ic_types_composition;
    }

    @NonNull
    public static String getTypeName(int type, int situation) {
        String response;
        // Only types 1, 2, 3 and 4 have their own string; all other types, 20 included, use the
        // common string. situation is passed to each string as its format argument.
        switch (type) {
            case 180://选择题
                response = XSResourceUtil.getString(R.string.txt_interactive_type_common, situation);
                break;
            case 181://补全句子
                response = XSResourceUtil.getString(R.string.txt_interactive_type_common, situation);
                break;
            case 182://完形填空
                response = XSResourceUtil.getString(R.string.txt_interactive_type_common, situation);
                break;
            case 183://阅读
                response = XSResourceUtil.getString(R.string.txt_interactive_type_common, situation);
                break;
            case 184://补全对话
                response = XSResourceUtil.getString(R.string.txt_interactive_type_common, situation);
                break;
            case 185://翻译
                response = XSResourceUtil.getString(R.string.txt_interactive_type_common, situation);
                break;
            case 186://写作
                response = XSResourceUtil.getString(R.string.txt_interactive_type_common, situation);
                break;
            case 4://角色扮演
                response = XSResourceUtil.getString(R.string.txt_interactive_type_role_play, situation);
                break;
            case 20:
                response = XSResourceUtil.getString(R.string.txt_interactive_type_common, situation);
                break;
            case 1://单词
                response = XSResourceUtil.getString(R.string.txt_interactive_type_words, situation);
                break;
            case 2://句子
                response = XSResourceUtil.getString(R.string.txt_interactive_type_sentence, situation);
                break;
            case 3://文章听写
                response = XSResourceUtil.getString(R.string.txt_interactive_type_lesson, situation);
                break;
            default:
                response = XSResourceUtil.getString(R.string.txt_interactive_type_common, situation);
                break;
        }
        return response;
    }

    /**
     * 入参
     */
    public static Map<String, Object> createResultIdParams(String resultId) {
        Map<String, Object> paramTaskCollect = new HashMap<>();
        // 结果id
        paramTaskCollect.put("result_id", resultId);
        return paramTaskCollect;
    }

    /**
     * 构建一个通用的response 请求对象，resultId 为空时使用已保存的结果id
     */
    public static Map<String, Object> createResultCategoryParams(@NonNull String resultId, @NonNull String category) {
        String xtbcResultId = PrefsManager.getInstance(AppConfig.getInstance().getApplication()).getXtbcResultId();
        // An empty resultId falls back to the result id saved in PrefsManager.
        String s_resultId = TextUtils.isEmpty(resultId) ? xtbcResultId : resultId;
        Map<String, Object> paramTaskCollect = new HashMap<>();
        // 结果id
        paramTaskCollect.put("result_id", s_resultId);
        // 分类
        paramTaskCollect.put("category", category);
        return paramTaskCollect;
    }

    /**
     * 构建预览技能结束参数
     */
    public static Map<String, Object> createPreviewParams(PreviewCacheEntity entity) {
        // size stays 0 when answers is not a JSON array.
        int size = 0;
        try {
            // The same size fills content_num and ok_num below, so every answer is reported as
            // correct.
            size = new JSONArray(entity.answers).length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new HashMap<>();
        // 课知识点
        map.put("lessons_id", entity.previewId);
        // 知识点单元名称
        map.put("category", entity.category);
        // 知识点分类
        map.put("aname", entity.previewName);
        // 任务开始时间
        map.put("start_date", entity.startDate);
        // (结束日期），完成任务时间
        map.put("end_date", TimeUtil.getCurrentDateForAnalytics());
        // 总的数量
        map.put("content_num", size);
        // 题对的数量
        map.put("ok_num", size);
        // 知识点新id
        map.put("unit_id", entity.unitId);
        // 答案
        map.put("answer", entity.answers);

        String syncToken = AppConfig.getInstance().getSyncToken();
        // app_memo is added only when a sync token exists; createResultMemoParams does the same.
        if (!TextUtils.isEmpty(syncToken)) {
            map.put("app_memo", syncToken);
        }
        return map;
    }

    public static Map<String, Object> createResultMemoParams(String resultId) {
        // Adds the optional sync token to the map that createResultIdParams builds.
        Map<String, Object> paramTaskCollect = createResultIdParams(resultId);
        String syncToken = AppConfig.getInstance().getSyncToken();
        if (!TextUtils.isEmpty(syncToken)) {
            paramTaskCollect.put("app_memo", syncToken);
        }
        return paramTaskCollect;
    }

    /**
     * 保存任务缓存
     */
    public static void saveJobAndJump(int skip, int type, String category, String resultId) {
        // The entity is created with empty strings, and its category field is then set to the type
        // code, not to the category argument.
        JobCacheEntity jobEntity = JobCacheEntity.create(resultId, type, "", "", "");
        jobEntity.category = type;
        //是否跳转到答题总览
        if (skip == 1) {
            // Only skip == 1 opens the answer details; any other value takes the cache-and-route
            // branch.
            CoreRouter.getInstance().navigateToInteractiveAnswerDetails(jobEntity);
        }
        //不跳转页面 缓存数据
        else {
            // The entity is stored before the switch runs. Types the switch does not list, such as
            // 1, 2, 3 and 181, are stored but open no screen.
            IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(jobEntity);
            switch (type) {
                case 4://角色扮演
                    CoreRouter.getInstance().navigateToJobTaskRolePlay();
                    break;
                case 200:
                    CoreRouter.getInstance().navigateToJobTaskOpenQuestion();
                    break;
                case 184://补全对话
                case 185://翻译
                    // Types 184 and 185 share one screen, and so do 180, 182 and 183 below.
                    CoreRouter.getInstance().navigateToJobTaskCompletion();
                    break;
                case 186://写作
                    CoreRouter.getInstance().navigateToJobTaskWriting();
                    break;
                case 180://选择题
                case 182://完形填空
                case 183://阅读
                    CoreRouter.getInstance().navigateToJobTaskClose();
                    break;

            }
        }
    }
}
