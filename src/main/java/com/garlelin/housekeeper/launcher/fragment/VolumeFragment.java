/*
 * Lets the user see and set the volume on a 0–100 scale. initViews turns the device volume into a
 * percentage for the label and the seek bar. Each drag updates only the label. Releasing the bar
 * stores the value in SysState.volume and applies it through VolumeUtil.setStreamVolume100.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlelin.control.store.SysState;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.FragmentManager;
import com.garlelin.sdk.utils.VolumeUtil;

/**
 * 音量调节界面
 */
public class VolumeFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
    private TextView tvVolume;

    @Override
    public void initViews() {
        FragmentManager.addFragment(this);

        // Multiplying before dividing keeps the integer percentage: current 7 of max 15 gives
        // 700/15 = 46, whereas 7/15*100 would give 0.
        int currentVolume = VolumeUtil.getInstance().getCurrentVolume() * 100 / VolumeUtil.getInstance().getMaxVolume();
        tvVolume = (TextView) findViewById(R.id.tvVolume);
        tvVolume.setText("当前音量:" + currentVolume);

        SeekBar sbVolume = (SeekBar) findViewById(R.id.sbVolume);
        sbVolume.setProgress(currentVolume);
        sbVolume.setOnSeekBarChangeListener(this);

        findViewById(R.id.ivClose).setOnClickListener(v -> {
            FragmentManager.removeFragment(VolumeFragment.this);
            back();
        });
    }

    @Override
    public void bundleData(Bundle bundle) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_volume;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the text changes while dragging, so the device volume stays the same until the
        // finger is lifted.
        tvVolume.setText("当前音量:" + seekBar.getProgress());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // The 0–100 progress is stored and applied as is, without converting it back to the
        // device's own volume range.
        SysState.volume = progress;   //记录音量
        VolumeUtil.getInstance().setStreamVolume100(progress);
    }
}
