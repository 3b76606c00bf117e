/*
 * Uses reflection to set the sDurationScale field on the animator's runtime class to 1, then logs
 * the value read back.
 */
package com.example.ui.utils;

import android.animation.ValueAnimator;
import android.util.Log;

import java.lang.reflect.Field;

public class AnimationReflectUtil {
    private static String TAG = "AnimationReflectUtil";
    /**
     * 这里我们需要修改的属性是sDurationScale，该属性可通过getDurationScale()方法获取
     */
    public static void resetAnimatorDurationScale(ValueAnimator anim) {
        try {
            Field field = anim.getClass().getDeclaredField("sDurationScale");
            field.setAccessible(true);
            // Field.set unboxes the int 1 and widens it to the field's type; any lookup or access
            // failure falls into the catch, which only prints the trace.
            field.set(anim,1);
            float sDurationScale = (float) field.get(anim);
            Log.e(TAG, "sDurationScale: " + sDurationScale );
        } catch (Exception e) {
            e.printStackTrace();

        }

    }
}
