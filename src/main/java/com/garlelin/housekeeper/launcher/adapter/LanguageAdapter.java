/*
 * Renders one language choice per row as a tappable circle: convert turns the stored code into a
 * native-script label and picks a checked or normal background from the item's selected flag.
 */
package com.garlelin.housekeeper.launcher.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.bean.LanguageBean;
import com.garlelin.housekeeper.launcher.R;

public class LanguageAdapter extends BaseQuickAdapter<LanguageBean, BaseViewHolder> {

    public LanguageAdapter() {
        super(R.layout.item_language_switch);
    }

    /**
     * The label comes from parseLanguage; the background is set on both branches, so a recycled
     * row never keeps the previous row's highlight.
     */
    @Override
    protected void convert(BaseViewHolder helper, LanguageBean item) {
        TextView tvName = helper.getView(R.id.tvName);
        tvName.setText(parseLanguage(item.getName()));

        LinearLayout layoutLanguage = helper.getView(R.id.layoutLanguage);
        if (item.isSelected()) {
            layoutLanguage.setBackgroundResource(R.drawable.shape_circle_checked);
        } else {
            layoutLanguage.setBackgroundResource(R.drawable.shape_circle_normal);
        }
    }

    /**
     * Maps exact, case-sensitive codes such as "zh", "en", "japan" and "Korean" to display names;
     * a null or any other code, for example "ko", yields an empty label.
     */
    private String parseLanguage(String rule) {
        if ("zh".equals(rule)) {
            return "中文";
        } else if ("en".equals(rule)) {
            return "English";
        } else if ("japan".equals(rule)) {
            return "日本語";
        } else if ("Korean".equals(rule)) {
            return "한국어";
        }
        return "";
    }
}
