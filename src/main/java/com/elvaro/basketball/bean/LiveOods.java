/*
 * Gson model with four period score strings. The getters return them unparsed, so splitting them
 * into home and away numbers is left to the caller, and a missing period stays null.
 */
package com.elvaro.basketball.bean;

import com.google.gson.annotations.Expose;

/**
 * Period scores of a match, each "home:away".
 */
public class LiveOods {
    @Expose
    private String firstscore;
    @Expose
    private String secondscore;
    @Expose
    private String thirdscore;
    @Expose
    private String forthscore;

    public String getFirstscore() {
        return firstscore;
    }

    public String getSecondscore() {
        return secondscore;
    }

    public String getThirdscore() {
        return thirdscore;
    }

    public String getForthscore() {
        return forthscore;
    }
}
