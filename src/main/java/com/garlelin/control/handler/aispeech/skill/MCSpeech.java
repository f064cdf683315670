/*
 * Both query and play accept a context string and return without reading it or doing anything.
 */
package com.garlelin.control.handler.aispeech.skill;

public class MCSpeech {

    public static void query(String context) {
    }

    public static void play(String context) {
    }
}
