/*
 * Shows and sets the screen brightness. initViews reads the current value into the seek bar and
 * the label. The label follows the seek bar while it is dragged, but the brightness is written
 * through ScreenBrightnessUtil only when the drag ends, with a toast if that fails. The fragment
 * registers itself with the sdk FragmentManager in initViews and removes itself before back() when
 * closed.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlelin.control.utils.ScreenBrightnessUtil;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.FragmentManager;

public class ScreenBrightnessFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
    private TextView tvValue;

    @Override
    public void bundleData(Bundle bundle) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_screen_brightness;
    }

    @Override
    public void initViews() {
        int value = ScreenBrightnessUtil.getScreenBrightness();
        tvValue = findViewById(R.id.tvValue);
        tvValue.setText(String.format(getString(R.string.current_brightness), value));

        SeekBar seekBar = findViewById(R.id.sbBrightness);
        seekBar.setProgress(value);
        seekBar.setOnSeekBarChangeListener(this);

        findViewById(R.id.ivClose).setOnClickListener(v -> {
            FragmentManager.removeFragment(this);
            back();
        });

        FragmentManager.addFragment(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates only the label. Nothing is written to the screen until the touch ends.
        tvValue.setText(String.format(getString(R.string.current_brightness), seekBar.getProgress()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Writes once per drag, using the final progress, and shows a toast when the util reports
        // failure.
        if (!ScreenBrightnessUtil.setScreenBrightness(seekBar.getProgress())) {
            showToast(App.instance(), getResources().getString(R.string.failed));
        }
    }
}
