/*
 * Inflates a layout holding a progress bar and a text label into this frame and looks both up once
 * inflation finishes. setProcess then updates the bar and writes a label, formatted from a string
 * resource with process and max, whose leading part is tinted with the primary color.
 */
package com.example.ui.widget.progress.interactive;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.example.ui.R;

public class XSInteractiveJobProcessView extends FrameLayout {
    public XSInteractiveJobProcessView(@NonNull Context context) {
        this(context, null);
    }

    public XSInteractiveJobProcessView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XSInteractiveJobProcessView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_layout_interactive_process, this);
    }

    private ProgressBar mPbProgress;
    private TextView mTvProcess;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPbProgress = findViewById(R.id.id_interactive_process_pb);
        mTvProcess = findViewById(R.id.id_interactive_process_tv);
    }

    /**
     * Requires onFinishInflate to have run, since both views are looked up there; max is set
     * before progress so the progress value is measured against the new maximum instead of being
     * limited by the old one.
     */
    public void setProcess(int max, int process) {
        mPbProgress.setMax(max);
        mPbProgress.setProgress(process);
        String txt = getResources().getString(R.string.txt_task_job_scroll_process, process, max);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(txt);
        // The tint covers the characters before the first slash, so for text such as "3/10" only
        // "3" is colored; with no slash the index becomes 0 and the span is empty.
        int indexOf = txt.indexOf("/");
        if (indexOf < 0)
            indexOf = 0;
        ForegroundColorSpan ref = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        spannableStringBuilder.setSpan(ref, 0, indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvProcess.setText(spannableStringBuilder);
    }
}
