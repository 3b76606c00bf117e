/*
 * Binds related videos into a row of fixed-width cards from the item_dubbing_hor layout, two cards
 * per screen width. The constructor takes 45dp off the screen width and halves the rest. convert
 * sets each card's width and computes a 16:9 cover size from it. The last position gets its own
 * margins. setErrorDataView installs a network-error placeholder whose button sends the tap to the
 * host context with code 1.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.ui.adapter.BaseAdapter;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.widget.adapterview.BaseNetworkErrorView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.entity.dub.VideoEntity;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.mod_dub.R;
import com.galnerex.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DubbingInfoBottomAdapter extends BaseAdapter<VideoEntity> {

    private int itemWidth = 0;

    public DubbingInfoBottomAdapter(Context context, List<VideoEntity> data) {
        super(context, R.layout.item_dubbing_hor, data);
        itemWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // The 45dp is removed before halving. For example, 1080 pixels with dip2px(45) = 135 gives
        // 945, and 945 / 2 = 472 after integer division.
        itemWidth = itemWidth - (DisplayUtil.dip2px(mBaseContext, 45f));
        itemWidth = itemWidth / 2;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VideoEntity videoEntity) {
        ViewGroup layout = (ViewGroup) baseViewHolder.getView(R.id.base_layout);
        ViewGroup.MarginLayoutParams lp_base = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();

        // Only the final position (size - 1) is matched here. It loses its right margin and gets a
        // 15dp left margin.
        if (baseViewHolder.getAdapterPosition() == getData().size() - 1) {
            lp_base.rightMargin = 0;
            lp_base.leftMargin = DisplayUtil.dip2px(mBaseContext, 15f);
        }
        // The card container gets the computed width so that two cards fill the visible width.
        lp_base.width = itemWidth;
        layout.setLayoutParams(lp_base);

        int width = itemWidth;
        // 16:9 height from the card width, for example 472 × 9 / 16 = 265.
        int height = width * 9 / 16;
        SimpleDraweeView imageView = (SimpleDraweeView) baseViewHolder.getView(R.id.img_grid);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        lp.height = height;
        lp.width = width;

        // duration is read as a numeric string and divided by 1000, so "65000" is formatted from
        // 65.0.
        baseViewHolder.setText(R.id.duration, TimeUtil.timeFormat(Double.parseDouble(videoEntity.duration) / 1000.0));
        baseViewHolder.setText(R.id.title, videoEntity.title);
        ImageLoaderUtils.loadImage(mBaseContext, imageView, videoEntity.imgpath, width, height);
    }

    @Override
    public void setErrorDataView() {
        // The error placeholder is built around the same getEmptyView() container used for empty
        // data.
        BaseNetworkErrorView emptyView = new BaseNetworkErrorView(mBaseContext, getEmptyView());
        // The retry tap is forwarded with code 1 only when the host context implements
        // ExceptionViewCallBack.
        emptyView.mEmptyButtonClickListener = v -> {
            Context baseContext = mBaseContext;
            if (baseContext instanceof ExceptionViewCallBack) {
                ((ExceptionViewCallBack) baseContext).exceptionViewCallBack(v, 1);
            }
        };
        setEmptyView(emptyView);
    }
}
