/*
 * Carries per-row overrides for the adapter's empty-state view: a logo drawable, tip text as
 * either a resource id or a literal string, and an optional click listener. Static factories fill
 * the logo and one text form. EmptyDelegate uses its own defaults for any field left 0 or empty,
 * and hides the button when the listener is null.
 */
package com.example.ui.adapterv1.defaults;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.example.ui.R;

/**
 * <p>
 * 适配器默认空布局的数据类
 * </p>
 */
public class EmptyEntity {

    public View.OnClickListener listener;

    @DrawableRes
    public int defaultLogo;

    @StringRes
    public int tipsRes;
    /**
     * When non-empty, this wins over tipsRes at bind time.
     */
    public String tips;

    /**
     * 创建当前的数据类
     *
     * @param defaultLogo 默认的logo
     * @param tipsRes     默认的提示信息
     * @return EmptyEntity
     */
    private static EmptyEntity create(@DrawableRes int defaultLogo, int tipsRes) {
        // Leaves tips null, so tipsRes supplies the text.
        EmptyEntity entity = new EmptyEntity();
        entity.defaultLogo = defaultLogo;
        entity.tipsRes = tipsRes;
        return entity;
    }

    /**
     * 创建当前的数据类
     *
     * @param defaultLogo 默认的logo
     * @param tips        默认的提示信息
     * @return EmptyEntity
     */
    private static EmptyEntity create(@DrawableRes int defaultLogo, String tips) {
        // Leaves tipsRes at 0, so the string alone supplies the text.
        EmptyEntity entity = new EmptyEntity();
        entity.defaultLogo = defaultLogo;
        entity.tips = tips;
        return entity;
    }

    /**
     * 当前设备无网络状态
     *
     * @return EmptyEntity
     */
    public static EmptyEntity createNoNetEmpty() {
        return create(R.drawable.ic_practice_no_wifi, R.string.txt_tips_no_net);
    }

    /**
     * 当前配音记录没有数据
     *
     * @return EmptyEntity
     */
    public static EmptyEntity createDubbingRecordEmpty() {
        return create(R.drawable.ic_mock_no_record, R.string.txt_tips_no_dubbing_record);
    }

    /**
     * 当前仿真记录没有数据
     *
     * @return EmptyEntity
     */
    public static EmptyEntity createMockRecordEmpty() {
        return create(R.drawable.ic_mock_no_record, R.string.txt_tips_no_mock_record);
    }

}
