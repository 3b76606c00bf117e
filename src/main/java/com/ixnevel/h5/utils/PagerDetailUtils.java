package com.ixnevel.h5.utils;

/**
 * Turns a paper view's body into the paper detail the test-paper screen reads (TestPaperV1Entity).
 * Both view endpoints, old (/examination/pager/view) and new (/exam/newpaper/view), answer in that
 * form, so each detail passes through as it came.
 */
public class PagerDetailUtils {

    public static String convertPagerDetail(String pagerDetail) {
        return pagerDetail;
    }

    public static String convertPagerDetailV1(String pagerDetail) {
        return pagerDetail;
    }
}
