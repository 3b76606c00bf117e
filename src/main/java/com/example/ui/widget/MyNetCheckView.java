/*
 * Network-check screen with three display states: showChecking spins a loading icon over white
 * text, showCheckComplete shows the done icon at 100 in blue, and showCheckFailed swaps the blue
 * panel for the red one. The constructor inflates the layout, wires the back, help and right
 * buttons, and builds the rotation used while checking. Taps on help and right go to the nested
 * OnClickListener given to setOnClickListener.
 */
package com.example.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.R;

/**
 * 网络检测view
 */
public class MyNetCheckView extends RelativeLayout {
    private RelativeLayout mBlueRl;
    private RelativeLayout mRedRl;
    private Context mContext;
    private ImageView mLoadingCompleteIv;
    private TextView mProgressTv;
    private TextView mUnitTv;
    private TextView mProgressTipTv;
    private TextView mRightTv;
    private TextView mHelpTv;
    private ImageView mBackIv;
    private RotateAnimation rotateAnimation;
    /**
     * Holds the nested OnClickListener type. Inside this class the simple name resolves to that
     * interface, not to View.OnClickListener.
     */
    private OnClickListener listener;

    public MyNetCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        View view = LayoutInflater.from(context).inflate(R.layout.item_net_check_layout, null);
        mBlueRl = (RelativeLayout) view.findViewById(R.id.blueRl);
        mRedRl = (RelativeLayout) view.findViewById(R.id.redRl);
        mLoadingCompleteIv = (ImageView) view.findViewById(R.id.loading_complete_iv);
        mProgressTv = (TextView) view.findViewById(R.id.progressTv);
        mUnitTv = (TextView) view.findViewById(R.id.unitTv);
        mProgressTipTv = (TextView) view.findViewById(R.id.progressTipTv);
        mHelpTv = (TextView) view.findViewById(R.id.helpTv);

        mBackIv = (ImageView) view.findViewById(R.id.backIv);
        mRightTv = (TextView) view.findViewById(R.id.rightTv);

        initListener();

        addView(view);

        // The pivot is half the icon's declared layout width and height, which is the icon's
        // centre only when the XML gives fixed pixel sizes.
        ViewGroup.LayoutParams lp = mLoadingCompleteIv.getLayoutParams();
        // Going from 359 to 0 degrees turns the icon counterclockwise, one turn every 2000 ms,
        // restarting until the animation is cleared.
        rotateAnimation = new RotateAnimation(359, 0,
                lp.width / 2, lp.height / 2);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setDuration(2000);
    }

    private void initListener() {
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the host screen only when the context is an Activity; otherwise the
                // tap does nothing.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
        mHelpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickHelp();
                }
            }
        });
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickRight();
                }
            }
        });
    }

    /**
     * Clears only the spinning icon's animation. super is not called, so an animation set on this
     * view itself is not cleared here.
     */
    @Override
    public void clearAnimation() {
        mLoadingCompleteIv.clearAnimation();
    }

    /**
     * Overloads rather than overrides View.setOnClickListener, because the parameter is the nested
     * type; taps on the view as a whole are not affected.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setProgress(String progress) {
        mProgressTv.setText(progress);
    }

    public void setRightTv(String data) {
        mRightTv.setText(data);
    }

    /**
     * Stops the spin and forces the progress text to 100, whatever was last passed to setProgress.
     */
    public void showCheckComplete() {
        mBlueRl.setVisibility(VISIBLE);
        mRedRl.setVisibility(GONE);

        mLoadingCompleteIv.setImageResource(R.drawable.ic_net_check_complete_100);
        mLoadingCompleteIv.clearAnimation();
        mProgressTv.setTextColor(mContext.getResources().getColor(R.color.color_2684ff));
        setProgress(100 + "");
        mUnitTv.setTextColor(mContext.getResources().getColor(R.color.color_2684ff));
        mProgressTipTv.setText("检测完成，全部正常");
    }

    /**
     * Only toggles the two panels; the icon, the text and any rotation are left as they were.
     */
    public void showCheckFailed() {
        mBlueRl.setVisibility(GONE);
        mRedRl.setVisibility(VISIBLE);
    }

    public void showChecking() {
        mBlueRl.setVisibility(VISIBLE);
        mRedRl.setVisibility(GONE);

        mLoadingCompleteIv.setImageResource(R.drawable.ic_net_check_loading);
        mLoadingCompleteIv.startAnimation(rotateAnimation);
        mProgressTv.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
        mUnitTv.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
        mProgressTipTv.setText("检测中...");
    }

    public interface OnClickListener {
        void onClickHelp();

        void onClickRight();
    }
}
