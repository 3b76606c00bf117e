package com.ixnevel.mockexam.impl;

import org.json.JSONObject;

/** The speech engine's result of an evaluation this client asked for. */
public interface IEngineResultCallback {
    void onResult(JSONObject result);
}
