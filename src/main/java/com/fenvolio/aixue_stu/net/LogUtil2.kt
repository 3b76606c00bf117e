/*
 * Writes info and error messages to Logcat under one shared tag, and a null message throws.
 */
package com.fenvolio.aixue_stu.net

import android.util.Log

object LogUtil2 {

    fun logInfo(msg : String?) {
        Log.i("aixue android log ===", msg!!)
    }
    fun logError(msg : String?) {
        Log.e("aixue android log ===", msg!!)
    }
}
