/*
 * Receives the typed range text and every address it expands to.
 */
package com.garlelin.housekeeper.launcher.widget;

import java.util.List;

public interface AddressEditCallback {
    void onAddress(String address, List<Integer> addresses);
}
