/*
 * Routes a recognised voice intent to a static handler in one of the skill classes, picking the
 * handler by exact match on the intent string and passing the slot text along. Only the log line
 * goes to GlobalThreadPool; the handler call itself runs on the caller's thread before deal
 * returns. The steps run in a fixed order: queue the log, reject an empty intent, then switch. An
 * intent that matches no case falls to default and nothing is called.
 */
package com.garlelin.control.handler.aispeech;

import android.text.TextUtils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.handler.aispeech.skill.ACSpeech;
import com.garlelin.control.handler.aispeech.skill.DPSpeech;
import com.garlelin.control.handler.aispeech.skill.GCSpeech;
import com.garlelin.control.handler.aispeech.skill.MCSpeech;
import com.garlelin.control.handler.aispeech.skill.MediaControlSpeech;
import com.garlelin.control.handler.aispeech.skill.MediaSpeech;
import com.garlelin.control.handler.aispeech.skill.MusicSpeech;
import com.garlelin.control.handler.aispeech.skill.SCSpeech;
import com.garlelin.control.handler.aispeech.skill.SystemSpeech;
import com.garlelin.control.handler.aispeech.skill.TVSpeech;
import com.garlelin.sdk.utils.GlobalThreadPool;

public class SkillDeal {

    /**
     * Shared by every call of deal; the "SkillDeal" tag lets these lines be filtered in the XLog
     * output.
     */
    private final static Logger logger = XLog.tag("SkillDeal").build();

    /**
     * The intent chooses the handler and slot is the text passed to it. Only MediaSpeech.search
     * and MediaSpeech.control are also given ttsText; every other branch ignores it.
     */
    public static void deal(String intent, String slot, String ttsText) {
        // The log is queued before the empty check, so even a null or empty intent is recorded.
        // String concatenation writes a null as the text "null": intent null with slot "x" logs as
        // "null---x". Because the task runs on a pool, the line may be written after the handler
        // has already started its own work.
        GlobalThreadPool.getPool().execute(() -> logger.i("语音技能触发：" + intent + "---" + slot));
        // TextUtils.isEmpty is true for both null and "". This guard must stay ahead of the
        // switch, because switching on a null String throws NullPointerException.
        if (TextUtils.isEmpty(intent)) {
            return;
        }
        // A String switch compares with equals, so matching is exact and case-sensitive with no
        // trimming. "music.control" reaches MusicSpeech.control, but "Music.control" or
        // "music.control " falls to default.
        switch (intent) {
            /** 以下是AI技能 */
            //音乐控制
            case "music.control":
                // Example: intent "music.control" with slot "pause" calls
                // MusicSpeech.control("pause") and then leaves the switch through break.
                MusicSpeech.control(slot);
                break;
            //音乐播放
            case "music.control.single.play":
                MusicSpeech.singlePlay(slot);
                break;
            case "music.control.play":
                MusicSpeech.play(slot);
                break;
            case "music.control.exit":
                MusicSpeech.exit(slot);
                break;
            case "music.control.prev":
                MusicSpeech.pre(slot);
                break;
            case "music.control.next":
                MusicSpeech.next(slot);
                break;
            case "music.play.favourite":
                MusicSpeech.favorite(slot);
                break;
            case "music.control.order.play":
                MusicSpeech.orderPlay(slot);
                break;
            case "music.control.random.play":
                MusicSpeech.randomPlay(slot);
                break;
            case "media.video.hot":
                MediaSpeech.hot(slot);
                break;
            case "media.video.recommend":
                MediaSpeech.recommend(slot);
                break;
            case "media.video.search":
                // Besides video.control below, this is the only branch that also receives ttsText.
                MediaSpeech.search(slot, ttsText);
                break;
            case "media.position.absolute":
                MediaSpeech.absolute(slot);
                break;
            case "video.control":
                MediaSpeech.control(slot, ttsText);
                break;
            case "media.video.playfavoritelist":
                MediaSpeech.playFavoriteList(slot);
                break;
            case "media.video.cancelfavorite":
                MediaSpeech.cancelFavorite(slot);
                break;
            case "tv.control":
                MediaSpeech.tvControl(slot);
                break;
            case "media.video.favorite":
                MediaSpeech.favorite(slot);
                break;
            case "media.video.nextepisode":
                MediaSpeech.nextEpisode(slot);
                break;
            case "media.video.prevepisode":
                MediaSpeech.preEpisode(slot);
                break;
            case "media.video.seasons":
                MediaSpeech.seasons(slot);
                break;
            case "media.position.category":
                MediaSpeech.category(slot);
                break;
            case "system.control":
                SystemSpeech.control(slot);
                break;
            /** 以下是来宾技能 */
            case "guestcontrol.air":
                GCSpeech.controlAc(slot);
                break;
            case "guestcontrol.curtain":
                GCSpeech.controlCurtain(slot);
                break;
            case "guestcontrol.lamp":
                GCSpeech.controlLamp(slot);
                break;
            case "guestcontrol.model.sleep":
                // Because matching is exact, "guestcontrol.model.sleep" never reaches the
                // "guestcontrol.model" branch below, even though it starts with that text. The two
                // cases could be listed in either order.
                GCSpeech.controlModelNightUp(slot);
                break;
            case "guestcontrol.model":
                GCSpeech.controlModel(slot);
                break;
            case "guestcontrol.call":
                GCSpeech.controlCall(slot);
                break;
            case "guestcontrol.tv":
                GCSpeech.controlTV(slot);
                break;
            case "guestcontrol.screen":
                GCSpeech.controlScreen(slot);
                break;
            case "guestcontrol.sip":
                GCSpeech.controlSip(slot);
                break;
            case "guestcontrol.help":
                GCSpeech.controlHelp(slot);
                break;
            case "guestcontrol.app":
                GCSpeech.controlApp(slot);
                break;
            case "guestcontrol.ven":
                GCSpeech.controlVen(slot);
                break;
            case "guestcontrol.quite":
                // Each case label must equal the intent string exactly as it arrives, so changing
                // the spelling of this label would stop controlQuit from being reached.
                GCSpeech.controlQuit(slot);
                break;
            case "guestcontrol.wifi.query":
                GCSpeech.controlWifiQuery(slot);
                break;
            case "guestcontrol.qr.query":
                GCSpeech.controlQrQuery(slot);
                break;
            case "guestcontrol.plan.delete":
                GCSpeech.controlDeletePlan(slot);
                break;
            case "guestcontrol.plan.query":
                GCSpeech.controlQueryPlan(slot);
                break;
            // The garlelin.door intents route to DPSpeech, although they sit under the guest
            // section.
            case "garlelin.door.disturb":
                DPSpeech.dnd(slot);
                break;
            case "garlelin.door.clean":
                DPSpeech.sweep(slot);
                break;
            case "garlelin.door.wait":
                DPSpeech.wait(slot);
                break;
            /** 以下是设备控制 */
            case "tvcontrol.tv.turnoff":
                TVSpeech.turnOff(slot);
                break;
            case "tvcontrol.tv.turnon":
                TVSpeech.turnOn(slot);
                break;
            case "tvcontrol.tv.open":
                // "tvcontrol.tv.open" goes to openOrClose, which is separate from the turnon and
                // turnoff intents above, each of which has its own method.
                TVSpeech.openOrClose(slot);
                break;
            case "tvcontrol.tv.volume":
                TVSpeech.volume(slot);
                break;
            case "tvcontrol.tv.channellist":
                TVSpeech.channelList(slot);
                break;
            case "tvcontrol.tv.returnprevchannel":
                TVSpeech.returnPreChannel(slot);
                break;
            case "tvcontrol.tv.nextchannel":
                TVSpeech.nextChannel(slot);
                break;
            case "tvcontrol.tv.left":
                TVSpeech.left(slot);
                break;
            case "tvcontrol.tv.down":
                TVSpeech.down(slot);
                break;
            case "tvcontrol.tv.programmesearch":
                TVSpeech.searchProgram(slot);
                break;
            case "tvcontrol.tv.inputinterfacechange":
                TVSpeech.interfaceChange(slot);
                break;
            case "tvcontrol.tv.prevchannel":
                TVSpeech.preChannel(slot);
                break;
            case "tvcontrol.tv.returnhome":
                TVSpeech.goHome(slot);
                break;
            case "tvcontrol.tv.goback":
                TVSpeech.goBack(slot);
                break;
            case "tvcontrol.tv.systemsetting":
                TVSpeech.goSetting(slot);
                break;
            case "tvcontrol.tv.right":
                TVSpeech.right(slot);
                break;
            case "tvcontrol.tv.liveselect":
                TVSpeech.selectChannel(slot);
                break;
            case "tvcontrol.tv.ok":
                TVSpeech.ok(slot);
                break;
            case "tvcontrol.tv.up":
                TVSpeech.up(slot);
                break;
            case "tvcontrol.tv.networksetting":
                TVSpeech.goNetwork(slot);
                break;
            case "mediacontrol.media.exit":
                MediaControlSpeech.exit(slot);
                break;
            case "mediacontrol.media.pause":
                MediaControlSpeech.pause(slot);
                break;
            case "mediacontrol.media.play":
                MediaControlSpeech.play(slot);
                break;
            case "mediacontrol.media.fastforward":
                MediaControlSpeech.fastForward(slot);
                break;
            case "mediacontrol.media.fastbackward":
                MediaControlSpeech.fastBackForward(slot);
                break;
            case "mediacontrol.media.nextone":
                MediaControlSpeech.nextOne(slot);
                break;
            case "mediacontrol.media.back":
                MediaControlSpeech.back(slot);
                break;
            case "mediacontrol.media.prevone":
                MediaControlSpeech.preOne(slot);
                break;
            case "mediacontrol.media.cancelfullscreen":
                MediaControlSpeech.cancelFullscreen(slot);
                break;
            case "mediacontrol.media.fullscreen":
                MediaControlSpeech.fullscreen(slot);
                break;
            case "mediacontrol.media.randomplay":
                MediaControlSpeech.randomPlay(slot);
                break;
            case "mediacontrol.media.resumeplay":
                MediaControlSpeech.resumePlay(slot);
                break;
            case "mediacontrol.media.speedplay":
                MediaControlSpeech.speedPlay(slot);
                break;
            case "mediacontrol.media.favorite":
                MediaControlSpeech.favorite(slot);
                break;
            case "mediacontrol.media.stop":
                MediaControlSpeech.stop(slot);
                break;
            case "mediacontrol.media.cancelfavorite":
                MediaControlSpeech.cancelFavorite(slot);
                break;
            case "mediacontrol.media.playfavorite":
                MediaControlSpeech.playFavorite(slot);
                break;
            case "mediacontrol.media.orderplay":
                MediaControlSpeech.orderPlay(slot);
                break;
            case "mediacontrol.media.singleplay":
                MediaControlSpeech.singlePlay(slot);
                break;
            case "mediacontrol.media.prevpage":
                MediaControlSpeech.prePage(slot);
                break;
            case "mediacontrol.media.listplay":
                MediaControlSpeech.listPlay(slot);
                break;
            case "mediacontrol.media.nextpage":
                MediaControlSpeech.nextPage(slot);
                break;
            case "mediacontrol.media.replay":
                MediaControlSpeech.replay(slot);
                break;

            /** 以下时酒店服务 */
            case "com.garlelin.clock.add":
                // Alarm-clock intents go to ACSpeech. Of these, only add and query pass the slot
                // on.
                ACSpeech.insert(slot);
                break;
            case "com.garlelin.clock.close":
                // close, later and remove take no argument, so any slot that comes with these
                // intents is dropped.
                ACSpeech.close();
                break;
            case "com.garlelin.clock.later":
                ACSpeech.later();
                break;
            case "com.garlelin.clock.query":
                ACSpeech.query(slot);
                break;
            case "com.garlelin.clock.reduce":
                ACSpeech.remove();
                break;
            case "com.garlelin.hotel.query":
                // The hotel query, city query, service and special control intents all go to
                // SCSpeech with the slot.
                SCSpeech.query(slot);
                break;
            case "com.garlelin.hotel.query.city":
                SCSpeech.queryCity(slot);
                break;
            case "com.garlelin.hotel.service":
                SCSpeech.service(slot);
                break;
            case "com.garlelin.special.control":
                SCSpeech.control(slot);
                break;
            case "com.garlelin.message.play":
                // The message play and query intents go to MCSpeech with the slot.
                MCSpeech.play(slot);
                break;
            case "com.garlelin.message.query":
                MCSpeech.query(slot);
                break;
            default:
                // An unknown intent ends here without a handler call. The log line queued at the
                // top of the method is its only trace.
                break;
        }
    }


}
