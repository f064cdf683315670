/*
 * Plays short sounds through one shared SoundPool. create returns the singleton, and init must run
 * before any play call because it builds the pool and registers the load-complete listener. A play
 * request for a sound whose load has not finished is parked in pending with its volume and loop
 * flag. The listener then marks the sound loaded and plays it. Only the id of the most recently
 * started stream is kept, so stop can halt just that one sound.
 */
package com.garlelin.control.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

import java.util.HashMap;

/**
 * 短音效播放（门铃、SOS、音量提示音）。声音加载完成后才播放；
 * 资源声音加载一次后复用，文件声音每次重新加载（文件可能被更新）。
 * volume为0~100。
 */
public class SoundPoolUtil {

    private static SoundPoolUtil instance;

    private Context context;
    private SoundPool soundPool;
    /** 资源id或文件路径 -> soundId */
    private final HashMap<Object, Integer> soundIds = new HashMap<>();
    /** 已加载完成的soundId */
    private final SparseArray<Boolean> loaded = new SparseArray<>();
    /** 加载中等待播放的soundId -> {volume, loop} */
    private final SparseArray<int[]> pending = new SparseArray<>();
    /**
     * Stream id returned by the last play call; 0 means there is nothing to stop, and SoundPool
     * also returns 0 when a play fails.
     */
    private int streamId;

    public static synchronized SoundPoolUtil create() {
        if (instance == null) {
            instance = new SoundPoolUtil();
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        // At most four streams can sound at once; beyond that SoundPool stops a stream to make
        // room.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener((pool, soundId, status) -> {
            synchronized (SoundPoolUtil.this) {
                int[] play = pending.get(soundId);
                // The waiting request is removed before status is checked, so a failed load
                // (non-zero status) silently drops its queued play.
                pending.remove(soundId);
                if (status == 0) {
                    loaded.put(soundId, true);
                    if (play != null) {
                        play(soundId, play[0], play[1] == 1);
                    }
                }
            }
        });
    }

    public void playVoiceRes(int resId, int volume) {
        playVoiceRes(resId, volume, false);
    }

    public synchronized void playVoiceRes(int resId, int volume, boolean loop) {
        Integer soundId = soundIds.get(resId);
        if (soundId == null) {
            soundId = soundPool.load(context, resId, 1);
            soundIds.put(resId, soundId);
        }
        if (loaded.get(soundId) != null) {
            play(soundId, volume, loop);
        } else {
            pending.put(soundId, new int[]{volume, loop ? 1 : 0});
        }
    }

    public synchronized void playVoiceFile(String path, int volume) {
        // Unloading the old sound for this path also drops its loaded flag and any play still
        // waiting on it, so only the newest load can play.
        Integer old = soundIds.remove(path);
        if (old != null) {
            soundPool.unload(old);
            loaded.remove(old);
            pending.remove(old);
        }
        int soundId = soundPool.load(path, 1);
        soundIds.put(path, soundId);
        // A load that was just started is never complete yet, so the play request is always queued
        // for the listener.
        pending.put(soundId, new int[]{volume, 0});
    }

    /**
     * 停止最近一次播放（如循环的SOS），并取消尚未开始的播放
     */
    public synchronized void stop() {
        pending.clear();
        if (streamId != 0) {
            soundPool.stop(streamId);
            streamId = 0;
        }
    }

    private void play(int soundId, int volume, boolean loop) {
        // Maps 0..100 onto SoundPool's 0.0..1.0 gain, e.g. 50 gives 0.5 on both channels; a loop
        // value of -1 repeats until stopped.
        float v = volume / 100f;
        streamId = soundPool.play(soundId, v, v, 1, loop ? -1 : 0, 1f);
    }
}
