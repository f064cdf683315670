/*
 * Shows a video tutorial screen that can only be closed: initViews registers the fragment with the
 * shared FragmentManager, and tapping the close icon unregisters it before going back.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.os.Bundle;

import com.garlelin.housekeeper.launcher.R;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.FragmentManager;

/**
 * 视频教程页面
 */
public class VideoCourseFragment extends BaseFragment {
    @Override
    public void initViews() {
        findViewById(R.id.ivClose).setOnClickListener(v -> {
            // Unregistering comes first, so the registry no longer lists this fragment when
            // navigation leaves it.
            FragmentManager.removeFragment(VideoCourseFragment.this);
            back();
        });
        FragmentManager.addFragment(this);
    }

    @Override
    public void bundleData(Bundle bundle) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_course;
    }
}
