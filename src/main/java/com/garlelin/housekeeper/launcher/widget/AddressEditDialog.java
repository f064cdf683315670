/*
 * Shows a keypad dialog for typing address ranges such as "1~5,10~12". On submit it passes both
 * the raw text and the expanded address list to an AddressEditCallback. Key presses append to the
 * static buffer unchecked, and all validation happens in check. check also fills the static
 * addresses list that the submit handler passes on, so it must run before the callback. An invalid
 * entry keeps the dialog open and shows a toast.
 */
package com.garlelin.housekeeper.launcher.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnyLayer;

public class AddressEditDialog {

    private static List<Integer> addresses;
    private static StringBuilder sbAddress;

    public static void show(Context context, String address, AddressEditCallback callback) {
        // The buffer starts with the passed text, so keys extend the shown address. A null or
        // empty address starts it blank.
        if (TextUtils.isEmpty(address)) {
            sbAddress = new StringBuilder();
        } else {
            sbAddress = new StringBuilder(address);
        }
        AnyLayer.dialog(context)
                .backgroundColorRes(R.color.bg_dialog)
                .cancelableOnClickKeyBack(true)
                .cancelableOnTouchOutside(true)
                .contentView(R.layout.dialog_edit_address)
                .bindData(layer -> {
                    TextView tvAddress = layer.getView(R.id.tvAddress);
                    tvAddress.setText(address);
                })
                .onClick((layer, view) -> {
                    TextView tvAddress = layer.getView(R.id.tvAddress);
                    int length = sbAddress.length();
                    int id = view.getId();
                    // Backspace does nothing on an empty buffer. Otherwise it removes the last
                    // character.
                    if (id == R.id.btnBackspace) {
                        if (length == 0) {
                            return;
                        }
                        sbAddress.deleteCharAt(length - 1);
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvNum0) {
                        // Digit, comma and tilde keys append unconditionally, so text like ",,~"
                        // can be typed and is only caught by check on submit.
                        sbAddress.append("0");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvNum1) {
                        sbAddress.append("1");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvNum2) {
                        sbAddress.append("2");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvNum3) {
                        sbAddress.append("3");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvNum4) {
                        sbAddress.append("4");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvNum5) {
                        sbAddress.append("5");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvNum6) {
                        sbAddress.append("6");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvNum7) {
                        sbAddress.append("7");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvNum8) {
                        sbAddress.append("8");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvNum9) {
                        sbAddress.append("9");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvDouHao) {
                        sbAddress.append(",");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvSplit) {
                        sbAddress.append("~");
                        tvAddress.setText(sbAddress.toString());
                    } else if (id == R.id.tvSubmit) {
                        // Only when check succeeds does the dialog close and the callback receive
                        // the text and the freshly built list.
                        if (check()) {
                            layer.dismiss();
                            if (callback != null) {
                                callback.onAddress(sbAddress.toString(), addresses);
                            }
                        } else {
                            // On failure the text stays in place for correction, and a long toast
                            // asks for the correct range format.
                            ToastUtil.showToast(context, "请按正确格式输入地址范围", Toast.LENGTH_LONG);
                        }
                    }
                }, R.id.btnBackspace, R.id.tvNum1, R.id.tvNum2, R.id.tvNum3, R.id.tvNum4, R.id.tvNum5, R.id.tvNum6, R.id.tvNum7, R.id.tvNum8, R.id.tvNum9, R.id.tvNum0, R.id.tvDouHao, R.id.tvSplit, R.id.tvSubmit)
                .onClickToDismiss(R.id.ivClose)
                .show();
    }

    /**
     * Parses the buffer as comma-separated min~max groups, each needing 1 <= min <= max <= 254,
     * and expands every group into consecutive integers. For example, "1~3,7~8" yields [1, 2, 3,
     * 7, 8]. A bad group returns false and leaves the list partly filled.
     */
    private static boolean check() {
        // A new list is made on each call, so partial results from a failed attempt are dropped on
        // the next submit.
        addresses = new ArrayList<>();
        String address = sbAddress.toString();
        // split drops trailing empty pieces, so "1~3," passes as one group. An empty buffer gives
        // one empty group, which fails the length test.
        String[] groups = address.split(",");
        for (String group : groups) {
            String groupString = group;
            String[] split = groupString.split("~");
            // "5" and "1~2~3" fail here. "1~" also fails, because its trailing empty piece is
            // dropped.
            if (split.length != 2) {
                return false;
            }
            String addressMinStr = split[0];
            int addressMin;
            String addressMaxStr = split[1];
            int addressMax;
            try {
                addressMin = Integer.parseInt(addressMinStr);
                addressMax = Integer.parseInt(addressMaxStr);
                if (addressMin <= 0 || addressMax >= 255) {
                    return false;
                }
                if (addressMin > addressMax) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
            // Overlapping groups are not merged: "1~3,2~4" adds 2 and 3 twice.
            for (int i = addressMin; i <= addressMax; i++) {
                addresses.add(i);
            }
        }
        return true;
    }
}
