/*
 * A play-original toggle display: it inflates an icon and a label and starts in the stopped look.
 * The caller switches between start and stop, which only swap the icon and the text.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.ui.R;

public class MockVoiceView extends LinearLayout {

    private ImageView mState;
    private TextView mDesc;
    private final Drawable mStop;
    private final Drawable mStart;
    private Context mContext;

    public MockVoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated with no parent and then added, so the layout attributes on the
        // XML root element are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mock_voice, null);
        mState = (ImageView) view.findViewById(R.id.stateIv);
        mDesc = (TextView) view.findViewById(R.id.descTv);
        mStop = context.getResources().getDrawable(R.drawable.layer_stop_circle_color_accent);
        mStart = context.getResources().getDrawable(R.drawable.layer_play_original_circle_color_accent);
        addView(view);

        stop();
    }

    /**
     * While playing, the view shows the stop icon with a pause label.
     */
    public void start(){
        mState.setBackgroundDrawable(mStop);
        mDesc.setText("暂停播放");
    }

    public void stop(){
        mState.setBackgroundDrawable(mStart);
        mDesc.setText("播放原音");
    }
}
