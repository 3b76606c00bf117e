package com.ixnevel.mockexam.entity.v1;

import com.google.gson.annotations.SerializedName;

/** The record of a paper opened again. */
public class TpRedoEntity {
    @SerializedName("result_id")
    public String resultId;
}
