/*
 * Shows a QR code that lets a phone take control of this device and lists the phone users
 * currently connected, each of which can be removed. bundleData builds the adapter and starts
 * polling, and must run before initViews, which attaches that adapter to the list and requests a
 * token and the user list. Every HttpApi callback posts onto handler before touching views or the
 * adapter. A successful delete triggers a fresh list fetch, and onDestroyView stops the polling.
 */
package com.garlelin.housekeeper.launcher.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlelin.control.bean.PhoneUserResp;
import com.garlelin.control.handler.data.HttpApi;
import com.garlelin.control.handler.data.callback.IControlTokenCallback;
import com.garlelin.control.handler.data.callback.IDeletePhoneUserCallback;
import com.garlelin.control.handler.data.callback.IPhoneUsersCallback;
import com.garlelin.control.store.SysState;
import com.garlelin.housekeeper.launcher.App;
import com.garlelin.housekeeper.launcher.R;
import com.garlelin.housekeeper.launcher.adapter.PhoneControlAdapter;
import com.garlelin.sdk.base.BaseFragment;
import com.garlelin.sdk.utils.AndroidUtil;
import com.garlelin.sdk.utils.FragmentManager;
import com.garlelin.sdk.utils.ZXingUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhoneControlFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener,
        IControlTokenCallback,
        IPhoneUsersCallback,
        IDeletePhoneUserCallback {
    private ImageView ivQrCode;
    private PhoneControlAdapter phoneControlAdapter;
    /**
     * Created once: the null checks in bundleData stop a repeat call from scheduling a second
     * task. onDestroyView resets both to null so a later bundleData starts polling again.
     */
    private Timer timer;
    private TimerTask timerTask;

    @Override
    public void bundleData(Bundle data) {
        // initViews uses this adapter without a null check, so bundleData has to be called first.
        phoneControlAdapter = new PhoneControlAdapter();
        if(timer == null)timer = new Timer();
        if(timerTask == null){
            // Poll the connected phone users every 8 seconds
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    HttpApi.getPhoneUsers(PhoneControlFragment.this);
                }
            };
            // A delay of 0 fetches immediately and then every 8000 ms on the timer's own thread,
            // which is why the callbacks post to handler.
            timer.schedule(timerTask,0,8000);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_phone_control;
    }

    @Override
    public void initViews() {
        phoneControlAdapter.setOnItemChildClickListener(this);
        View emptyView = View.inflate(App.instance(), R.layout.layout_empty, null);
        AppCompatTextView tvNoData = emptyView.findViewById(R.id.tvNoData);
        tvNoData.setText("暂无用户连接");
        phoneControlAdapter.setEmptyView(emptyView);
        ivQrCode = findViewById(R.id.ivQrCode);
        final ImageView ivClose = findViewById(R.id.ivClose);
        final RecyclerView rvPhoneControl = findViewById(R.id.rvPhoneControl);
        rvPhoneControl.setAdapter(phoneControlAdapter);
        // Removes the fragment from the registry it joins at the end of initViews, then navigates
        // back.
        ivClose.setOnClickListener(v -> {
            FragmentManager.removeFragment(this);
            back();
        });
        HttpApi.getControlToken(this);
        HttpApi.getPhoneUsers(this);
        FragmentManager.addFragment(this);
    }

    @Override
    public void onToken(boolean success, String token) {
        if(handler!=null){
            // When handler is null the result is dropped and no view is touched.
            handler.post(()->{
                if(success){
                    // The token is kept in SysState, and the QR code encodes the chip id and the
                    // token as query parameters at size 255.
                    SysState.controlToken = token;
                    Bitmap bitmap = ZXingUtil.createQRCode("https://www.cloud.example/rcucloud/wx/user/gotoControl?deviceName="
                            +AndroidUtil.getChipId()+"&validateCode="+token,255);
                    // A null bitmap leaves whatever image was shown before.
                    if(bitmap!=null)ivQrCode.setImageBitmap(bitmap);
                }else {
                    showToast(App.instance(),"网络异常，请求失败，请稍候重试");
                }
            });
        }
    }

    @Override
    public void onPhoneUsers(boolean success, List<PhoneUserResp.PhoneUser> list) {
        if(handler!=null){
            handler.post(()->{
                if(success){
                    // Replaces the whole list. On failure the current list stays until the next
                    // poll.
                    phoneControlAdapter.setNewData(list);
                }
            });
        }
    }

    @Override
    public void onDeleteUser(boolean success, int position) {
        if(handler!=null){
            handler.post(()->{
                // position is the index captured at click time and may be stale once a poll has
                // replaced the list, so the list is reloaded from the server instead.
                if(success)HttpApi.getPhoneUsers(PhoneControlFragment.this);
                else {
                    showToast(App.instance(),"网络异常，删除失败，请稍候重试");
                }
            });
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if(view.getId() == R.id.tvDelete){
            // The position is passed on to deletePhoneUser and comes back in onDeleteUser. A null
            // item, such as one from an out-of-range position, sends no request.
            PhoneUserResp.PhoneUser phoneUser = phoneControlAdapter.getItem(position);
            if(phoneUser!=null) HttpApi.deletePhoneUser(phoneUser.getOpenId(),position,this);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling before super.onDestroyView means no poll fires after the views are gone.
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
        if(timerTask!=null){
            timerTask.cancel();
            timerTask = null;
        }
        super.onDestroyView();
    }
}
