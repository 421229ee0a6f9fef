/*
 * Gson model pairing a league's id and name, both kept as the strings they arrive as.
 */
package com.elvaro.basketball.bean;

import com.google.gson.annotations.Expose;

/**
 * A league that has matches today.
 */
public class LiveDataInfo {
    @Expose
    private String leagueid;
    @Expose
    private String leaguename;

    public String getLeagueid() {
        return leagueid;
    }

    public String getLeaguename() {
        return leaguename;
    }
}
