/*
 * System settings page with volume and brightness sliders. Both sliders start from the current
 * device values and apply changes only when released. Volume is stored in SysState, set on the
 * stream and confirmed with a ding. Brightness is written through ScreenBrightnessUtil, and a
 * toast appears if that write fails. The fragment is registered with FragmentManager while open.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.os.Bundle;
import android.widget.SeekBar;

import com.garlelin.control.store.ParamStore;
import com.garlelin.control.store.SysState;
import com.garlelin.control.utils.ScreenBrightnessUtil;
import com.garlelin.control.utils.SoundPoolUtil;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.FragmentManager;
import com.garlelin.sdk.utils.VolumeUtil;

public class SysSetFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {

    private SeekBar sbBrightness;
    private SeekBar sbVolume;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sys_set;
    }

    @Override
    public void bundleData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews() {
        findViewById(R.id.ivClose).setOnClickListener(v -> {
            FragmentManager.removeFragment(this);
            back();
        });

        // Integer percentage of the stream's maximum, for example 10 of 15 gives 66.
        int currentVolumePercent = VolumeUtil.getInstance().getCurrentVolume() * 100 / VolumeUtil.getInstance().getMaxVolume();
        sbVolume = findViewById(R.id.sbVolume);
        sbVolume.setProgress(currentVolumePercent);
        // ParamStore.maxVolume caps how far the user can raise the volume slider.
        sbVolume.setMax(ParamStore.maxVolume);
        sbVolume.setOnSeekBarChangeListener(this);

        // The brightness slider starts from the value ScreenBrightnessUtil reports, using the
        // layout's own max.
        int screenBrightness = ScreenBrightnessUtil.getScreenBrightness();
        sbBrightness = findViewById(R.id.sbBrightness);
        sbBrightness.setProgress(screenBrightness);
        sbBrightness.setOnSeekBarChangeListener(this);

        FragmentManager.addFragment(this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Both sliders share this listener, so they are told apart by comparing identity with the
        // stored fields.
        if (seekBar == sbVolume) {
            int progress = seekBar.getProgress();
            SysState.volume = progress;
            VolumeUtil.getInstance().setStreamVolume100(progress);
            SoundPoolUtil.create().playVoiceRes(R.raw.ding, progress);
        } else if (seekBar == sbBrightness) {
            // Brightness writes can be refused; only failure produces feedback.
            boolean isSuccess = ScreenBrightnessUtil.setScreenBrightness(seekBar.getProgress());
            if (!isSuccess) {
                showToast(App.instance(), getResources().getString(R.string.failed));
            }
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }
}
