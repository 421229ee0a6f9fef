/*
 * Holds west and east standings lists, each starting as an empty ArrayList; TeamsAdapter reads
 * them as sections 1 and 0 and casts them to ArrayList when drawing rows.
 */
package com.elvaro.basketball.bean;

import java.util.ArrayList;
import java.util.List;

public class RankType {

    private List<Ranks> west = new ArrayList<Ranks>();
    private List<Ranks> east = new ArrayList<Ranks>();

    public List<Ranks> getWest() {
        return west;
    }

    public void setWest(List<Ranks> west) {
        this.west = west;
    }

    public List<Ranks> getEast() {
        return east;
    }

    public void setEast(List<Ranks> east) {
        this.east = east;
    }

}
