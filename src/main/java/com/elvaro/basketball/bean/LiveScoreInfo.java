package com.elvaro.basketball.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Reply of getMatchOddsData: each bookmaker's odds for the match.
 */
public class LiveScoreInfo {
    @Expose
    private int code;
    @Expose
    private List<Bet> list;

    public int getCode() {
        return code;
    }

    public List<Bet> getList() {
        return list;
    }
}
