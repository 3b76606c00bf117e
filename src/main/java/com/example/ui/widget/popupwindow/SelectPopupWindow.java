/*
 * Shows a drop-down popup under an anchor view holding one two-column grid, which lists either the
 * left or the right data set depending on which tab opened it. mCurrentTag records which list is
 * open, or TAG_NULL when none; openLeftList and openRightList either toggle the popup or switch
 * lists. A grid tap reports the pick with that tag, stores the position as the remembered
 * selection for that side and resets the tag. The remembered index is handed back to the adapter
 * each time that side's list is shown again.
 */
package com.example.ui.widget.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ui.R;
import com.example.ui.adapter.PopupAdapter;
import com.example.ui.entity.PopupEntity;
import com.example.ui.utils.DeviceUtil;

import java.util.List;

public class SelectPopupWindow implements PopupAdapter.OnItemClickListener {

    public static final int TAG_NULL = 0;
    public static final int TAG_LEFT = 1;
    public static final int TAG_RIGHT = 2;

    private Context mContext;
    private PopupWindow mPopupWindow;
    private View mShowAsDropDownView;
    private View mContentView;
    private RecyclerView mRecycleView;
    private List<PopupEntity> mLeftDatas;
    private List<PopupEntity> mRightDatas;
    private PopupAdapter mAdapter;
    private GridLayoutManager mGridLayoutManager;

    /**
     * 设置当前选中位置
     */
    private int mLeftCurrentIndex;
    private int mRightCurrentIndex;
    /**
     * TAG_NULL means no list is open; it is reset to 0 (TAG_NULL) after a pick, a tap outside the
     * grid or a repeat tap on the open tab.
     */
    private int mCurrentTag = TAG_NULL;

    private boolean mIsPopupShow = false;


    /**
     * 弹框消失接口
     */
    private OnDismissPopupWindowListener mOnDismissPopupWindowListener;

    /**
     * 选中结果接口
     */
    private OnSelectItemClickListener onSelectItemClickListener;


    public SelectPopupWindow(Context context, View downView) {
        mContext = context;
        mShowAsDropDownView = downView;
        // 初始化View
        buildPopupWindow();
    }

    private void buildPopupWindow() {
        // Inflated with a null root, so the root's own layout attributes are dropped; the popup
        // sizes the content to MATCH_PARENT in both directions below.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.popup_select_list_o, null);

        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, android.R.color.transparent));
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setContentView(mContentView);
        // The popup fills the screen below the anchor, so taps outside the grid land on
        // mContentView and close it through the listener set below.
        mPopupWindow.setWidth(RecyclerView.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(RecyclerView.LayoutParams.MATCH_PARENT);

        initView();
        // 处理弹框消失
        mContentView.setOnClickListener(v -> {
            dismissPopupWindow();
            // Clearing the tag makes the next openLeftList or openRightList call open the popup
            // instead of toggling it shut.
            mCurrentTag = TAG_NULL;
        });

    }

    private void initView() {
        mRecycleView = mContentView.findViewById(R.id.recycler_list_view);
        mGridLayoutManager = new GridLayoutManager(mContext, 2);
        mRecycleView.setLayoutManager(mGridLayoutManager);

        ViewGroup.LayoutParams layoutParams = mRecycleView.getLayoutParams();
        // The cast requires the RecyclerView's layout params to be margin params from its parent
        // layout; any other kind throws ClassCastException.
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) layoutParams;
        // The grid takes half of DeviceUtil.getDisplayHeight, e.g. 1920 gives 960, leaving the
        // rest of the full-screen popup as the tap-to-close area.
        mp.height = DeviceUtil.getDisplayHeight(mContext) / 2;
        mRecycleView.setLayoutParams(mp);
        // Starts with null data and tag 0; the list is filled later by updatePopupList.
        mAdapter = new PopupAdapter(mContext, null, 0);
        // 点击事件
        mAdapter.setOnItemClickListener(this);
        mRecycleView.setAdapter(mAdapter);
    }

    /**
     * 更新左右两列表数据
     *
     * @param tag 标记
     * @return void
     */
    private void updatePopupList(int tag) {
        // For TAG_LEFT or TAG_RIGHT the adapter gets that side's list and remembered index; for
        // TAG_NULL or any other tag, mList stays null and the adapter is refreshed with null data.
        if (mAdapter != null) {
            List<PopupEntity> mList = null;
            if (tag == TAG_LEFT) {
                mAdapter.setLastSelectPostion(mLeftCurrentIndex);
                mList = mLeftDatas;
            } else if (tag == TAG_RIGHT) {
                mAdapter.setLastSelectPostion(mRightCurrentIndex);
                mList = mRightDatas;
            }
            mAdapter.refreshUIAccordingToTheCorrectState(1, mList, mRecycleView);
        }
    }


    /**
     * 弹框取消选中
     */
    public void dismissPopupWindow() {
        // The dismiss listener fires on every call, even when the popup is not showing.
        if (mOnDismissPopupWindowListener != null) {
            mOnDismissPopupWindowListener.onDismissPopupWindowClick();
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }


    /**
     * RecycleView item 点击
     *
     * @param v        被点击的view
     * @param position 位置
     * @return void
     */
    @Override
    public void onItemClick(View v, int tag, PopupEntity entity, int position) {
        // The popup closes before the callback runs, and mCurrentTag is reset only afterwards, so
        // the listener still sees which side the pick came from.
        dismissPopupWindow();
        if (onSelectItemClickListener != null) {
            //选中条件：Tag事件 + 选中item事件
            onSelectItemClickListener.onSelectClick(v, mCurrentTag, entity, position);
        }
        // Example: with the right list open, tapping item 3 reports TAG_RIGHT and 3, stores
        // mRightCurrentIndex = 3 and returns the tag to TAG_NULL, so the right list reopens with
        // item 3 marked.
        switch (mCurrentTag) {
            case TAG_LEFT:
                mLeftCurrentIndex = position;
                break;
            case TAG_RIGHT:
                mRightCurrentIndex = position;
                break;
            default:
        }
        mCurrentTag = 0;
    }

    /**
     * 点击左列表
     */
    public void openLeftList() {
        // If the left list is open, this closes it; if the right list is open, it switches the
        // same popup to left data; if none is open, it opens the left list. Any unknown tag closes
        // the popup and resets the tag.
        switch (mCurrentTag) {
            case TAG_LEFT:
                dismissPopupWindow();
                mCurrentTag = 0;
                return;
            case TAG_RIGHT:
                updatePopupList(TAG_LEFT);
                showPopupWindow();
                break;
            case TAG_NULL:
                updatePopupList(TAG_LEFT);
                showPopupWindow();
                break;
            default:
                dismissPopupWindow();
                mCurrentTag = 0;
                return;
        }
        mCurrentTag = TAG_LEFT;
    }

    /**
     * 点击右列表
     */
    public void openRightList() {
        // The mirror of openLeftList: a second tap on the open right tab closes the popup, while
        // the other two states show right data.
        switch (mCurrentTag) {
            case TAG_LEFT:
                updatePopupList(TAG_RIGHT);
                showPopupWindow();
                break;
            case TAG_RIGHT:
                dismissPopupWindow();
                mCurrentTag = 0;
                return;
            case TAG_NULL:
                updatePopupList(TAG_RIGHT);
                showPopupWindow();
                break;
            default:
                dismissPopupWindow();
                mCurrentTag = 0;
                return;
        }
        mCurrentTag = TAG_RIGHT;
    }


    public void setOnDismissPopupWindowListener(OnDismissPopupWindowListener onDismissPopupWindow) {
        this.mOnDismissPopupWindowListener = onDismissPopupWindow;
    }

    /**
     * 更新左右列表数据
     */
    public void updateRecycleViewDatas(List<PopupEntity> mLeftDatas, List<PopupEntity> mRightDatas) {
        // Stores the caller's lists as given, then refreshes the grid for the open side; with
        // TAG_NULL, the adapter receives null until a side is opened.
        this.mLeftDatas = mLeftDatas;
        this.mRightDatas = mRightDatas;
        updatePopupList(mCurrentTag);
    }


    /**
     * 显示弹框
     */
    public void showPopupWindow() {
        // Guarded so that switching sides while the popup is visible does not call showAsDropDown
        // a second time.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(mShowAsDropDownView);
        }
    }

    /**
     * 弹框消失回调
     */
    public interface OnDismissPopupWindowListener {
        void onDismissPopupWindowClick();
    }

    public void setOnSelectItemClickListener(OnSelectItemClickListener listener) {
        this.onSelectItemClickListener = listener;
    }

    /**
     * 选择列表后回调接口
     */
    public interface OnSelectItemClickListener {
        void onSelectClick(View view, int nDex, PopupEntity model, int position);
    }
}
