package com.ixnevel.corelib.utils;

import android.app.Activity;

import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.d.NavigationLogger;

/** Sends the user to pay: it opens the VIP centre route and grants nothing itself. */
public class PayUtils {

    public static void goPay(Activity activity) {
        CoreRouter.getInstance().navigateToVipCenter(activity, new NavigationLogger() {
        });
    }
}
