/*
 * Gson model with a status code, a message and a list of LeagueData days, each holding that day's
 * matches. Fields stay 0 or null when absent from the reply.
 */
package com.elvaro.basketball.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Reply of getMatchData / getMatchByDate: matches grouped by date.
 */
public class OodsMatchInfo {
    @Expose
    private int code;
    @Expose
    private String msg;
    @Expose
    private ArrayList<LeagueData> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<LeagueData> getList() {
        return list;
    }
}
