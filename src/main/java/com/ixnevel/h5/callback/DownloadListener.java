package com.ixnevel.h5.callback;

/**
 * des:文件下载状态回调监听器
 */

public interface DownloadListener {

    /**
     * 下载多个文件失败后的回调
     */
    void downloadFilesFailed(String result);

    /**
     * 下载多个文件成功后的回调
     */
    void downloadFilesSuccess(String result);

    /**
     * 下载单个文件成功后的回调
     */
    void downloadOneResourceSuccess(String result);
}
