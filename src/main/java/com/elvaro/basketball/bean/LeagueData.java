package com.elvaro.basketball.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * One day's matches of a league; date as "yyyy-MM-dd".
 */
public class LeagueData {
    @Expose
    private String date;
    @Expose
    private ArrayList<Match> match;

    public String getDate() {
        return date;
    }

    public ArrayList<Match> getMatch() {
        return match;
    }
}
