package com.elvaro.basketball.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One period of the text live.
 */
public class Period {
    @Expose
    private List<Event> events;

    public List<Event> getEvents() {
        return events;
    }
}
