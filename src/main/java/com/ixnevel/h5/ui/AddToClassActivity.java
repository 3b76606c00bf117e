package com.ixnevel.h5.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.e.AppConfig;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.h5.R;

/**
 * 加入班级: the class-joining page, shown by the H5 host (H5Fragment) from the native server.
 */
@Route(path = "/h5/activity_add_class")
public class AddToClassActivity extends BaseActivity {
    /** The page's path under the native server. */
    static final String ADD_CLASS_PAGE = "h5/add_class";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_class);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_add_class, H5Fragment.newInstance(AppConfig.getInstance().getNativeUrl2() + ADD_CLASS_PAGE))
                    .commit();
        }
    }
}
