/*
 * Bottom-sheet page with a volume slider and a settings shortcut. The slider starts at the current
 * stream volume as a percentage, and the new level is applied only when the user releases it: it
 * is stored in SysState, set on the stream and confirmed with a ding at that level. The settings
 * icon moves the tab pager before opening the search settings screen.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.SoundPoolUtil;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.activity.SearchSettingActivity;
import com.garlelin.housekeeper.launcher.activity.SearchTabActivity;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.VolumeUtil;

public class SearchSheetFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_sheet;
    }

    @Override
    public void bundleData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews() {
        // Integer percentage: a current volume of 7 out of 15 gives 700 / 15 = 46.
        int currentVolumePercent = VolumeUtil.getInstance().getCurrentVolume() * 100 / VolumeUtil.getInstance().getMaxVolume();

        findViewById(R.id.ivSetting).setOnClickListener(this);

        SeekBar seekBar = findViewById(R.id.sbVolume);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(currentVolumePercent);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Volume changes are applied only on release, not during dragging, so the ding plays once per
     * adjustment.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        SysState.volume = progress;
        VolumeUtil.getInstance().setStreamVolume100(progress);
        SoundPoolUtil.create().playVoiceRes(R.raw.ding, progress);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivSetting) {
            // The tab pager is switched before the settings activity is launched.
            SearchTabActivity.setViewPagerItem1();
            startActivity(new Intent(requireActivity(), SearchSettingActivity.class));
        }
    }
}
