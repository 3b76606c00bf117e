/*
 * Shows a drop-down popup with two vertical lists built from one two-level data set: the left list
 * shows the top entries and the right list shows the twoDatas children of one of them. The
 * constructor builds and wires both lists at once, with the right list starting on the first
 * entry's children. A left tap swaps the right list to the tapped entry's children, and a right
 * tap reports the entry and closes the popup. Both adapters share this object as their click
 * listener and are told apart by their tag.
 */
package com.example.ui.widget.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ui.R;
import com.example.ui.adapter.PopupAdapter;
import com.example.ui.entity.PopupEntity;
import com.example.ui.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class TwoSelectionPW  implements PopupAdapter.OnItemClickListener
{

    /**
     * Tags given to each adapter and sent back in onItemClick to tell which list was tapped.
     */
    private static final int TAG_LEFT_LIST=1;
    private static final int TAG_RIGHT_LIST=2;
    private List<PopupEntity> mDatas;
    private Context mContext;
    private View mBaseView;

    private RecyclerView mLeftRecycleView;
    private RecyclerView mRightRecycleView;

    private PopupAdapter mLeftAdapter;
    private PopupAdapter mRightAdapter;

    private TwoOnClickListener mTwoOnClickListener;

    PopupWindow mPopupWindow;

    public TwoSelectionPW(Context context, View baseView, List<PopupEntity> datas){
        mContext=context;
        mBaseView=baseView;
        mDatas=datas;
        buildPopupWindow();
    }

    private void buildPopupWindow(){
        View shareView = LayoutInflater.from(mContext).inflate(R.layout.popup_select_list,null);
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, android.R.color.transparent));
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setContentView(shareView);
        mPopupWindow.setWidth(RecyclerView.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(RecyclerView.LayoutParams.MATCH_PARENT);

        // 点击空白
        shareView.setOnClickListener(v -> mPopupWindow.dismiss());

        createList(shareView);
    }

    private void createList(View shareView){

        mLeftRecycleView=shareView.findViewById(R.id.left_recycle_view);
        mRightRecycleView=shareView.findViewById(R.id.right_recycle_view);

        setRecyclerViewManager(mLeftRecycleView);
        setRecyclerViewManager(mRightRecycleView);

        List<UserInfoEntity> user=new ArrayList<>();

        for(int i=0;i<5;i++)
        {
            user.add(new UserInfoEntity());
        }

        mLeftAdapter=new PopupAdapter(mContext,mDatas,TAG_LEFT_LIST);
        // Construction requires a non-empty data list: the right adapter starts with the first
        // entry's children, and get(0) throws on an empty list.
        mRightAdapter=new PopupAdapter(mContext,mDatas.get(0).twoDatas,TAG_RIGHT_LIST);

        mLeftAdapter.setOnItemClickListener(this);
        mRightAdapter.setOnItemClickListener(this);

        mLeftRecycleView.setAdapter(mLeftAdapter);
        mRightRecycleView.setAdapter(mRightAdapter);
    }

    private void setRecyclerViewManager(RecyclerView mRecycleView){
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
    }

    public void dismissPopupWindow(){
        if (mPopupWindow!=null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }

    /**
     * Same precondition as construction: datas must hold at least one entry, because the right
     * list resets to the first entry's children.
     */
    public void initDatas(List<PopupEntity> datas){
        mLeftAdapter.setNewData(datas);
        mRightAdapter.setNewData(datas.get(0).twoDatas);
    }
    public boolean isShowing(){
        return  mPopupWindow.isShowing();
    }


    @Override
    public void onItemClick(View v, int tag, PopupEntity entity, int position) {

        switch (tag) {
            case TAG_LEFT_LIST:
                // Reads the entry from the left adapter's current data by position, so after
                // initDatas the children come from the new list.
                mRightAdapter.setNewData(mLeftAdapter.getData().get(position).twoDatas);
                break;
            case TAG_RIGHT_LIST:
                if (mTwoOnClickListener != null) {
                    mTwoOnClickListener.twoOnClick(position, entity);
                }
                // The listener runs before the popup closes; with a null listener the popup just
                // closes.
                dismissPopupWindow();
                break;
            default:
        }

    }

    public interface TwoOnClickListener{//点击回调事件
        void twoOnClick(int position ,PopupEntity test);
    }

    public void setTwoOnClickListener(TwoOnClickListener listener){
        mTwoOnClickListener=listener;
    }

    public void showAsDropDown(){
        // Shows without an isShowing check; TwoSelectionPWManager calls this only on a newly built
        // popup or after finding the existing one hidden.
        mPopupWindow.showAsDropDown(mBaseView);

    }

    public void updataList(List<PopupEntity> lef,List<PopupEntity> rght){

    }


}
