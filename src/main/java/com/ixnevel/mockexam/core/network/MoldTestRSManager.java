/*
 * Exposes the mock-exam HTTP calls as RxJava Observables through one shared instance of a
 * WrapperRetrofitManager subclass. Each public method builds a MockExamService proxy from a
 * Retrofit obtained at call time, calls one endpoint and returns the result after the inherited
 * transformation. Most calls go to the getNativeUrl2 host, and the base-info call goes to the
 * app-info host. The two paper-view calls use the string Retrofit, so their body comes back as raw
 * text. The class keeps no request state between calls.
 */
package com.ixnevel.mockexam.core.network;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.core.network.service.UserService;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.mockexam.core.network.service.MockExamService;
import com.ixnevel.mockexam.entity.v0.MockExamItemPagerEntity;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.ixnevel.mockexam.entity.v0.address.ScreeningEntity;
import com.ixnevel.mockexam.entity.v0.answer.AnswerHomeEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.entity.v1.TpRedoEntity;
import com.galnerex.mrouter.e.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import retrofit2.Retrofit;

/**
 * 模考
 */

public class MoldTestRSManager extends WrapperRetrofitManager {

    /**
     * The holder class is loaded on the first call, so the instance is created lazily and only
     * once, with JVM class initialisation guarding it across threads.
     */
    public static MoldTestRSManager getInstance() {
        return ApiWrapperHolder.sInstance;
    }



    /**
     * AppConfig's URL is read again on every call through getRetrofit, so a changed native URL
     * applies to the next request built here.
     */
    private MockExamService getMockExamService() {
        return getRetrofit().create(MockExamService.class);
    }

    private UserService getUserService() {
        return getRetrofit().create(UserService.class);
    }


    /**
     * Built on the string Retrofit so the paper-view endpoints, declared as Observable<String>,
     * receive the body as text instead of a parsed BaseEntity.
     */
    private MockExamService getMockExamServiceForString() {
        return getRetrofitForString().create(MockExamService.class);
    }



    @Override
    protected Retrofit getRetrofit() {
        // Overrides the base class so every getMockExamService call targets getNativeUrl2, read
        // from AppConfig each time.
        return createRetrofit(AppConfig.getInstance().getNativeUrl2());
    }

    protected Retrofit getRetrofitForString() {
        // Same host as getRetrofit, but built by createRetrofitForString for the endpoints that
        // return a plain String.
        return createRetrofitForString(AppConfig.getInstance().getNativeUrl2());
    }

    @Override
    protected Retrofit getRetrofitWelcome() {
        // The welcome Retrofit points at the app-info URL; in this class only requestBaseInfo uses
        // it.
        return createRetrofit(AppConfig.getInstance().getAppInfoUrl());
    }


    /**
     * app 基础信息获取相关
     *
     * @param map
     * @return
     */
    public Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(Map<String, String> map) {
        // Base info comes from the app-info host, unlike the other methods, which use the native
        // host.
        MockExamService moldService = getRetrofitWelcome().create(MockExamService.class);
        return transformation(moldService.requestBaseInfo(map));
    }


    /**
     * 获取用户信息相关
     *
     * @param map
     * @return
     */
    public Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(Map<String, String> map) {
        MockExamService moldService = getMockExamService();
        return transformation(moldService.requestUserInfo(map));
    }

    /**
     * 地址筛选接口相关
     *
     * @return
     */
    public Observable<BaseEntity<ScreeningEntity>> getScreeningList(Map<String, String> map) {
        MockExamService moldService = getMockExamService();
        return transformation(moldService.getScreeningList(map));
    }

    /**
     * 开始做题目开始相关
     *
     * @return
     */
    public Observable<BaseEntity<StartTestPagerEntity>> startTestPager(Map<String, String> map) {
        MockExamService moldService = getMockExamService();
        return transformation(moldService.startTestPager(map));
    }



    public Observable<BaseEntity<TpRedoEntity>> getReDoInfo(String accessToken, String resultId) {
        MockExamService moldService = getMockExamService();
        // The token and result id are sent as the access-token and result_id query parameters.
        return transformation(moldService.getReDoInfo(accessToken, resultId));
    }


    /**
     * 已完成的列表试卷
     *
     * @return
     */
    public Observable<BaseEntity<List<MockExamRecordsEntity>>> getCompletedPaperList(Map<String, String> map) {
        MockExamService moldService = getMockExamService();
        return transformation(moldService.getCompletedPaperList(map));
    }

    /**
     * 未完成的列表试卷
     *
     * @return
     */
    public Observable<BaseEntity<List<MockExamRecordsEntity>>> getUnfinishedPaperList(Map<String, String> map) {
        MockExamService moldService = getMockExamService();
        return transformation(moldService.getUnfinishedPaperList(map));
    }

    /**
     * 列表筛选相关
     *
     * @return
     */
    public Observable<BaseEntity<MockExamItemPagerEntity>> getFilterList(Map<String, String> map) {
        MockExamService moldService = getMockExamService();
        return transformation(moldService.getFilterList(map));
    }


    /**
     * 提交试卷任务。。。。
     *
     * @param accessToken
     * @param task_id
     * @param time
     * @param completed
     * @param request_id
     * @param record_id
     * @param connection_id
     * @param result_id
     * @param map
     * @return
     */
    public Observable<BaseEntity<String>> startTestTask(String accessToken,
                                                String task_id,
                                                String time,
                                                String completed,
                                                String request_id,
                                                String record_id,
                                                String connection_id,
                                                String result_id,
                                                Map<String, String> map) {
        MockExamService taskService = getMockExamService();
        // The fixed fields go in their own map, sent as a second @FieldMap beside the caller's
        // map, so both sets land in one form-encoded body; Retrofit rejects a null value in a
        // field map, so each argument here needs a value.
        Map<String, String> params = new HashMap<>();
        params.put("access-token", accessToken);
        params.put("task_id", task_id);
        params.put("time", time);
        params.put("completed", completed);
        params.put("request_id", request_id);
        params.put("record_id", record_id);
        params.put("connection_id", connection_id);
        params.put("result_id", result_id);
        // The sync token is added as app_memo only on a completing submission: completed must be
        // exactly "1" and the token non-empty, so completed "0" or an empty token leaves app_memo
        // out.
        String userCode = AppConfig.getInstance().getSyncToken();
        if (!TextUtils.isEmpty(userCode) && TextUtils.equals("1", completed)) {
            params.put("app_memo", userCode);
        }
        return transformation(taskService.startTestTask(params, map));
    }

    /**
     * 形成一张试卷
     *
     * @return
     */
    public Observable<BaseEntity<PublishEntity>> formPublishPager(String accessToken, Map<String, String> map) {
        MockExamService taskService = getMockExamService();
        // The token travels as the access-token query parameter, while the map goes in the form
        // body.
        return transformation(taskService.formPublishPager(accessToken, map));
    }

    /**
     * 获取对应的试卷id 的试卷结果
     *
     * @return
     */
    public Observable<BaseEntity<MockExamRecordsEntity>> getPaperState(Map<String, String> map) {
        MockExamService taskService = getMockExamService();
        return transformation(taskService.getPaperState(map));
    }


    public Observable<String> getPagerViewInfo(Map<String, String> map) {
        MockExamService taskService = getMockExamServiceForString();
        // Returns the raw old-version paper view text; PagerVersionHelper chooses between this and
        // the V1 call through IExamDataApi.
        return transformation(taskService.getPagerViewInfo(map));
    }


    public Observable<String> getPagerViewInfoV1(Map<String, String> map) {
        MockExamService taskService = getMockExamServiceForString();
        // Same as getPagerViewInfo but for the new-version paper endpoint; ExamDataApiV1Impl
        // forwards here.
        return transformation(taskService.getPagerViewInfoV1(map));
    }

    /**
     * 获取底部应该的combox 部分的解析数据（逐字逐句 等）
     *
     * @param param
     * @return
     */
    public Observable<BaseEntity<AnswerHomeEntity>> getSummaryInfo(Map<String, String> param) {
        MockExamService taskService = getMockExamService();
        return transformation(taskService.getSummaryInfo(param));
    }

    /**
     * 获取底部应该的combox 部分的解析数据（逐字逐句 等）
     *
     * @param param
     * @return
     */
    public Observable<BaseEntity<AnswerHomeEntity>> getTranscriptInfo(Map<String, String> param) {
        MockExamService taskService = getMockExamService();
        // Summary and transcript share AnswerHomeEntity as their response type and differ only in
        // the endpoint called.
        return transformation(taskService.getTranscriptInfo(param));
    }


    private static class ApiWrapperHolder {
        /**
         * Holds the single instance that getInstance returns.
         */
        private final static MoldTestRSManager sInstance = new MoldTestRSManager();
    }
}
