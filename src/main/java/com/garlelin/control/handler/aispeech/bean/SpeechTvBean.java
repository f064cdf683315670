/*
 * Holds one TV, movie, music or system control request as plain fields. It also defines string
 * constants for the control types and action names, and a static nested AqyBean for movie details.
 * It extends no base class, and each setter stores its value unchanged. changeLocalVolume and
 * AqyBean.playIndex are the only fields given explicit initial values.
 */
package com.garlelin.control.handler.aispeech.bean;

public class SpeechTvBean{

    /**
     * Control-type values, kept apart from the action values below; controlType is a plain String,
     * so values outside this set can still be stored.
     */
    public static final String CONTROL_TYPE_TV = "tv";
    public static final String CONTROL_TYPE_MOVIE = "movie";
    public static final String CONTROL_TYPE_MUSIC = "music";
    public static final String CONTROL_TYPE_SYS = "sys";

    /**
     * Several values differ from their constant names only by dropped underscores, e.g.
     * ACTION_TURN_ON holds "ACTION_TURNON", so compare against the constant rather than a retyped
     * string.
     */
    public static final String ACTION_TURN_ON = "ACTION_TURNON";
    public static final String ACTION_TURNOFF = "ACTION_TURNOFF";
    public static final String ACTION_APP = "ACTION_APP";
    public static final String ACTION_APP_OPEN = "ACTION_APP_OPEN";
    public static final String ACTION_EXIT = "ACTION_EXIT";
    public static final String ACTION_GO_HOME = "ACTION_GOHOME";
    public static final String ACTION_BACK_WORD = "ACTION_BACKWORD";
    public static final String ACTION_FOR_WORD = "ACTION_FORWORD";
    public static final String ACTION_VOICE = "ACTION_VOICE";
    public static final String ACTION_PAUSE = "ACTION_PAUSE";
    public static final String ACTION_PLAY = "ACTION_PLAY";
    public static final String ACTION_NEXT = "ACTION_NEXT";
    public static final String ACTION_PRE = "ACTION_PRE";
    /**
     * These channel, search and open values carry no ACTION_ prefix, unlike the surrounding action
     * values.
     */
    public static final String ACTION_CHANNEL_NAME = "CHANGECHANNELBYNAME";
    public static final String ACTION_NEXT_CHANNEL = "NEXTCHANNEL";
    public static final String ACTION_PREV_CHANNEL = "PREVCHANNEL";
    public static final String ACTION_SEARCH = "SEARCH";
    public static final String ACTION_GOTO_HOT = "ACTION_GOTOHOT";
    public static final String ACTION_OPEN = "OPEN";
    public static final String ACTION_OPEN_CHANNEL_LIST = "OPENCHANNELLIST";
    public static final String ACTION_SEEK_TO = "ACTION_SEEKTO";
    public static final String ACTION_RESUME = "ACTION_RESUME";

    /**
     * Play-mode actions covering single and list looping, replay, and ordered or random playback.
     */
    public static final String ACTION_SINGLE_LOOP = "ACTION_SINGLELOOP";
    public static final String ACTION_LIST_LOOP = "ACTION_LISTLOOP";
    public static final String ACTION_REPLAY = "ACTION_REPLAY";
    public static final String ACTION_ORDER_PLAY = "ACTION_ORDERPLAY";
    public static final String ACTION_RANDOM_PLAY = "ACTION_RANDOMPLAY";

    public static final String ACTION_QUERY_VOICE = "ACTION_QUERY_VOICE";


    private String controlType;
    private String data;
    private String action;
    private String name;
    /**
     * timeType and time are both plain Strings; this class does not parse or check either one.
     */
    private String timeType;
    private String time;
    private String tvClientID;
    private String speak;
    /**
     * Starts false, so a bean built without calling the setter reports no local volume change.
     */
    private boolean changeLocalVolume = false;
    /**
     * Held as a String; this class never converts it into the nested AqyBean.
     */
    private String aqyControl;
    /**
     * A Java int starts at 0 until setMaxVolume is called, so 0 here cannot be told apart from a
     * value that was never set.
     */
    private int maxVolume;

    private String deviceName;

    public String getTvClientID() {
        return tvClientID;
    }

    public void setTvClientID(String tvClientID) {
        this.tvClientID = tvClientID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSpeak() {
        return speak;
    }

    public void setSpeak(String speak) {
        this.speak = speak;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isChangeLocalVolume() {
        return changeLocalVolume;
    }

    public void setChangeLocalVolume(boolean changeLocalVolume) {
        this.changeLocalVolume = changeLocalVolume;
    }

    public String getAqyControl() {
        return aqyControl;
    }

    public void setAqyControl(String aqyControl) {
        this.aqyControl = aqyControl;
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    /**
     * Static nested class, so it can be created without an outer SpeechTvBean instance.
     */
    public static class AqyBean{
        private String movieName;
        private String actor;
        private String director;
        /**
         * Starts at -1 rather than the default 0, so an index that was never set can be told apart
         * from one set to 0.
         */
        private int playIndex = -1;

        public String getMovieName() {
            return movieName;
        }

        public void setMovieName(String movieName) {
            this.movieName = movieName;
        }

        public String getActor() {
            return actor;
        }

        public void setActor(String actor) {
            this.actor = actor;
        }

        public String getDirector() {
            return director;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        public int getPlayIndex() {
            return playIndex;
        }

        public void setPlayIndex(int playIndex) {
            this.playIndex = playIndex;
        }
    }

}
