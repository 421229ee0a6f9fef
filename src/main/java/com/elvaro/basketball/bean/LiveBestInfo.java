/*
 * Gson model with a status code, a message and one Best object under the key list. Absent fields
 * stay 0 or null.
 */
package com.elvaro.basketball.bean;

import com.google.gson.annotations.Expose;

/**
 * Reply of getMatchMaxData: the match's leaders.
 */
public class LiveBestInfo {
    @Expose
    private int code;
    @Expose
    private String msg;
    @Expose
    private Best list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Best getList() {
        return list;
    }
}
