/*
 * Holds one contact and makes it Parcelable so it can be passed between components. writeToParcel
 * writes id, the five strings and unreadCount in a fixed order. CREATOR reads them back in that
 * same order, rebuilds the object through the six-argument constructor, then restores unreadCount.
 * A field added later must sit at the same position in both methods, or every value after it
 * shifts.
 */
package com.garlelin.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通讯录: one SIP contact. Id -1 marks the voice-message entry the phone screen adds.
 */
public class SipAddress implements Parcelable {
    private Long id;
    private String name;
    /**
     * 其他语言名称(JSON, see Name)
     */
    private String otherName;
    private String phone;
    private String icon;
    private String speechAlias;
    /**
     * Not stored; the phone screen sets it from the message count.
     */
    private int unreadCount;

    public SipAddress(Long id, String name, String otherName, String phone, String icon,
                      String speechAlias) {
        this.id = id;
        this.name = name;
        this.otherName = otherName;
        this.phone = phone;
        this.icon = icon;
        this.speechAlias = speechAlias;
    }

    public SipAddress() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSpeechAlias() {
        return speechAlias;
    }

    public void setSpeechAlias(String speechAlias) {
        this.speechAlias = speechAlias;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    // DialActivity gets the contact as a Parcelable extra.
    public static final Creator<SipAddress> CREATOR = new Creator<SipAddress>() {
        @Override
        public SipAddress createFromParcel(Parcel in) {
            // The id is read with readValue because writeValue stored a boxed Long that may be
            // null. The readString calls follow the constructor order name, otherName, phone,
            // icon, speechAlias, matching the write order.
            SipAddress address = new SipAddress((Long) in.readValue(Long.class.getClassLoader()), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString());
            // unreadCount is not a constructor argument, so it is set after construction; it is
            // read last because it was written last.
            address.setUnreadCount(in.readInt());
            return address;
        }

        @Override
        public SipAddress[] newArray(int size) {
            return new SipAddress[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue can carry a null id, which writeLong could not.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(otherName);
        dest.writeString(phone);
        dest.writeString(icon);
        dest.writeString(speechAlias);
        dest.writeInt(unreadCount);
    }
}
