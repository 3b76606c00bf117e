package com.galnerex.practive.adapter.delegate;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.PermissionUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.practive.R;

import java.util.List;

/**
 * The click action depends on the lesson state: an unlocked lesson starts practice; otherwise the
 * lesson is downloaded, after a record-audio permission request when an activity is set.
 */
public class PracticeLessonDelegate implements ItemDataDelegates<PracticeLessonItem> {

    Activity activity;
    @ColorRes
    private int[] colorArray = {
            R.color.color_practice_0,
            R.color.color_practice_1,
            R.color.color_practice_2,
            R.color.color_practice_3,
            R.color.color_practice_4,
            R.color.color_practice_5
    };

    public PracticeLessonDelegate(Activity activity) {
        this.activity = activity;
    }

    /**
     * This constructor leaves activity null, so locked lessons download without a permission
     * request.
     */
    public PracticeLessonDelegate() {
    }

    /**
     * Keeps the words of aname up to the first numeric word, then appends "-" and bname. If "3"
     * counts as a number, ("Unit 3 Hello", "Lesson A") gives "Unit 3-Lesson A". With no numeric
     * word, bname is dropped and each word is followed by a space, so "Unit One" gives "Unit One
     * ".
     */
    final String formatUnitName(String aname, String bname) {
        StringBuilder builder = new StringBuilder();
        String[] strings = aname.split(" ");
        for (int i = 0; i < strings.length; i++) {
            builder.append(strings[i]);
            if (XSNumberFormatUtils.isNumber(strings[i])) {
                builder.append("-");
                builder.append(bname);
                return builder.toString();
            }else {
                builder.append(" ");
            }
        }

        return builder.toString();
    }

    @Override
    public void handlerWayForItem(final PracticeLessonItem item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        Drawable drawable = XSResourceUtil.getDrawableCompat(R.drawable.xs_shape_circle);
        // 颜色按序号循环使用
        int index = (item.index - 1) % 6;
        // item.index is expected to be 1 or more; index 1 and index 7 both use colour 0.
        LogUtils.error("index:" + index);
        XSResourceUtil.setDrawablesTint(drawable, colorArray[index]);
        TextView textView = (TextView) holder.getView(R.id.shapTv);
        textView.setBackgroundDrawable(drawable);
        holder.setText(R.id.sectionTv, item.lesson.getAname());
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XSScreenUtils.isFastClick()) {
                    return;
                }
                if (item.unlocked) {
                    CoreRouter.getInstance().navigateToInteractiveTaskByUnit(item.book.getUnit_id(), item.book.getBook_id(),
                            item.lesson.getLesson_id(), item.sectionId,
                            formatUnitName(item.book.getUnit_name(), item.lesson.getAname()));
                } else if (activity == null) {
                    item.clickHandler.downloadLesson(item);
                } else {
                    PermissionUtils.getInstance().requestPermission(activity, RecordPermissionCallback.create(item),
                            "android.permission.RECORD_AUDIO");
                }
            }
        });
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.item_practice_detail;
    }
}
