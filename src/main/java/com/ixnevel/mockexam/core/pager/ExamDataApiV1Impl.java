/*
 * New-version IExamDataApi: instance() returns a new object on each call, and getPagerViewInfo
 * forwards to the manager's raw-text getPagerViewInfoV1 request.
 */
package com.ixnevel.mockexam.core.pager;

import com.ixnevel.mockexam.core.network.MoldTestRSManager;

import java.util.Map;

import io.reactivex.Observable;

public class ExamDataApiV1Impl implements IExamDataApi {
    public static ExamDataApiV1Impl instance() {
        return new ExamDataApiV1Impl();
    }

    @Override
    public Observable<String> getPagerViewInfo(Map<String, String> param) {
        return MoldTestRSManager.getInstance().getPagerViewInfoV1(param);
    }
}
