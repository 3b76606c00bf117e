package com.ixnevel.corelib.core.base;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * A screen's presenter. The screen attaches it with its view when it is created and detaches it
 * when it is destroyed; isAttached tells late callbacks whether the view is still there.
 */
public abstract class XSCommonPresenter<V extends IUIOption> {

    protected V mUIOption;

    @SuppressWarnings("unchecked")
    public void attach(IUIOption option) {
        mUIOption = (V) option;
    }

    public void deAttach() {
        onDestroy();
        mUIOption = null;
    }

    public boolean isAttached() {
        return mUIOption != null;
    }

    /** Runs on detach, while the view is still set: presenters release what they hold here. */
    protected void onDestroy() {
    }
}
