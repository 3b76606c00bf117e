/*
 * Binds dubbing video entries into a two-column grid of cards built from the item_dubbing layout.
 * The constructor works out one card width from the screen width. convert then applies that width
 * to every row: it sets side margins by column, sizes the cover to a 16:9 box, and fills in the
 * duration, title, cover image and a done marker.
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

import java.util.List;

public class DubbingActAdapter extends BaseAdapter<DubbingVideoData> {

    private int itemWidth = 0;


    public DubbingActAdapter(Context context, List datas) {
        super(context, R.layout.item_dubbing, datas);
        itemWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Each card gets half the screen minus 17.5dp. For example, a 1080-pixel screen where
        // dip2px(17.5) is 53 gives 540 - 53 = 487 pixels.
        itemWidth = itemWidth / 2 - (DisplayUtil.dip2px(mBaseContext, 17.5f));
    }

    @Override
    protected void convert(BaseViewHolder holder, DubbingVideoData item) {
        ViewGroup layout = (ViewGroup) holder.getView(R.id.base_layout);
        ViewGroup.MarginLayoutParams lp_base = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();

        //奇偶数分别显示在两栏
        if (holder.getAdapterPosition() % 2 == 0) {
            // Even adapter positions are the left column, with a 15dp outer margin on the left and
            // a 2.5dp gap on the right. Odd positions mirror this.
            lp_base.rightMargin = DisplayUtil.dip2px(mBaseContext, 2.5f);
            lp_base.leftMargin = DisplayUtil.dip2px(mBaseContext, 15f);
        } else {
            lp_base.rightMargin = DisplayUtil.dip2px(mBaseContext, 15f);
            lp_base.leftMargin = DisplayUtil.dip2px(mBaseContext, 2.5f);
        }
        layout.setLayoutParams(lp_base);

        int width = itemWidth;
        // Integer 16:9 height, so a width of 487 gives 4383 / 16 = 273.
        int height = width * 9 / 16;
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.img_grid);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        lp.height = height;
        lp.width = width;
        imageView.setLayoutParams(lp);
        // duration is parsed as a number and divided by 1000 before formatting, so "65000" is
        // passed as 65.0. A non-numeric string makes parseDouble throw.
        holder.setText(R.id.duration, TimeUtil.timeFormat(Double.parseDouble(item.duration) / 1000.0));
        holder.setText(R.id.title, item.title);
        ImageLoaderUtils.loadImage(mBaseContext, imageView, item.imgpath, width, height);
        // The done marker shows only when doneMark is exactly 1.
        holder.setVisible(R.id.ic_dubbing_point, item.doneMark == 1 ? true : false);
    }
}
