package com.ixnevel.corelib.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * The jobs' usage log (which job, which step, which items; the network check's results). The
 * backend's service interfaces declare no log endpoint, so the records go to the app's log.
 */
public class UploadESLogUtil {

    /** A job's step: the job (id and type), the step, where it came from, and the items. */
    public static void uploadToES(String id, int type, int step, int source, String... contents) {
        JSONObject record = new JSONObject();
        try {
            record.put("id", id).put("type", type).put("step", step).put("source", source)
                    .put("contents", new JSONArray(Arrays.asList(contents == null ? new String[0] : contents)))
                    .put("time", TimeUtil.getCurrentDateForAnalytics());
        } catch (JSONException e) {
            return;
        }
        LogUtils.debug("es log: " + record);
    }

    /** The network check's results. */
    public static void uploadToES(String network, String signal, String dns, String web, String client, String eval) {
        JSONObject record = new JSONObject();
        try {
            record.put("network", network).put("signal", signal).put("dns", dns).put("web", web)
                    .put("client", client).put("eval", eval).put("time", TimeUtil.getCurrentDateForAnalytics());
        } catch (JSONException e) {
            return;
        }
        LogUtils.debug("es log: " + record);
    }
}
