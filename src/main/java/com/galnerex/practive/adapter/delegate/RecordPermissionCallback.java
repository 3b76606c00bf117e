/*
 * Starts a lesson download through the item's presenter once the record-audio permission has been
 * granted; only the success case is handled here.
 */
package com.galnerex.practive.adapter.delegate;

import com.ixnevel.corelib.callback.RequestPermissionCallBack;

/**
 * 课文跟读 录音权限请求回调
 *
 */
final class RecordPermissionCallback implements RequestPermissionCallBack {

    /**
     * Held so that the presenter and lesson are still known when the permission result arrives
     * later.
     */
    private final PracticeLessonItem item;

    private RecordPermissionCallback(PracticeLessonItem item) {
        this.item = item;
    }

    /**
     * 创建一个权限回调
     */
    public static RequestPermissionCallBack create(PracticeLessonItem item) {
        return new RecordPermissionCallback(item);
    }

    @Override
    public void onRequestPermissionSuccess() {
        item.clickHandler.downloadLesson(item);
    }

}
