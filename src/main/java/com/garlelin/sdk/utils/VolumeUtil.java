/*
 * Lazy singleton without locking; init must run before any getter or setter, or audioManager is
 * still null.
 */
package com.garlelin.sdk.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * 媒体音量（STREAM_MUSIC）读写，xxx100方法以0~100表示音量
 */
public class VolumeUtil {

    private static VolumeUtil instance;
    private AudioManager audioManager;

    public static VolumeUtil getInstance() {
        if (instance == null) {
            instance = new VolumeUtil();
        }
        return instance;
    }

    private VolumeUtil() {
    }

    public void init(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getCurrentVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getCurrentVolume100() {
        // Integer division truncates: current 7 of max 15 gives 700/15 = 46.
        return getCurrentVolume() * 100 / getMaxVolume();
    }

    /**
     * @param volume 0~100，按最大音量折算，向下取整
     */
    public void setStreamVolume100(int volume) {
        // Scales back with truncation: 50 with max 15 gives 750/100 = 7, so reading again yields
        // 46, not 50; flag 0 shows no volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume * getMaxVolume() / 100, 0);
    }
}
