/*
 * Plays a frame animation for a given duration, then shows its last frame as a still image and
 * calls FrameEndListener.end. The constructor reads the drawable attribute, onFinishInflate loads
 * the animation, and start counts the duration down on a Handler in steps of at most one second
 * until stop runs. stop also runs when the view leaves the window, unless autoCancel was turned
 * off.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.example.ui.R;

public class FrameView extends RelativeLayout {
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each tick takes 1000 ms off the remaining time and waits again. For example,
            // start(2500) waits 1000, 1000 and then 500 ms before stopping, 2500 ms in all.
            if(time > 1000){
                time -= 1000;
                handler.sendEmptyMessageDelayed(100,getTime());
            }else{
                stop();
                if(listener != null){
                    listener.end();
                }
            }
            return false;
        }
    });
    private boolean autoCancel = true;

    public interface FrameEndListener{
        void end();
    }

    private int mBackgroundColor;
    private int mFrameImage;
    private Context context;
    private ImageView frameIv;
    private Drawable frame;
    private AnimationDrawable animationDrawable;
    private long time;
    private FrameEndListener listener;

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FrameView);
        mBackgroundColor = typedArray.getResourceId(R.styleable.FrameView_frame_background_color, ContextCompat.getColor(context, R.color.color_play_sound));
        mFrameImage = typedArray.getResourceId(R.styleable.FrameView_frame_image, R.drawable.play_sound_bg);

        LayoutInflater.from(context).inflate(R.layout.frame_layout, this);
    }

    /**
     * Caps the next delay at 1000 ms, so the last wait is just the leftover remainder.
     */
    private long getTime(){
        long t = time;
        if(time > 1000){
            t = 1000;
        }
        return t;
    }

    public boolean isRunning() {
        return animationDrawable.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoCancel) {
            stop();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        frameIv = findViewById(R.id.frameIv);

        // mFrameImage must name an AnimationDrawable. Its last frame serves as the idle image,
        // shown whenever the animation is not running.
        animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, mFrameImage);
        frame = animationDrawable.getFrame(animationDrawable.getNumberOfFrames()-1);

        frameIv.setBackgroundDrawable(frame);
        animationDrawable.setOneShot(false);
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public void setListener(FrameEndListener listener){
        this.listener = listener;
    }

    public void start(long time){
        frameIv.setBackgroundDrawable(animationDrawable);
        this.time = time/1000 + (time%1000 > 0?1:0);
        this.time = time;
        animationDrawable.start();
        handler.sendEmptyMessageDelayed(100,getTime());
    }

    /**
     * Removing message 100 also cancels the pending countdown, so end is not called after a manual
     * stop.
     */
    public void stop(){
        animationDrawable.stop();
        frameIv.setBackgroundDrawable(frame);
        handler.removeMessages(100);
    }
}
