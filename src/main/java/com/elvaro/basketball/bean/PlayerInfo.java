/*
 * Carries one player's profile as eleven strings, with the fields marked @Expose for Gson. It
 * implements Parcelable so the object can travel inside an Intent: writeToParcel packs every field
 * into one string array in a fixed order, and CREATOR unpacks that array by index into a fresh
 * instance. The two must therefore list the fields in the same order. Adding a field means adding
 * it to both at the same position.
 */
package com.elvaro.basketball.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * A team's player; handed from PlayerListActivity to PlayerDetailsActivity. Height in inches,
 * weight in pounds, birthDate "yyyy-MM-dd", primaryPosition PG/SG/SF/PF/C.
 */
public class PlayerInfo implements Parcelable {
    @Expose
    private String fullName;
    @Expose
    private String birthPlace;
    @Expose
    private String draftYear;
    @Expose
    private String draftRound;
    @Expose
    private String draftPick;
    @Expose
    public String birthDate;
    @Expose
    public String jerseyNumber;
    @Expose
    public String height;
    @Expose
    public String weight;
    @Expose
    public String experience;
    @Expose
    public String primaryPosition;

    public String getFullName() {
        return fullName;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public String getDraftYear() {
        return draftYear;
    }

    public String getDraftRound() {
        return draftRound;
    }

    public String getDraftPick() {
        return draftPick;
    }

    public String getJerseyNumber() {
        return jerseyNumber;
    }

    public String getExperience() {
        return experience;
    }

    public String getPrimaryPosition() {
        return primaryPosition;
    }

    @Override
    public int describeContents() {
        // Nothing here is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A single array keeps nulls intact: writeStringArray writes null elements, and
        // createStringArray returns them as null.
        dest.writeStringArray(new String[] { fullName, birthPlace, draftYear, draftRound,
                draftPick, birthDate, jerseyNumber, height, weight, experience, primaryPosition });
    }

    public static final Parcelable.Creator<PlayerInfo> CREATOR = new Parcelable.Creator<PlayerInfo>() {
        @Override
        public PlayerInfo createFromParcel(Parcel in) {
            // Reads by index in write order, so s[0] is fullName and s[10] is primaryPosition. An
            // array shorter than eleven throws ArrayIndexOutOfBoundsException.
            String[] s = in.createStringArray();
            PlayerInfo p = new PlayerInfo();
            p.fullName = s[0];
            p.birthPlace = s[1];
            p.draftYear = s[2];
            p.draftRound = s[3];
            p.draftPick = s[4];
            p.birthDate = s[5];
            p.jerseyNumber = s[6];
            p.height = s[7];
            p.weight = s[8];
            p.experience = s[9];
            p.primaryPosition = s[10];
            return p;
        }

        @Override
        public PlayerInfo[] newArray(int size) {
            return new PlayerInfo[size];
        }
    };
}
