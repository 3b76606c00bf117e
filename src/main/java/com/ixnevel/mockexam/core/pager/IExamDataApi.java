package com.ixnevel.mockexam.core.pager;

import java.util.Map;

import k.a.b0;

/**
 * Paper view fetch, chosen by version in PagerVersionHelper.getPagerInfoCompat.
 */
public interface IExamDataApi {
    b0<String> getPagerViewInfo(Map<String, String> param);
}
