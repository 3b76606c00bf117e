/*
 * Shows a verification-code button text that follows the CountCache countdown for one mobile:
 * onCount disables clicks and shows the formatted remaining count, and onStop re-enables clicks
 * and shows the re-ask text. setMobile must be called first, because startCount and setReStart
 * look up the cache by the stored mobile.
 */
package com.example.ui.widget.countview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.example.ui.R;

/**
 * 可监听的数字倒计时控件
 */
public class CountdownView extends AppCompatTextView implements
        CountCache.OnCountStateListener {


    private String mobile;

    private String mAskCode;
    private String mReAskCode;
    private String mRunCode;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
        mAskCode = getResources().getString(R.string.txt_str_ask_verify_code);
        mReAskCode = getResources().getString(R.string.txt_str_re_ask_verify_code);
        mRunCode = getResources().getString(R.string.txt_str_run_code);
    }

    private void init() {
    }

    /**
     * Joins a countdown already running for this mobile; none is created here, so a view that
     * starts none still takes clicks.
     */
    private void register(String mobile) {
        CountCache instance = CountCache.getCacheInstance(mobile);
        if (instance != null) {
            instance.register(this);
        }
    }

    @Override
    public void onCount(int count) {
        if (isClickable()) {
            setClickable(false);
        }
        // mRunCode is used as a String.format pattern with the count as its only argument.
        setText(String.format(mRunCode, count));
        setTextColor(getResources().getColor(R.color.colorCommonHint));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching only clears the cache's listener; the countdown keeps running in the cache,
        // and a later setMobile can rejoin it.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        CountCache cacheInstance = CountCache.getCacheInstance(mobile);
        if (cacheInstance != null) {
            cacheInstance.unRegister();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setText(mAskCode);

    }

    @Override
    public void onStop() {
        if (!isClickable()) {
            setClickable(true);
        }
        setText(mReAskCode);
        setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    public void setCurrentCount(String mobile) {
        if (CountCache.isCounting(mobile)) {
            // isCounting was checked first, so getInstance here returns the stored instance and
            // shows its count without waiting for the next tick.
            onCount(CountCache.getInstance(mobile).mCurrentCount);
        }

    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        register(mobile);
    }

    public void setReStart() {
        // If no countdown is stored, getInstance creates one and the RESTART then resets and
        // removes it again, calling onStop only when a listener is set.
        CountCache.getInstance(mobile).restartCount();
    }

    /**
     * 开始倒计时
     */
    public void startCount() {
        CountCache cache = CountCache.getInstance(mobile);
        // The listener is set directly before START is posted, so the first decrement already
        // reaches this view.
        cache.mListener = this;
        cache.startCount();
    }
}
