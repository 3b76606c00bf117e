/*
 * Shows a record button: an icon inside a circular progress ring that fills over a set duration
 * and reports start, stop and success through RecordProgressCallback. startRunning fixes a
 * deadline of now plus the duration given to setContinuedTime, then starts a java.util.Timer that
 * fires every 20 ms on its own thread. Each tick turns the remaining time into a 0–10000 value and
 * posts it as a Message to mProgressHandler. The handler updates the ring; for stop and success it
 * also clears mIsRunning and fires the callback on the handler's thread. A click stops a running
 * ring only when setExecutionClick(true) was given, and is handed to RecordProgressListener when
 * idle.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.example.ui.R;
import com.example.ui.utils.DisplayUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 录制进度条
 *
 */
public class RecordProgress extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "RecordProgress";

    /**
     * States carried in Message.arg1; only SUCCESS and STOP change mIsRunning and fire callbacks,
     * and only RUNNING has its arg2 drawn as progress.
     */
    public static final int PROGRESS_START = 1;
    public static final int PROGRESS_RUNNING = 2;
    public static final int PROGRESS_SUCCESS = 3;
    public static final int PROGRESS_STOP = 4;
    /**
     * Message.what value marking progress messages; the handler callback consumes only this value.
     */
    private static final int FLAG_RECORD_PROGRESS = 1;

    /**
     * Timer period in milliseconds, giving about 50 progress updates per second.
     */
    private static final int PROGRESS_REFRESH = 20;

    /**
     * 录制中的气泡红色
     */
    private int mRecordProgressBackgroundColor;

    /**
     * 核心图像山口背景色高度
     */
    private float mRecordContentHeight;

    /**
     * 核心图像上面的背景色宽度
     */
    private float mRecordContentWidth;

    /**
     * 核心图像的里面的图标背景色
     */
    private int mRecordBackgroundColor;

    /**
     * 核心图像的里面的图标背景色 非选中
     */
    private int mRecordUnBackgroundColor;

    /**
     * 核心图像的里面的图标
     */
    private int mRecordIcon;

    /**
     * Kept so cancelProgressTimer can cancel the task together with its Timer.
     */
    private ProgressTimerTask mProgressTimerTask;
    /**
     * 持续刷新定时器
     */
    private java.util.Timer mUpdateProgressTimer;

    /**
     * 持续时间
     */
    private long mContinuedTime;

    /**
     * 点击开始的时间
     */
    private long mClickCurrentTime;

    /**
     * 自定义进度条
     */
    private CircleProgress mCircleProgress;

    /**
     * 核心图标
     */
    private ImageView mCoreIcon;

    /**
     * 是否正在执行
     */
    private boolean mIsRunning = false;

    /**
     * False by default, so a click while running does nothing until setExecutionClick(true) is
     * called.
     */
    private boolean mIsExecutionClick = false;

    /**
     * 录制状态的回调
     */
    private RecordProgressCallback mRecordProgressCallback;

    /**
     * 是否是点击
     */
    private boolean mIsEnabled = true;

    /**
     * 是否点击回调
     */
    private RecordProgressListener mRecordProgressListener;

    /**
     * With no AttributeSet, init gets only the defaults: zero icon and background resource ids, a
     * white ring and a 100 dp square content size.
     */
    public RecordProgress(@NonNull Context context) {
        super(context);
        init(context, null);
        onFinishInflate();
    }

    /**
     * On the XML path the framework calls onFinishInflate itself, which is where the children are
     * found and the click listener is set.
     */
    public RecordProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RecordProgress(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void recordProgressStart() {
        if (mRecordProgressCallback != null) {
            mRecordProgressCallback.recordProgressStart();
        }
    }

    private void recordProgressStop() {
        if (mRecordProgressCallback != null) {
            mRecordProgressCallback.recordProgressStop();
        }
    }

    /**
     * The ring is reset to zero before the success callback, so the listener sees an empty ring.
     */
    private void recordProgressSuccess() {
        mCircleProgress.setProgress(0.0F);
        if (mRecordProgressCallback != null) {
            mRecordProgressCallback.recordProgressSuccess();
        }
    }

    /**
     * Created without a Looper, so messages run on the Looper of the thread constructing the view;
     * ticks from the timer thread are thus moved to that thread, where the ring and callbacks are
     * touched.
     */
    private Handler mProgressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == FLAG_RECORD_PROGRESS) {
                switch (message.arg1) {
                    case PROGRESS_START :
                        break;
                    case PROGRESS_SUCCESS :
                        mIsRunning = false;
                        recordProgressSuccess();
                        break;
                    case PROGRESS_STOP :
                        mIsRunning = false;
                        recordProgressStop();
                        break;
                    case PROGRESS_RUNNING :
                        break;
                }
                // Every non-running state resets the ring to 0, so the 10000 sent with SUCCESS is
                // not drawn; RUNNING draws arg2 on the 0–10000 scale.
                mCircleProgress.setProgress(message.arg1 == PROGRESS_RUNNING ? message.arg2 : 0);
                return true;
            } else {
                // Returning false lets messages with other what values fall through to the
                // Handler's own handleMessage.
                return false;
            }
        }
    });

    /**
     * The progress value comes first and goes into arg2; the state comes second and goes into
     * arg1.
     */
    private void sendProgressMessage(int arg2, int arg1) {
        Message message = mProgressHandler.obtainMessage();
        message.what = FLAG_RECORD_PROGRESS;
        message.arg2 = arg2;
        message.arg1 = arg1;
        mProgressHandler.sendMessage(message);
    }

    /**
     * 开启进度条刷新定时器
     */
    private void startProgressTimer() {
        // A cancelled Timer cannot be scheduled again, so a fresh Timer and task are made on each
        // start; cancelling first also keeps a repeated startRunning from leaving two timers
        // posting.
        cancelProgressTimer();
        Log.w(TAG, "开启定时器");
        mUpdateProgressTimer = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        mUpdateProgressTimer.schedule(mProgressTimerTask, 0, PROGRESS_REFRESH);
    }

    /**
     * 成功完成的流程
     */
    private void successProgress() {
        cancelProgressTimer();
        sendProgressMessage(10000, PROGRESS_SUCCESS);
    }

    /**
     * 执行中的流程
     */
    private class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            long currentTimeMillis = System.currentTimeMillis();
            // 完成调用成功回调
            if (currentTimeMillis >= mClickCurrentTime) {
                // Runs on the timer thread; cancelling the Timer from inside its own task makes
                // this the last run.
                successProgress();
                Log.w(TAG, "执行中完成");
            } else {
                // Share of the duration already elapsed, scaled to 10000: with a 5000 ms duration
                // and 3000 ms left, (1 − 3000/5000) × 10000 = 4000. A zero duration normally takes
                // the success branch on the first tick, as the deadline equals the start time.
                sendProgressMessage((int) ((1 - ((double) (mClickCurrentTime - currentTimeMillis) / mContinuedTime)) * 10000), PROGRESS_RUNNING);
            }
        }
    }

    /**
     * 关闭进度条刷新定时器
     */
    public void cancelProgressTimer() {
        Log.w(TAG, "关闭定时器");
        /* *
         * 情况1-执行进度条 点击取消
         * 情况2-执行进度条 正常执行结束
         *
         */
        if (mUpdateProgressTimer != null) {
            // Cancelling the Timer discards its scheduled tasks; cancelling the task as well keeps
            // it from running again.
            mUpdateProgressTimer.cancel();
        }

        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
        }
    }

    /**
     * 初始化UI
     *
     * @param context
     * @param attrs
     */
    public void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordProgress);
        mRecordIcon = typedArray.getResourceId(R.styleable.RecordProgress_record_icon, 0);
        // Kept as resource ids, not colour values, because setEnabled and onFinishInflate apply
        // them with setBackgroundResource; 0 when the attribute is absent.
        mRecordBackgroundColor = typedArray.getResourceId(R.styleable.RecordProgress_record_background_color, 0);
        mRecordUnBackgroundColor = typedArray.getResourceId(R.styleable.RecordProgress_record_un_background_color, 0);
        // Unlike the two backgrounds above, the ring colour is a resolved colour int, white by
        // default.
        mRecordProgressBackgroundColor = typedArray.getColor(R.styleable.RecordProgress_record_progress_background_color, ContextCompat.getColor(context, android.R.color.white));
        // getDimension returns pixels; the fallback is 100 dp converted to pixels by DisplayUtil.
        mRecordContentWidth = typedArray.getDimension(R.styleable.RecordProgress_record_conent_width, DisplayUtil.dip2px(context, 100));
        mRecordContentHeight = typedArray.getDimension(R.styleable.RecordProgress_record_conent_height, DisplayUtil.dip2px(context, 100));
        typedArray.recycle();
        // The children are only looked up in onFinishInflate, which the framework runs only when
        // this view is itself inflated from XML; the code-only constructor calls it directly.
        LayoutInflater.from(context).inflate(R.layout.view_record_progress, this);
    }

    /**
     * True from startRunning until the handler processes SUCCESS or STOP; since stopProgress only
     * posts STOP, this can still read true right after stopProgress returns.
     */
    public boolean ismIsRunning() {
        return mIsRunning;
    }

    /**
     * A disabled view ignores clicks; a running ring stops only if execution clicks are allowed,
     * and an idle one passes the click to the listener without calling startRunning here.
     */
    @Override
    public void onClick(View view) {
        if (!mIsEnabled) {
            return;
        }
        if (mIsRunning) {
            if (mIsExecutionClick) {
                stopProgress();
            }
        } else {
            if (mRecordProgressListener != null) {
                mRecordProgressListener.recordProgressClick(view);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCoreIcon = findViewById(R.id.core_icon);
        // Children inflated into a RelativeLayout carry RelativeLayout.LayoutParams, which extend
        // MarginLayoutParams, so this cast holds for the XML layout.
        MarginLayoutParams layoutParams = (MarginLayoutParams) mCoreIcon.getLayoutParams();
        layoutParams.width = (int) mRecordContentWidth;
        layoutParams.height = (int) mRecordContentHeight;
        mCoreIcon.setLayoutParams(layoutParams);

        mCircleProgress = findViewById(R.id.circle_progress);
        MarginLayoutParams layoutParamsProgress = (MarginLayoutParams) mCoreIcon.getLayoutParams();
        layoutParamsProgress.width = (int) mRecordContentWidth;
        layoutParamsProgress.height = (int) mRecordContentHeight;
        mCircleProgress.setLayoutParams(layoutParamsProgress);
        // Matches the 0–10000 scale the timer task sends; a later setMaxProgress changes how full
        // those values draw.
        mCircleProgress.setMax(10000);
        // 设置颜色
        mCircleProgress.setFinishedStrokeColor(mRecordProgressBackgroundColor);
        // 设置宽度
        mCircleProgress.setFinishedStrokeWidth(mRecordContentWidth / 22);
        mCircleProgress.setUnfinishedStrokeWidth(mRecordContentWidth / 22);

        mCoreIcon.setImageResource(mRecordIcon);
        mCoreIcon.setBackgroundResource(mRecordBackgroundColor);
        // A 200 px content width gives 25 px of padding on each side of the icon.
        int padding = (int) (mRecordContentWidth / 8);
        mCoreIcon.setPadding(padding, padding, padding, padding);

        // Clicks reach onClick only after this runs, since the listener is set here.
        setOnClickListener(this);
    }


    /**
     * 设置点击持续的时间
     *
     * @param time
     */
    public void setContinuedTime(long time) {
        mContinuedTime = time;
    }

    /**
     * Does not call super, so the View's own enabled state is unchanged; only mIsEnabled gates
     * onClick, and the icon background switches between the two resource ids.
     */
    @Override
    public void setEnabled(boolean enabled) {
        mIsEnabled = enabled;
        if (mCoreIcon != null) {
            mCoreIcon.setBackgroundResource(enabled ? mRecordBackgroundColor : mRecordUnBackgroundColor);
        }
    }

    /**
     * 设置执行中是否可以点击停止
     *
     * @param executionClick
     */
    public void setExecutionClick(boolean executionClick) {
        mIsExecutionClick = executionClick;
    }

    /**
     * 设置最大进度
     *
     * @param max
     */
    public void setMaxProgress(int max) {
        // mCircleProgress is assigned only in onFinishInflate, so calls made before that are
        // ignored.
        if (mCircleProgress != null) {
            mCircleProgress.setMax(max);
        }
    }

    /**
     * 设置当前进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        if (mCircleProgress != null) {
            mCircleProgress.setProgress(progress);
        }
    }

    /**
     * 设置回调
     *
     * @param recordProgressCallback
     */
    public void setRecordProgressCallback(RecordProgressCallback recordProgressCallback) {
        this.mRecordProgressCallback = recordProgressCallback;
    }

    public void setRecordProgressListener(RecordProgressListener recordProgressListener) {
        this.mRecordProgressListener = recordProgressListener;
    }

    /**
     * 开启执行动画
     */
    public void startRunning() {
        // setContinuedTime must come first, because the deadline is fixed here.
        // recordProgressStart runs synchronously on the caller's thread, while stop and success
        // arrive later through the handler.
        mIsRunning = true;
        mClickCurrentTime = System.currentTimeMillis() + mContinuedTime;
        startProgressTimer();
        recordProgressStart();
    }


    /**
     * 按钮取消当前执行的事件
     */
    public void stopProgress() {
        // Posts STOP instead of handling it here, so the ring reset, the mIsRunning change and the
        // stop callback happen on the handler's thread after this returns.
        cancelProgressTimer();
        sendProgressMessage(0, PROGRESS_STOP);
    }

    /**
     * 录制结果回调
     */
    public interface RecordProgressCallback {
        /**
         * 开始录制
         */
        void recordProgressStart();

        /**
         * 停止录制
         */
        void recordProgressStop();

        /**
         * 录制成功
         */
        void recordProgressSuccess();
    }

    /**
     * 点击回调
     */
    public interface RecordProgressListener {
        /**
         * 开始点击
         */
        void recordProgressClick(View view);
    }
}
