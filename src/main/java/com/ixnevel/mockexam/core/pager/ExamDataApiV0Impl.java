/*
 * Old-version IExamDataApi: instance() returns a new object on each call, and getPagerViewInfo
 * forwards to the manager's raw-text getPagerViewInfo request.
 */
package com.ixnevel.mockexam.core.pager;

import com.ixnevel.mockexam.core.network.MoldTestRSManager;

import java.util.Map;

import io.reactivex.Observable;

public class ExamDataApiV0Impl implements IExamDataApi {
    public static ExamDataApiV0Impl instance() {
        return new ExamDataApiV0Impl();
    }

    @Override
    public Observable<String> getPagerViewInfo(Map<String, String> param) {
        return MoldTestRSManager.getInstance().getPagerViewInfo(param);
    }
}
