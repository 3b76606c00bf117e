package com.ixnevel.corelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.galnerex.mrouter.e.AccountSettings;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The user info is fetched once, kept in AccountSettings, and every caller is called back. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigHelperTest {

    private final List<Integer> codes = new ArrayList<>();
    private final List<Boolean> onMain = new ArrayList<>();

    private void ensure() throws InterruptedException {
        int before = codes.size();
        AppConfigHelper.instance().makeSureUserInfoExist(code -> {
            codes.add(code);
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        });
        long end = System.currentTimeMillis() + 5000;
        while (codes.size() == before && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @After
    public void tearDown() {
        AppConfigHelper.instance().setUserInfoSource(null);
    }

    @Test
    public void fetchesUserInfoOnceAndCallsBack() throws Exception {
        AtomicInteger fetches = new AtomicInteger();
        AppConfigHelper.instance().setUserInfoSource(callback -> {
            fetches.incrementAndGet();
            // As the network layer does: the answer arrives on another thread.
            new Thread(() -> {
                UserInfoSettingEntity info = new UserInfoSettingEntity();
                info.user_id = "u42";
                info.account_id = "a7";
                info.vip_level = 2;
                info.vip_left_days = "12";
                callback.onUserInfo(info);
            }).start();
        });

        ensure();
        ensure();

        assertEquals(1, fetches.get());
        assertEquals(List.of(AppConfigHelper.CODE_SUCCESS, AppConfigHelper.CODE_SUCCESS), codes);
        assertEquals(List.of(true, true), onMain);
        AccountSettings account = AccountSettings.getInstance();
        assertEquals("u42", account.getUserId());
        assertEquals("a7", account.getAccountId());
        assertTrue(account.isVip());
        assertEquals("12", account.getVipLeftDays());
        assertFalse(account.isUnlocked());
    }

    @Test
    public void failedOrMissingFetchCallsBackWithoutUserAndRetriesNextTime() throws Exception {
        ensure();
        AtomicInteger fetches = new AtomicInteger();
        AppConfigHelper.instance().setUserInfoSource(callback -> {
            fetches.incrementAndGet();
            callback.onError(new RuntimeException("offline"));
        });
        ensure();
        ensure();

        assertEquals(List.of(AppConfigHelper.CODE_FAILED, AppConfigHelper.CODE_FAILED, AppConfigHelper.CODE_FAILED), codes);
        assertEquals(2, fetches.get());
        assertEquals("", AccountSettings.getInstance().getUserId());
        assertFalse(AccountSettings.getInstance().isVip());
    }
}
