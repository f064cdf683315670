/*
 * Gives one static entry point per media command: stop, pause, seeking, fullscreen, navigation,
 * favorites, play modes, resume and speed. Each one takes the request context string. Every body
 * is empty, so any call returns at once with no playback change, no state change and no spoken
 * reply. The context argument is never read or parsed, so a null or malformed value raises no
 * error here.
 */
package com.garlelin.control.handler.aispeech.skill;

public class MediaControlSpeech {

    public static void stop(String context) {
    }

    public static void pause(String context) {
    }

    public static void fastForward(String context) {
    }

    public static void fastBackForward(String context) {
    }

    public static void fullscreen(String context) {
    }

    public static void cancelFullscreen(String context) {
    }

    public static void back(String context) {
    }

    public static void exit(String context) {
    }

    public static void preOne(String context) {
    }

    public static void nextPage(String context) {
    }

    public static void prePage(String context) {
    }

    public static void favorite(String context) {
    }

    public static void playFavorite(String context) {
    }

    public static void cancelFavorite(String context) {
    }

    public static void play(String context) {
    }

    public static void nextOne(String context) {
    }

    public static void singlePlay(String context) {
    }

    public static void listPlay(String context) {
    }

    public static void replay(String context) {
    }

    public static void orderPlay(String context) {
    }

    public static void randomPlay(String context) {
    }

    public static void resumePlay(String context) {
    }

    public static void speedPlay(String context) {
    }

}
