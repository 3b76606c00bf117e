/*
 * Gives each screen fragment a presenter for its whole life. onCreate builds the presenter,
 * attaches it and joins the event bus; onCreateView inflates the layout and calls initView;
 * onDestroy leaves the bus and detaches the presenter. Subclasses find views through fIb, which
 * needs onCreateView to have run first.
 */
package com.ixnevel.corelib.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * A fragment driven by a presenter: attached on create, detached on destroy. onCreateView
 * inflates the layout and then runs initView; while it lives it receives the event bus's events.
 */
public abstract class XSCommonFragment<P extends XSCommonPresenter, V extends IUIOption> extends Fragment
        implements EventBusManager.OnEventListener {

    public P mCoreHandler;
    /**
     * Set in onCreateView and null before it runs.
     */
    private View mRootView;

    protected abstract P getPresenter();

    protected abstract int getFragmentLayoutId();

    protected abstract void initView();

    public abstract IUIOption getUIOperational();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCoreHandler = getPresenter();
        // The presenter is attached in onCreate, before onCreateView, so it is attached while the
        // fragment has no view yet.
        mCoreHandler.attach(getUIOperational());
        EventBusManager.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
        // Runs after mRootView is set, so fIb already works inside initView.
        initView();
        return mRootView;
    }

    public View fIb(int id) {
        // Throws NullPointerException if it is called before onCreateView has set mRootView.
        return mRootView.findViewById(id);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
    }

    @Override
    public void onDestroy() {
        // Leaves the bus before the presenter is detached, so no event arrives after the presenter
        // has lost its view.
        EventBusManager.getInstance().unregister(this);
        mCoreHandler.deAttach();
        super.onDestroy();
    }
}
