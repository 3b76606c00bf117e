/*
 * Shows a full-screen countdown over a translucent status bar and reports back to the activity
 * that started it. A Handler message fires once a second, reads the number in timerText, and
 * writes it back one lower, so the starting number comes from the layout's text. When the text
 * reads 1, it sets result code 200 and finishes. Opening and closing both use the same fade
 * animations, and back presses are ignored.
 */
package com.galnerex.interactive.ui.interactive;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.utils.statusbar.StatusBarCompat;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.answerdetail.ReviewPresenter;
import com.galnerex.interactive.ui.practice.PlaceholderView;

public class CountDownActivity extends XSBaseActivity<ReviewPresenter> implements PlaceholderView {

    private RelativeLayout timerLayout;
    private TextView timerText;

    /**
     * Started for request code 100; the caller receives result code 200 once the count reaches 1.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CountDownActivity.class);
        activity.startActivityForResult(intent, 100);
        activity.overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_alpha_hide);
    }

    @Override
    public void finish() {
        super.finish();
        // Repeats the fade pair from start so the close animates the same way as the open.
        overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_alpha_hide);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_count_down;
    }

    @Override
    public void onInitListener() {

    }

    @Override
    public void onInitView() {
        StatusBarCompat.setTranslucent(getWindow(), true);
        timerLayout = (RelativeLayout) findViewById(R.id.timerRl);
        timerText = (TextView) findViewById(R.id.timerTv);
        // The first tick comes one second after the views are bound.
        handler.sendEmptyMessageDelayed(100, 1000);
    }

    @Override
    public ReviewPresenter getPresenter() {
        return new ReviewPresenter();
    }

    @Override
    public void getData() {

    }

    /**
     * Left empty so the countdown cannot be skipped with the back key.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    /**
     * Created with no Looper, so it is bound to the thread that constructs the activity; both the
     * countdown and the finish run on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Text that does not parse leaves num at 0, which matches neither branch, so the loop
            // stops without finishing or setting a result.
            int num = 0;
            try {
                num = Integer.valueOf(timerText.getText().toString());
            } catch (Exception e) {
            }

            // Starting from "3": one second later the text is 2, then 1, and the third tick
            // finishes the screen, about three seconds in all.
            if (num == 1) {
                setResult(200);
                finish();
            } else if (num > 1) {
                timerText.setText(String.valueOf(num - 1));
                handler.sendEmptyMessageDelayed(100, 1000);
            }
            return false;
        }
    });
}
