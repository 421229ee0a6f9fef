/*
 * Reply envelope with a status code and a message, whose list holds one Score per match, each with
 * its own Bet list.
 */
package com.elvaro.basketball.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Reply of getOddsData.
 */
public class ScoreBoardInfo {
    @Expose
    private int code;
    @Expose
    private String msg;
    @Expose
    private List<Score> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Score> getList() {
        return list;
    }
}
