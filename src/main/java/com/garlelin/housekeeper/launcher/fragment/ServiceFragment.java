/*
 * Lists the visible service models from ModelStore and toggles one on each tap. Selecting a
 * service executes its model. Deselecting executes a separate invisible "cancel" model looked up
 * by name. A ServiceRefreshEvent redraws the visible rows, and the fragment is registered with
 * FragmentManager while it is shown.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlelin.control.event.ServiceRefreshEvent;
import com.garlelin.control.handler.control.ModelControl;
import com.garlelin.control.store.ModelStore;
import com.garlelin.db.entity.Model;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.adapter.ServiceAdapter;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.FragmentManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private ServiceAdapter serviceAdapter;

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    public void bundleData(Bundle savedInstanceState) {
        serviceAdapter = new ServiceAdapter();
        serviceAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initViews() {
        // Fetched once at setup; later refreshes only redraw rows and don't reload this list.
        List<Model> serviceModels = ModelStore.instance().getVisibleServiceModels();

        RecyclerView recyclerService = findViewById(R.id.recyclerService);
        recyclerService.setAdapter(serviceAdapter);

        findViewById(R.id.ivClose).setOnClickListener(v -> {
              FragmentManager.removeFragment(this);
              back();
        });

        serviceAdapter.setNewData(serviceModels);

        FragmentManager.addFragment(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(ServiceRefreshEvent event) {
        // Redraws the first N rows, where N is the current count of visible service models in the
        // store.
        serviceAdapter.notifyItemRangeChanged(0, ModelStore.instance().getVisibleServiceModels().size());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Model model = serviceAdapter.getItem(position);
        if (model == null) {
            return;
        }
        // The selected flag on the model itself decides the direction of the toggle.
        if (model.isSelected()) {
            model.setSelected(false);
            // The cancel model is found by prefixing "取消" ("cancel") to the Chinese name. For a
            // service named X, the model looked up is "取消X".
            Model cancelModel = ModelStore.instance().findInvisibleServiceModelByName("取消" + model.getName().getZh());
            ModelControl.executeModel(cancelModel);
        } else {
            model.setSelected(true);
            ModelControl.executeModel(model);
        }
        // Only the tapped row is redrawn to show its new selected state.
        serviceAdapter.notifyItemChanged(position);
    }
}
