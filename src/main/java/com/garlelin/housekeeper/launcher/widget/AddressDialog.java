/*
 * Shows a keypad dialog for typing one address, or several separated by commas, and passes the
 * typed text to an AddressCallback on submit. Each digit or comma press goes through checkAddress.
 * checkAddress appends to the static buffer only when the result stays valid, and the click
 * handler then redraws the text view from that buffer. Each show call replaces the buffer, so the
 * handlers of any dialog that is still open read the newest buffer.
 */
package com.garlelin.housekeeper.launcher.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.garlelin.housekeeper.launcher.R;

import per.goweii.anylayer.AnyLayer;

public class AddressDialog {

    private static StringBuilder sbAddress;

    public static void show(Context context, String address, boolean enableDouHao, AddressCallback callback) {
        // The buffer starts empty even when an address is passed in. The first accepted key press
        // therefore replaces the shown address instead of extending it.
        sbAddress = new StringBuilder();
        AnyLayer.dialog(context)
                .backgroundColorRes(R.color.bg_dialog)
                .cancelableOnClickKeyBack(true)
                .cancelableOnTouchOutside(true)
                .contentView(R.layout.dialog_set_address)
                .bindData(layer -> {
                    TextView tvDouHao = layer.getView(R.id.tvDouHao);
                    TextView tvAddress = layer.getView(R.id.tvAddress);
                    tvAddress.setText(address);
                    // When only a single address is allowed, the comma key is greyed out and
                    // disabled, and checkAddress rejects commas in that mode as well.
                    if (enableDouHao) {
                        tvDouHao.setBackgroundResource(R.drawable.shape_bg_dial_num_normal);
                    } else {
                        tvDouHao.setBackgroundResource(R.drawable.shape_bg_dial_num_disable);
                    }
                    tvDouHao.setEnabled(enableDouHao);
                })
                .onClick((layer, view) -> {
                    TextView tvAddress = layer.getView(R.id.tvAddress);
                    int length = sbAddress.length();
                    int id = view.getId();
                    // Backspace does nothing on an empty buffer. Otherwise it drops the last
                    // character without revalidating what remains.
                    if (id == R.id.btnBackspace) {
                        if (length == 0) {
                            return;
                        }
                        sbAddress.deleteCharAt(length - 1);
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvNum0) {
                        // Each key asks checkAddress to append its character and then redraws from
                        // the buffer, so a rejected key leaves the display unchanged.
                        checkAddress(enableDouHao, "0");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvNum1) {
                        checkAddress(enableDouHao, "1");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvNum2) {
                        checkAddress(enableDouHao, "2");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvNum3) {
                        checkAddress(enableDouHao, "3");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvNum4) {
                        checkAddress(enableDouHao, "4");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvNum5) {
                        checkAddress(enableDouHao, "5");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvNum6) {
                        checkAddress(enableDouHao, "6");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvNum7) {
                        checkAddress(enableDouHao, "7");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvNum8) {
                        checkAddress(enableDouHao, "8");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvNum9) {
                        checkAddress(enableDouHao, "9");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvDouHao) {
                        checkAddress(enableDouHao, ",");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvSubmit) {
                        // The dialog closes before the callback runs. The callback gets an empty
                        // string if nothing was typed.
                        layer.dismiss();
                        if (callback != null) {
                            callback.onAddress(sbAddress.toString());
                        }
                    }
                }, R.id.btnBackspace, R.id.tvNum1, R.id.tvNum2, R.id.tvNum3, R.id.tvNum4, R.id.tvNum5, R.id.tvNum6, R.id.tvNum7, R.id.tvNum8, R.id.tvNum9, R.id.tvNum0, R.id.tvDouHao, R.id.tvSubmit)
                .onClickToDismiss(R.id.ivClose)
                .show();
    }

    /**
     * Appends str only if the result stays valid. No number may start with 0, no comma may lead or
     * repeat, and no comma-separated number may exceed 254.
     */
    private static void checkAddress(boolean enableDouHao, String str) {
        int length = sbAddress.length();
        if (length == 0) {
            if (",".equals(str)) {
                return;
            }
            if ("0".equals(str)) {
                return;
            }
        }
        // The candidate is built in a copy, so a rejected key never touches sbAddress.
        StringBuilder sb = new StringBuilder(sbAddress);
        if (enableDouHao) {
            int indexOf = sbAddress.lastIndexOf(",");
            if (indexOf == -1) {
                int iAddress;
                try {
                    // Only the first group exists at this point. A comma makes the parse fail, and
                    // the ignored exception lets it through: "12" plus "," becomes "12,". By
                    // contrast, "25" plus "5" gives 255 and is dropped.
                    iAddress = Integer.parseInt(sb.append(str).toString());
                    if (iAddress > 254) {
                        return;
                    }
                } catch (Exception ignored) {
                }
                sbAddress.append(str);
                return;
            }
            // Pre-decrementing turns length into the last index, so this matches when the buffer
            // ends in a comma. A new group therefore cannot start with 0 or with a second comma.
            if (indexOf == --length) {
                if ("0".equals(str)) {
                    return;
                }
                if (",".equals(str)) {
                    return;
                }
            }
            sb.append(str);
            // Only the text after the last comma is checked. "12,25" plus "5" gives "255" and is
            // rejected, while a new trailing comma leaves an empty group that skips the check.
            String address = sb.substring(sb.lastIndexOf(",") + 1, sb.length());
            if (!TextUtils.isEmpty(address)) {
                int iAddress;
                try {
                    iAddress = Integer.parseInt(address);
                    if (iAddress > 254) {
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
            }
        } else {
            // Single-address mode parses the whole candidate, so a comma fails the parse and is
            // rejected.
            int iAddress;
            try {
                iAddress = Integer.parseInt(sb.append(str).toString());
                if (iAddress > 254) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
        }
        sbAddress.append(str);
    }
}
