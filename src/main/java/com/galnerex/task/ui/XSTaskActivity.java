package com.galnerex.task.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts the homework home {@link XSTaskFragment} as the whole screen, with its back button shown
 * (it finishes this activity).
 */
public class XSTaskActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, XSTaskFragment.newInstance(true))
                    .commit();
        }
    }
}
