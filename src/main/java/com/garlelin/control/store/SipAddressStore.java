/*
 * Holds the list of SIP addresses in memory and looks entries up by name, speech alias or phone
 * number. cache() stores the caller's list as it is and posts a SipAddressRefreshEvent so
 * subscribers can reload. Both lookups walk the list in order and stop at the first match.
 */
package com.garlelin.control.store;

import android.text.TextUtils;

import com.garlelin.control.event.SipAddressRefreshEvent;
import com.garlelin.db.entity.SipAddress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SipAddressStore {
    private List<SipAddress> sipAddresses;

    private SipAddressStore() {
        sipAddresses = new ArrayList<>();
    }

    private static SipAddressStore instance;

    public static SipAddressStore instance() {
        if (instance == null) {
            instance = new SipAddressStore();
        }
        return instance;
    }


    /**
     * Stores the reference without copying it. The lookups call size() on it, so the list passed
     * in must be non-null.
     */
    public void cache(List<SipAddress> sipAddresses) {
        this.sipAddresses = sipAddresses;
        EventBus.getDefault().post(new SipAddressRefreshEvent());
    }

    public List<SipAddress> getSipAddresses() {
        return sipAddresses;
    }


    /**
     * 通过给定名称或语音别名查找一个SIP地址在内存中的位置.
     *
     * @param name
     * @return 一个SIP地址在内存中的位置(0 ~ n) ,否则返回-1
     */
    public int findSipAddressPosByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return -1;
        }

        // Each entry is checked for an exact name match first, then for an alias containing name
        // as a substring; the first entry matching either way wins. Example: "desk" matches an
        // entry whose alias is "front desk".
        for (int i = 0; i < sipAddresses.size(); i++) {
            SipAddress sipAddress = sipAddresses.get(i);
            if (name.equals(sipAddress.getName())) {
                return i;
            }
            String speechAlias = sipAddress.getSpeechAlias();
            if (!TextUtils.isEmpty(speechAlias) && speechAlias.contains(name)) {
                return i;
            }
        }
        return -1;
    }

    public SipAddress getSipAddressByPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }

        // Requires an exact phone match and returns the first such entry, or null when none
        // matches.
        for (int i = 0; i < sipAddresses.size(); i++) {
            SipAddress sipAddress = sipAddresses.get(i);
            if (phone.equals(sipAddress.getPhone())) {
                return sipAddress;
            }
        }
        return null;
    }
}
