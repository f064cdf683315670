/*
 * Handles hotel-service speech intents. query speaks stored QueryService text for information
 * questions. service decides whether a guest request is sent to the front desk as a SpeechPCBean
 * through PCHandler, placed as a phone call via a NumberCallEvent on EventBus, or only answered by
 * speech. control applies one action to every air conditioner. In service, a non-null
 * SysState.guestDemand lets its per-need DemandConfig and notifyType decide; otherwise the
 * CallService record's replyType decides.
 */
package com.garlelin.control.handler.aispeech.skill;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.garlelin.aidl.speech.SpeechManager;
import com.garlelin.control.event.NumberCallEvent;
import com.garlelin.control.handler.aispeech.bean.SCBean;
import com.garlelin.control.handler.aispeech.bean.SpeechPCBean;
import com.garlelin.control.handler.control.AcControl;
import com.garlelin.control.handler.mqtt.PCHandler;
import com.garlelin.control.handler.mqtt.bean.GuestDemand;
import com.garlelin.control.store.DeviceStore;
import com.garlelin.control.store.LexiconStore;
import com.garlelin.control.store.ServiceStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.CallService;
import com.garlelin.db.entity.QueryService;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.GlobalThreadPool;
import com.garlelin.serialport.bean.status.ACStatus;
import com.garlelin.serialport.dev.impl.AirCondition;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SCSpeech {

    public static void query(String data) {
        SCBean scBean = JSONObject.parseObject(data, SCBean.class);
        // The hotel introduction is the query service of type "2". A missing record and an empty
        // text both lead to the spoken notice that no introduction is set.
        if ("酒店介绍".equals(scBean.getNeed())) {
            QueryService queryService = ServiceStore.instance().getQueryServiceByType("2");
            if (queryService != null) {
                String textSrc = queryService.getTextSrc();
                if (!TextUtils.isEmpty(textSrc)) {
                    SpeechManager.instance().tts(textSrc);
                    return;
                }
            }
            SpeechManager.instance().tts("未设置酒店介绍内容");
        } else {
            // roomCode takes precedence over place. When roomCode is present the method returns
            // even if no record is found, so place is never tried.
            String roomCode = scBean.getRoomCode();
            String place = scBean.getPlace();
            if (!TextUtils.isEmpty(roomCode)) {
                QueryService queryService = ServiceStore.instance().getQueryServiceByName(roomCode);
                if (queryService != null) {
                    // The record's text is used as a format pattern, filled with SysState.roomCode
                    // rather than the slot value used for the lookup.
                    SpeechManager.instance().tts(String.format(queryService.getTextSrc(), SysState.roomCode));
                }
                return;
            }
            if (!TextUtils.isEmpty(place)) {
                QueryService queryService = ServiceStore.instance().getQueryServiceByName(place);
                if (queryService != null) {
                    SpeechManager.instance().tts(queryService.getTextSrc());
                }
            }
        }
    }

    /**
     * Every outcome starts from the same SpeechPCBean header: the device name is the chip id and
     * the message id is the current time in milliseconds. The data payload is filled per branch,
     * and the bean is published only on front-desk branches.
     */
    public static void service(String data) {
        SCBean scBean = JSONObject.parseObject(data, SCBean.class);
        SpeechPCBean pcBean = new SpeechPCBean();
        String need = scBean.getNeed();
        String goods = scBean.getGoods();
        pcBean.setAction("service");
        pcBean.setType("service");
        pcBean.setDeviceName(AndroidUtil.getChipId());
        pcBean.setMessageId(String.valueOf(System.currentTimeMillis()));
        pcBean.setService(need);
        if ("物品添加".equals(need)) {
            // When guest-demand settings are loaded, the item-add config alone decides; if that
            // config is null, nothing is published or spoken.
            if (SysState.guestDemand != null) {
                GuestDemand.DemandConfig goodAdd = SysState.guestDemand.getGoodAdd();
                if (goodAdd != null) {
                    if (goodAdd.isEnable()) {
                        String notifyType = goodAdd.getNotifyType();
                        // notifyType "0": goods present are categorised through LexiconStore,
                        // otherwise the thing slot is used as goods. The request is published,
                        // then the reply text of call service type "1" is spoken.
                        if ("0".equals(notifyType)) {//回复语
                            if (!TextUtils.isEmpty(goods)) {
                                scBean.setGoods(goods);
                                String category = LexiconStore.instance().getCategory(goods);
                                scBean.setCategoryType(category);
                            } else {
                                scBean.setGoods(scBean.getThing());
                            }
                            pcBean.setData(JSONObject.toJSONString(scBean));
                            PCHandler.instance().publish(JSONObject.toJSONString(pcBean));
                            CallService callService = ServiceStore.instance().getCallServiceByType("1");
                            if (callService != null) {
                                SpeechManager.instance().tts(callService.getReturnText());
                            }
                        } else if ("1".equals(notifyType)) {//拨打电话
                            // notifyType "1": a named item places the call to the configured phone
                            // directly. With no item, the first turn asks whether to call and
                            // opens a confirmation turn through SpeechManager.skill. A later call
                            // with isSure "sure" places the call, and "cancel" only answers.
                            if (!TextUtils.isEmpty(goods)) {
                                NumberCallEvent numberCallEvent = new NumberCallEvent();
                                numberCallEvent.setNumber(goodAdd.getNotifyPhone());
                                EventBus.getDefault().post(numberCallEvent);
                            } else {
                                String isSure = scBean.getIsSure();
                                if (TextUtils.isEmpty(isSure)) {
                                    SpeechManager.instance().tts("暂不提供此物品，是否需要打电话咨询工作人员？");
                                    SpeechManager.instance().skill("2023120400000002", "酒店服务", "是否确认拨打", null);
                                } else if ("sure".equals(isSure)) {
                                    NumberCallEvent numberCallEvent = new NumberCallEvent();
                                    numberCallEvent.setNumber(goodAdd.getNotifyPhone());
                                    EventBus.getDefault().post(numberCallEvent);
                                } else if ("cancel".equals(isSure)) {
                                    SpeechManager.instance().tts("好的");
                                }
                            }
                        } else if ("2".equals(notifyType)) {
                            // notifyType "2" only speaks the reply text; nothing is published and
                            // no call is made.
                            CallService callService = ServiceStore.instance().getCallServiceByType("1");
                            if (callService != null) {
                                SpeechManager.instance().tts(callService.getReturnText());
                            }
                        }
                    } else {
                        SpeechManager.instance().tts("抱歉，暂不提供此项服务");
                    }
                }
            } else {
                // Without guest-demand settings, call service type "1" drives the same three
                // outcomes through replyType: "1" publishes and speaks, "2" calls (with the same
                // confirmation turn when no item is named), "3" only speaks. A missing record gets
                // the spoken refusal.
                CallService callService = ServiceStore.instance().getCallServiceByType("1");
                if (callService != null) {
                    String replyType = callService.getReplyType();
                    if ("1".equals(replyType)) {
                        if (!TextUtils.isEmpty(goods)) {
                            scBean.setGoods(goods);
                        } else {
                            scBean.setGoods(scBean.getThing());
                        }
                        pcBean.setData(JSONObject.toJSONString(scBean));
                        SpeechManager.instance().tts(callService.getReturnText());
                        PCHandler.instance().publish(JSONObject.toJSONString(pcBean));
                    } else if ("2".equals(replyType)) {
                        if (!TextUtils.isEmpty(goods)) {
                            NumberCallEvent numberCallEvent = new NumberCallEvent();
                            numberCallEvent.setNumber(callService.getPhoneNumber());
                            EventBus.getDefault().post(numberCallEvent);
                        } else {
                            String isSure = scBean.getIsSure();
                            if (TextUtils.isEmpty(isSure)) {
                                SpeechManager.instance().tts("暂不提供此物品，是否需要打电话咨询工作人员？");
                                SpeechManager.instance().skill("2023120400000002", "酒店服务", "是否确认拨打", null);
                            } else if ("sure".equals(isSure)) {
                                NumberCallEvent numberCallEvent = new NumberCallEvent();
                                numberCallEvent.setNumber(callService.getPhoneNumber());
                                EventBus.getDefault().post(numberCallEvent);
                            } else if ("cancel".equals(isSure)) {
                                SpeechManager.instance().tts("好的");
                            }
                        }
                    } else if ("3".equals(replyType)) {
                        SpeechManager.instance().tts(callService.getReturnText());
                    }
                } else {
                    SpeechManager.instance().tts("抱歉，暂不提供此项服务");
                }
            }
        } else {
            // Other needs send the raw intent JSON as data when no goods slot is present,
            // otherwise the re-serialised bean.
            if (TextUtils.isEmpty(goods)) {
                pcBean.setData(data);
            } else {
                scBean.setGoods(goods);
                pcBean.setData(JSONObject.toJSONString(scBean));
            }
            CallService callService = null;
            if ("维修".equals(need)) {
                // For repairs with guest-demand settings loaded, the maintain config decides and
                // the method returns here. A null or disabled config returns with nothing spoken
                // or sent. Call service type "2" is used here only for its reply text.
                if (SysState.guestDemand != null) {
                    GuestDemand.DemandConfig maintain = SysState.guestDemand.getMaintain();
                    callService = ServiceStore.instance().getCallServiceByType("2");
                    if (maintain != null && maintain.isEnable()) {
                        String notifyType = maintain.getNotifyType();
                        if ("0".equals(notifyType)) {
                            PCHandler.instance().publish(JSONObject.toJSONString(pcBean));
                            if (callService != null) {
                                SpeechManager.instance().tts(callService.getReturnText());
                            }
                        } else if ("1".equals(notifyType)) {
                            NumberCallEvent numberCallEvent = new NumberCallEvent();
                            numberCallEvent.setNumber(maintain.getNotifyPhone());
                            EventBus.getDefault().post(numberCallEvent);
                        } else if ("2".equals(notifyType) || "3".equals(notifyType)) {
                            if (callService != null) {
                                SpeechManager.instance().tts(callService.getReturnText());
                            }
                        }
                    }
                    return;
                }
                // Without settings, repairs fall through to the generic replyType handling below
                // with call service type "2".
                callService = ServiceStore.instance().getCallServiceByType("2");
            } else if ("房间清扫".equals(need)) {
                // Room cleaning follows the repair flow with the service config and call service
                // type "0", except that the reply is spoken before publishing.
                if (SysState.guestDemand != null) {
                    GuestDemand.DemandConfig service = SysState.guestDemand.getService();
                    callService = ServiceStore.instance().getCallServiceByType("0");
                    if (service != null && service.isEnable()) {
                        String notifyType = service.getNotifyType();
                        if ("0".equals(notifyType)) {
                            if (callService != null) {
                                SpeechManager.instance().tts(callService.getReturnText());
                            }
                            PCHandler.instance().publish(JSONObject.toJSONString(pcBean));
                        } else if ("1".equals(notifyType)) {
                            NumberCallEvent numberCallEvent = new NumberCallEvent();
                            numberCallEvent.setNumber(service.getNotifyPhone());
                            EventBus.getDefault().post(numberCallEvent);
                        } else if ("2".equals(notifyType) || "3".equals(notifyType)) {
                            if (callService != null) {
                                SpeechManager.instance().tts(callService.getReturnText());
                            }
                        }
                    }
                    return;
                }
                callService = ServiceStore.instance().getCallServiceByType("0");
            } else if ("洗衣服务".equals(need)) {
                // Laundry, checkout and dining skip guest-demand settings and use call service
                // types "3", "4" and "5".
                callService = ServiceStore.instance().getCallServiceByType("3");
            } else if ("退房".equals(need)) {
                callService = ServiceStore.instance().getCallServiceByType("4");
            } else if ("餐饮百货".equals(need)) {
                callService = ServiceStore.instance().getCallServiceByType("5");
            }
            // An unknown need leaves callService null and ends in the spoken notice that the hotel
            // does not offer the service.
            if (callService != null) {
                String replyType = callService.getReplyType();
                // replyType "1" speaks then publishes, "2" calls the record's phone number, "3"
                // only speaks; any other value does nothing.
                if ("1".equals(replyType)) {
                    SpeechManager.instance().tts(callService.getReturnText());
                    PCHandler.instance().publish(JSONObject.toJSONString(pcBean));
                } else if ("2".equals(replyType)) {
                    NumberCallEvent numberCallEvent = new NumberCallEvent();
                    numberCallEvent.setNumber(callService.getPhoneNumber());
                    EventBus.getDefault().post(numberCallEvent);
                } else if ("3".equals(replyType)) {
                    SpeechManager.instance().tts(callService.getReturnText());
                }
            } else {
                SpeechManager.instance().tts("酒店暂不提供此项服务");
            }
        }
    }

    public static void queryCity(String data) {

    }

    public static void control(String data) {
        SCBean scBean = JSONObject.parseObject(data, SCBean.class);
        String action = scBean.getAction();
        // The list is read on the caller's thread and iterated on the pool thread; an empty list
        // sends nothing.
        List<AirCondition> airConditions = DeviceStore.instance().getAirConditions();
        GlobalThreadPool.getPool().execute(() -> {
            for (AirCondition airCondition : airConditions) {
                // Each unit keeps its own current mode, wind and room temperature, and the set
                // temperature is Util.getDefaultTem for that mode.
                ACStatus acStatus = airCondition.getState();
                String model = acStatus.getModel();
                AcControl.ac(airCondition, null,
                        AcControl.createAcControlEntity(action, model, acStatus.getWind(), null, Util.getDefaultTem(model), acStatus.getRoomTem()),
                        false, true, null);
            }
        });
    }
}
