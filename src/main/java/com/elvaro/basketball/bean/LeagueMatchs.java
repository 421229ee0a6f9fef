/*
 * Gson model wrapping a list of LeagueMatchInfo entries; list stays null when the reply omits it.
 */
package com.elvaro.basketball.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Reply of getLeagueInfo / getOddsLeague.
 */
public class LeagueMatchs {
    @Expose
    private List<LeagueMatchInfo> list;

    public List<LeagueMatchInfo> getList() {
        return list;
    }
}
