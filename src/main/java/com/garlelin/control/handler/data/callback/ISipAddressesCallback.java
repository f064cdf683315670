/*
 * Callback that passes a success flag, a bFromCache flag, and a list of SipAddress entities
 * covering all addresses.
 */
package com.garlelin.control.handler.data.callback;

import com.garlelin.db.entity.SipAddress;

import java.util.List;

/**
 * 所有sip地址
 */
public interface ISipAddressesCallback {
    void onSipAddresses(boolean bSuccess, boolean bFromCache, List<SipAddress> sipAddressList);
}
