/*
 * Network help screen that lists help content. NetSolutionPresenter builds the entries in
 * buildSolutions and passes them to showNetCheckList, which replaces the adapter's contents. The
 * list mixes plain String rows and NetHelpItem rows, and each class has its own delegate. The
 * toolbar's left button closes the screen through NetHelpBackListener.
 */
package com.galnerex.interactive.netcheck;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.adapter.NetHelpItemDelegate;
import com.galnerex.interactive.netcheck.adapter.NetHelpTextDelegate;
import com.galnerex.interactive.netcheck.model.NetHelpItem;
import com.galnerex.interactive.netcheck.presenter.NetSolutionPresenter;
import com.galnerex.interactive.netcheck.view.NetCheckListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 网络帮助
 */
@Route(path = "/net/activity_net_help")
public class NetHelpActivity extends XSBaseActivity<NetSolutionPresenter> implements NetCheckListView {
    private SToolBar toolBar;
    private RecyclerView recyclerView;
    private MultiItemAdapter adapter;

    @Override
    public void showNetCheckList(List netCheckList) {
        adapter.clear();
        adapter.addAll(netCheckList);
    }

    @Override
    public NetSolutionPresenter getPresenter() {
        // Unlike the check screen, this presenter is built without a view argument.
        return new NetSolutionPresenter();
    }

    @Override
    public void getData() {
        // Produces the help entries, which come back through showNetCheckList.
        mCoreHandler.buildSolutions();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_net_help;
    }

    @Override
    public void onInitListener() {
        // The left toolbar button finishes this activity.
        toolBar.setLeftClickListener(NetHelpBackListener.create(this));
    }

    @Override
    public void onInitView() {
        toolBar = (SToolBar) findViewById(R.id.sToolBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        adapter = new MultiItemAdapter();
        Map<Class, ItemDataDelegates> map = new HashMap<>();
        // Delegates are chosen by the row object's class, so only String and NetHelpItem rows can
        // be shown.
        map.put(String.class, new NetHelpTextDelegate());
        map.put(NetHelpItem.class, new NetHelpItemDelegate());
        adapter.addItemDelegate(map);
        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public NetCheckListView getUIOperational() {
        return this;
    }
}
