/*
 * Callback that passes only a RoomInfoResp.RoomInfo object, with no success flag.
 */
package com.garlelin.control.handler.data.callback;

import com.garlelin.control.bean.RoomInfoResp;

/**
 * 房间信息
 */
public interface IRoomInfoCallback {
    void onRoomInfo(RoomInfoResp.RoomInfo roomInfo);
}
