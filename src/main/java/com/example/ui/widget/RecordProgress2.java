/*
 * Shows a record button that switches between a still image, a progress ring drawn by CircleView
 * and a row of three dots whose colours rotate while loading. The constructor reads colours,
 * images and sizes from XML attributes and inflates the layout. onFinishInflate then finds the
 * children, sizes them, builds the dots and creates the looping dot animator, so startLoading,
 * stopLoading and the progress calls need it to have run. startProgress, cancelProgress and
 * setProgressTime go straight to CircleView, whose start and end events are forwarded to
 * ProgressCallbackListener. While the dots animate, the image is hidden and the view is not
 * clickable; onDetachedFromWindow stops both animations unless setAutoCancel(false) was called.
 */
package com.example.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.example.ui.R;
import com.example.ui.utils.AnimationReflectUtil;

/**
 * 录制进度条
 *
 */
public class RecordProgress2 extends RelativeLayout {
    public static final String TAG = RecordProgress2.class.getSimpleName();

    //录制的核心圆
    private CircleView mCircleView;
    /**
     * Row holding the dots; hidden except while the dot animator runs.
     */
    private LinearLayout mCircleLl;
    //记录录制中动画的状态
    private int circleSize = 3;
    /**
     * Counts animator repeats; index % 3 picks the colour rotation, and it is reset to 1 at start
     * and end.
     */
    private int index = 1;
    /**
     * True by default, so detaching the view stops both animations.
     */
    private boolean autoCancel = true;

    /**
     * Drawable resource ids for the normal and unnormal image; 0 when the attribute is absent.
     */
    private int mRecordNormalImage;
    private int mRecordUnNormalImage;
    private int mRecordBackgroundColor;
    /**
     * Dot colours; the loading animation rotates them across the three dots.
     */
    private int mRecordColor0, mRecordColor1, mRecordColor2;

    /**
     * 中间的图片
     */
    private ImageView mImageIv;
    /**
     * 核心图像上面的背景色宽度
     */
    private float mRecordContentWidth;

    /**
     * 核心图像山口背景色高度
     */
    private float mRecordContentHeight;

    //核心动画
    private ValueAnimator circleValueAnimator;
    //录制进度条，状态回调
    private ProgressCallbackListener progressCallbackListener;
    /**
     * Kept for dp2px and for creating the dot views.
     */
    private Context context;


    /**
     * Chains to the three-argument constructor with null attributes, so every attribute takes its
     * fallback; onFinishInflate is called by hand because the framework calls it only for views
     * inflated from XML.
     */
    public RecordProgress2(Context context) {
        this(context, null);
        onFinishInflate();
    }

    public RecordProgress2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only reads attributes and inflates; child lookups wait for onFinishInflate, which the
     * framework runs for XML and the one-argument constructor calls explicitly.
     */
    public RecordProgress2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before the attributes are read, because dp2px, used for the size fallbacks below,
        // reads this field.
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordProgress2);
        mRecordNormalImage = typedArray.getResourceId(R.styleable.RecordProgress2_record_normal_image, 0);
        mRecordUnNormalImage = typedArray.getResourceId(R.styleable.RecordProgress2_record_un_normal_image, 0);
        // When an attribute is not set, the colour falls back to a colour resource or to a parsed
        // hex string.
        mRecordBackgroundColor = typedArray.getColor(R.styleable.RecordProgress2_record_background_circle_color, ContextCompat.getColor(context, R.color.color_record));
        mRecordColor0 = typedArray.getColor(R.styleable.RecordProgress2_record_circle_0, Color.parseColor("#F9CDCD"));
        mRecordColor1 = typedArray.getColor(R.styleable.RecordProgress2_record_circle_1, Color.parseColor("#F7BABA"));
        mRecordColor2 = typedArray.getColor(R.styleable.RecordProgress2_record_circle_2, Color.parseColor("#F5A8A8"));
        mRecordContentWidth = typedArray.getDimension(R.styleable.RecordProgress2_record_content_width, dp2px(100));
        mRecordContentHeight = typedArray.getDimension(R.styleable.RecordProgress2_record_content_height, dp2px(100));
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.record_progress2, this);
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 100 dp at density 2.0 gives 200.5,
     * cast to 200.
     */
    private int dp2px(float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    private void initCircleAnimation() {
        // Only the 200 ms cycle and its repeat callbacks are used, not the animated values; since
        // it repeats forever, onAnimationEnd comes from the end() call in stopLoading.
        circleValueAnimator = ValueAnimator.ofInt(circleSize * 10);
        circleValueAnimator.setDuration(200);
        circleValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        circleValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        circleValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restores the idle state: image shown, clicks allowed, rotation counter reset.
                mCircleLl.setVisibility(GONE);
                mImageIv.setVisibility(VISIBLE);
                setClickable(true);
                index = 1;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Rotation trace: index becomes 2 on the first repeat, so the dots get colours 2,
                // 0, 1; then 3 gives 1, 2, 0; then 4 gives 0, 1, 2, so the pattern comes round
                // every three cycles, or 600 ms.
                index++;
                int color0 = 0;
                int color1 = 0;
                int color2 = 0;
                // 三个颜色依次变化
                switch (index % 3) {
                    case 0:
                        color0 = mRecordColor1;
                        color1 = mRecordColor2;
                        color2 = mRecordColor0;
                        break;
                    case 1:
                        color0 = mRecordColor0;
                        color1 = mRecordColor1;
                        color2 = mRecordColor2;
                        break;
                    case 2:
                        color0 = mRecordColor2;
                        color1 = mRecordColor0;
                        color2 = mRecordColor1;
                        break;
                }
                // Each dot gets a fresh oval drawable in its new colour.
                for (int i = 0; i < mCircleLl.getChildCount(); i++) {
                    View child = mCircleLl.getChildAt(i);
                    int color = 0;
                    switch (i) {
                        case 0:
                            color = color0;
                            break;
                        case 1:
                            color = color1;
                            break;
                        case 2:
                            color = color2;
                            break;
                    }
                    setBackDrawable(child, color);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mCircleLl.setVisibility(VISIBLE);
                mImageIv.setVisibility(GONE);
                // Clicks are blocked while the dots animate and are allowed again in
                // onAnimationEnd.
                setClickable(false);
                index = 1;
            }
        });
    }

    private void initListener() {
        // The listener field is read when each event fires, so a ProgressCallbackListener set
        // after inflation still gets events; while it is null the events are dropped.
        mCircleView.setmAnimationListener(new CircleView.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                if (progressCallbackListener != null)
                    progressCallbackListener.endProgress();
            }

            @Override
            public void onAnimationStart() {
                if (progressCallbackListener != null)
                    progressCallbackListener.startProgress();
            }
        });
    }

    private void setBackDrawable(View view, int color) {
        // A new drawable is made per call, so no two views share one drawable's colour.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gradientDrawable.setColor(color);
        view.setBackgroundDrawable(gradientDrawable);
    }

    public void cancelProgress() {
        mCircleView.cancelProgress();
    }

    /**
     * Unlike isRunningAll, this uses mCircleView without a null check, so onFinishInflate must
     * have run.
     */
    public boolean isRunning() {
        return mCircleView.isRunning();
    }

    /**
     * True if either the progress ring or the dot animator is running; the null checks let it be
     * called before onFinishInflate.
     */
    public boolean isRunningAll() {
        return (mCircleView != null && mCircleView.isRunning()) || (circleValueAnimator != null && circleValueAnimator.isRunning());
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow() called");
        super.onDetachedFromWindow();
        // Stops the endlessly repeating dot animator and the ring when the view leaves the window;
        // with autoCancel false the caller has to stop them.
        if (autoCancel) {
            cancelProgress();
            stopLoading();
        }
    }

    @Override
    protected void onFinishInflate() {
        Log.d(TAG, "onFinishInflate() called");
        super.onFinishInflate();
        // The children exist here because the constructor inflated the layout into this view.
        mCircleView = (CircleView) this.findViewById(R.id.circleView);
        mImageIv = (ImageView) this.findViewById(R.id.imageIv);
        mCircleLl = (LinearLayout) findViewById(R.id.circleLl);
        mCircleLl.setVisibility(GONE);
        mCircleView.setPaintColor(mRecordBackgroundColor);
        // Starts on the normal image; setImageResouce(UNNORMAL) switches to the other one.
        setImageResouce(ImageResouce.NORMAL);
        ViewGroup.LayoutParams layoutParams = mImageIv.getLayoutParams();
        layoutParams.width = (int) mRecordContentWidth;
        layoutParams.height = (int) mRecordContentHeight;
        mImageIv.setLayoutParams(layoutParams);

        // The row itself gets an oval background in the ring colour, behind the three dots.
        setBackDrawable((View) mCircleLl, mRecordBackgroundColor);
        showThreeCircle();
        ViewGroup.LayoutParams layoutParamsCircle = mCircleLl.getLayoutParams();
        layoutParamsCircle.width = (int) mRecordContentWidth;
        layoutParamsCircle.height = (int) mRecordContentHeight;
        mCircleLl.setLayoutParams(layoutParamsCircle);
        initListener();
        // startLoading and stopLoading need this animator, and it exists only after this method has run.
        initCircleAnimation();
    }

    /**
     * 生成三个圆点
     */
    private void showThreeCircle() {
        if (mCircleLl != null) {
            mCircleLl.removeAllViews();
            // Sizes are fractions of the content width; for 200 px, circleWidth is 11, the
            // diameter 38 and the outer margin 19.
            int circleWidth = (int) (mRecordContentWidth / 18);
            int circleDiameter = (int) (circleWidth * 3.5);
            int margin = (int) (circleWidth * 1.8);
            int circleNum = circleSize;
            LinearLayout.LayoutParams circleParams = null;
            int marginLeft, marginRight;
            for (int i = 0; i < circleNum; i++) {
                View view = new View(context);
                circleParams = new LinearLayout.LayoutParams(circleDiameter, circleDiameter);
                marginLeft = 0;
                marginRight = 0;
                if (i == 0) {
                    marginLeft = margin;
                    // 14 circleWidths cover three diameters (3 × 3.5) plus two outer margins (2 ×
                    // 1.8, rounded); the rest is split into four inner gaps. For 200 px, (200 −
                    // 154) / 4 gives 11, so the row totals 196 px.
                    marginRight = (int) ((mRecordContentWidth - circleWidth * 14) / 4F);

                } else if (i == 1) {
                    marginLeft = (int) ((mRecordContentWidth - circleWidth * 14) / 4F);
                    marginRight = (int) ((mRecordContentWidth - circleWidth * 14) / 4F);
                } else if (i == 2) {
                    marginLeft = (int) ((mRecordContentWidth - circleWidth * 14) / 4F);
                    marginRight = margin;
                }
                circleParams.setMargins(marginLeft, 0, marginRight, 0);
                view.setLayoutParams(circleParams);
                int color = 0;

                switch (i) {
                    case 0:
                        color = mRecordColor0;
                        break;
                    case 1:
                        color = mRecordColor1;
                        break;
                    case 2:
                        color = mRecordColor2;
                        break;
                }
                setBackDrawable(view, color);

                mCircleLl.addView(view);
            }
        }
    }


    /**
     * 设置扇形的角度
     *
     * @param sweepAngle
     */
    public void setSweepAngle(int sweepAngle) {
        if (mCircleView != null) {
            mCircleView.setSweepAngle(sweepAngle);
        }
    }

    /**
     * 同步圆形进度视图的尺寸
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Passes this view's laid-out size to CircleView on every layout pass, after the children
        // are positioned.
        super.onLayout(changed, l, t, r, b);
        mCircleView.setWidth(getWidth());
        mCircleView.setHeight(getHeight());
    }

    /**
     * 设置自动清除动画 在onDetachedFromWindow的时候
     */
    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    /**
     * Sets the ImageView's background rather than its source, so the drawable stretches to the
     * view's bounds; setImageResource below does the same.
     */
    public void setImageDrawable(Drawable drawable) {
        mImageIv.setBackgroundDrawable(drawable);
    }

    /**
     * 设置当前的图片资源
     */
    public void setImageResouce(ImageResouce imageResouce) {
        switch (imageResouce) {
            case NORMAL:
                setImageResource(mRecordNormalImage);
                break;
            case UNNORMAL:
                setImageResource(mRecordUnNormalImage);
                break;
        }
    }

    private void setImageResource(int resId) {
        mImageIv.setBackgroundResource(resId);
    }


    /**
     * 圆形动画
     */
    public void startLoading() {
        AnimationReflectUtil.resetAnimatorDurationScale(circleValueAnimator);
        // Fires onAnimationStart, which shows the dots, hides the image and blocks clicks.
        circleValueAnimator.start();
    }

    /**
     * 停止圆点动画
     */
    public void stopLoading() {
        // end() jumps the animator to its end and fires onAnimationEnd, which brings back the
        // image and clicks.
        circleValueAnimator.end();
    }

    /**
     * 设置进度条执行的时间
     */
    public void setProgressTime(long progressTime) {
        // The duration goes to CircleView; like startProgress and cancelProgress, this needs
        // onFinishInflate to have run.
        mCircleView.setProgressTime(progressTime);
    }

    /**
     * 进度条动画
     */
    public void startProgress() {
        mCircleView.startProgress();
    }

    /**
     * 设置进度条状态，开始或是结束的回调
     *
     * @param listener
     */
    public void setProgressCallbackListener(ProgressCallbackListener listener) {
        this.progressCallbackListener = listener;
    }


    /**
     * Chooses which of the two attribute images setImageResouce shows.
     */
    public enum ImageResouce {
        NORMAL, UNNORMAL
    }

    /**
     * 进度条动画状态回调
     */
    public interface ProgressCallbackListener {
        /**
         * 开始
         */
        void startProgress();

        /**
         * 结束
         */
        void endProgress();
    }
}
