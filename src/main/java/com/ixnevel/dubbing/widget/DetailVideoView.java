/*
 * A video player view built on VideoPlayerLayout that turns the inherited currentState and
 * currentScreen into visibility of its loading bar, start button, cover, background, complete
 * layout and definition panel, and fades the control bars in and out. A static Timer running
 * HideControlsTask hides the controls five seconds after scheduleHideControls(). Surface taps
 * toggle uiVisible and restart that countdown, while the definition button swaps the controls for
 * a panel built from the list given to setUp(). Progress, state changes and unhandled clicks go to
 * optional listeners, which are copied to the full-screen player when the base class hands one
 * over. Seek and volume gestures show dialogs that are created on first use and reused.
 */
package com.ixnevel.dubbing.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.ui.utils.DisplayUtil;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mod_dub.R;

import fm.manager.DefinitionEntity;
import fm.video.VideoPlayerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DetailVideoView extends VideoPlayerLayout {


    public static final String TAG = "DetailVideoView";

    /**
     * Milliseconds for the definition panel slide in showDefinitionSwitch() and
     * hideDefinitionSwitch().
     */
    protected static final int SHORT_ANIM_DURATION = 300;

    /**
     * Milliseconds for the control fade in animateShowControls() and animateHideControls().
     */
    protected static final int LONG_ANIM_DURATION = 445;


    //control views

    protected LinearLayout standardModeLayout;

    /**
     * This and the other control views are bound in onFinishInflate(), so they are null until
     * inflation finishes.
     */
    protected ImageView standardBackView;

    protected LinearLayout fullModeLayout;

    protected ImageView fullBackView;

    protected TextView fullTitleView;

    protected ImageView fullFavoriteView;

    protected ImageView fullShareView;

    protected TextView definitionView;

    protected LinearLayout definitionSwitchLayout;

    /**
     * loading
     */
    protected ProgressBar loadingBar;

    protected SimpleDraweeView customCoverView;

    protected ImageView backgroundView;


    protected LinearLayout completeLayout;

    protected View replayView;

    protected View shareView;

    // true while the definition switch panel is shown
    protected boolean controlsShown = false;

    /**
     * Says whether the control bars count as shown. Surface taps, the hide task, resetView() and
     * the non-user calls of the two fade methods flip it, and onClick() reads it to decide between
     * showing and hiding.
     */
    protected boolean uiVisible = true;

    /**
     * Static, so every DetailVideoView, including the full-screen copy, shares one timer.
     * Scheduling a hide on one instance cancels the timer and with it a countdown started by
     * another instance.
     */
    protected static Timer hideTimer;

    /**
     * The pending hide task of this instance; scheduleHideControls() replaces it on every call.
     */
    protected HideControlsTask hideControlsTask;

    protected ImageView volumeMinIcon;

    /**
     * Created on the first showProgressDialog() call and reused afterwards, together with the four
     * views it fills below.
     */
    protected Dialog progressDialog;

    protected ProgressBar durationProgressBar;

    protected TextView durationView;

    protected TextView currentTimeView;

    protected ImageView durationTipImage;


    /**
     * Created on the first showVolumeDialog() call, together with volumeMinIcon and
     * volumeProgressBar, and reused afterwards.
     */
    protected Dialog volumeDialog;

    protected ProgressBar volumeProgressBar;

    /**
     * After setUp() this is never null: a missing or null second data source becomes an empty
     * list. Each entry becomes one row of the definition panel.
     */
    protected List<DefinitionEntity> definitionList;

    /**
     * Kept so that cancelAnimators() can stop a fade still in progress before the opposite one
     * starts.
     */
    protected AnimatorSet showAnimator;
    protected AnimatorSet hideAnimator;

    protected String coverImageUrl;

    /**
     * Written from currentProgress on every setProgressAndTime() call, and passed to switchUrl() as
     * the position when a definition is picked.
     */
    protected int totalDuration;

    private ProgressListener progressListener;

    /**
     * The full-screen player handed over by the base class. It gets this view's listeners and is
     * released together with it.
     */
    private DetailVideoView fullScreenView;

    public VideoClickListener videoClickListener;

    public ViewStateCallback viewStateCallback;

    /**
     * Stored by setFullFavorite(); nothing in this class changes a view because of it.
     */
    protected boolean favoriteSelected;


    /**
     * The ids looked up in onFinishInflate() must exist in this layout, because their views are
     * used without null checks.
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_details_video;
    }


    public DetailVideoView(Context context) {
        super(context);
    }

    public DetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Runs on the Timer thread, so the hide is posted to the UI thread. If the context is not an
     * Activity, the hide is silently skipped. Nothing happens when currentState is 0, 6 or 7.
     */
    public class HideControlsTask extends TimerTask {
        @Override
        public void run() {
            // The state is read when the timer fires, not when the task was scheduled. A task
            // scheduled during playback therefore does nothing if the player has since reached
            // state 6 or 7.
            if (currentState != 0
                    && currentState != 7
                    && currentState != 6) {
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            animateHideControls(false);
                            uiVisible = false;
                        }
                    });
                }
            }
        }
    }


    @Override
    public void setProgressAndTime(int progress, int secProgress, int currentProgress, int totalProgress) {
        super.setProgressAndTime(progress, secProgress, currentProgress, totalProgress);
        totalDuration = currentProgress;

        // The listener gets the same four values the base class has just applied, so it sees
        // progress after the view has updated.
        if (progressListener != null) {
            progressListener.onProgressUpdate(progress, secProgress, currentProgress, totalProgress);
        }
    }

    /**
     * Mirrors setProgressAndTime(): the base class resets first, then the listener is told.
     * totalDuration keeps its last value here.
     */
    @Override
    public void resetProgressAndTime() {
        super.resetProgressAndTime();
        if (progressListener != null) {
            progressListener.onProgressReset();
        }
    }


    /**
     * Gets the raw values of each setProgressAndTime() call and a signal on each reset. Only one
     * listener is held, set through setProgressCallBack().
     */
    public interface ProgressListener {
        void onProgressUpdate(int progress, int secProgress, int currentProgress, int totalProgress);

        void onProgressReset();


    }


    /**
     * Adds nothing to the base initialization; the views are bound later, in onFinishInflate().
     */
    @Override
    public void init(Context context) {
        super.init(context);
    }


    /**
     * Binds the control views and sends their clicks to this class's onClick(). setUp(),
     * setUiWitStateAndScreen() and the animations all use these fields, so inflation must finish
     * before any of them is called.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        standardModeLayout = (LinearLayout) findViewById(R.id.standard_mode);
        standardBackView = (ImageView) findViewById(R.id.standard_back);
        fullModeLayout = (LinearLayout) findViewById(R.id.full_mode);
        fullBackView = (ImageView) findViewById(R.id.full_back);
        fullTitleView = (TextView) findViewById(R.id.full_title);
        fullFavoriteView = (ImageView) findViewById(R.id.full_favorite);
        fullShareView = (ImageView) findViewById(R.id.full_share);
        definitionView = (TextView) findViewById(R.id.definition);
        definitionSwitchLayout = (LinearLayout) findViewById(R.id.definition_switch_layout);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        customCoverView = (SimpleDraweeView) findViewById(R.id.custom_cover);
        backgroundView = (ImageView) findViewById(R.id.background_view);
        completeLayout = (LinearLayout) findViewById(R.id.complete_layout);
        replayView = findViewById(R.id.replay);
        shareView = findViewById(R.id.share);

        // All of these clicks reach onClick(), which dispatches on the view id after the base
        // class has seen the click.
        standardBackView.setOnClickListener(this);
        fullBackView.setOnClickListener(this);
        fullFavoriteView.setOnClickListener(this);
        fullShareView.setOnClickListener(this);

        definitionView.setOnClickListener(this);
        replayView.setOnClickListener(this);
        shareView.setOnClickListener(this);

        // consume clicks so they do not reach the views below the panel
        definitionSwitchLayout.setOnClickListener(v -> {
        });
    }


    @Override
    public void setUiWitStateAndScreen(int state) {
        Log.d(TAG, "setUiWitStateAndScreen : " + state);
        Log.d(TAG, "currentState " + currentState);
        super.setUiWitStateAndScreen(state);
        // The switch reads currentState after super has run, not the state argument.
        // setCompleteVisibilities takes its arguments in the order loading bar, start, cover,
        // background, complete layout, and last view.
        switch (currentState) {
            // In state 0 the cover is shown and the background hidden; the start button is visible
            // only when currentScreen is 1.
            case 0:
                if (currentScreen == 1) {
                    setCompleteVisibilities(INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, GONE, GONE);
                } else {
                    setCompleteVisibilities(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, GONE, GONE);
                }
                updatePlayButtonIcon();
                break;
            // State 1 shows the loading bar and hides the start button, the cover and the
            // background, whatever the screen.
            case 1:
                if (currentScreen == 1) {
                    setCompleteVisibilities(VISIBLE, INVISIBLE, GONE, INVISIBLE, GONE, GONE);
                } else {
                    setCompleteVisibilities(VISIBLE, INVISIBLE, GONE, INVISIBLE, GONE, GONE);
                }
                updatePlayButtonIcon();
                break;
            // State 2 is the one updatePlayButtonIcon() draws with the stop icon. The background
            // layer appears only when currentScreen is 1.
            case 2:
                if (currentScreen == 1) {
                    setCompleteVisibilities(INVISIBLE, VISIBLE, GONE, VISIBLE, GONE, GONE);
                    // The five-second hide countdown starts here only when currentScreen is 1.
                    scheduleHideControls();
                } else {
                    setCompleteVisibilities(INVISIBLE, INVISIBLE, GONE, INVISIBLE, GONE, GONE);
                }
                updatePlayButtonIcon();
                break;
            // Like state 1, except that the background stays visible when currentScreen is 1.
            case 3:
                if (currentScreen == 1) {
                    setCompleteVisibilities(VISIBLE, INVISIBLE, GONE, VISIBLE, GONE, GONE);
                } else {
                    setCompleteVisibilities(VISIBLE, INVISIBLE, GONE, INVISIBLE, GONE, GONE);
                }
                updatePlayButtonIcon();
                break;
            // Entering state 5 cancels any pending hide, so the controls stay as they are until
            // something reschedules the countdown.
            case 5:
                if (currentScreen == 1) {
                    setCompleteVisibilities(INVISIBLE, VISIBLE, GONE, VISIBLE, GONE, GONE);
                } else {
                    setCompleteVisibilities(INVISIBLE, INVISIBLE, GONE, INVISIBLE, GONE, GONE);

                }
                cancelHideTimer();
                updatePlayButtonIcon();
                break;
            // State 6 shows the cover and complete layout, stops the countdown, fades the controls
            // back in and closes both gesture dialogs, on any screen.
            case 6:
                if (currentScreen == 1) {
                    setCompleteVisibilities(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, GONE);
                    cancelHideTimer();
                    animateShowControls(false);
                } else {
                    setCompleteVisibilities(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, GONE);
                    cancelHideTimer();
                    animateShowControls(false);
                }
                dismissVolumeDialog();
                dismissProgressDialog();
                updatePlayButtonIcon();
                break;
            // States 7 and 9 set the same visibilities, and updatePlayButtonIcon() gives both the
            // error selector.
            case 7:
                setCompleteVisibilities(INVISIBLE, VISIBLE, GONE, INVISIBLE, GONE, GONE);
                updatePlayButtonIcon();
                break;
            // State 8 shows the loading bar as state 1 does, then calls onStateReset().
            case 8:
                setCompleteVisibilities(VISIBLE, INVISIBLE, GONE, INVISIBLE, GONE, GONE);
                updatePlayButtonIcon();
                onStateReset();
                break;
            case 9:
                setCompleteVisibilities(INVISIBLE, VISIBLE, GONE, INVISIBLE, GONE, GONE);
                updatePlayButtonIcon();
                break;
            // State 4, and any other value not listed, changes no visibility here but still
            // reaches the callback below.
            default:
                break;
        }

        // Fires for every state, including ones the switch ignores, and reports the argument
        // rather than currentState.
        if (viewStateCallback != null) {
            viewStateCallback.onViewStateChanged(state);
        }
    }

    private void onStateReset() {

    }


    @Override
    public void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
        // The dialog and its views are built only once. Later calls only update the time texts,
        // the percent and the arrow image.
        if (progressDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_video_progress, null);
            View content = localView.findViewById(R.id.content);
            content.setRotation(0);
            durationProgressBar = (ProgressBar) localView.findViewById(R.id.duration_progressbar);
            currentTimeView = (TextView) localView.findViewById(R.id.tv_current);
            durationView = (TextView) localView.findViewById(R.id.tv_duration);
            durationTipImage = (ImageView) localView.findViewById(R.id.duration_image_tip);

            progressDialog = new Dialog(getContext(), R.style.jc_style_dialog_progress);
            progressDialog.setContentView(localView);
            // These window flags keep the dialog from taking focus or touches, so the drag that
            // drives the seek keeps reaching the views beneath the dialog.
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final WindowManager.LayoutParams localLayoutParams = progressDialog.getWindow().getAttributes();
            // MATCH_PARENT overrides the WRAP_CONTENT set a few lines above.
            localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            localLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            localLayoutParams.gravity = Gravity.CENTER;
            progressDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        currentTimeView.setText(seekTime);
        durationView.setText(" / " + totalTime);

        // Percent uses integer division: seeking to 45000 of 180000 gives 45000*100/180000 = 25. A
        // total of 0 or less gives 0 instead of dividing by zero. The product is computed in int,
        // so it wraps for positions above 21474836.
        int percent = totalTimeDuration <= 0 ? 0 : (seekTimePosition * 100 / totalTimeDuration);
        durationProgressBar.setProgress(percent);

        // A deltaX above 0 picks the right arrow; 0 and anything below pick the left one.
        if (deltaX > 0) {
            durationTipImage.setImageResource(R.drawable.ic_video_right);
        } else {
            durationTipImage.setImageResource(R.drawable.ic_video_left);
        }
    }

    @Override
    public void dismissVolumeDialog() {
        super.dismissVolumeDialog();
        // Before the first volume gesture the dialog does not exist, and dismissing does nothing.
        if (volumeDialog != null) {
            volumeDialog.dismiss();
        }
    }


    /**
     * Cancelling leaves alpha and translation at their current values, so the next fade starts
     * from where this one stopped. Cancelling the hide set also runs its end listener, which marks
     * the views INVISIBLE until the show animation makes them VISIBLE again.
     */
    public void cancelAnimators() {
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // While the definition panel is open, any touch closes it, brings the controls back and
        // restarts the countdown. The touch is consumed before any base gesture handling.
        if (controlsShown) {
            controlsShown = false;
            scheduleHideControls();
            hideDefinitionSwitch();
            animateShowControls(true);
            return true;
        }

        // Touches are consumed without gesture handling when currentScreen is 0, 2 or -1, or when
        // currentState is 6. Only other screens, such as 1, reach the base handler.
        if (currentScreen == 0
                || currentScreen == 2
                || currentScreen == -1
                || currentState == 6) {
            return true;
        }

        if (super.onTouch(v, event)) {
            return true;
        }

        return false;


    }

    /**
     * Fades out controlBar, topContainer, startButton and the background, sliding controlBar down
     * and topContainer up by their current heights. The heights are 0 before layout, so there is
     * no slide then. The views end up INVISIBLE, not GONE, so the layout does not shift.
     */
    public void animateHideControls(final boolean fromUser) {
        ObjectAnimator oBottom = ObjectAnimator.ofFloat(controlBar, "alpha", 0f);
        ObjectAnimator tBottom = ObjectAnimator.ofFloat(controlBar, "translationY", controlBar.getHeight());


        ObjectAnimator oTop = ObjectAnimator.ofFloat(topContainer, "alpha", 0f);

        ObjectAnimator tTop = ObjectAnimator.ofFloat(topContainer, "translationY", -topContainer.getHeight());

        ObjectAnimator oLock = ObjectAnimator.ofFloat(startButton, "alpha", 0f);

        ObjectAnimator oBackgroundView = ObjectAnimator.ofFloat(backgroundView, "alpha", 0f);

        hideAnimator = new AnimatorSet();
        hideAnimator.playTogether(oBottom, tBottom, oTop, tTop, oLock, oBackgroundView);
        hideAnimator.setDuration(LONG_ANIM_DURATION);

        // uiVisible is cleared at the start only for hides not marked as user hides.
        // toggleDefinitionPanel() passes true, so opening the panel leaves uiVisible unchanged.
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                controlBar.setVisibility(View.INVISIBLE);
                topContainer.setVisibility(INVISIBLE);
                startButton.setVisibility(INVISIBLE);
                backgroundView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (!fromUser) {
                    uiVisible = false;
                }
            }
        });

        hideAnimator.start();
    }


    /**
     * Each of these three setters holds one listener and replaces the previous one. Passing null
     * turns the callback off, since every use checks for null first.
     */
    public void setProgressCallBack(ProgressListener progressBack) {
        this.progressListener = progressBack;
    }

    public void setOnVideoClickListener(VideoClickListener listener) {
        this.videoClickListener = listener;
    }

    public void setOnViewStateCallBack(ViewStateCallback listener) {
        this.viewStateCallback = listener;
    }


    protected void refreshDefinitionList() {
        // The panel drops the last source's items; a null or empty list leaves it empty.
        definitionSwitchLayout.removeAllViews();
        if (definitionList != null && definitionList.size() > 0) {
            View itemView;
            DefinitionEntity definition;
            // Rows are added in list order, one TextView per entry, so the list's first definition
            // becomes the panel's first row.
            for (int i = 0; i < definitionList.size(); i++) {
                definition = definitionList.get(i);
                itemView = createDefinitionItem(definition);
                definitionSwitchLayout.addView(itemView);
            }
        }
    }

    private View createDefinitionItem(DefinitionEntity item) {
        // Each row is full width, with white 16sp text and 16dp padding converted to pixels by
        // DisplayUtil.
        final TextView tvDefinition = new TextView(getContext());
        tvDefinition.setText(item.clarity);
        tvDefinition.setTextSize(16);
        tvDefinition.setTextColor(getResources().getColor(R.color.color_ffffff));
        int padding = DisplayUtil.dip2px(getContext(), 16);
        tvDefinition.setPadding(padding, padding, padding, padding);
        tvDefinition.setGravity(Gravity.CENTER);
        tvDefinition.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // switch to the chosen definition at the current position
        tvDefinition.setOnClickListener(v -> {
            // totalDuration holds the currentProgress from the last setProgressAndTime() call, so
            // the new source starts near the current position. It is 0 if this view has not
            // reported any progress yet.
            switchUrl(item.clarityUrl, totalDuration);
            hideDefinitionSwitch();
            // currentDefinition is an inherited field. It and the label change after the switch is
            // requested, so they show the chosen entry even while the new source loads.
            currentDefinition = item;
            definitionView.setText(item.clarity);
        });
        return tvDefinition;
    }


    /**
     * Slides the panel back to translationX 0 while it fades in. It is made VISIBLE at the start
     * because hideDefinitionSwitch() leaves it GONE.
     */
    public void showDefinitionSwitch() {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(definitionSwitchLayout, "alpha", 1f);
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(definitionSwitchLayout, "translationX", 0);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaAnim, transAnim);
        set.setDuration(SHORT_ANIM_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                definitionSwitchLayout.setVisibility(VISIBLE);
            }
        });
        set.start();
    }

    /**
     * Slides the panel to the right by its own width while it fades out. The width is read when
     * the call starts, so a panel that was never laid out has width 0 and only fades. It ends
     * GONE, so it takes no layout space.
     */
    public void hideDefinitionSwitch() {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(definitionSwitchLayout, "alpha", 0f);
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(definitionSwitchLayout, "translationX", definitionSwitchLayout.getWidth());

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaAnim, transAnim);
        set.setDuration(SHORT_ANIM_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                definitionSwitchLayout.setVisibility(GONE);
            }
        });
        set.start();
    }


    @Override
    public void showVolumeDialog(float deltaY, int volumePercent) {
        super.showVolumeDialog(deltaY, volumePercent);
        // Built once, like the progress dialog, but kept at WRAP_CONTENT size and placed at the
        // left edge.
        if (volumeDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_video_volume, null);
            View content = localView.findViewById(R.id.content);
            volumeMinIcon = (ImageView) localView.findViewById(R.id.video_volume_min);
            content.setRotation(0);
            volumeProgressBar = (ProgressBar) localView.findViewById(R.id.volume_progressbar);

            volumeDialog = new Dialog(getContext(), R.style.jc_style_dialog_progress);
            volumeDialog.setContentView(localView);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            volumeDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            final WindowManager.LayoutParams localLayoutParams = volumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.LEFT;
            volumeDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!volumeDialog.isShowing()) {
            volumeDialog.show();
        }
        if (volumeMinIcon != null) {
            // At 0 percent or below the muted icon is shown; any positive percent shows the
            // low-volume icon.
            if (volumePercent <= 0) {
                volumeMinIcon.setImageResource(R.drawable.ic_video_volume_none);
            } else {
                volumeMinIcon.setImageResource(R.drawable.ic_video_volume_min);
            }
        }

        volumeProgressBar.setProgress(volumePercent);
    }


    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        // As with the volume dialog, nothing happens before the dialog has been created by a first
        // seek gesture.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Cancelling the shared static timer drops every task scheduled on it, including other
     * instances' tasks. A cancelled Timer cannot schedule again, which is why
     * scheduleHideControls() always creates a new one.
     */
    public void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (hideControlsTask != null) {
            hideControlsTask.cancel();
        }
    }

    /**
     * Views are made visible at the start of the animation so the fade-in can be seen. startButton
     * is made GONE when currentState is 3, 1 or 6, even though its alpha is still animated.
     */
    public void animateShowControls(boolean fromUser) {
        ObjectAnimator oBottom = ObjectAnimator.ofFloat(controlBar, "alpha", 1f);
        ObjectAnimator tBottom = ObjectAnimator.ofFloat(controlBar, "translationY", 0);

        ObjectAnimator oTop = ObjectAnimator.ofFloat(topContainer, "alpha", 1f);
        ObjectAnimator tTop = ObjectAnimator.ofFloat(topContainer, "translationY", 0);


        ObjectAnimator oLock = ObjectAnimator.ofFloat(startButton, "alpha", 1f);

        ObjectAnimator oBackgroundView = ObjectAnimator.ofFloat(backgroundView, "alpha", 1f);


        showAnimator = new AnimatorSet();
        showAnimator.playTogether(oBottom, tBottom, oTop, tTop, oLock, oBackgroundView);
        showAnimator.setDuration(LONG_ANIM_DURATION);

        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                controlBar.setVisibility(VISIBLE);
                topContainer.setVisibility(VISIBLE);
                if (currentState != 3
                        && currentState != 1
                        && currentState != 6) {
                    startButton.setVisibility(VISIBLE);
                } else {
                    startButton.setVisibility(GONE);
                }
                backgroundView.setVisibility(VISIBLE);
                // Only shows not marked as user shows set uiVisible. Closing the definition panel
                // passes true, so uiVisible keeps whatever value it had.
                if (!fromUser) {
                    uiVisible = true;
                }
            }

        });
        showAnimator.start();
    }

    /**
     * Each argument is a visibility applied to one view in signature order. lockView, loadingView,
     * topContainer and controlBar are inherited views, while loadingBar belongs to this class and
     * is set only by setCompleteVisibilities().
     */
    protected void setLayoutVisibilities(int SCREEN_NORMAL, int SCREEN_FULL, int top, int bottom, int lock, int definitionView, int customCover, int background_view, int start, int CompleteLayout, int loading, int definitionSwitchLayout) {
        standardModeLayout.setVisibility(SCREEN_NORMAL);
        fullModeLayout.setVisibility(SCREEN_FULL);
        topContainer.setVisibility(top);
        controlBar.setVisibility(bottom);
        lockView.setVisibility(lock);
        this.definitionView.setVisibility(definitionView);
        this.customCoverView.setVisibility(customCover);
        this.backgroundView.setVisibility(background_view);
        startButton.setVisibility(start);
        this.completeLayout.setVisibility(CompleteLayout);
        loadingView.setVisibility(loading);
        this.definitionSwitchLayout.setVisibility(definitionSwitchLayout);
    }

    /**
     * Sets all six views on every call; no argument value means leave unchanged.
     */
    protected void setCompleteVisibilities(int loadingBar, int start, int customCover, int backgroundView, int completeLayout, int definitionSwitchLayout) {
        this.loadingBar.setVisibility(loadingBar);
        startButton.setVisibility(start);
        this.customCoverView.setVisibility(customCover);
        this.backgroundView.setVisibility(backgroundView);
        this.completeLayout.setVisibility(completeLayout);
        this.definitionSwitchLayout.setVisibility(definitionSwitchLayout);
    }

    // hides the controls after 5 seconds
    public void scheduleHideControls() {
        // The old countdown is cancelled first, so only the newest request counts and each call
        // restarts the full 5000 ms delay.
        cancelHideTimer();
        hideTimer = new Timer();
        hideControlsTask = new HideControlsTask();
        hideTimer.schedule(hideControlsTask, 5000);
    }


    public void restartPlayback() {
        replay();
    }

    /**
     * Starts the video and restarts the hide countdown; the wifi dialog's confirm button uses
     * this.
     */
    public void resumePlayback() {
        startVideo();
        scheduleHideControls();
    }


    /**
     * The parameter hides the field of the same name; setUp() passes the field itself.
     */
    public void updateViewForScreen(int currentScreen) {
        Log.d(TAG, "currentScreenUpdateView : " + currentScreen);
        // Screen 1 shows the full-mode bar and every control and hides loading. Screens 0 and 2
        // get identical settings: standard bar, cover and loading view visible, controls
        // invisible. Any other value changes nothing.
        if (currentScreen == 1) {
            setLayoutVisibilities(GONE, VISIBLE, VISIBLE, VISIBLE, VISIBLE, VISIBLE, VISIBLE, VISIBLE, VISIBLE, GONE, GONE, GONE);
        } else if (currentScreen == 0) {
            setLayoutVisibilities(VISIBLE, GONE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, GONE, GONE, GONE, VISIBLE, GONE);
        } else if (currentScreen == 2) {
            setLayoutVisibilities(VISIBLE, GONE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, GONE, GONE, GONE, VISIBLE, GONE);
        }
    }


    /**
     * dataSources[0] is the title, dataSources[1] the list of definitions.
     */
    @Override
    public boolean setUp(DefinitionEntity url, int definition, Object... dataSources) {
        // When there are fewer than two sources, or the second one is null, the list is empty and
        // refreshDefinitionList() clears the panel.
        if (dataSources.length > 1) {
            definitionList = (List<DefinitionEntity>) dataSources[1];
            if (definitionList == null) {
                definitionList = new ArrayList<>();
            }
        } else {
            definitionList = new ArrayList<>();
        }
        refreshDefinitionList();
        Log.d(TAG, "currentScreen : " + currentScreen);
        // With no dataSources, false is returned before super.setUp, but the definition list has
        // already been reset.
        if (dataSources.length == 0) {
            return false;
        } else {
            if (super.setUp(url, definition, dataSources)) {
                // The title and label are set only when super.setUp accepts the source.
                fullTitleView.setText(dataSources[0].toString());
                // The label shows the clarity of the entry being set up, the same field a panel
                // row writes when it is picked.
                definitionView.setText(url.clarity);
                updateViewForScreen(currentScreen);
                return true;
            }
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // in state 9 the start button is not handled by the base player
        if (v.getId() != R.id.start || currentState != 9) {
            super.onClick(v);
        }

        int id = v.getId();
        // Tapping the video flips the controls either way and then restarts the 5 s countdown, so
        // a tap that shows the controls also schedules their hide.
        if (id == R.id.surface_container) {
            cancelAnimators();
            if (uiVisible) {
                uiVisible = false;
                animateHideControls(false);
            } else {
                uiVisible = true;
                animateShowControls(false);
            }
            cancelHideTimer();
            scheduleHideControls();
        } else if (id == R.id.fullscreen || id == R.id.standard_back || id == R.id.full_back) {
            // When currentScreen is 1, these buttons call quitFullscreen() and mark the controls
            // hidden; otherwise the click goes to the listener.
            if (currentScreen == 1) {
                //quit fullscreen
                uiVisible = false;
                quitFullscreen();
            } else {
                if (videoClickListener != null) {
                    videoClickListener.onVideoClick(v);
                }
            }
        } else if (id == R.id.start || id == R.id.full_favorite || id == R.id.full_share || id == R.id.share) {

            if (videoClickListener != null) {
                videoClickListener.onVideoClick(v);
            }
        } else if (id == R.id.replay) {
            restartPlayback();
        } else if (id == R.id.definition) {
            toggleDefinitionPanel();
        }
    }

    /**
     * Opening the panel stops the countdown and fades the controls out while the panel slides in;
     * closing it reverses both and restarts the countdown. While controlsShown is true, onTouch()
     * closes the panel the same way on any touch.
     */
    public void toggleDefinitionPanel() {
        if (controlsShown) {
            controlsShown = false;
            scheduleHideControls();
            hideDefinitionSwitch();
            animateShowControls(true);
        } else {
            cancelHideTimer();
            controlsShown = true;
            showDefinitionSwitch();
            animateHideControls(true);
        }
    }

    public ImageView getFullFavorite() {
        return fullFavoriteView;
    }

    public void setFullFavorite(boolean isChecked) {
        this.favoriteSelected = isChecked;
    }

    public SimpleDraweeView getCustomCover() {
        return customCoverView;
    }


    /**
     * The cast requires the base class to pass a DetailVideoView; any other VideoPlayerLayout
     * throws ClassCastException. The listeners are copied by reference at this moment, so a
     * listener set on this view later does not reach the full-screen player.
     */
    @Override
    public void setFullScreenVideoPlayer(VideoPlayerLayout videoPlayer) {
        super.setFullScreenVideoPlayer(videoPlayer);
        fullScreenView = (DetailVideoView) videoPlayer;
        fullScreenView.setOnVideoClickListener(videoClickListener);
        fullScreenView.setOnViewStateCallBack(viewStateCallback);
        setFullFavorite(favoriteSelected);
    }

    /**
     * Releases this player first, then the full-screen player if one was ever handed over.
     */
    @Override
    public void release() {
        super.release();
        if (fullScreenView != null) {
            fullScreenView.release();
        }
    }

    /**
     * Stores the URL and loads it into the cover view right away, which needs onFinishInflate() to
     * have bound that view.
     */
    public void setCoverImageView(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
        ImageLoaderUtils.loadImage(getCustomCover(), coverImageUrl);
    }

    /**
     * Reads currentState rather than an argument, so it matches the state just applied at the end
     * of each switch case: 2 gives stop, 7 and 9 the error selector, and any other state the play
     * icon.
     */
    public void updatePlayButtonIcon() {
        int state = currentState;
        if (state == 2) {
            startButton.setImageResource(R.drawable.ic_video_stop);
        } else if (state == 7 || state == 9) {
            startButton.setImageResource(R.drawable.jc_click_error_selector);
        } else {
            startButton.setImageResource(R.drawable.ic_video_player);
        }
    }

    /**
     * After the base reset the controls count as visible again, so the next surface tap hides
     * them.
     */
    @Override
    public void resetView() {
        super.resetView();
        uiVisible = true;
    }

    @Override
    public void showWifiDialog() {
        super.showWifiDialog();
        // No dialog is shown when context is null.
        if (context == null) {
            return;
        }
        // super.showWifiDialog() has already run, and a new dialog is built on every call to this
        // method.
        XSDialogHelper.createErrorDialog(context)
                .setMsgRes(R.string.string_not_wifi)
                .setCancelable(true)
                .setPositiveButtonText(R.string.tips_not_wifi_confirm)
                .setNegativeButtonText(R.string.tips_not_wifi_cancel)
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming resumes playback, which restarts the hide countdown, and
                        // clears skipWifiTip. Cancelling only dismisses the dialog.
                        resumePlayback();
                        skipWifiTip = false;
                    }
                })
                .setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    /**
     * Gets the state argument of every setUiWitStateAndScreen() call, including states that change
     * no visibility.
     */
    public interface ViewStateCallback {
        void onViewStateChanged(int state);
    }

    /**
     * Gets clicks this view does not act on itself: start, favorite, both share buttons, and
     * fullscreen or back when currentScreen is not 1.
     */
    public interface VideoClickListener {
        void onVideoClick(View v);
    }
}
