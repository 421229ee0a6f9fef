/*
 * Gson model with a status code, a message and a list of LiveDataInfo leagues. getList returns
 * null when the reply has no list.
 */
package com.elvaro.basketball.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Reply of getLeagueInfoInMatch.
 */
public class LiveLeague {
    @Expose
    private int code;
    @Expose
    private String msg;
    @Expose
    private List<LiveDataInfo> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<LiveDataInfo> getList() {
        return list;
    }
}
