package com.ixnevel.corelib.core.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * An activity driven by a presenter. On create it attaches the presenter to the screen's view,
 * sets the layout, then runs onInitView, onInitListener and getData in that order; while it lives
 * it receives the event bus's events in onEventHandler.
 */
public abstract class XSBaseActivity<P extends XSCommonPresenter> extends BaseActivity
        implements EventBusManager.OnEventListener {

    public P mCoreHandler;

    public abstract P getPresenter();

    public abstract IUIOption getUIOperational();

    public abstract int getLayoutID();

    public abstract void onInitView();

    public abstract void onInitListener();

    public abstract void getData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCoreHandler = getPresenter();
        mCoreHandler.attach(getUIOperational());
        setContentView(getLayoutID());
        EventBusManager.getInstance().register(this);
        onInitView();
        onInitListener();
        getData();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
    }

    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        mCoreHandler.deAttach();
        super.onDestroy();
    }
}
