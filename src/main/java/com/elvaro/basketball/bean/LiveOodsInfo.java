/*
 * Gson model with a status code and a single LiveOods object under the key list.
 */
package com.elvaro.basketball.bean;

import com.google.gson.annotations.Expose;

/**
 * Reply of getMatchScore.
 */
public class LiveOodsInfo {
    @Expose
    private int code;
    @Expose
    private LiveOods list;

    public int getCode() {
        return code;
    }

    public LiveOods getList() {
        return list;
    }
}
