/*
 * Lists the language names held as a JSON array string in ParamStore.languages and lets the user
 * switch between them. bundleData builds one LanguageBean per name, marking the one equal to
 * SysState.language as selected, and initViews lays them out in a single-row grid. Picking a
 * different entry stores the name in SysState and SPHelper, applies its locale, posts a
 * RestartEvent and closes the fragment.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlelin.control.bean.LanguageBean;
import com.garlelin.control.event.RestartEvent;
import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.Util;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.adapter.LanguageAdapter;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.FragmentManager;
import com.garlelin.sdk.utils.LocalUtil;
import com.garlelin.sdk.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LanguageFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    private LanguageAdapter languageAdapter;
    private List<LanguageBean> languageBeans;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_language;
    }

    @Override
    public void bundleData(Bundle bundle) {
        languageAdapter = new LanguageAdapter();
        languageAdapter.setOnItemClickListener(this);

        languageBeans = new ArrayList<>();
        // An empty or missing string, or one that parses to null, leaves the list empty, so the
        // grid shows nothing.
        if (!TextUtils.isEmpty(ParamStore.languages)) {
            JSONArray jsonArray = JSONArray.parseArray(ParamStore.languages);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    String name = jsonArray.getString(i);
                    LanguageBean languageBean = new LanguageBean();
                    languageBean.setName(name);
                    // Only an exact name match is pre-selected; if none matches, no entry starts
                    // selected.
                    if (SysState.language.equals(name)) languageBean.setSelected(true);
                    languageBeans.add(languageBean);
                }
            }
        }
    }

    @Override
    public void initViews() {
        RecyclerView recyclerLanguage = findViewById(R.id.recyclerLanguage);
        // GridLayoutManager needs a span count of at least 1
        recyclerLanguage.setLayoutManager(new GridLayoutManager(App.instance(), Math.max(1, languageBeans.size())));
        recyclerLanguage.setAdapter(languageAdapter);
        findViewById(R.id.ivClose).setOnClickListener(v -> {
            FragmentManager.removeFragment(this);
            back();
        });
        // The adapter and the languageBeans field share this list, so selection changes made in
        // onItemClick show up after notifyDataSetChanged.
        languageAdapter.setNewData(languageBeans);
        FragmentManager.addFragment(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LanguageBean languageBean = languageAdapter.getItem(position);
        if (languageBean == null) return;
        // Tapping the current language does nothing, so the locale is not reapplied and no restart
        // is posted.
        if (languageBean.isSelected()) return;
        // Clears every flag and sets only the tapped position, keeping exactly one entry selected.
        for (int i = 0; i < languageBeans.size(); i++) {
            LanguageBean current = languageBeans.get(i);
            current.setSelected(false);
            if (i == position) current.setSelected(true);
        }
        languageAdapter.notifyDataSetChanged();

        String name = languageBean.getName();
        SysState.language = name;
        // Saved under the "language" key so the choice outlives this process, alongside the
        // in-memory SysState value.
        SPHelper.instance().putData("language", name);
        LocalUtil.setLanguage(App.instance(), Util.getLocal(name));
        // Subscribers to RestartEvent do the rest once the new locale is set, and pop() then
        // leaves this screen.
        EventBus.getDefault().post(new RestartEvent());
        pop();
    }
}
