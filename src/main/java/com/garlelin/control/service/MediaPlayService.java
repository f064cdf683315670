/*
 * Plays one audio source at a time from a started service. The static start helpers put type, url
 * and loop extras on an intent and start the service. onStartCommand hands those extras to play,
 * which reuses a single MediaPlayer: it resets it, sets the new source and prepares it
 * asynchronously. onPrepared then starts playback, completion stops the service, and onDestroy
 * releases the player.
 */
package com.garlelin.control.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import com.garlelin.sdk.utils.AppUtil;

/****************************************************
 ***                                        ***
 ***         播放语音                   ***
 ****************************************************/
public class MediaPlayService extends Service implements MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener {

    /**
     * Created once in onCreate and shared by every start request. It is set to null in onDestroy
     * so that late callbacks skip it.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        if(mediaPlayer==null){
            mediaPlayer=new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null) {
            // The intent can be null when the system restarts the service, and in that case
            // nothing is played.
            play(intent.getStringExtra("type"), intent.getStringExtra("url"), intent.getBooleanExtra("loop", false));
        }
        return super.onStartCommand(intent, flags, startId);
    }
    private void play(String type,String url, boolean loop) {
        if (mediaPlayer != null) {
            try {
                // reset is needed so a player that already holds a source can accept a new one,
                // which means a new start request cuts off whatever is playing.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(this, Uri.parse(url));
                mediaPlayer.setLooping(loop);//设置循环
                // prepareAsync returns immediately, and playback only begins once onPrepared
                // fires.
                mediaPlayer.prepareAsync();
            } catch (Exception ignored) {
            }
        }
    }
    public static Intent start(Context context,String type,String url, boolean loop){
        Intent intent=new Intent(context, MediaPlayService.class);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        intent.putExtra("loop", loop);
        context.startService(intent);
        // The returned intent can be handed to stopService to end playback early.
        return intent;
    }
    public static Intent start(Context context,String type,int rawId, boolean loop){
        Intent intent=new Intent(context, MediaPlayService.class);
        intent.putExtra("type", type);
        intent.putExtra("url", "android.resource://" + AppUtil.getPackageName() + "/" + rawId);
        intent.putExtra("loop", loop);
        context.startService(intent);
        return intent;
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Stopping the service here leads to onDestroy. A looping source never completes, so it keeps
     * playing until the service is stopped from outside.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player is released in onDestroy.
        stopSelf();
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false tells MediaPlayer the error was not handled, so it then calls
        // onCompletion, which stops the service.
        return false;
    }
    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer=null;
        }
        super.onDestroy();
    }
}
