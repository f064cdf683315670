package com.garlelin.housekeeper.launcher.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.store.SysState;
import com.garlelin.db.entity.Name;
import com.garlelin.db.entity.SipAddress;
import com.garlelin.housekeeper.launcher.R;

public class ContactAdapter extends BaseQuickAdapter<SipAddress, BaseViewHolder> {
    public ContactAdapter() {
        super(R.layout.item_contact);
    }

    @Override
    protected void convert(BaseViewHolder helper, SipAddress item) {
        TextView tvPos = helper.getView(R.id.tvPos);
        TextView tvMsgUnread = helper.getView(R.id.tvMsgUnread);
        ImageView ivRes = helper.getView(R.id.ivRes);
        helper.setText(R.id.tvName, getContactNameByLanguage(item));
        // An id of -1 marks the voice-message entry, which gets an unread badge and a fixed icon
        // instead of a position number and avatar.
        if (item.getId() == -1L) {
            //语音留言
            int msgUnread = item.getUnreadCount();
            // The badge shows only for a count above zero and is hidden otherwise.
            if (msgUnread > 0) {
                tvMsgUnread.setVisibility(View.VISIBLE);
                tvMsgUnread.setText(String.valueOf(msgUnread));
            } else {
                tvMsgUnread.setVisibility(View.GONE);
            }
            Glide.with(mContext).load(R.mipmap.ic_voice_msg).into(ivRes);
        } else {
            // 联系人
            tvPos.setText(String.valueOf(helper.getLayoutPosition()));
            String icon = item.getIcon();
            if (icon.startsWith("http://")) {
                Glide.with(mContext).load(item.getIcon()).into(ivRes);
            } else {
                Glide.with(mContext).load("https://www.smarthome.example/rcucloud" + item.getIcon()).into(ivRes);
            }
        }
    }

    /**
     * Returns "" for null input, and the plain name when otherName is empty. Otherwise it returns
     * the JSON field for SysState.language. Codes match exactly ("zh", "en", "japan", "Korean"),
     * and any other code returns "".
     */
    public static String getContactNameByLanguage(SipAddress sipAddress) {
        String result = "";
        if (sipAddress == null) {
            return result;
        }
        String otherNameJson = sipAddress.getOtherName();
        if (TextUtils.isEmpty(otherNameJson)) {
            return sipAddress.getName();
        }

        Name name = JSONObject.parseObject(otherNameJson, Name.class);
        String language = SysState.language;
        switch (language) {
            case "zh":
                result = name.getZh();
                break;
            case "en":
                result = name.getEn();
                break;
            case "japan":
                result = name.getJapan();
                break;
            case "Korean":
                result = name.getKorean();
                break;
            default:
                break;
        }
        return result;
    }
}
