/*
 * Abstracts the paper-view request so callers can pick the old or new implementation.
 */
package com.ixnevel.mockexam.core.pager;

import java.util.Map;

import io.reactivex.Observable;

public interface IExamDataApi {
    Observable<String> getPagerViewInfo(Map<String, String> param);
}
