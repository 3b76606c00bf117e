/*
 * Adapts DetailVideoView's screens and control bar. updateViewForScreen sets which layouts show
 * for screen values 0, 1 and 2. onTouch sends touches to the base class only outside screens 0 and
 * 2. setUiWitStateAndScreen lets the base class update first and then sets controlBar visibility
 * from currentState, with currentScreen affecting only state 2.
 */
package com.ixnevel.dubbing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 视频播放器类
 */
public class DynaimcVideoView extends DetailVideoView {


    public DynaimcVideoView(Context context) {
        super(context);
    }

    public DynaimcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updateViewForScreen(int screenStatus) {
        Log.d("DetailVideoView", "currentScreenUpdateView : " + screenStatus);

        // Screens 0 and 2 produce identical visibility. Screen 1 differs only in showing
        // fullModeLayout instead of standardModeLayout and in showing definitionView and
        // backgroundView. Any other value matches no case and leaves every view unchanged.
        switch (screenStatus) {
            case 1:
                standardModeLayout.setVisibility(GONE);
                fullModeLayout.setVisibility(VISIBLE);
                backView.setVisibility(VISIBLE);
                topContainer.setVisibility(VISIBLE);
                headerView.setVisibility(VISIBLE);
                definitionView.setVisibility(VISIBLE);
                customCoverView.setVisibility(VISIBLE);
                backgroundView.setVisibility(VISIBLE);
                controlBar.setVisibility(View.VISIBLE);
                // completeLayout, progressBar and definitionSwitchLayout are hidden in all three
                // screens, so any screen change also closes an open definition switch.
                completeLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                definitionSwitchLayout.setVisibility(GONE);
                break;
            case 0:
                standardModeLayout.setVisibility(VISIBLE);
                fullModeLayout.setVisibility(GONE);
                backView.setVisibility(View.VISIBLE);
                topContainer.setVisibility(VISIBLE);
                headerView.setVisibility(VISIBLE);
                // definitionView is the label that DefinitionClickListener rewrites, and it shows
                // only on screen 1.
                definitionView.setVisibility(GONE);
                customCoverView.setVisibility(VISIBLE);
                backgroundView.setVisibility(GONE);
                controlBar.setVisibility(View.VISIBLE);
                completeLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                definitionSwitchLayout.setVisibility(GONE);
                break;
            case 2:
                standardModeLayout.setVisibility(VISIBLE);
                fullModeLayout.setVisibility(GONE);
                backView.setVisibility(View.VISIBLE);
                topContainer.setVisibility(VISIBLE);
                headerView.setVisibility(VISIBLE);
                definitionView.setVisibility(GONE);
                customCoverView.setVisibility(VISIBLE);
                backgroundView.setVisibility(GONE);
                controlBar.setVisibility(View.VISIBLE);
                completeLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                definitionSwitchLayout.setVisibility(GONE);
                break;
        }
    }

    /**
     * While currentScreen is 0 or 2, touches are left unconsumed and never reach the base class
     * handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (currentScreen == 0
                || currentScreen == 2) {
            return false;
        }
        // Screen 1 and any value other than 0 or 2 reach the base class, so a screen value of 3
        // would still get base touch handling.
        return super.onTouch(v, event);
    }

    /**
     * The switch reads currentState only after the base class has run, so the control bar
     * visibility set here is the one that remains, and idle (0) shows the start button. Values not
     * listed, such as 4, keep whatever the base class left.
     */
    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        switch (currentState) {

            // startButton is made visible only here. Every other state leaves it as the base class
            // set it.
            case 0:
                controlBar.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                controlBar.setVisibility(View.INVISIBLE);
                break;
            case 2:
                if (currentScreen == 1) {
                    //Fullscreen
                    controlBar.setVisibility(View.VISIBLE);
                } else {
                    //Normal
                    controlBar.setVisibility(View.VISIBLE);
                    // Only the branch where currentScreen is not 1 schedules an automatic hide.
                    // With currentScreen 1 the bar stays visible until another state changes it.
                    scheduleHideControls();
                }
                break;
            // In states 3, 5 and 6 both branches set the same visibility, so currentScreen makes
            // no difference there.
            case 3:
                if (currentScreen == 1) {
                    //Fullscreen
                    controlBar.setVisibility(View.INVISIBLE);
                } else {
                    //Normal
                    controlBar.setVisibility(View.INVISIBLE);
                }
                break;
            case 5:
                if (currentScreen == 1) {
                    //Fullscreen
                    controlBar.setVisibility(View.VISIBLE);
                } else {
                    //Normal
                    controlBar.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                if (currentScreen == 1) {
                    //Fullscreen
                    controlBar.setVisibility(View.INVISIBLE);
                } else {
                    //Normal
                    controlBar.setVisibility(View.INVISIBLE);
                }
                break;
            // States 7 and 9 show the bar and state 8 hides it, each regardless of currentScreen.
            case 7:
                controlBar.setVisibility(View.VISIBLE);
                break;
            case 8:
                controlBar.setVisibility(View.INVISIBLE);
                break;
            case 9:
                controlBar.setVisibility(View.VISIBLE);
                break;
        }
    }
}
