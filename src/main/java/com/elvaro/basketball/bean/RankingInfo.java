/*
 * Same code-and-message envelope as the other replies, but its list field holds a single RankType
 * instead of a list.
 */
package com.elvaro.basketball.bean;

import com.google.gson.annotations.Expose;

/**
 * Reply of getNBARank: both conferences, ranked.
 */
public class RankingInfo {
    @Expose
    private int code;
    @Expose
    private String msg;
    @Expose
    private RankType list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public RankType getList() {
        return list;
    }
}
