/*
 * Hosts a vertical pager of two fragments and runs a device search. initData starts speech,
 * config, the search helper and the serial port. onResume re-inits SearchHelper with mainHandler
 * and searches "all", and onPause stops it. Messages arriving on mainHandler reach handleMsg,
 * which passes them to SearchFragment, and a successful IotStateEvent moves on to LoadActivity.
 */
package com.garlelin.housekeeper.launcher.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.garlelin.aidl.speech.SpeechManager;
import com.garlelin.control.adapter.VPAdapter;
import com.garlelin.control.event.IotStateEvent;
import com.garlelin.control.event.SpeechEvent;
import com.garlelin.control.handler.data.SerialPortApi;
import com.garlelin.control.handler.debug.ConfigHelper;
import com.garlelin.control.handler.debug.CreateHelper;
import com.garlelin.control.handler.debug.SearchHelper;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.fragment.SearchFragment;
import com.garlelin.housekeeper.launcher.fragment.SearchSheetFragment;
import com.garlelin.sdk.base.BaseActivity;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchTabActivity extends BaseActivity {

    /**
     * Checked in onResume: when true, CreateHelper is reset once and the flag cleared, so later
     * resumes skip the reset.
     */
    public static boolean refresh;
    private final List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Static so setViewPagerItem1 can reach the pager without an instance; onDestroy clears it.
     */
    private static VerticalViewPager vp;
    private SearchFragment searchFragment;
    /**
     * Sequence number sent with each search result; it goes back to 0 on an empty result and in
     * onPause.
     */
    private int count;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_tab;
    }

    @Override
    public void initData(Intent intent) {
        SpeechManager.instance().start(false, 0);
        ConfigHelper.init();
        SearchHelper.init(mainHandler);
        SerialPortApi.instance().start();
        searchFragment = new SearchFragment();
        SearchSheetFragment searchSheetFragment = new SearchSheetFragment();
        // This order fixes the pages: the sheet is page 0 and SearchFragment is page 1, which
        // initViews and setViewPagerItem1 select.
        fragments.add(searchSheetFragment);
        fragments.add(searchFragment);
    }

    @Override
    public void initViews() {
        vp = findViewById(R.id.vpSearch);
        VPAdapter adapter = new VPAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(adapter);
        vp.setCurrentItem(1, true);
    }

    public static void setViewPagerItem1() {
        if (vp != null) {
            vp.setCurrentItem(1, true);
        }
    }

    @Override
    protected void onDestroy() {
        // The static is cleared only while it still holds this instance's pager, so a newer
        // instance that has already assigned vp keeps it.
        if (vp == findViewById(R.id.vpSearch)) {
            vp = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected void onResume() {
        // onPause calls SearchHelper.stop, so the handler is registered again on every resume
        // before the search starts.
        SearchHelper.init(mainHandler);
        if (refresh) {
            CreateHelper.reset();
            refresh = false;
        }
        searchFragment.setSbSearch();
        SearchHelper.search("all");
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(SpeechEvent speechEvent) {
        if ("auth".equals(speechEvent.getEventType())) {
            SpeechManager.instance().wakeup(false);
        }
    }

    @Override
    protected void onPause() {
        SearchHelper.stop();
        count = 0;
        super.onPause();
    }

    @Override
    public void handleMsg(Message msg) {
        int what = msg.what;
        switch (what) {
            case 1:
                String str = (String) msg.obj;
                // An empty string resets count before the post-increment, so messages "", "a", "b"
                // reach setSearchData with counts 0, 1, 2.
                if (TextUtils.isEmpty(str)) {
                    count = 0;
                }
                searchFragment.setSearchData(str, count++);
                break;
            // what 2 only refreshes the device count; any other what value just goes on to
            // super.handleMsg.
            case 2:
                searchFragment.setTvDevCount();
                break;
        }
        super.handleMsg(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(IotStateEvent iotStateEvent) {
        boolean success = iotStateEvent.isSuccess();
        if (success) {
            Intent intent = new Intent(this, LoadActivity.class);
            intent.putExtra("type", 2);
            // The intent is started from the application context, which Android allows only with
            // FLAG_ACTIVITY_NEW_TASK; this screen then finishes.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.instance().startActivity(intent);
            finish();
        }
    }
}
