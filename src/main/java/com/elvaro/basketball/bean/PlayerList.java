/*
 * Gson-mapped reply envelope: a status code, a message text and the players as PlayerInfo objects,
 * each readable only through getters.
 */
package com.elvaro.basketball.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Reply of getTeamPlayers.
 */
public class PlayerList {
    @Expose
    private int code;
    @Expose
    private String msg;
    @Expose
    private List<PlayerInfo> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<PlayerInfo> getList() {
        return list;
    }
}
