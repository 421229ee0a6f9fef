package com.elvaro.basketball.bean;

import com.google.gson.annotations.Expose;

/**
 * One line of the text live: its game clock and what happened.
 */
public class Event {
    @Expose
    private String time;
    @Expose
    private String text;

    public String getTime() {
        return time;
    }

    public String getText() {
        return text;
    }
}
