package com.example.ui.widget.popupwindow;

import android.content.Context;
import android.view.View;

import com.example.ui.entity.PopupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens one TwoSelectionPW for either the left or the right tab. Each tab has 5 parents with 10
 * children each.
 */
public class TwoSelectionPWManager {
    private List<PopupEntity>  mLeftDatas=new ArrayList<>();
    private List<PopupEntity> mRightDatas;
    private  Context mContext;
    private  View mView;
    private TwoSelectionPW mSelectionPW;
    private static final int TAG_LEFT=1;
    private static final int TAG_RIGHT=2;
    private int mCurrentTag;

    public TwoSelectionPWManager(Context context,View view){

        // For example, parent "left 2" holds the children "left 2--0" to "left 2--9".
        for(int i=0;i<5;i++){
            List<PopupEntity> mList=new ArrayList<>();
            for(int j=0;j<10;j++){
                PopupEntity model=new PopupEntity();
                model.title="left "+i+"--"+j;
                model.isSelect=false;
                mList.add(model);
            }
            PopupEntity model=new PopupEntity();
            model.title="left "+i;
            model.isSelect=false;
            model.twoDatas=mList;
            mLeftDatas.add(model);
        }

        mRightDatas=new ArrayList<>();
        for(int i=0;i<5;i++){
            List<PopupEntity> mList=new ArrayList<>();
            for(int j=0;j<10;j++){
                PopupEntity model=new PopupEntity();
                model.title="right "+i+"--"+j;
                model.isSelect=false;
                mList.add(model);
            }
            PopupEntity model=new PopupEntity();
            model.title="right "+i;
            model.isSelect=false;
            model.twoDatas=mList;
            mRightDatas.add(model);
        }

        mContext=context;
        mView=view;
    }
    /**
     * The first call creates and shows the popup. While it is showing, a call only swaps the data.
     * If it is hidden, it is given the data and shown again.
     */
    private void buildPopuwWindow(List<PopupEntity> datas){
        if(mSelectionPW==null){
            mSelectionPW=new TwoSelectionPW(mContext,mView, datas);
            mSelectionPW.showAsDropDown();
        }else{
            if(mSelectionPW.isShowing()){
                mSelectionPW.initDatas(datas);
            }else{
                mSelectionPW.initDatas(datas);
                mSelectionPW.showAsDropDown();
            }
        }


    }


    public void openLeftList(){
        // Tapping the open tab again closes it; once the popup has hidden, the tap shows it again.
        // The popup already exists here because the tag is set only after buildPopuwWindow.
        if(mCurrentTag==TAG_LEFT && mSelectionPW.isShowing()){
            mSelectionPW.dismissPopupWindow();
            // Dropped so the next open builds a fresh popup. -1 matches neither tab.
            mSelectionPW=null;
            mCurrentTag=-1;
        }else{
            buildPopuwWindow(mLeftDatas);
            mCurrentTag=TAG_LEFT;
        }
    }

    public void openRightList(){
        if(mCurrentTag==TAG_RIGHT && mSelectionPW.isShowing()){
            mSelectionPW.dismissPopupWindow();
            mSelectionPW=null;
            mCurrentTag=-1;
        }else{
            buildPopuwWindow(mRightDatas);
            mCurrentTag=TAG_RIGHT;
        }
    }

}
