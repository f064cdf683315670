/*
 * Renders scene buttons with their localized name and a progress spinner that is visible while the
 * scene's checked flag is set. The spinner presumably marks a scene being applied; clearing the
 * flag and rebinding the row hides it.
 */
package com.garlelin.housekeeper.launcher.adapter;

import android.view.View;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelin.control.utils.Util;
import com.garlelin.db.entity.Model;
import com.garlelin.housekeeper.launcher.R;

public class SceneAdapter extends BaseQuickAdapter<Model, BaseViewHolder> {

    public SceneAdapter() {
        super(R.layout.item_scene);
    }

    @Override
    protected void convert(BaseViewHolder helper, Model item) {
        ProgressBar pbScene = helper.getView(R.id.pbScene);
        helper.setText(R.id.tvName, Util.getNameByLanguage(item.getName()));

        // Visibility is set in both branches, so a recycled row never keeps a spinner from another
        // scene.
        if (item.isChecked()) {
            pbScene.setVisibility(View.VISIBLE);
        } else {
            pbScene.setVisibility(View.GONE);
        }
    }
}
