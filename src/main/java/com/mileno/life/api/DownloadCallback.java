/*
 * Download listener base: subclasses must implement onError and onSuccess, while onStart,
 * onProgress and onFinish do nothing unless overridden.
 */
package com.mileno.life.api;

/**
 * 下载监听回调
 */

public abstract class DownloadCallback {

    /**
     * 开始下载回调
     */
    public void onStart(){}

    /**
     * 下载失败回调
     */
    public abstract void onError(Throwable throwable);
    public abstract void onSuccess(String fileName,String filePath,long totalSize);
    public void onProgress(long progress){}
    public void onFinish(){}

}
