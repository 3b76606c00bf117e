package com.ixnevel.corelib.core.network.service;

import com.ixnevel.corelib.core.network.service.task.XSAnswerDetailAllEntity;
import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.core.network.service.task.entity.XSOpenQuestionCallBackInfoEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSTaskPaperStateEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * Homework tasks: the lists, a task's jobs and the answer cache, the submissions (answers, a
 * category, the whole task) and the records of finished tasks.
 */
public interface TaskService {

    /** 未完成的任务: the started ones and those not open yet. */
    @GET("/usertask/unfinished/list")
    Observable<BaseEntity<XSUnFinishAppWorkListEntity>> getUnFinishWorkList(@QueryMap HashMap<String, String> options);

    /** 一个任务的各类作业 (result_id). */
    @GET("/usertask/unfinished/detail")
    Observable<BaseEntity<XSUnFinishWorkDetailEntity>> getUnFinishWorkDetailList(@QueryMap HashMap<String, String> options);

    /** A job's content, the raw body. */
    @GET("/usertask/unfinished/job")
    Observable<String> getJobDetailInfo(@QueryMap HashMap<String, String> options);

    /** The answers already saved for a job, the raw body. */
    @GET("/usertask/unfinished/cache")
    Observable<String> getJobAnswerCache(@QueryMap HashMap<String, String> options);

    /** 保存答案: the answers (question_and_answer[id]) and the job's keys (result_id, category). */
    @FormUrlEncoded
    @POST("/usertask/unfinished/answer")
    Observable<BaseEntity<List<String>>> submitWorkByXTBC(@FieldMap Map<String, Object> answers,
                                                          @FieldMap Map<String, Object> keys);

    /** 上传开放题的作答文件 (result_id, content_id, type: 1 picture, 2 recording), answered with where it is kept. */
    @Multipart
    @POST("/usertask/unfinished/upload")
    Observable<BaseEntity<XSOpenQuestionCallBackInfoEntity>> uploadOpenQuestionAnswer(@PartMap Map<String, RequestBody> fields,
                                                                                    @Part MultipartBody.Part file);

    /** 提交一类作业, answered with its score. */
    @FormUrlEncoded
    @POST("/usertask/unfinished/category")
    Observable<BaseEntity<XSSubmitResEntity>> submitCategoryTask(@FieldMap Map<String, Object> params);

    /** 提交整个任务. */
    @FormUrlEncoded
    @POST("/usertask/unfinished/submit")
    Observable<BaseEntity<Object>> submitAllTasks(@FieldMap Map<String, Object> params);

    /** 已完成的任务, a page. */
    @GET("/usertask/finished/list")
    Observable<BaseEntity<XSFinishWorkList>> getFinishWorkList(@QueryMap HashMap<String, String> options);

    /** The scores of finished papers (result_ids). */
    @GET("/usertask/finished/paper-state")
    Observable<BaseEntity<List<XSTaskPaperStateEntity>>> requestTaskPaperScoreState(@QueryMap Map<String, Object> params);

    /** A finished task's scores by category. */
    @GET("/usertask/finished/detail")
    Observable<BaseEntity<XSCompleteWorkScoreDetailEntity>> getCompleteRecordDetailWithResultId(@QueryMap Map<String, Object> params);

    /** 重做一类作业, answered with the new result. */
    @GET("/usertask/finished/redo")
    Observable<BaseEntity<XSRedoEntity>> requestRedoCategoryTask(@QueryMap Map<String, Object> params);

    /** 答题详情 of a category (result_id, category), one call per job type. */
    @GET("/usertask/finished/answer")
    Observable<BaseEntity<XSAnswerDetailAllEntity>> getCompleteAnswerDetail(@QueryMap Map<String, Object> params);

    @GET("/usertask/finished/answer")
    Observable<BaseEntity<XSWordsAnswerDetailEntity>> getCompleteWordsAnswerDetail(@QueryMap Map<String, Object> params);

    @GET("/usertask/finished/answer")
    Observable<BaseEntity<XSSenAnswerDetailEntity>> getCompleteSenAnswerDetail(@QueryMap Map<String, Object> params);

    @GET("/usertask/finished/answer")
    Observable<BaseEntity<XSTextAnswerDetailEntity>> getCompleteTextAnswerDetail(@QueryMap Map<String, Object> params);

    @GET("/usertask/finished/answer")
    Observable<BaseEntity<XSRolePlayAnswerDetailEntity>> getCompleteRolePlayAnswerDetail(@QueryMap Map<String, Object> params);

    @GET("/usertask/finished/answer")
    Observable<BaseEntity<XSDictationEntity>> getCompleteDictationAnswerDetail(@QueryMap Map<String, Object> params);

    @GET("/usertask/finished/answer")
    Observable<BaseEntity<DataEntity>> getCompleteOpenQuestionAnswerDetail(@QueryMap Map<String, Object> params);
}
