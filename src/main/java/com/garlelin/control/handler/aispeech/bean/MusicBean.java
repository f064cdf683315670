/*
 * Holds music slot values as strings: a playback action, plus song, singer, album and category
 * fields that can name what to play.
 */
package com.garlelin.control.handler.aispeech.bean;

/**
 * Slot of the music intents.
 */
public class MusicBean extends SpeechBean {

    /**
     * Readers compare this as text, so the exact wording of each action matters.
     */
    private String action;//暂停/继续/退出/关闭/下一首/上一首
    private String song;
    private String singer;
    /**
     * singer1 and singer2 are separate strings next to singer, so one slot can hold up to three
     * singer names.
     */
    private String singer1;
    private String singer2;
    private String album;
    /**
     * The category stays free text; nothing here limits its values.
     */
    private String category;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getSinger1() {
        return singer1;
    }

    public void setSinger1(String singer1) {
        this.singer1 = singer1;
    }

    public String getSinger2() {
        return singer2;
    }

    public void setSinger2(String singer2) {
        this.singer2 = singer2;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
