package com.valtetor.toys52.common.utils.progress;

/**
 * Called after every read. bytesRead is the running total, not the bytes of that one read.
 */
interface ProgressListener {

    /**
     * 用于监听上传下载加载进度
     * bytesRead 当前已读取长度
     * contentLength 下载文件的总大小
     * done 是否完成
     */
    void onProgress(long bytesRead, long contentLength, boolean done);
}
