package com.ixnevel.mockexam.core.network.service;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.mockexam.entity.v0.MockExamItemPagerEntity;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.ixnevel.mockexam.entity.v0.address.ScreeningEntity;
import com.ixnevel.mockexam.entity.v0.answer.AnswerHomeEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.entity.v1.TpRedoEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit endpoints for mock exams. Every path starts with "/", so it resolves from the host root
 * and any path on the base URL is dropped. Methods returning Observable<String> have no BaseEntity
 * wrapper, and the caller parses the body.
 */
public interface MockExamService {


    /**
     * app 基本信息请求
     *
     * @param map
     */
    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> map);



    /**
     * 获取用户信息
     *
     * @param map
     */
    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(@QueryMap Map<String, String> map);


    /**
     * 地址筛选接口相关
     *
     * @param map
     */
    @GET("/examination/pager/screening")
    Observable<BaseEntity<ScreeningEntity>> getScreeningList(@QueryMap Map<String, String> map);

    /**
     * 获取试卷考试题目
     *
     * @param options
     */
    @GET("/examination/task/start")
    Observable<BaseEntity<StartTestPagerEntity>> startTestPager(@QueryMap Map<String, String> options);


    /**
     * 请求再次作答答案
     *
     * @param access_token
     * @param result_id
     */
    @GET("/usertask/unfinished/redo-homework")
    Observable<BaseEntity<TpRedoEntity>> getReDoInfo(@Query("access-token") String access_token, @Query("result_id") String result_id);

    /**
     * app 请求试卷答案等其他信息
     *
     * @param param
     * @return
     */
    @FormUrlEncoded
    @POST("/examination/task")
    Observable<BaseEntity<String>> startTestTask(@FieldMap Map<String, String> param, @FieldMap Map<String, String> map);


    /**
     * 已完成的模考试卷（试卷） 列表相关
     *
     * @param map
     */
    @GET("/examination/pager/completedPaper")
    Observable<BaseEntity<List<MockExamRecordsEntity>>> getCompletedPaperList(@QueryMap Map<String, String> map);


    /**
     * 未完成的模考试卷（试卷） 列表相关
     *
     * @param map
     */
    @GET("/examination/pager/unfinishedPaper")
    Observable<BaseEntity<List<MockExamRecordsEntity>>> getUnfinishedPaperList(@QueryMap Map<String, String> map);

    /**
     * 筛选试卷（试卷） 列表相关
     *
     * @param map
     */
    @GET("/examination/pager/filter")
    Observable<BaseEntity<MockExamItemPagerEntity>> getFilterList(@QueryMap Map<String, String> map);


    /**
     * The token goes in the query string as access-token, while map is form-encoded into the POST
     * body. A null value in map makes Retrofit reject the request.
     */
    @FormUrlEncoded
    @POST("/examination/task/publish")
    Observable<BaseEntity<PublishEntity>> formPublishPager(@Query("access-token") String access_token, @FieldMap Map<String, String> map);


    /**
     * Fetches one paper's result record. The map's entries become query parameters, and Retrofit
     * rejects null values.
     */
    @GET("/student/pager/haveScore")
    Observable<BaseEntity<MockExamRecordsEntity>> getPaperState(@QueryMap Map<String, String> map);


    /**
     * 获取该试卷中的每道题目的具体呢内容
     *
     * @param param
     */
    @GET("/examination/pager/view")
    Observable<String> getPagerViewInfo(@QueryMap Map<String, String> param);
    /**
     * 获取该试卷中的每道题目的具体呢内容
     *
     * @param param
     */
    @GET("/exam/newpaper/view")
    Observable<String> getPagerViewInfoV1(@QueryMap Map<String, String> param);


    /**
     *  获取底部应该的combox 部分的解析数据（逐字逐句 等）
     * @param param
     * @return
     */
    @GET("/examination/pager/summary")
    Observable<BaseEntity<AnswerHomeEntity>> getSummaryInfo(@QueryMap Map<String, String> param);

    /**
     * 获取底部应该的combox 部分的解析数据
     *
     * @param param
     * @return
     */
    @GET("/examination/pager/transcript")
    Observable<BaseEntity<AnswerHomeEntity>> getTranscriptInfo(@QueryMap Map<String, String> param);


}
