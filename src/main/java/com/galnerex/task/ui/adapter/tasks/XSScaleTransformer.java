package com.galnerex.task.ui.adapter.tasks;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class XSScaleTransformer implements ViewPager.PageTransformer {

    /**
     * Scale shrinks by 20% per page width from centre: position ±0.5 gives 0.9, and ±1 gives 0.8.
     */
    final float minScale = 0.8f;

    @Override
    public void transformPage(View page, float position) {
        // Shrink pages as they move away from the centre, pivoting on the edge nearest to it
        float scale = 1 + (position < 0 ? (1 - minScale) : -(1 - minScale)) * position;
        final int pageHeight = page.getHeight();
        final int pageWidth = page.getWidth();
        // Pages on the left pivot on their right edge, and pages on the right on their left edge.
        if (position < 0) {
            page.setPivotX(pageWidth);
            page.setPivotY(pageHeight / 2);
        } else {
            page.setPivotX(0);
            page.setPivotY(pageHeight / 2);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
