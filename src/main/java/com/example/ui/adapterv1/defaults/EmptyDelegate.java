package com.example.ui.adapterv1.defaults;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.example.ui.R;
import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;

import java.util.List;

/**
 * <p>
 * {@link EmptyEntity} 数据代理类
 * </p>
 */
public class EmptyDelegate implements ItemDataDelegates<EmptyEntity> {

    /**
     * Chooses the empty view's background in handlerWayForItem: transparent when true, white when
     * false.
     */
    public boolean isTrans;

    @DrawableRes
    public int defaultLogo;

    @StringRes
    public int tipsRes;
    public String tips;

    public View.OnClickListener listener;

    /**
     * Also returned as the item view type, so delegates with different layouts never share
     * recycled holders.
     */
    @LayoutRes
    private int layout;

    /**
     * 创建当前的数据代理
     *
     * @param defaultLogo 默认的logo
     * @param tipsRes     默认的提示信息
     * @return EmptyDelegate
     */
    private static EmptyDelegate create(@DrawableRes int defaultLogo, int tipsRes) {
        EmptyDelegate delegate = new EmptyDelegate();
        delegate.defaultLogo = defaultLogo;
        delegate.tipsRes = tipsRes;
        delegate.layout = R.layout.adapter_empty_layout;
        return delegate;
    }

    /**
     * 创建当前的数据代理
     *
     * @param defaultLogo 默认的logo
     * @param tips        默认的提示信息
     * @return EmptyDelegate
     */
    private static EmptyDelegate create(@DrawableRes int defaultLogo, String tips) {
        EmptyDelegate delegate = new EmptyDelegate();
        delegate.defaultLogo = defaultLogo;
        delegate.tips = tips;
        delegate.layout = R.layout.adapter_empty_layout;
        return delegate;
    }

    /**
     * 当前设备无网络状态
     *
     * @return EmptyDelegate
     */
    public static EmptyDelegate createNoNetEmpty() {
        return create(R.drawable.ic_practice_no_wifi, R.string.txt_tips_no_net);
    }

    /**
     * 当前练习记录没有数据
     *
     * @return EmptyDelegate
     */
    public static EmptyDelegate createPracticeRecordEmpty() {
        return create(R.drawable.ic_practice_no_record, R.string.txt_practice_record_empty);
    }

    /**
     * 当前状态为加载中
     *
     * @return EmptyDelegate
     */
    public static EmptyDelegate createLoading() {
        // Keeps the no-network logo and text but swaps the layout. handlerWayForItem binds nothing
        // unless the layout is the empty layout, so those values are not shown here.
        EmptyDelegate delegate = create(R.drawable.ic_practice_no_wifi, R.string.txt_tips_no_net);
        delegate.layout = R.layout.adapter_loading;
        return delegate;
    }

    /**
     * 工作记录没有数据
     *
     * @return EmptyDelegate
     */
    public static EmptyDelegate createWorkRecordEmpty() {
        return create(R.drawable.ic_mock_no_record, R.string.txt_work_record_empty);
    }

    /**
     * 当前配音记录没有数据
     *
     * @return EmptyDelegate
     */
    public static EmptyDelegate createDubbingRecordEmpty() {
        return create(R.drawable.ic_mock_no_record, R.string.txt_tips_no_dubbing_record);
    }

    /**
     * 当前仿真记录没有数据
     *
     * @return EmptyDelegate
     */
    public static EmptyDelegate createMockRecordEmpty() {
        return create(R.drawable.ic_mock_no_record, R.string.txt_tips_no_mock_record);
    }

    /**
     * 默认的暂无题目类型
     *
     * @return EmptyDelegate
     */
    public static EmptyDelegate createNormalRecordRecordEmpty() {
        return create(R.drawable.ic_mock_no_record, R.string.string_base_empty_title);
    }

    public int getLayout() {
        return layout;
    }

    @Override
    public int getItemType(List<EmptyEntity> data, int itemPosition) {
        // The view type is the layout resource id, the same for every position and independent of
        // the data.
        return layout;
    }

    /**
     * 处理item方法
     *
     * @param entity           当前对应的数据类
     * @param baseViewHolder   当前的ViewHolder
     * @param entityItemViewId item对应的id
     */
    @Override
    public void handlerWayForItem(EmptyEntity entity, BaseRecyclerAdapter.BaseViewHolder baseViewHolder, int entityItemViewId) {
        // Only the empty layout has these ids. Any other layout, such as the loading one, is left
        // as inflated.
        if (layout == R.layout.adapter_empty_layout) {
            ImageView logoImg = baseViewHolder.itemView.findViewById(R.id.id_empty_logo);
            TextView tipsTxt = baseViewHolder.itemView.findViewById(R.id.id_empty_title);
            TextView clickTxt = baseViewHolder.itemView.findViewById(R.id.id_empty_input_ok);

            // A null listener clears the button's listener and hides it.
            if (entity.listener != null) {
                clickTxt.setOnClickListener(entity.listener);
                clickTxt.setVisibility(View.VISIBLE);
            } else {
                clickTxt.setOnClickListener(null);
                clickTxt.setVisibility(View.GONE);
            }

            // Logo and text come from the entity; where it leaves them unset, the delegate's own
            // defaults are shown. The background flag comes from the delegate.
            logoImg.setImageResource(entity.defaultLogo != 0 ? entity.defaultLogo : defaultLogo);
            // A non-empty string wins, then the entity's string resource, then the delegate's.
            if (!TextUtils.isEmpty(entity.tips)) {
                tipsTxt.setText(entity.tips);
            } else {
                tipsTxt.setText(entity.tipsRes != 0 ? entity.tipsRes : tipsRes);
            }

            View emptyRoot = baseViewHolder.getView(R.id.id_empty_root);
            // A color resource passed to getDrawable yields a plain color drawable.
            ViewCompat.setBackground(emptyRoot,
                    ContextCompat.getDrawable(emptyRoot.getContext(), isTrans ? R.color.color_transparent : R.color.white));
        }
    }
}
