/*
 * Holds one set of match data as plain strings, filled from JSON by Gson: a home group and an away
 * group of paired values, plus both team names, an id and a matchid. Every field carries @Expose
 * and none has @SerializedName, so each JSON key must equal its field name exactly. The fields are
 * also kept when Gson is built to exclude fields without @Expose. Callers reach the data only
 * through the getter and setter pairs.
 */
package com.elvaro.basketball.bean;

import com.google.gson.annotations.Expose;

/**
 * No constructor is declared, so Gson and callers use the implicit no-argument one, and any key
 * missing from the JSON leaves its field null.
 */
public class Best {
    @Expose
    private String id;
    @Expose
    private String matchid;
    /**
     * Each person field pairs with a value field further down: homemaxscoreperson with
     * homemaxscore, and likewise for the other five.
     */
    @Expose
    private String homemaxscoreperson;
    @Expose
    private String homemaxreboundsperson;
    @Expose
    private String homemaxassistsperson;
    @Expose
    private String awaymaxscoreperson;
    @Expose
    private String awaymaxreboundsperson;
    @Expose
    private String awaymaxassistsperson;
    /**
     * Values are stored as strings even where they read as counts, so a caller doing arithmetic or
     * comparisons must parse them and handle null or non-numeric text.
     */
    @Expose
    private String homemaxscore;
    /**
     * The key here is homemaxrebound, singular, while the person field uses rebounds; renaming
     * either field changes the JSON key it binds to.
     */
    @Expose
    private String homemaxrebound;
    @Expose
    private String homemaxassists;
    @Expose
    private String awaymaxscore;
    @Expose
    private String awaymaxrebound;
    @Expose
    private String awaymaxassists;
    @Expose
    private String hometeamname;
    @Expose
    private String awayteamname;

    /**
     * Getters and setters pass references straight through with no checks, so passing null to a
     * setter clears the field.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMatchid() {
        return matchid;
    }

    public void setMatchid(String matchid) {
        this.matchid = matchid;
    }

    public String getHomemaxscoreperson() {
        return homemaxscoreperson;
    }

    public void setHomemaxscoreperson(String homemaxscoreperson) {
        this.homemaxscoreperson = homemaxscoreperson;
    }

    public String getHomemaxreboundsperson() {
        return homemaxreboundsperson;
    }

    public void setHomemaxreboundsperson(String homemaxreboundsperson) {
        this.homemaxreboundsperson = homemaxreboundsperson;
    }

    public String getHomemaxassistsperson() {
        return homemaxassistsperson;
    }

    public void setHomemaxassistsperson(String homemaxassistsperson) {
        this.homemaxassistsperson = homemaxassistsperson;
    }

    public String getAwaymaxscoreperson() {
        return awaymaxscoreperson;
    }

    public void setAwaymaxscoreperson(String awaymaxscoreperson) {
        this.awaymaxscoreperson = awaymaxscoreperson;
    }

    public String getAwaymaxreboundsperson() {
        return awaymaxreboundsperson;
    }

    public void setAwaymaxreboundsperson(String awaymaxreboundsperson) {
        this.awaymaxreboundsperson = awaymaxreboundsperson;
    }

    public String getAwaymaxassistsperson() {
        return awaymaxassistsperson;
    }

    public void setAwaymaxassistsperson(String awaymaxassistsperson) {
        this.awaymaxassistsperson = awaymaxassistsperson;
    }

    public String getHomemaxscore() {
        return homemaxscore;
    }

    public void setHomemaxscore(String homemaxscore) {
        this.homemaxscore = homemaxscore;
    }

    public String getHomemaxrebound() {
        return homemaxrebound;
    }

    public void setHomemaxrebound(String homemaxrebound) {
        this.homemaxrebound = homemaxrebound;
    }

    public String getHomemaxassists() {
        return homemaxassists;
    }

    public void setHomemaxassists(String homemaxassists) {
        this.homemaxassists = homemaxassists;
    }

    public String getAwaymaxscore() {
        return awaymaxscore;
    }

    public void setAwaymaxscore(String awaymaxscore) {
        this.awaymaxscore = awaymaxscore;
    }

    public String getAwaymaxrebound() {
        return awaymaxrebound;
    }

    public void setAwaymaxrebound(String awaymaxrebound) {
        this.awaymaxrebound = awaymaxrebound;
    }

    public String getAwaymaxassists() {
        return awaymaxassists;
    }

    public void setAwaymaxassists(String awaymaxassists) {
        this.awaymaxassists = awaymaxassists;
    }

    public String getHometeamname() {
        return hometeamname;
    }

    public void setHometeamname(String hometeamname) {
        this.hometeamname = hometeamname;
    }

    public String getAwayteamname() {
        return awayteamname;
    }

    public void setAwayteamname(String awayteamname) {
        this.awayteamname = awayteamname;
    }

}
