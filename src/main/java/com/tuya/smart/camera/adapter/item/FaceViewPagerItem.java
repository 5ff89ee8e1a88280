/*
 * Holds what one face entry shows: five mutable strings for background, profile, time, location
 * and id, plus an int field that the constructor sets to -1 and that only its getter and setter
 * touch. Values are stored exactly as passed, with no checks.
 */
package com.tuya.smart.camera.adapter.item;

public class FaceViewPagerItem {
    private String backGround;
    private String profile;
    private String time;
    private String location;
    private String id;


    /**
     * Starts at -1 for every constructed item; any int can be stored afterwards, and nothing in
     * this class reacts to its value.
     */
    private int beChoosed;

    public FaceViewPagerItem(String backGround, String profile, String time, String location, String id) {
        this.backGround = backGround;
        this.profile = profile;
        this.time = time;
        this.location = location;
        this.id = id;
        beChoosed=-1;
    }

    public int getBeChoosed() {
        return beChoosed;
    }

    public void setBeChoosed(int beChoosed) {
        this.beChoosed = beChoosed;
    }

    public String getBackGround() {
        return backGround;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBackGround(String backGround) {
        this.backGround = backGround;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

}
