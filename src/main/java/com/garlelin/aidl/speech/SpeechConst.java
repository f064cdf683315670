/*
 * Defines only dotted string values and no behaviour; none of the classes here reads them. The
 * values fall into families by prefix: local_wakeup, short domain.control keys, media.video and
 * media.position, mediacontrol.media, music, tvcontrol.tv, com.garlelin hotel, clock and message,
 * guestcontrol and garlelin.door. Several values are prefixes of others, so only an exact equality
 * test tells them apart.
 */
package com.garlelin.aidl.speech;

/**
 * 语音扩展液晶受广播指令
 */

public class SpeechConst {

    //本地唤醒回调
    public static final String MESSAGE_WAKEUP = "local_wakeup.result";

    /**
     * The short control keys are video.control, music.control, tv.control and system.control;
     * music.control is a prefix of every music.control.* value below, while tv.control is not a
     * prefix of the tvcontrol.tv values.
     */
    public static final String VIDEO_CONTROL = "video.control";
    public static final String MUSIC_CONTROL = "music.control";
    public static final String MEDIA_TV_CONTROL = "tv.control";
    /**
     * The media.video values join words without separators, e.g. prevepisode and cancelfavorite,
     * while the constant names split them with underscores.
     */
    public static final String MEDIA_VIDEO_SEARCH = "media.video.search"; // 搜索视频
    public static final String MEDIA_VIDEO_SEASONS = "media.video.seasons"; // 选集
    public static final String MEDIA_VIDEO_PREV_EPISODE = "media.video.prevepisode";// 上一集

    public static final String MEDIA_VIDEO_NEXT_EPISODE = "media.video.nextepisode"; // 下一集
    public static final String MEDIA_VIDEO_FAVORITE = "media.video.favorite";// 收藏
    public static final String MEDIA_VIDEO_CANCEL_FAVORITE = "media.video.cancelfavorite";// 取消收藏
    public static final String MEDIA_POSITION_ABSOLUTE = "media.position.absolute";// 播放第几集
    public static final String MEDIA_VIDEO_PLAY_FAVORITE_LIST = "media.video.playfavoritelist";// 播放收藏列表
    public static final String MEDIA_POSITION_CATEGORY = "media.position.category";// 按分类播放

    public static final String MEDIA_VIDEO_RECOMMEND = "media.video.recommend";// 推荐视频

    public static final String MEDIA_VIDEO_HOT = "media.video.hot";// 热门视频
    /**
     * Despite the MEDIA_ prefix in the name, the value is system.control, with no media segment.
     */
    public static final String MEDIA_SYSTEM_CONTROL = "system.control"; // 系统控制

    //媒体播放控制
    public static final String MEDIA_CONTROL_MEDIA_BACK = "mediacontrol.media.back";
    /**
     * The cancelfavorite value here is distinct from MEDIA_VIDEO_CANCEL_FAVORITE's
     * media.video.cancelfavorite, and mediacontrol.media.play below is a prefix of
     * mediacontrol.media.playfavorite.
     */
    public static final String MEDIA_CONTROL_MEDIA_CANCELFAVORITE = "mediacontrol.media.cancelfavorite";
    public static final String MEDIA_CONTROL_MEDIA_CANCELFULLSCREEN = "mediacontrol.media.cancelfullscreen";
    public static final String MEDIA_CONTROL_MEDIA_EXIT = "mediacontrol.media.exit";
    public static final String MEDIA_CONTROL_MEDIA_FASTBACKWARD = "mediacontrol.media.fastbackward";
    public static final String MEDIA_CONTROL_MEDIA_FASTFORWARD = "mediacontrol.media.fastforward";
    public static final String MEDIA_CONTROL_MEDIA_FAVORITE = "mediacontrol.media.favorite";
    public static final String MEDIA_CONTROL_MEDIA_FULLSCREEN = "mediacontrol.media.fullscreen";
    public static final String MEDIA_CONTROL_MEDIA_LISTPLAY = "mediacontrol.media.listplay";
    public static final String MEDIA_CONTROL_MEDIA_NEXTPAGE = "mediacontrol.media.nextpage";
    /**
     * nextone and nextpage are separate values that both begin with mediacontrol.media.next, so a
     * test must cover the full suffix.
     */
    public static final String MEDIA_CONTROL_MEDIA_NEXT_ONE = "mediacontrol.media.nextone";
    public static final String MEDIA_CONTROL_MEDIA_ORDERPLAY = "mediacontrol.media.orderplay";
    public static final String MEDIA_CONTROL_MEDIA_PAUSE = "mediacontrol.media.pause";
    public static final String MEDIA_CONTROL_MEDIA_PLAY = "mediacontrol.media.play";
    public static final String MEDIA_CONTROL_MEDIA_PLAY_FAVORITE = "mediacontrol.media.playfavorite";
    public static final String MEDIA_CONTROL_MEDIA_PREVPAGE = "mediacontrol.media.prevpage";
    public static final String MEDIA_CONTROL_MEDIA_PREV_ONE = "mediacontrol.media.prevone";
    public static final String MEDIA_CONTROL_MEDIA_RANDOMPLAY = "mediacontrol.media.randomplay";
    public static final String MEDIA_CONTROL_MEDIA_REPLAY = "mediacontrol.media.replay";
    public static final String MEDIA_CONTROL_MEDIA_RESUME_PLAY = "mediacontrol.media.resumeplay";
    public static final String MEDIA_CONTROL_MEDIA_SINGLEPLAY = "mediacontrol.media.singleplay";
    public static final String MEDIA_CONTROL_MEDIA_SPEEDPLAY = "mediacontrol.media.speedplay";
    public static final String MEDIA_CONTROL_MEDIA_STOP = "mediacontrol.media.stop";

    /**
     * This value spells favourite with a u and has no control segment, unlike
     * MEDIA_VIDEO_FAVORITE's favorite and the other music values.
     */
    public static final String MUSIC_PLAY_FAVOURITE = "music.play.favourite";// 播放收藏的音乐
    public static final String MUSIC_CONTROL_PLAY = "music.control.play";// 音乐播放
    /**
     * The mode values put a word before play: music.control.single.play, music.control.order.play
     * and music.control.random.play.
     */
    public static final String MUSIC_SINGLE_PLAY = "music.control.single.play";// 单曲播放
    public static final String MUSIC_ORDER_PLAY = "music.control.order.play";// 顺序播放
    public static final String MUSIC_RANDOM_PLAY = "music.control.random.play";// 随机播放
    public static final String MUSIC_CONTROL_PREV = "music.control.prev";// 上一首
    public static final String MUSIC_CONTROL_NEXT = "music.control.next";// 播放下一首
    public static final String MUSIC_CONTROL_EXIT = "music.control.exit";// 退出

    /**
     * All TV values share tvcontrol.tv.; constants without the TV_ prefix, such as CONTROL_TURNOFF
     * or CONTROL_OK, still belong to this family.
     */
    public static final String TV_CONTROL_TV_VOLUME = "tvcontrol.tv.volume";// 电视音量
    public static final String TV_CONTROL_NEXT_CHANNEL = "tvcontrol.tv.nextchannel";// 下一频道
    /**
     * returnprevchannel ends with prevchannel, the suffix of TV_CONTROL_PREV_CHANNEL, so an
     * endsWith or contains test on prevchannel matches both.
     */
    public static final String TV_CONTROL_RETURN_PREV_CHANNEL = "tvcontrol.tv.returnprevchannel";       // 返回上一频道
    public static final String TV_CONTROL_OPEN = "tvcontrol.tv.open";                    //打开电视
    public static final String CONTROL_TURNOFF = "tvcontrol.tv.turnoff";       //关闭电视
    /**
     * turnon is a separate value from TV_CONTROL_OPEN's open and CONTROL_TURNOFF's turnoff.
     */
    public static final String TV_CONTROL_TURN_ON = "tvcontrol.tv.turnon";        //开启电视
    public static final String CONTROL_GO_SETTING = "tvcontrol.tv.systemsetting";  //系统设置
    public static final String CONTROL_GO_BACK = "tvcontrol.tv.goback";       //返回
    public static final String TV_CONTROL_CHANNEL_LIST = "tvcontrol.tv.channellist";    //频道列表
    public static final String CONTROL_UP = "tvcontrol.tv.up";    //上
    public static final String CONTROL_DOWN = "tvcontrol.tv.down";  //下
    public static final String CONTROL_LEFT = "tvcontrol.tv.left";        //左
    public static final String CONTROL_RIGHT = "tvcontrol.tv.right";        //右
    public static final String CONTROL_OK = "tvcontrol.tv.ok";        //确定
    public static final String CONTROL_INPUT_INTERFACE_CHANGE = "tvcontrol.tv.inputinterfacechange";// 切换输入信号源
    public static final String CONTROL_GO_NETWORK = "tvcontrol.tv.networksetting";        //网络设置
    public static final String CONTROL_GO_HOME = "tvcontrol.tv.returnhome";        //返回主页
    public static final String TV_CONTROL_SELECT_CHANNEL = "tvcontrol.tv.liveselect";        //选择直播频道
    public static final String TV_CONTROL_PREV_CHANNEL = "tvcontrol.tv.prevchannel";        //上一频道
    public static final String TV_CONTROL_PROGRAM_SEARCH = "tvcontrol.tv.programmesearch";        //节目搜索

    /**
     * SC_CONTROL_AIR's value is com.garlelin.special.control, with no air segment; the SC_ values
     * share the com.garlelin. prefix with the clock and message values.
     */
    public static final String SC_CONTROL_AIR = "com.garlelin.special.control";       //特殊控制
    public static final String SC_SERVICE = "com.garlelin.hotel.service";       //酒店服务
    /**
     * com.garlelin.hotel.query is a prefix of SC_QUERY_CITY's value com.garlelin.hotel.query.city.
     */
    public static final String SC_QUERY = "com.garlelin.hotel.query";       //查询酒店信息
    public static final String SC_QUERY_CITY = "com.garlelin.hotel.query.city";


    /**
     * Clock values share "com.garlelin.clock."; AC_REMOVE maps to "reduce".
     */
    public static final String AC_QUERY = "com.garlelin.clock.query";    //查询闹钟
    /**
     * AC_INSERT's value ends in add, not insert.
     */
    public static final String AC_INSERT = "com.garlelin.clock.add";    //添加闹钟
    public static final String AC_CLOSE = "com.garlelin.clock.close";    //关闭闹钟
    public static final String AC_LATER = "com.garlelin.clock.later";    //稍后提醒
    public static final String AC_REMOVE = "com.garlelin.clock.reduce";    //删除闹钟
    //访客控制界面
    public static final String GC_MODEL = "guestcontrol.model";       //场景模式
    /**
     * guestcontrol.model is a prefix of this value, so a startsWith test on GC_MODEL also matches
     * it.
     */
    public static final String GC_MODEL_SLEEP = "guestcontrol.model.sleep";       //睡眠模式
    public static final String GC_AIR = "guestcontrol.air";       //控制空调
    public static final String GC_TV = "guestcontrol.tv";       //控制电视
    public static final String GC_LAMP = "guestcontrol.lamp";       //控制台灯
    public static final String GC_VEN = "guestcontrol.ven";
    public static final String GC_CURTAIN = "guestcontrol.curtain";       //控制窗帘
    public static final String GC_APP = "guestcontrol.app";       //打开app
    public static final String GC_SCREEN = "guestcontrol.screen";
    public static final String GC_CALL = "guestcontrol.call";       //打电话
    public static final String GC_HELP = "guestcontrol.help";       //调用管家
    /**
     * The plan values share guestcontrol.plan. and differ only in query or delete.
     */
    public static final String GC_PLAN_QUERY = "guestcontrol.plan.query";       //查询计划
    public static final String GC_PLAN_DELETE = "guestcontrol.plan.delete";       //删除计划
    /**
     * Message values use "com.garlelin.message." rather than the guestcontrol prefix of their
     * neighbours.
     */
    public static final String MC_QUERY = "com.garlelin.message.query";       //查询消息
    public static final String MC_PLAY = "com.garlelin.message.play";       //播放消息
    /**
     * QR_QUERY, WIFI_QUERY and QUITE go back to the guestcontrol. prefix after the two message
     * values.
     */
    public static final String QR_QUERY = "guestcontrol.qr.query";       //二维码
    public static final String WIFI_QUERY = "guestcontrol.wifi.query";       //wifi相关
    public static final String QUITE = "guestcontrol.quite";
    /**
     * Door values start with "garlelin.door." and have no "com." prefix.
     */
    public static final String DOOR_WAIT = "garlelin.door.wait";
    public static final String DOOR_DISTURB = "garlelin.door.disturb";
    public static final String DOOR_CLEAN = "garlelin.door.clean";
    /**
     * The value guestcontrol.sip belongs to the guestcontrol family, not to the door values above
     * it.
     */
    public static final String GC_SIP_CONTROL="guestcontrol.sip"; //SIP呼叫控制

}
