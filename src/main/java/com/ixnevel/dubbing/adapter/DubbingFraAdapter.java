/*
 * Binds dubbing video entries into a two-column grid of item_dubbing cards, sized like the other
 * grid adapter. The side margins are the other way round: even positions get the wide margin on
 * the right. Besides the duration, title, cover and done marker, each card shows a member lock.
 * The lock's visibility comes from the item's free flag and the current account's VIP level, which
 * is read again on every bind.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.ui.adapter.BaseAdapter;
import com.example.ui.utils.DisplayUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.mod_dub.R;
import com.galnerex.library.adapter.base.BaseViewHolder;
import com.galnerex.mrouter.e.AccountSettings;

import java.util.List;

public class DubbingFraAdapter extends BaseAdapter<DubbingVideoData> {

    private int itemWidth = 0;


    public DubbingFraAdapter(Context context, List datas) {
        super(context, R.layout.item_dubbing, datas);
        itemWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Half the screen minus 17.5dp. A 1080-pixel screen with dip2px(17.5) = 53 gives 487
        // pixels.
        itemWidth = itemWidth / 2 - (DisplayUtil.dip2px(mBaseContext, 17.5f));
    }

    @Override
    protected void convert(BaseViewHolder holder, DubbingVideoData item) {
        ViewGroup layout = (ViewGroup) holder.getView(R.id.base_layout);
        ViewGroup.MarginLayoutParams lp_base = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();

        //奇偶数分别显示在两栏
        if (holder.getAdapterPosition() % 2 == 0) {
            // Even positions take the 15dp margin on the right and the 2.5dp gap on the left.
            lp_base.rightMargin = DisplayUtil.dip2px(mBaseContext, 15f);
            lp_base.leftMargin = DisplayUtil.dip2px(mBaseContext, 2.5f);
        } else {
            lp_base.rightMargin = DisplayUtil.dip2px(mBaseContext, 2.5f);
            lp_base.leftMargin = DisplayUtil.dip2px(mBaseContext, 15f);
        }
        layout.setLayoutParams(lp_base);

        int width = itemWidth;
        // 16:9 box in integer pixels, for example 487 × 9 / 16 = 273.
        int height = width * 9 / 16;
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.img_grid);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        lp.height = height;
        lp.width = width;
        imageView.setLayoutParams(lp);
        // The duration string is divided by 1000 before formatting, so "65000" becomes 65.0.
        holder.setText(R.id.duration, TimeUtil.timeFormat(Double.parseDouble(item.duration) / 1000.0));
        holder.setText(R.id.title, item.title);
        ImageLoaderUtils.loadImage(mBaseContext, imageView, item.imgpath, width, height);
        holder.setVisible(R.id.ic_dubbing_point, item.doneMark == 1 ? true : false);
        //免费视频不显示会员锁，否则非会员才显示
        if (item.free == 1) {
            // Free items (free == 1) never show the lock. Otherwise it shows only when
            // getVipLevel() returns 0, so any nonzero level hides it.
            holder.setVisible(R.id.vip_lock_point, false);
        } else {
            if (AccountSettings.getInstance().getVipLevel() == 0) {
                holder.setVisible(R.id.vip_lock_point, true);
            } else {
                holder.setVisible(R.id.vip_lock_point, false);
            }
        }
    }
}
