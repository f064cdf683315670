/*
 * Receives the address text typed in the keypad dialog on submit.
 */
package com.garlelin.housekeeper.launcher.widget;

public interface AddressCallback {
    void onAddress(String address);
}
