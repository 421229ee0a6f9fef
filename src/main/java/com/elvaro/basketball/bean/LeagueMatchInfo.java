/*
 * Describes one league as strings Gson fills from JSON: id, name, two more name variants, country
 * name and year. Two fields take snake_case keys through @SerializedName, and the rest bind to
 * keys spelled like the field.
 */
package com.elvaro.basketball.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeagueMatchInfo {
    @Expose
    private String leagueid;
    @Expose
    private String leaguename;
    /**
     * The key leaguename_zh fills leaguenameZh, and leaguename_zht fills the next field.
     */
    @SerializedName("leaguename_zh")
    @Expose
    private String leaguenameZh;
    @SerializedName("leaguename_zht")
    @Expose
    private String leaguenameZht;
    @Expose
    private String countryname;
    /**
     * Kept as a string, so it is never parsed or range-checked here.
     */
    @Expose
    private String year;

    public String getLeagueid() {
        return leagueid;
    }

    public void setLeagueid(String leagueid) {
        this.leagueid = leagueid;
    }

    public String getLeaguename() {
        return leaguename;
    }

    public void setLeaguename(String leaguename) {
        this.leaguename = leaguename;
    }

    public String getLeaguenameZh() {
        return leaguenameZh;
    }

    public void setLeaguenameZh(String leaguenameZh) {
        this.leaguenameZh = leaguenameZh;
    }

    public String getLeaguenameZht() {
        return leaguenameZht;
    }

    public void setLeaguenameZht(String leaguenameZht) {
        this.leaguenameZht = leaguenameZht;
    }

    public String getCountryname() {
        return countryname;
    }

    public void setCountryname(String countryname) {
        this.countryname = countryname;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
