/*
 * Static HTTP client for a room controller device. Each public method sends one request
 * (getDevices sends two), most of them keyed by the device chip id, and reports the outcome
 * through a caller-supplied callback interface or by writing SysState, ParamStore, ServiceStore,
 * GroupStore and SPHelper preferences. Requests go through Kalle with SimpleCallback handlers,
 * except the TV program fetch and the crash-log upload, which use HttpURLConnection on threads of
 * their own. Most handlers parse a fastjson envelope and treat code "200" as success; other
 * outcomes give a failure callback or data cached earlier in preferences or the local database.
 * Some methods read state that others write: getTvTopics sets SysState.tvClientId, which
 * getTvMenus and getTvPrograms send, and getHKSip sets SysState.phoneNumber, which the SIP
 * do-not-disturb calls send.
 */
package com.garlelin.control.handler.data;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.control.bean.CallServiceResp;
import com.garlelin.control.bean.DeviceInfoResp;
import com.garlelin.control.bean.GroupResp;
import com.garlelin.control.bean.GuestInfo;
import com.garlelin.control.bean.HelpResp;
import com.garlelin.control.bean.HkSipResp;
import com.garlelin.control.bean.HotspotResp;
import com.garlelin.control.bean.LexiconResp;
import com.garlelin.control.bean.ModuleResp;
import com.garlelin.control.bean.ParamResp;
import com.garlelin.control.bean.PhoneUserResp;
import com.garlelin.control.bean.QueryServiceResp;
import com.garlelin.control.bean.RedCodeResp;
import com.garlelin.control.bean.ResponseBean;
import com.garlelin.control.bean.RoomInfoResp;
import com.garlelin.control.bean.SipAddressResp;
import com.garlelin.control.bean.TvMenu;
import com.garlelin.control.bean.VersionResp;
import com.garlelin.control.bean.VoiceResp;
import com.garlelin.control.bean.WeatherBean;
import com.garlelin.control.contants.Const;
import com.garlelin.control.handler.data.callback.IAuthTimeCallback;
import com.garlelin.control.handler.data.callback.ICheckDeviceCallback;
import com.garlelin.control.handler.data.callback.IControlTokenCallback;
import com.garlelin.control.handler.data.callback.IDeletePhoneUserCallback;
import com.garlelin.control.handler.data.callback.IDeleteSelfCallback;
import com.garlelin.control.handler.data.callback.IDeviceInfoCallback;
import com.garlelin.control.handler.data.callback.IDevicesCallback;
import com.garlelin.control.handler.data.callback.IGuestInfoCallback;
import com.garlelin.control.handler.data.callback.IHelpCallback;
import com.garlelin.control.handler.data.callback.IHkSipCallback;
import com.garlelin.control.handler.data.callback.IHotspotsCallback;
import com.garlelin.control.handler.data.callback.IIRCallback;
import com.garlelin.control.handler.data.callback.ILexiconCallback;
import com.garlelin.control.handler.data.callback.IMasterDeviceNameCallback;
import com.garlelin.control.handler.data.callback.IModelsCallback;
import com.garlelin.control.handler.data.callback.IModulesCallback;
import com.garlelin.control.handler.data.callback.IParamsCallback;
import com.garlelin.control.handler.data.callback.IPhoneUsersCallback;
import com.garlelin.control.handler.data.callback.IRoomInfoCallback;
import com.garlelin.control.handler.data.callback.ISipAddressesCallback;
import com.garlelin.control.handler.data.callback.ISipDNDStateCallback;
import com.garlelin.control.handler.data.callback.ITvMenusCallback;
import com.garlelin.control.handler.data.callback.ITvProgramsCallback;
import com.garlelin.control.handler.data.callback.ITvTopicCallback;
import com.garlelin.control.handler.data.callback.IVersionCallback;
import com.garlelin.control.handler.data.callback.IWeatherCallback;
import com.garlelin.control.handler.data.callback.IWelcomeMusicCallback;
import com.garlelin.control.store.GroupStore;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.ServiceStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.AESUtil;
import com.garlelin.control.utils.XmlParseUtil;
import com.garlelin.db.DBFactory;
import com.garlelin.db.entity.Device;
import com.garlelin.db.entity.Hotspot;
import com.garlelin.db.entity.Model;
import com.garlelin.sdk.constants.WebApiUrl;
import com.garlelin.sdk.socket.MinaThreadMap;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.FileUtil;
import com.garlelin.sdk.utils.NetWorkUtil;
import com.garlelin.sdk.utils.SPHelper;
import com.yanzhenjie.kalle.FormBody;
import com.yanzhenjie.kalle.JsonBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.Params;
import com.yanzhenjie.kalle.download.Callback;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every public member is a static void method, so results never come back as return values. They
 * arrive later through callbacks, or as side effects on the global stores and preferences once the
 * asynchronous request finishes.
 */
public class HttpApi {

    /**
     * A single logger tagged "HttpApi" is shared by every handler, including the background
     * threads started in getTvPrograms and postEx2Server.
     */
    private static final Logger logger = XLog.tag("HttpApi").build();

    /**
     * 通知映射服务房间号
     */
    public static void notifyRoomCodeToMap() {
        // Fire-and-forget: a MinaThreadMap thread is started with the current room code and chip
        // id. Nothing here waits for it or sees its result, so SysState.roomCode must already hold
        // the value to report when this is called.
        new MinaThreadMap(SysState.roomCode, AndroidUtil.getChipId()).start();
    }

    public static void getTvMenus(ITvMenusCallback callback) {
        // Fetches the launcher menu with SysState.tvClientId, a value that getTvTopics derives
        // from the topic list. If getTvTopics has not run yet, the request carries whatever value
        // tvClientId currently holds.
        Kalle.get("http://www.rcu-cloud.example/launcher/menu")
                .param("clientId", SysState.tvClientId)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        // Only a successful HTTP response is parsed. Every other response drops
                        // through to the failure callback at the end of onResponse.
                        if (response.isSucceed()) {
                            try {
                                String json = response.succeed();
                                // The body is read as a bare JSON array of TvMenu objects, with no
                                // code/datas envelope. A parse exception is swallowed by the empty
                                // catch, so control then reaches onTvMenus(false, null) below.
                                List<TvMenu> menus = JSON.parseArray(json, TvMenu.class);
                                if (callback != null) {
                                    callback.onTvMenus(true, menus);
                                }
                                // This return stops the failure callback below from also firing
                                // after a menu list was delivered.
                                return;
                            } catch (Exception e) {}
                        }
                        if (callback != null) {
                            callback.onTvMenus(false, null);
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        if (callback != null) {
                            callback.onTvMenus(false, null);
                        }
                    }
                });
    }

    public static void getTvPrograms(ITvProgramsCallback callback) {
        // Runs on a new plain thread instead of through Kalle, so onTvPrograms is called on that
        // background thread. A caller that updates views from the callback has to switch threads
        // itself.
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                try {
                    // The XML address is built by plain string concatenation from uccUrl,
                    // tvClientId and roomCode, with no URL encoding. An empty uccUrl makes the URL
                    // constructor throw, and that is reported as a failure by the catch below.
                    URL url = new URL(SysState.uccUrl + "/tv.xml?clientId=" + SysState.tvClientId + "&roomCode=" + SysState.roomCode);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();

                    InputStream inputStream = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // readLine strips line terminators, so each line gets "\n" back. The parser
                    // then receives the whole document as a single string.
                    while ((line = reader.readLine()) != null) {
                        response.append(line).append("\n");
                    }
                    if (callback != null) {
                        // XML conversion runs inside the same try, so an XmlParseUtil exception is
                        // handled the same way as a network error: it is logged and
                        // onTvPrograms(false, null) follows.
                        callback.onTvPrograms(true, XmlParseUtil.xmlToTvChannel(response.toString()));
                    }
                } catch (Exception e) {
                    logger.e(e);
                    if (callback != null) {
                        callback.onTvPrograms(false, null);
                    }
                } finally {
                    // Cleanup runs on both the success and the failure path. Errors while closing
                    // the reader are ignored because the callback has already been called by then.
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 房间查询服务
     */
    public static void getQueryService() {
        // Loads the room query services into ServiceStore. The server list is cached on success;
        // on every other path ServiceStore gets all rows of the local QueryService table. Every
        // route through onResponse or onException therefore ends with the store filled.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/params/getInquiry")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     // A failed HTTP response skips parsing and goes straight to the database
                     // fallback at the end of onResponse.
                     if (response.isSucceed()) {
                         QueryServiceResp resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed(), QueryServiceResp.class);
                         } catch (Exception e) {
                             logger.e("getQueryService parson json error:" + e.getMessage());
                         }
                         // Success needs both a parsed envelope and code "200". An HTTP 200 whose
                         // body carries another code still falls through to the database copy.
                         if (resp != null && "200".equals(resp.getCode())) {
                             ServiceStore.instance().cacheQueryServices(resp.getDatas());
                             return;
                         }
                     }
                     // This fallback covers three cases: the HTTP call failed, the body did not
                     // parse, or the code was not "200". In each of them the rows persisted
                     // locally replace whatever the store held.
                     ServiceStore.instance().cacheQueryServices(DBFactory.instance().getDaoSession().getQueryServiceDao().loadAll());
                 }

                 @Override
                 public void onException(Exception e) {
                     // super.onException runs first; the database fallback below it still executes
                     // afterwards.
                     super.onException(e);
                     logger.e("getQueryService error:" + (e != null ? e.getMessage() : ""));
                     ServiceStore.instance().cacheQueryServices(DBFactory.instance().getDaoSession().getQueryServiceDao().loadAll());
                 }
             });
    }

    /**
     * 房间可呼叫服务
     */
    public static void getCallService() {
        // Same flow as getQueryService, but for the services a guest can call. The data is cached
        // with cacheCallServices and backed by the local CallService table.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/params/getCallService")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     if (response.isSucceed()) {
                         CallServiceResp resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed(), CallServiceResp.class);
                         } catch (Exception e) {
                             logger.e("getQueryService parse json error:" + e.getMessage());
                         }
                         // Only code "200" puts the server list into the store. Any other code
                         // makes the local table the source, as it is for transport failures.
                         if (resp != null && "200".equals(resp.getCode())) {
                             ServiceStore.instance().cacheCallServices(resp.getDatas());
                             return;
                         }
                     }
                     ServiceStore.instance().cacheCallServices(DBFactory.instance().getDaoSession().getCallServiceDao().loadAll());
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     logger.e("getCallService error:" + (e != null ? e.getMessage() : ""));
                     // Network exceptions also restore the list from the database, so the store
                     // never stays empty just because the request failed.
                     ServiceStore.instance().cacheCallServices(DBFactory.instance().getDaoSession().getCallServiceDao().loadAll());
                 }
             });
    }

    /**
     * 房间授权时间
     */
    public static void getAuthorizationTime(int source, IAuthTimeCallback callback) {
        // Any source other than 1 clears tagExpire before the request is sent. For source 1 the
        // flag is left untouched and is only set to true after a "permanent" reply or a day count
        // that parses.
        if (source != 1) {
            SysState.tagExpire = false;
        }
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/getExpireDays")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {

                     // Expiry strings from the server are read as wall-clock time in this zone
                     // when they are turned into epoch milliseconds below.
                     ZoneId zoneId = ZoneId.of("Asia/Shanghai");//设置时区

                     if (response.isSucceed()) {
                         ResponseBean resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed(), ResponseBean.class);
                         } catch (Exception e) {
                             logger.e("getAuthorizationTime parse json error:" + e.getMessage());
                         }
                         // An unparsed body or a non-"200" code skips all state updates and ends
                         // with onAuthTime(false) in the matching else branch.
                         if (resp != null && "200".equals(resp.getCode())) {

                             String authDataStr = resp.getDatas();

                             // The raw datas value, either "permanent" or a day count, is
                             // persisted under "expireTime" for every code "200" reply, before it
                             // is checked.
                             SPHelper.instance().putData("expireTime", authDataStr);

                             // A permanent authorization skips the server timestamp and the
                             // expiry-date handling. serverTimeStamp and expireDateTimeStamp keep
                             // their earlier values, and only expireDay changes.
                             if ("permanent".equals(authDataStr)) {

                                 SysState.expireDay = "permanent";

                                 if (source == 1) {
                                     SysState.tagExpire = true;
                                 }

                                 if (callback != null) {
                                     callback.onAuthTime(true);
                                 }
                             } else {

                                 long currentServerTimeStamp = resp.getTimeStamp();

                                 // The server time is saved to preferences and SysState before the
                                 // day count is parsed, so it is updated even when that parse
                                 // fails below.
                                 SPHelper.instance().putData("serverTimeStamp", currentServerTimeStamp);
                                 SysState.serverTimeStamp = currentServerTimeStamp;

                                 try {
                                     // datas must be an integer string. "0" still counts as
                                     // authorized and "-1" does not. A non-numeric value reports
                                     // onAuthTime(false) from the catch and leaves expireDay and
                                     // isAuthorization unchanged.
                                     int authDay = Integer.parseInt(authDataStr);
                                     SysState.expireDay = authDataStr;
                                     SysState.isAuthorization = authDay >= 0;
                                     if (source == 1) {
                                         SysState.tagExpire = true;
                                     }
                                 } catch (Exception e) {
                                     if (callback != null) {
                                         callback.onAuthTime(false);
                                     }
                                     logger.e("授权天数ParseInt异常");
                                 }

                                 String localTime = resp.getExpireDate();//失效时间(到期时间)

                                 // A missing expire date ends with a failure callback even when
                                 // the day count parsed, and expireDateTimeStamp keeps its old
                                 // value.
                                 if (TextUtils.isEmpty(localTime)) {
                                     if (callback != null) {
                                         callback.onAuthTime(false);
                                     }
                                     return;
                                 }
                                 try {
                                     LocalDateTime localDateTime = LocalDateTime.parse(localTime,
                                             DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));

                                     // The server expiry is turned into an instant in the chosen
                                     // zone and compared with 10:00:00 on the same calendar day.
                                     long expireTimeStamp = localDateTime.atZone(zoneId).toInstant().toEpochMilli();
                                     // 失效时间不晚于当天早上10点，记录失效时间
                                     // 失效时间晚于当天早上10点，记录为第二天早上10点
                                     long timeStampCompare = localDateTime.withHour(10).withMinute(0).withSecond(0).atZone(zoneId).toInstant()
                                                                          .toEpochMilli();
                                     // Worked example: an expiry at 09:30:00 is not later than
                                     // 10:00:00 that day, so it is stored unchanged. An expiry at
                                     // 14:00:00 is later, so it is stored as 10:00:00 on the
                                     // following day.
                                     if (expireTimeStamp <= timeStampCompare) {
                                         SysState.expireDateTimeStamp = expireTimeStamp;
                                         SPHelper.instance().putData("expireTimeStamp", expireTimeStamp);
                                     } else {
                                         long expireTimeStampFromServer = localDateTime.plusDays(1).withHour(10).atZone(zoneId).toInstant()
                                                                                       .toEpochMilli();
                                         // Both branches write the same value to SysState and to
                                         // the "expireTimeStamp" preference, so the expiry
                                         // survives a restart.
                                         SysState.expireDateTimeStamp = expireTimeStampFromServer;
                                         SPHelper.instance().putData("expireTimeStamp", expireTimeStampFromServer);
                                     }

                                     if (callback != null) {
                                         callback.onAuthTime(true);
                                     }
                                 } catch (Exception e) {
                                     // A date that is not in the yyyy-MM-dd HH:mm:ss form makes
                                     // LocalDateTime.parse throw and lands here, leaving the
                                     // previously stored expiry timestamp in place.
                                     if (callback != null) {
                                         callback.onAuthTime(false);
                                     }
                                     logger.e("授权时间转换时间戳异常");
                                 }
                             }
                         } else if (callback != null) {
                             callback.onAuthTime(false);
                         }
                     } else if (callback != null) {
                         callback.onAuthTime(false);
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     // Transport failures report onAuthTime(false) without touching expireDay,
                     // isAuthorization or the stored timestamps.
                     super.onException(e);
                     if (callback != null) {
                         callback.onAuthTime(false);
                     }
                     logger.e("getAuthorizationTime error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 上传IP
     */
    public static void uploadIp(boolean isCheck) {
        // The last address the server accepted is remembered under the "IP" preference. If it
        // equals the current address, the call returns at once unless isCheck forces a resend.
        String lastUploadIP = SPHelper.instance().getData("IP", "");
        String currentIP = NetWorkUtil.getIP();
        if (currentIP.equals(lastUploadIP) && !isCheck) {
            //上次上传的IP与当前IP一致时不进行请求
            return;
        }

        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/updateHkIpAddress")
             .param("deviceName", AndroidUtil.getChipId())
             .param("ip", currentIP)
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     // Only HTTP status 200 records the address, and the body is not inspected.
                     // After that, a later call with the same address and isCheck false sends
                     // nothing.
                     if (response.code() == 200) {
                         SPHelper.instance().putData("IP", currentIP);
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     // Failures are only logged and nothing is stored, so the next call with
                     // isCheck false will try again.
                     logger.e("uploadIP error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    public static void updateFirmwareVersion() {
        // 获取自定义的版本号
        String animationModel = AndroidUtil.getAndroidCustomVersion();
        if (TextUtils.isEmpty(animationModel)) {
            // 没有自定义版本号时使用编译时间
            animationModel = String.valueOf(Build.TIME);
        }

        final String currentVersion = animationModel;
        // Reports the firmware version string under the chip id. The reply is ignored and failures
        // are only logged, so nothing retries automatically.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/updateFirmwareVersion")
             .param("deviceName", AndroidUtil.getChipId())
             .param("firmwareVersion", currentVersion)
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> simpleResponse) {
                     // 暂不处理返回结果
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     logger.e("updateFirmwareVersion error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 检查设备是否有效
     */
    public static void checkDevice(ICheckDeviceCallback callback) {
        // Asks the server whether it still knows this device. The answer comes back through
        // onCheck(requestOk, valid).
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/check")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     if (response.isSucceed()) {
                         ResponseBean resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed(), ResponseBean.class);
                         } catch (Exception e) {
                             logger.e("checkDevice parse json error:" + e.getMessage());
                         }
                         if (resp != null) {
                             if (callback != null) {
                                 // The device counts as invalid only when the code is "500" and
                                 // the message equals "not find" ignoring case. For example, code
                                 // "500" with message "error" still gives valid=true, and so does
                                 // code "200" with message "not find".
                                 callback.onCheck(true, !"500".equals(resp.getCode()) || !"not find".equalsIgnoreCase(resp.getMessage()));
                             }
                             return;
                         }
                     }
                     // A body that did not parse, or a failed HTTP response, is reported as
                     // reachable and valid, so these cases never mark the device invalid.
                     callback.onCheck(true, true);
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     // A transport exception gives requestOk=false with valid=true, so the
                     // callback can tell a network problem apart from an unknown device.
                     callback.onCheck(false, true);
                     logger.e("checkDevice error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 天气
     */
    public static void getWeather(IWeatherCallback callback) {
        // The city name is taken from ParamStore.city when the request is built. A value changed
        // later does not affect a request already sent.
        Kalle.get(WebApiUrl.WEATHER_URL)
             .param("cityName", ParamStore.city)
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     if (response.isSucceed()) {
                         WeatherBean bean = null;
                         try {
                             bean = JSONObject.parseObject(response.succeed(), WeatherBean.class);
                         } catch (Exception e) {
                             logger.e("getWeather parse json error:" + e.getMessage());
                         }
                         // An error field of 0 marks success here, unlike the code "200" checks
                         // elsewhere. Only the first day of the first result entry is passed to
                         // refreshWeather.
                         if (bean != null && 0 == bean.getError()) {
                             List<WeatherBean.Results> results = bean.getResults();
                             if (results != null && !results.isEmpty()) {
                                 List<WeatherBean.Results.WeatherData> data
                                         = results.get(0).getWeather_data();
                                 if (data != null && !data.isEmpty()) {
                                     callback.refreshWeather(data.get(0));
                                     return;
                                 }
                             }
                         }
                     }
                     // Every other onResponse outcome calls refreshWeather(null). onException
                     // below only logs.
                     callback.refreshWeather(null);
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     logger.e("getWeather error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 设备详情
     */
    public static void getDeviceInfo(IDeviceInfoCallback deviceInfoCallback) {
        // The device details come in two layers: the envelope's datas is itself a JSON string,
        // which is decoded a second time into DeviceInfo.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/getDeviceInfo")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {

                     if (response.isSucceed()) {
                         logger.i("getDeviceInfo:" + response.succeed());
                         DeviceInfoResp resp = null;
                         DeviceInfoResp.DeviceInfo device = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed(), DeviceInfoResp.class);
                             // Both parses share one try. If either one fails, device stays null
                             // and the method reports onDeviceInfo(false, null). The envelope code
                             // is not checked, so any datas that decodes into a DeviceInfo counts
                             // as success.
                             device = JSONObject.parseObject(resp.getDatas(), DeviceInfoResp.DeviceInfo.class);
                         } catch (Exception e) {
                             logger.e("getDeviceInfo parse json error:" + e.getMessage());
                         }
                         if (null != device) {
                             if (deviceInfoCallback != null) {
                                 deviceInfoCallback.onDeviceInfo(true, device);
                             }
                             return;
                         }
                     }
                     if (deviceInfoCallback != null) {
                         deviceInfoCallback.onDeviceInfo(false, null);
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     logger.e("getDeviceInfo error:" + (e != null ? e.getMessage() : ""));
                     if (deviceInfoCallback != null) {
                         deviceInfoCallback.onDeviceInfo(false, null);
                     }
                 }
             });
    }

    /**
     * 房间详情
     */
    public static void getRoomInfo(IRoomInfoCallback callback) {
        // Fetches the room details for this chip id and hands the decoded RoomInfo, or null, to
        // onRoomInfo.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/roomInfo")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     if (response.isSucceed()) {
                         logger.i("getRoomInfo:" + response.succeed());
                         RoomInfoResp resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed(), RoomInfoResp.class);
                         } catch (Exception e) {
                             logger.e("getRoomInfo parse json error:" + e.getMessage());
                         }
                         // No code check is made: any envelope that parses passes its datas to the
                         // callback, and that value may itself be null. Callers must treat null as
                         // "no room info" on every path.
                         if (resp != null) {
                             RoomInfoResp.RoomInfo info = resp.getDatas();
                             if (callback != null) {
                                 callback.onRoomInfo(info);
                             }
                         } else {
                             if (callback != null) {
                                 callback.onRoomInfo(null);
                             }
                         }
                     } else if (callback != null) {
                         callback.onRoomInfo(null);
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     if (callback != null) {
                         callback.onRoomInfo(null);
                     }
                     logger.e("getRoomInfo error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 获取主设备名称
     */
    public static void getMasterDeviceName(IMasterDeviceNameCallback callback) {
        // Fetches the name of the master device linked to this device. The name is carried as a
        // plain string in datas.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/getMasterDeviceName")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     if (response.isSucceed()) {
                         logger.i("getMasterDeviceName:" + response.succeed());
                         ResponseBean resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed(), ResponseBean.class);
                         } catch (Exception e) {
                             logger.e("getMasterDeviceName parse json error:" + e.getMessage());
                         }
                         // From onResponse the callback is reached only when the envelope parsed,
                         // and it then receives datas whatever the code is. onException passes
                         // null instead.
                         if (null != resp) {
                             if (null != callback) {
                                 callback.onMasterDeviceName(resp.getDatas());
                             }
                         }
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     if (null != callback) {
                         callback.onMasterDeviceName(null);
                     }
                     logger.e("getMasterDeviceName error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 查询设备是否为从机
     */
    public static void ownedSlave() {
        // Updates the global ownedSlave flag from the server's answer about this device.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/tv/ownedSlave")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     if (response.isSucceed()) {
                         try {
                             JSONObject resp = JSONObject.parseObject(response.succeed());
                             // The flag changes, and is persisted under "ownedSlave", only when
                             // the code is "200" and a datas key is present. A reply without one
                             // of these leaves both the in-memory value and the stored value as
                             // they were.
                             if (resp.containsKey("code") &&
                                 "200".equals(resp.getString("code")) &&
                                 resp.containsKey("datas")) {
                                 SysState.ownedSlave = resp.getBoolean("datas");
                                 SPHelper.instance().putData("ownedSlave", SysState.ownedSlave);
                             }
                         } catch (Exception e) {
                             logger.e("ownedSlave json parse error:" + e.getMessage());
                             // A parse error resets only the in-memory flag to false. The stored
                             // preference keeps its previous value, so a later restore from
                             // preferences may differ.
                             SysState.ownedSlave = false;
                         }
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     // Network failures also reset the in-memory flag to false without touching
                     // the preference.
                     SysState.ownedSlave = false;
                     logger.e("ownedSlave error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 获取Sip是否勿扰
     */
    public static void getSipDNDState(ISipDNDStateCallback callback) {
        // The do-not-disturb endpoint sits on the uccUrl server. When uccUrl is empty, the cached
        // SysState.isPhoneDnd is reported and no request is sent.
        String ippbxUrl = null;
        if (!TextUtils.isEmpty(SysState.uccUrl)) {
            ippbxUrl = SysState.uccUrl + "/api/ippbx/foreign/updateNumberWuRaoStatus";
        }

        if (TextUtils.isEmpty(ippbxUrl)) {
            if (callback != null) {
                callback.onSipDNDState(SysState.isPhoneDnd);
            }
            return;
        }

        // The query is keyed by SysState.phoneNumber, so getHKSip has to have filled it for the
        // server to find the right extension.
        Kalle.get(ippbxUrl)
             .param("number", SysState.phoneNumber)
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {

                     if (response.isSucceed()) {
                         JSONObject resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed());
                         } catch (Exception e) {
                             logger.e("getSipDNDState parse json error:" + e.getMessage());
                         }
                         // This service reports success in an integer "status" field, not a string
                         // code. A missing or non-numeric status leaves code at 0 and falls back
                         // to the cached value.
                         if (resp != null && resp.containsKey("status")) {
                             int code = 0;
                             try {
                                 code = resp.getIntValue("status");
                             } catch (Exception e) {
                                 logger.e(e);
                             }
                             if (code == 200) {
                                 // On status 200 the "data" boolean is the server's current
                                 // do-not-disturb state, and it is passed on as is.
                                 boolean dnd = resp.getBoolean("data");
                                 if (callback != null) {
                                     callback.onSipDNDState(dnd);
                                 }
                                 return;
                             }
                         }
                     }
                     // Every other onResponse outcome reports the last known SysState.isPhoneDnd,
                     // so the callback still gets a state to show.
                     if (callback != null) {
                         callback.onSipDNDState(SysState.isPhoneDnd);
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     if (callback != null) {
                         callback.onSipDNDState(SysState.isPhoneDnd);
                     }
                     logger.e("getSipDNDState error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 设置是否勿扰
     */
    public static void setSipDNDState(boolean isDND, ISipDNDStateCallback callback) {
        // With no uccUrl the change is reported as failed (false) straight away, without a
        // request.
        String ippbxUrl = null;
        if (!TextUtils.isEmpty(SysState.uccUrl)) {
            ippbxUrl = SysState.uccUrl + "/api/ippbx/foreign/updateNumberWuRaoStatus";
        }
        if (TextUtils.isEmpty(ippbxUrl)) {
            if (callback != null) {
                callback.onSipDNDState(false);
            }
            return;
        }

        // JSONObject(true) keeps insertion order, so the body is {"number":...,"normal":...}. For
        // example, isDND true with phone number 8001 sends {"number":"8001","normal":"1"}, and
        // isDND false sends "0".
        JSONObject json = new JSONObject(true);
        json.put("number", String.valueOf(SysState.phoneNumber));
        json.put("normal", isDND ? "1" : "0");
        JsonBody body = new JsonBody(json.toJSONString());
        Kalle.post(ippbxUrl).body(body)
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {

                     if (response.isSucceed()) {
                         JSONObject resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed());
                         } catch (Exception e) {
                             logger.e("setSipDNDState error:" + e.getMessage());
                         }
                         if (resp != null && resp.containsKey("status")) {
                             int code = 0;
                             try {
                                 code = resp.getIntValue("status");
                             } catch (Exception e) {
                                 logger.e(e);
                             }
                             // true here means the server accepted the update, not that
                             // do-not-disturb is on. SysState.isPhoneDnd is not changed by this
                             // method.
                             if (code == 200) {
                                 if (callback != null) {
                                     callback.onSipDNDState(true);
                                 }
                                 return;
                             }
                         }
                     }
                     if (callback != null) {
                         callback.onSipDNDState(false);
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     if (callback != null) {
                         callback.onSipDNDState(false);
                     }
                     logger.e("setSipDNDState error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 删除自己
     */
    public static void deleteSelf(IDeleteSelfCallback callback) {
        // Asks the server to delete this device's registration. Only code "200" counts as success
        // and is reported with an empty message.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/deleteDevice")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     if (response.isSucceed()) {
                         ResponseBean resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed(), ResponseBean.class);
                         } catch (Exception e) {
                             logger.e("delete self parse json error:" + e.getMessage());
                         }
                         if (resp != null && "200".equals(resp.getCode())) {
                             if (callback != null) {
                                 callback.onDeleteSelf(true, "");
                             }
                             return;
                         }
                     }
                     if (callback != null) {
                         // Any non-"200" reply, or a failed response, reports a fixed message
                         // meaning the deletion failed. onException uses a separate message that
                         // blames the request itself.
                         callback.onDeleteSelf(false, "删除失败");
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     if (callback != null) {
                         callback.onDeleteSelf(false, "接口请求失败，删除失败");
                     }
                     logger.e("delete self error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 获取控制手机的token
     */
    public static void getControlToken(IControlTokenCallback callback) {
        // The current epoch milliseconds are encrypted with AESUtil and sent as "timestamp" with
        // the chip id. On code "200" the token string in datas goes to onToken(true, ...).
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/validateCode")
             .param("deviceName", AndroidUtil.getChipId())
             .param("timestamp", AESUtil.aesEncrypt(String.valueOf(System.currentTimeMillis())))
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {

                     if (response.isSucceed()) {
                         ResponseBean resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed(), ResponseBean.class);
                         } catch (Exception e) {
                             logger.e("get Control token parse json error:" + e.getMessage());
                         }
                         if (resp != null && "200".equals(resp.getCode())) {
                             if (callback != null) {
                                 callback.onToken(true, resp.getDatas());
                             }
                             return;
                         }
                     }
                     if (callback != null) {
                         callback.onToken(false, null);
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     logger.e("get control token error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 获取控制手机用户
     */
    public static void getPhoneUsers(IPhoneUsersCallback callback) {
        // Fetches the phone users allowed to control this device. The user list is a JSON string
        // inside datas that is decoded a second time.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/getControlUsers")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {

                     if (response.isSucceed()) {
                         List<PhoneUserResp.PhoneUser> userList = null;
                         try {
                             ResponseBean resp = JSONObject.parseObject(response.succeed(), ResponseBean.class);
                             // datas must be non-empty. For example, datas "[]" parses to an empty
                             // list and is reported as success with no users, while an empty
                             // string or a non-"200" code leaves userList null and reports
                             // failure.
                             if ("200".equals(resp.getCode()) && !TextUtils.isEmpty(resp.getDatas())) {
                                 userList = JSONObject.parseArray(resp.getDatas(), PhoneUserResp.PhoneUser.class);
                             }
                         } catch (Exception e) {
                             logger.e("getPhoneUsers parse json error:" + e.getMessage());
                         }
                         if (null != userList) {
                             if (callback != null) {
                                 callback.onPhoneUsers(true, userList);
                             }
                             return;
                         }
                     }
                     if (callback != null) {
                         callback.onPhoneUsers(false, null);
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     logger.e("getPhoneUsers error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 删除手机控制凭证
     */
    public static void deletePhoneControlToken() {
        // Asks the server to drop the phone control token. The "delete_token" preference records
        // the result: false after code "200", true after any other code or an exception.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/deleteValidateCode")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {

                     if (response.isSucceed()) {
                         ResponseBean resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed(), ResponseBean.class);
                         } catch (Exception e) {
                             logger.e("deletePhoneControlToken parse json error:" + e.getMessage());
                         }
                         if (resp != null && "200".equals(resp.getCode())) {
                             SPHelper.instance().putData("delete_token", false);
                             return;
                         }
                         // When isSucceed is false, nothing is written at all and the previous
                         // "delete_token" value stays.
                         SPHelper.instance().putData("delete_token", true);
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     SPHelper.instance().putData("delete_token", true);
                     super.onException(e);
                     logger.e("deletePhoneControlToken error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 删除手机用户接口
     */
    public static void deletePhoneUser(String openId, final int position, IDeletePhoneUserCallback callback) {
        // Deletes the phone user identified by openId. position is not sent to the server: it is
        // passed back unchanged on success, and -1 is reported on failure.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/deleteControlUser")
             .param("openId", openId)
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     if (response.isSucceed()) {
                         ResponseBean resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed(), ResponseBean.class);
                         } catch (Exception e) {
                             logger.e("deletePhoneUser parse json error:" + e.getMessage());
                         }
                         if (resp != null && "200".equals(resp.getCode())) {
                             if (callback != null) {
                                 callback.onDeleteUser(true, position);
                             }
                             return;
                         }
                     }
                     if (callback != null) {
                         callback.onDeleteUser(false, -1);
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     logger.e("deletePhoneUser error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 远程自检结果返回
     *
     * @param result 结果
     * @param from   请求源,pc则为本地局域网地址
     */
    public static void checkResult(String result, String from) {
        // The same form body, chip id plus the self-check result, is used for both destinations
        // chosen below.
        FormBody body = FormBody.newBuilder()
                                .param("deviceName", AndroidUtil.getChipId())
                                .param("result", result)
                                .build();

        // "pc" sends the result to the local uccUrl server. Any other from value, including null,
        // goes to the cloud endpoint.
        if ("pc".equals(from)) {
            Kalle.post(SysState.uccUrl + "/local/pc/log/checkResult")
                 .body(body)
                 .perform(new SimpleCallback<String>() {
                     @Override
                     public void onResponse(SimpleResponse<String, String> simpleResponse) {
                         // The reply is only logged in both branches; nothing else depends on it.
                         logger.i(simpleResponse.isSucceed() + "----" + simpleResponse.succeed());
                     }

                     @Override
                     public void onException(Exception e) {
                         super.onException(e);
                         logger.e("checkResult error:" + (e != null ? e.getMessage() : ""));
                     }
                 });
        } else {
            Kalle.post("https://www.rcu-cloud.example/rcucloud/rcu/log/checkResult")
                 .body(body)
                 .perform(new SimpleCallback<String>() {
                     @Override
                     public void onResponse(SimpleResponse<String, String> simpleResponse) {
                         logger.i(simpleResponse.isSucceed() + "----" + simpleResponse.succeed());
                     }

                     @Override
                     public void onException(Exception e) {
                         super.onException(e);
                         logger.e("checkResult2 error:" + (e != null ? e.getMessage() : ""));
                     }
                 });
        }
    }

    /**
     * 同步版本
     */
    public static void getVersion(IVersionCallback callback) {
        // Fetches the version numbers of every synced data set for this device. They are handed to
        // the callback as a string map so the caller can compare them with the versions it holds.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/getVersions")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {

                     if (response.isSucceed()) {
                         String json = response.succeed();
                         logger.i("get version " + json);
                         if (!TextUtils.isEmpty(json)) {
                             VersionResp resp = null;
                             try {
                                 // No code check is made: any body that parses into a VersionResp
                                 // is treated as a valid version set.
                                 resp = JSONObject.parseObject(json, VersionResp.class);
                             } catch (Exception e) {
                                 logger.e("getVersion parse json error:" + e.getMessage());
                             }
                             if (resp != null) {
                                 // Numeric versions go through String.valueOf, so every value is a
                                 // string. "rcuRoomId" and "red" are stored as the response
                                 // returns them. The second callback argument is false on every
                                 // path of this method.
                                 HashMap<String, String> map = new HashMap<>();
                                 map.put("rcuRoomId", resp.getRcuRoomHouseKeeperId());
                                 map.put("device", String.valueOf(resp.getDeviceConfigVersion()));
                                 map.put("help", String.valueOf(resp.getHelpVersion()));
                                 map.put("hotspot", String.valueOf(resp.getHotspotVersion()));
                                 map.put("lexicon", String.valueOf(resp.getLexiconVersion()));
                                 map.put("model", String.valueOf(resp.getModelVersion()));
                                 map.put("module", String.valueOf(resp.getModuleVersion()));
                                 map.put("param", String.valueOf(resp.getParamsVersion()));
                                 map.put("sip", String.valueOf(resp.getSipVersion()));
                                 map.put("theme", String.valueOf(resp.getThemeVersion()));
                                 map.put("welcome", String.valueOf(resp.getWelcomeVoiceVersion()));
                                 map.put("hk_sip", String.valueOf(resp.getHouseKeeperSipVersion()));
                                 map.put("red", resp.getRedVersionVoList());
                                 if (null != callback) {
                                     callback.onVersion(true, false, map);
                                 }
                                 return;
                             }
                         }
                     }
                     // An empty body, a parse failure or a failed HTTP response all give
                     // onVersion(false, false, null).
                     if (null != callback) {
                         callback.onVersion(false, false, null);
                     }

                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     if (null != callback) {
                         callback.onVersion(false, false, null);
                     }
                     logger.e("getVersion error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    public static void getLexicon(ILexiconCallback callback) {
        // Lexicon sync: on code "200", datas goes to onLexicon(true, false, ...). Every failure
        // passes null. The second argument is false on all paths, as in the other sync methods
        // below.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/params/getLexicon")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     if (response.isSucceed()) {
                         logger.e("get lexicon:" + response.succeed());
                         LexiconResp resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed(), LexiconResp.class);
                         } catch (Exception e) {
                             logger.e("getLexicon parse json error:" + e.getMessage());
                         }
                         if (resp != null && "200".equals(resp.getCode())) {
                             if (callback != null) {
                                 callback.onLexicon(true, false, resp.getDatas());
                             }
                             return;
                         }
                     }
                     if (callback != null) {
                         callback.onLexicon(false, false, null);
                     }

                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     if (callback != null) {
                         callback.onLexicon(false, false, null);
                     }
                     logger.e("getLexicon error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 同步红外
     */
    public static void getIR(IIRCallback callback) {
        // Fetches the infrared codes for this device. Only code "200" delivers datas, and every
        // failure, including exceptions, gives onIR(false, false, null).
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/infrared/getCodeByDeviceName")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     if (response.isSucceed()) {
                         logger.e("get IR : " + response.succeed());
                         RedCodeResp resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed(), RedCodeResp.class);
                         } catch (Exception e) {
                             logger.e("getIR parse json error:" + e.getMessage());
                         }
                         if (resp != null && "200".equals(resp.getCode())) {
                             if (callback != null) {
                                 callback.onIR(true, false, resp.getDatas());
                             }
                             return;
                         }
                     }
                     if (callback != null) {
                         callback.onIR(false, false, null);
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     if (callback != null) {
                         callback.onIR(false, false, null);
                     }
                     logger.e("getIR error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 同步帮助
     */
    public static void getHelp(IHelpCallback callback) {
        // Help text sync. Unlike the other sync methods, failures pass an empty string instead of
        // null, so the callback never gets null from the failure paths.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/params/getHelpWord")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     if (response.isSucceed()) {
                         logger.e("get help :" + response.succeed());
                         HelpResp resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed(), HelpResp.class);
                         } catch (Exception e) {
                             logger.e("getHelp parse json error:" + e.getMessage());
                         }
                         if (resp != null && "200".equals(resp.getCode())) {
                             if (callback != null) {
                                 callback.onHelp(true, false, resp.getDatas());
                             }
                             return;
                         }
                     }
                     if (callback != null) {
                         callback.onHelp(false, false, "");
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     if (callback != null) {
                         callback.onHelp(false, false, "");
                     }
                     logger.e("getHelp error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    public static void getHotspots(IHotspotsCallback callback) {
        // Hotspot sync from the cloud: datas goes to onHotspots on code "200", and null is passed
        // on every failure. getWifiInfo below reports through the same callback type from a
        // different source.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/params/getHotspot")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     if (response.isSucceed()) {
                         logger.e("get hotspot :" + response.succeed());
                         HotspotResp resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed(), HotspotResp.class);
                         } catch (Exception e) {
                             logger.e("getHotspots parse json error:" + e.getMessage());
                         }
                         if (resp != null && "200".equals(resp.getCode())) {
                             if (callback != null) {
                                 callback.onHotspots(true, false, resp.getDatas());
                             }
                             return;
                         }
                     }
                     if (callback != null) {
                         callback.onHotspots(false, false, null);
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     if (callback != null) {
                         callback.onHotspots(false, false, null);
                     }
                     logger.e("getHotspots error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    public static void getHKSip(IHkSipCallback callback) {
        // Fetches the SIP connection settings. They are applied directly to SysState and
        // preferences, and the callback only learns whether this worked.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/params/getSipConfig")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     if (response.isSucceed()) {
                         logger.e("get hk sip： " + response.succeed());
                         HkSipResp resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed(), HkSipResp.class);
                         } catch (Exception e) {
                             logger.e("get HK sip error:" + e.getMessage());
                         }
                         if (resp != null && "200".equals(resp.getCode())) {
                             List<HkSipResp.HkSip> data = resp.getDatas();
                             // Only the first configuration entry is used. A null or empty list
                             // counts as failure.
                             if (data != null && !data.isEmpty()) {
                                 HkSipResp.HkSip hkSip = data.get(0);
                                 if (hkSip != null) {
                                     SysState.connectType = hkSip.getConnectType();
                                     String address = hkSip.getIppbxAddress();
                                     if (!TextUtils.isEmpty(address)) {
                                         // The address may include a port. For example,
                                         // "pbx-host:5060" sets ippbxAddress to "pbx-host" and
                                         // port to 5060, while "pbx-host" alone keeps the previous
                                         // SysState.port.
                                         String[] sArray = address.split(":");
                                         SysState.ippbxAddress = sArray[0];
                                         if (sArray.length > 1) {
                                             SysState.port = Integer.parseInt(
                                                     sArray[1]);
                                         }
                                     }
                                     // These values feed the other SIP calls: getSipDNDState and
                                     // setSipDNDState send SysState.phoneNumber.
                                     SysState.phoneNumber = hkSip.getPhoneNumber();
                                     SysState.phonePassword = hkSip.getPhonePassword();

                                     // The preferences keep the unsplit address, port included, so
                                     // code restoring from them has to split it again the same
                                     // way.
                                     SPHelper.instance().putData("connectType", hkSip.getConnectType());
                                     SPHelper.instance().putData("ippbxAddress", hkSip.getIppbxAddress());
                                     SPHelper.instance().putData("phoneNumber", hkSip.getPhoneNumber());
                                     SPHelper.instance().putData("phonePassword", hkSip.getPhonePassword());

                                     if (callback != null) {
                                         callback.onHKSip(true, false);
                                     }
                                     return;
                                 }
                             }
                         }
                     }
                     if (callback != null) {
                         callback.onHKSip(false, false);
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     logger.e("get HK sip error:" + (e != null ? e.getMessage() : ""));
                     if (callback != null) {
                         callback.onHKSip(false, false);
                     }
                 }
             });
    }

    public static void getSipAddresses(ISipAddressesCallback callback) {
        // Fetches the SIP address book. On code "200", datas goes to onSipAddresses(true, false,
        // ...); every failure passes null.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/params/getSipAddressBooks")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     if (response.isSucceed()) {
                         logger.e("get sip " + response.succeed());
                         SipAddressResp resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed(), SipAddressResp.class);
                         } catch (Exception e) {
                             logger.e("getSipAddresses parse json error:" + e.getMessage());
                         }
                         if (resp != null && "200".equals(resp.getCode())) {
                             if (callback != null) {
                                 callback.onSipAddresses(true, false, resp.getDatas());
                             }
                             return;
                         }
                     }
                     if (callback != null) {
                         callback.onSipAddresses(false, false, null);
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     if (callback != null) {
                         callback.onSipAddresses(false, false, null);
                     }
                     logger.e("getSipAddresses error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 同步参数
     */
    public static void getParams(IParamsCallback callback) {
        // Room parameter sync: datas goes to onParams on code "200", and null is passed on every
        // failure path.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/params/getRoomHkParams")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     if (response.isSucceed()) {
                         logger.e("get params " + response.succeed());
                         ParamResp resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed(), ParamResp.class);
                         } catch (Exception e) {
                             logger.e("getParams parse json error:" + e.getMessage());
                         }
                         if (resp != null && "200".equals(resp.getCode())) {
                             if (callback != null) {
                                 callback.onParams(true, false, resp.getDatas());
                             }
                             return;
                         }
                     }
                     if (callback != null) {
                         callback.onParams(false, false, null);
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     if (callback != null) {
                         callback.onParams(false, false, null);
                     }
                     logger.e("getParams error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 同步音乐文件
     */
    public static void getWelcomeVoice(IWelcomeMusicCallback callback) {
        // Fetches the welcome configuration. It may start several music downloads and sets the
        // welcome text.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/params/getWelcomeVoice")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> simpleResponse) {
                     if (simpleResponse.isSucceed()) {
                         logger.e("get welcome voice " + simpleResponse.succeed());
                         VoiceResp resp = null;
                         try {
                             resp = JSONObject.parseObject(simpleResponse.succeed(), VoiceResp.class);
                         } catch (Exception e) {
                             logger.e("getWelcomeVoice parse json error:" + e.getMessage());
                         }
                         // A null datas is treated as failure even when the code is "200".
                         if (resp != null && "200".equals(resp.getCode()) && resp.getDatas() != null) {
                             VoiceResp.Voice data = resp.getDatas();
                             // Each non-empty sound path starts its own download to a fixed file
                             // name in the music directory, replacing what that name held. Empty
                             // paths leave the existing file alone.
                             if (!TextUtils.isEmpty(data.getBellSound())) {
                                 //门铃音乐
                                 downloadMusicFile("bell.mp3",
                                         data.getBellSound());
                             }
                             if (!TextUtils.isEmpty(data.getClockVoice())) {
                                 //闹钟音乐
                                 downloadMusicFile("alarm.mp3",
                                         data.getClockVoice());
                             }
                             if (!TextUtils.isEmpty(data.getIncoming())) {
                                 //来电铃声
                                 downloadMusicFile("comming.mp3",
                                         data.getIncoming());
                             }
                             if (!TextUtils.isEmpty(data.getMorningSound())) {
                                 //起床通话音乐
                                 downloadMusicFile("wakeup.mp3",
                                         data.getMorningSound());
                             }
                             // A missing welcome list is treated as empty, so only the four sounds
                             // above are handled.
                             List<VoiceResp.Voice.WelcomeVoice> welcomeVoices = data.getWelcomeVoice() != null ? data.getWelcomeVoice() : new ArrayList<>();
                             for (VoiceResp.Voice.WelcomeVoice voice : welcomeVoices) {
                                 // srcType "1" carries text, which is stored in ParamStore and
                                 // preferences. "2" carries a music path downloaded as
                                 // welcome.mp3. Several type "2" entries all write to that same
                                 // file name.
                                 if ("1".equals(voice.getSrcType())) {
                                     //欢迎语
                                     ParamStore.welcomeWord = voice.getContent();
                                     SPHelper.instance().putData("welcomeWord", voice.getContent());
                                 } else if ("2".equals(voice.getSrcType())) {
                                     //欢迎音乐
                                     downloadMusicFile("welcome.mp3",
                                             voice.getContent());
                                 }
                             }

                             // Success is reported as soon as the downloads are started. They
                             // finish asynchronously, so the files may not exist yet when the
                             // callback runs.
                             if (callback != null) {
                                 callback.onWelcomeMusic(true, false);
                             }
                             return;
                         }
                     }
                     if (callback != null) {
                         callback.onWelcomeMusic(false, false);
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     if (callback != null) {
                         callback.onWelcomeMusic(false, false);
                     }
                     logger.e("getWelcomeVoice error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    public static void getModulesWithWeight(IModulesCallback callback) {
        // Fetches the home modules from the weighted endpoint. Parsing and callbacks match
        // getModules, and both share IModulesCallback.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/getModulesWithWeight")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     if (response.isSucceed()) {
                         logger.i("get modules with weight :" + response.succeed());
                         ModuleResp resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed(), ModuleResp.class);
                         } catch (Exception e) {
                             logger.e("getModulesWithWeight error:" + e.getMessage());
                         }
                         if (resp != null && "200".equals(resp.getCode())) {
                             if (callback != null) {
                                 callback.onModules(true, false, resp.getDatas());
                             }
                             return;
                         }
                     }
                     if (callback != null) {
                         callback.onModules(false, false, null);
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     logger.e("getModulesWithWeight error:" + (e != null ? e.getMessage() : ""));
                     if (callback != null) {
                         callback.onModules(false, false, null);
                     }
                 }
             });
    }

    /**
     * 同步主页模块数据
     */
    public static void getModules(IModulesCallback callback) {
        // Home module sync: datas goes to onModules on code "200", and null is passed on every
        // failure path.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/getModules")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     if (response.isSucceed()) {
                         logger.e("get modules :" + response.succeed());
                         ModuleResp resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed(), ModuleResp.class);
                         } catch (Exception e) {
                             logger.e("getModules parse json error:" + e.getMessage());
                         }
                         if (resp != null && "200".equals(resp.getCode())) {
                             if (callback != null) {
                                 callback.onModules(true, false, resp.getDatas());
                             }
                             return;
                         }
                     }
                     if (callback != null) {
                         callback.onModules(false, false, null);
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     logger.e("getModules error:" + (e != null ? e.getMessage() : ""));
                     if (callback != null) {
                         callback.onModules(false, false, null);
                     }
                 }
             });
    }

    /**
     * 获取设备列表
     */
    public static void getDevices(IDevicesCallback callback) {
        // Two chained requests: the device list first, then the device groups. Groups are fetched
        // whenever the first HTTP call succeeds.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/getDevices")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     if (response.isSucceed()) {
                         logger.i("get devices " + response.succeed());
                         List<Device> devices = null;
                         try {
                             // The body is a bare JSON array of Device entities, without an
                             // envelope or code.
                             devices = JSONObject.parseArray(response.succeed(), Device.class);
                         } catch (Exception e) {
                             logger.e("getDevices parse json error:" + e.getMessage());
                         }
                         // The flag is final so the nested callback can read it. It records
                         // whether success has already been reported.
                         final boolean devicesParsed = devices != null;
                         if (devices != null) {
                             if (callback != null) {
                                 // Success is reported before the group request starts, so the
                                 // caller may see the devices before GroupStore holds the groups.
                                 callback.onDevices(true, false, devices);
                             }
                         }
                         // The group request runs even when the device list failed to parse. In
                         // that case the failure report waits until this request ends.
                         Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/params/getDeviceGroup")
                              .param("deviceName", AndroidUtil.getChipId())
                              .perform(new SimpleCallback<String>() {
                                  @Override
                                  public void onResponse(SimpleResponse<String, String> response) {
                                      if (response.isSucceed()) {
                                          logger.e("get device group " + response.succeed());
                                          GroupResp resp = null;
                                          try {
                                              resp = JSONObject.parseObject(response.succeed(), GroupResp.class);
                                          } catch (Exception e) {
                                              logger.e("getDeviceGroups parse json error:" + e.getMessage());
                                          }
                                          if (resp != null) {
                                              GroupResp.Datas datas = resp.getDatas();
                                              // Groups are cached in memory and saved through
                                              // DBApi only for code "200" with non-null datas.
                                              // Otherwise the earlier groups stay in place.
                                              if ("200".equals(resp.getCode()) && datas != null) {
                                                  GroupStore.instance().cache(datas.getLight(), datas.getAircondition(),
                                                          datas.getCurtain(), datas.getCommon());
                                                  DBApi.saveDeviceGroup(datas);
                                              }
                                          }
                                      }
                                      // Reports the deferred failure when the device list did not
                                      // parse, whatever happened to the group request. This keeps
                                      // it to one callback per call.
                                      if (callback != null && !devicesParsed) {
                                          callback.onDevices(false, false, null);
                                      }
                                  }

                                  @Override
                                  public void onException(Exception e) {
                                      super.onException(e);
                                      if (callback != null && !devicesParsed) {
                                          callback.onDevices(false, false, null);
                                      }
                                      logger.e("getDeviceGroups error:" + (e != null ? e.getMessage() : ""));
                                  }
                              });
                     } else if (callback != null) {
                         // A failed device-list response reports failure at once, and no group
                         // request is made.
                         callback.onDevices(false, false, null);
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     if (callback != null) {
                         callback.onDevices(false, false, null);
                     }
                     logger.e("getDevices error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 同步面板模型
     */
    public static void getModels(IModelsCallback callback) {
        // Fetches the panel models as a bare JSON array of Model entities, without an envelope.
        // Any list that parses, even an empty one, counts as success.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/rcu/model/getModels")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     if (response.isSucceed()) {
                         logger.i("get models :" + response.succeed());
                         List<Model> models = null;
                         try {
                             models = JSONObject.parseArray(response.succeed(), Model.class);
                         } catch (Exception e) {
                             logger.e("getModels parse json error:" + e.getMessage());
                         }
                         if (models != null) {
                             if (callback != null) {
                                 callback.onModels(true, false, models);
                             }
                             return;
                         }
                     }
                     if (callback != null) {
                         callback.onModels(false, false, null);
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     if (callback != null) {
                         callback.onModels(false, false, null);
                     }
                     logger.e("getModels error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 订单结果回调
     */
    public static void callbackResult(String orderId, String result) {
        // Reports an order result as a form body with orderId and result. The reply is ignored and
        // failures are only logged.
        FormBody body = FormBody.newBuilder()
                                .params(Params.newBuilder()
                                              .add("orderId", orderId)
                                              .add("result", result)
                                              .build())
                                .build();
        Kalle.post("https://www.rcu-cloud.example/rcucloud/rcu/order/callBackResult")
             .body(body)
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> simpleResponse) {

                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     logger.e("callbackResult error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 设备操作结果回调
     */
    public static void operateOrderCallBack(String orderId, String status, String result) {
        // The JSON body keeps insertion order: status, result, orderId. String.valueOf turns a
        // null argument into the text "null" instead of dropping the field.
        JSONObject json = new JSONObject(true);
        json.put("status", String.valueOf(status));
        json.put("result", String.valueOf(result));
        json.put("orderId", String.valueOf(orderId));
        JsonBody body = new JsonBody(json.toJSONString());

        Kalle.post("https://www.rcu-cloud.example/rcucloud/rcu/order/operateOrderCallBack")
             .body(body)
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> simpleResponse) {

                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     logger.e("operateOrderCallBack error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    private static void downloadMusicFile(String name, String url) {
        // The server returns a relative path, which is appended to the fixed base. The file is
        // saved under the given name in the launcher music directory.
        Kalle.Download.get("https://www.rcu-cloud.example/rcucloud" + url)
                      .directory(Const.LAUNCHER_MUSICS_DIR)//文件存储路径
                      .fileName(name)//给文件命名
                      .perform(new Callback() {

                          @Override
                          public void onStart() {

                          }

                          @Override
                          public void onEnd() {

                          }

                          @Override
                          public void onFinish(String s) {
                          }

                          @Override
                          public void onException(Exception e) {

                              // On failure the target file is deleted, so a partial download does
                              // not remain under that name.
                              FileUtil.deleteFile(Const.LAUNCHER_MUSICS_DIR + name);//删除文件
                              logger.e("download music file error:" + (e != null ? e.getMessage() : ""));
                          }

                          @Override
                          public void onCancel() {

                          }
                      });
    }

    /**
     * Uploads an error report as a form-encoded POST on a background thread. Caller-supplied
     * values are URL-encoded, and the reply is read but not used.
     */
    public static void postEx2Server(String appVersion, String appName, String deviceName, String roomCode, String hotelName,
                                   String error) {
        final StringBuffer params = new StringBuffer();
        // roomCode and hotelName become empty strings when empty or null; the other fields go
        // through encodeFormValue. For example, roomCode "A 1" is sent as roomCode=A+1.
        params.append("appVersion=").append(encodeFormValue(appVersion)).append("&")
              .append("appName=").append(encodeFormValue(appName)).append("&")
              .append("deviceName=").append(encodeFormValue(deviceName)).append("&")
              .append("roomCode=").append(TextUtils.isEmpty(roomCode) ? "" : encodeFormValue(roomCode)).append("&")
              .append("customerName=").append(TextUtils.isEmpty(hotelName) ? "" : encodeFormValue(hotelName)).append("&")
              .append("value=").append(encodeFormValue(error));

        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                try {
                    URL url = new URL("https://www.rcu-cloud.example/rcucloud/rcu/log/appLog");
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    // Connect timeout is 8 seconds and read timeout 5 seconds. A slow server ends
                    // in an exception that is only logged.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(5000);
                    connection.setDoOutput(true);
                    // try-with-resources closes the request stream before the response is read,
                    // which completes the body sent by HttpURLConnection.
                    try (DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream())) {
                        outputStream.writeBytes(params.toString());
                        outputStream.flush();
                    }
                    // Reading the response lets the exchange finish. The collected text is
                    // discarded afterwards.
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                } catch (Exception e) {
                    logger.e(e);
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            logger.e(e);
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * 表单参数值编码，null 按 "null" 处理
     */
    private static String encodeFormValue(String value) {
        try {
            // UTF-8 form encoding turns spaces into '+' and reserved characters into percent
            // escapes. For example, "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    public static void getGuestInfo(String guestUrl, IGuestInfoCallback callback) {
        // The caller supplies the full address. The author key and room code are added as query
        // parameters.
        Kalle.get(guestUrl)
             .param("authorKey", ParamStore.authorKey)
             .param("roomCode", SysState.roomCode)
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> simpleResponse) {
                     if (simpleResponse.isSucceed()) {
                         GuestInfo guestInfo = null;
                         try {
                             ResponseBean resp = JSONObject.parseObject(simpleResponse.succeed(), ResponseBean.class);
                             if (null != resp && "200".equals(resp.getCode())) {
                                 // datas holds a JSON string decoded a second time into GuestInfo,
                                 // and only for code "200". Any other code leaves guestInfo null
                                 // and reports failure.
                                 guestInfo = JSONObject.parseObject(resp.getDatas(), GuestInfo.class);
                             }
                         } catch (Exception e) {
                             logger.e("getGuestInfo parse json error:" + e.getMessage());
                         }
                         if (null != guestInfo) {
                             if (callback != null) {
                                 callback.onGuestInfo(true, guestInfo);
                             }
                             return;
                         }
                     }
                     if (callback != null) {
                         callback.onGuestInfo(false, null);
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     if (callback != null) {
                         callback.onGuestInfo(false, null);
                     }
                     logger.e("getGuestInfo error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 服务器TV Mqtt通道
     */
    public static void getTvTopics(ITvTopicCallback callback) {
        // Fetches the TV topic string. From it, the first non-empty topic gives
        // SysState.tvClientId, which getTvMenus and getTvPrograms send.
        Kalle.get("https://www.rcu-cloud.example/rcucloud/tv/getTvMqtt")
             .param("deviceName", AndroidUtil.getChipId())
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     ResponseBean resp = null;
                     try {
                         // isSucceed is not checked here. Whatever succeed() returns is parsed,
                         // and any result other than a code "200" envelope takes the cached path
                         // below.
                         resp = JSONObject.parseObject(response.succeed(), ResponseBean.class);
                     } catch (Exception e) {
                         logger.e("getTvTopics parse json error:" + e.getMessage());
                     }
                     if (null != resp && "200".equals(resp.getCode())) {
                         String tvTopics = resp.getDatas();
                         // On success the topic string is persisted first, so the fallback paths
                         // can restore it after a later failure.
                         SPHelper.instance().putData("tvTopics", tvTopics);
                         SysState.tvTopics = tvTopics;
                         if (!TextUtils.isEmpty(SysState.tvTopics)) {
                             // The topics are separated by '|'. The client id is the text after
                             // the last '/' of the first non-empty topic. For example,
                             // "a/b/tv01|a/b/tv02" gives "tv01", and a topic with no '/' is used
                             // whole.
                             String[] mArray = SysState.tvTopics.split("\\|");
                             for (String topic : mArray) {
                                 if (!TextUtils.isEmpty(topic)) {
                                     SysState.tvClientId = topic.substring(topic.lastIndexOf("/") + 1);
                                     break;
                                 }
                             }
                         }
                         if (null != callback) {
                             callback.onTvTopics(true, resp.getDatas());
                         }
                     } else {
                         // Without a valid reply, the last saved topics are reused. If nothing was
                         // saved, tvTopics becomes empty and tvClientId keeps its previous value.
                         String tvTopicsLocal = SPHelper.instance().getData("tvTopics", "");
                         SysState.tvTopics = tvTopicsLocal;
                         if (!TextUtils.isEmpty(SysState.tvTopics)) {
                             String[] mArray = SysState.tvTopics.split("\\|");
                             for (String topic : mArray) {
                                 if (!TextUtils.isEmpty(topic)) {
                                     SysState.tvClientId = topic.substring(topic.lastIndexOf("/") + 1);
                                     break;
                                 }
                             }
                         }
                         if (null != callback) {
                             callback.onTvTopics(false, tvTopicsLocal);
                         }
                     }
                 }

                 @Override
                 public void onException(Exception e) {
                     super.onException(e);
                     // Network failures take the same cached path and report the saved string with
                     // success false.
                     String tvTopicsLocal = SPHelper.instance().getData("tvTopics", "");
                     SysState.tvTopics = tvTopicsLocal;
                     if (!TextUtils.isEmpty(SysState.tvTopics)) {
                         String[] mArray = SysState.tvTopics.split("\\|");
                         for (String topic : mArray) {
                             if (!TextUtils.isEmpty(topic)) {
                                 SysState.tvClientId = topic.substring(topic.lastIndexOf("/") + 1);
                                 break;
                             }
                         }
                     }
                     if (null != callback) {
                         callback.onTvTopics(false, tvTopicsLocal);
                     }
                     logger.e("getTvTopics error:" + (e != null ? e.getMessage() : ""));
                 }
             });
    }

    /**
     * 晨叫回调，上报执行结果
     */
    public static void morningCallback(String url, String morningId) {
        // Reports a wake-up call as done. The result is always "success", and the reply is
        // ignored.
        Kalle.get(url)
             .param("morningId", morningId)
             .param("result", "success")
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                 }
             });
    }

    public static void getWifiInfo(IHotspotsCallback callback) {
        // Wi-Fi details come from the uccUrl server. Without uccUrl, failure is reported and no
        // request is sent.
        if (TextUtils.isEmpty(SysState.uccUrl)) {
            if (callback != null) {
                callback.onHotspots(false, false, null);
            }
            return;
        }
        Log.d("HttpApi", "WIFI请求地址：" + SysState.uccUrl + "/api/ac/acClient/getWifiInfo");
        // ":8080" is appended directly to uccUrl, so uccUrl must be a scheme and host with no port
        // or path.
        Kalle.get(SysState.uccUrl + ":8080/api/ac/acClient/getWifiInfo")
             .param("roomCode", SysState.roomCode)
             .perform(new SimpleCallback<String>() {
                 @Override
                 public void onResponse(SimpleResponse<String, String> response) {
                     if (response.isSucceed()) {
                         logger.i("getWifiInfo:" + response.succeed());
                         JSONObject resp = null;
                         try {
                             resp = JSONObject.parseObject(response.succeed());
                         } catch (Exception e) {
                             logger.e("getWifiInfo error:" + e.getMessage());
                         }
                         // Success is an integer "status" of 200. A missing or non-numeric status
                         // leaves code at 0 and reports failure.
                         if (resp != null && resp.containsKey("status")) {
                             int code = 0;
                             try {
                                 code = resp.getIntValue("status");
                             } catch (Exception e) {
                                 logger.e(e);
                             }
                             if (code == 200) {
                                 List<Hotspot> hotspots = new ArrayList<>();
                                 //ssid
                                 JSONArray array = resp.getJSONArray("data");
                                 // Each "data" entry becomes a Hotspot whose id is its index, with
                                 // account from "name" and password from "pwd". For example, two
                                 // entries give ids 0 and 1. A missing array gives an empty list,
                                 // which is still reported as success.
                                 for (int i = 0; array != null && i < array.size(); i++) {
                                     JSONObject jsonObject = array.getJSONObject(i);
                                     Hotspot hotspot = new Hotspot();
                                     hotspot.setId((long) i);
                                     hotspot.setAccount(jsonObject.getString("name"));
                                     hotspot.setPassword(jsonObject.getString("pwd"));
                                     hotspots.add(hotspot);
                                 }
                                 if (callback != null) {
                                     callback.onHotspots(true, false, hotspots);
                                 }
                                 return;
                             }
                         }
                     }

                     if (callback != null) {
                         callback.onHotspots(false, false, null);
                     }
                 }
             });
    }
}
