/*
 * Inflates the shared footer layout in two forms for the list adapters: as it stands for loading
 * more, or with its spinner hidden and the all-loaded text shown.
 */
package com.example.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.R;

/**
 * The footers of the refresh adapters: "loading more" and "no more data".
 */
public class AdapterViewUtils {

    public static View setLoadingMoreView(Context context) {
        // With a null parent, the root's layout params from the XML are dropped.
        return LayoutInflater.from(context).inflate(R.layout.adapter_layout_common_footer, null);
    }

    public static View setNoLoadingMoreView(Context context, ViewGroup parent) {
        // Inflating against parent without attaching keeps the root's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_layout_common_footer, parent, false);
        view.findViewById(R.id.id_adapter_footer_loading).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.id_adapter_footer_text)).setText(R.string.txt_adapter_loading_full_complete);
        return view;
    }
}
