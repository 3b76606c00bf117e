/*
 * Screen that runs a network check and shows one list row per check item under a header view that
 * shows the overall state. The presenter, reached as mCoreHandler, drives the check and reports
 * through the NetCheckView callbacks. showNetCheckList fills the list, showProgress redraws one
 * row, showToast updates the header text, and hideLoading and showEmpty show failure and
 * completion. The callbacks use the adapter and header view that onInitView creates.
 */
package com.galnerex.interactive.netcheck;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.utils.statusbar.StatusBarCompat;
import com.example.ui.widget.MyNetCheckView;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.adapter.NetCheckItemDelegate;
import com.galnerex.interactive.netcheck.model.NetCheckItem;
import com.galnerex.interactive.netcheck.presenter.NetCheckPresenter;
import com.galnerex.interactive.netcheck.view.NetCheckView;
import com.galnerex.mrouter.CoreRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 网络检测
 */
@Route(path = "/net/activity_net_check")
public class NetCheckActivity extends XSBaseActivity<NetCheckPresenter> implements NetCheckView {
    private MultiItemAdapter adapter;
    private RecyclerView recyclerView;
    private MyNetCheckView checkView;

    @Override
    public void showNetCheckList(List<NetCheckItem> netCheckList) {
        // Replaces the whole list rather than merging.
        adapter.clear();
        adapter.addAll(netCheckList);
    }

    @Override
    public void hideLoading() {
        // This callback shows the failed state, and showEmpty below shows the completed state.
        checkView.showCheckFailed();
    }

    @Override
    public void showEmpty() {
        checkView.showCheckComplete();
    }

    @Override
    public NetCheckPresenter getPresenter() {
        // A new presenter is built with this screen as its view.
        return new NetCheckPresenter(this);
    }

    @Override
    public void showToast(String content) {
        // The message goes to the header's progress text rather than to a toast.
        checkView.setProgress(content);
    }

    @Override
    public void getData() {
        //开始检测
        mCoreHandler.initItems();
        checkView.showChecking();
        mCoreHandler.start2();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_net_check;
    }

    @Override
    protected void onDestroy() {
        //停止动画
        checkView.clearAnimation();
        //停止检测
        mCoreHandler.cancel();
        // The animation is cleared and the check cancelled before the base class teardown runs.
        super.onDestroy();
    }

    @Override
    public void onInitListener() {
        checkView.setOnClickListener(new MyNetCheckView.OnClickListener() {
            @Override
            public void onClickRight() {
                Log.e("NetCheck", "check: " + mCoreHandler.isRunning());
                // A tap during a running check only shows a toast; otherwise state is reset and
                // the check restarts.
                if (mCoreHandler.isRunning()) {
                    ToastUtils.showCenterToast("正在检测中...");
                    return;
                }
                //重新开始检测
                mCoreHandler.reset();
                mCoreHandler.initItems();
                mCoreHandler.start2();
                checkView.showChecking();
            }

            @Override
            public void onClickHelp() {
                CoreRouter.getInstance().navigateToNetHelp();
            }
        });
    }

    @Override
    public void onInitView() {
        StatusBarCompat.setTranslucent(getWindow(), true);
        checkView = (MyNetCheckView) findViewById(R.id.myNetCheckView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        adapter = new MultiItemAdapter();
        Map<Class, ItemDataDelegates> map = new HashMap<>();
        NetCheckItemDelegate netCheckItemDelegate = new NetCheckItemDelegate();
        // Only NetCheckItem rows are registered, so the list renders that class only.
        map.put(NetCheckItem.class, netCheckItemDelegate);
        adapter.addItemDelegate(map);
        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showProgress(int pos) {
        // Redraws just the row at pos.
        adapter.notifyItemRangeChanged(pos, 1);
    }

    @Override
    public NetCheckView getUIOperational() {
        return this;
    }
}
