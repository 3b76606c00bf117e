package com.ixnevel.h5.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试卷详情转换: takes a paper view as the server answers it ({"code","msg","data"}, from
 * /examination/pager/view for old papers and /exam/newpaper/view for new ones) and gives the
 * paper detail itself, its data, as JSON; "" when there is none.
 */
public class PagerDetailUtils {

    public static String convertPagerDetail(String pagerDetail) {
        return dataOf(pagerDetail);
    }

    public static String convertPagerDetailV1(String pagerDetail) {
        return dataOf(pagerDetail);
    }

    private static String dataOf(String pagerDetail) {
        try {
            Object data = new JSONObject(pagerDetail).opt("data");
            return data == null || data == JSONObject.NULL ? "" : data.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
