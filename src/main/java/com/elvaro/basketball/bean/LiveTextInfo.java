package com.elvaro.basketball.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Reply of getWordLive: the text live, current period first.
 */
public class LiveTextInfo {
    @Expose
    private int code;
    @Expose
    private List<Period> periods;

    public int getCode() {
        return code;
    }

    public List<Period> getPeriods() {
        return periods;
    }
}
