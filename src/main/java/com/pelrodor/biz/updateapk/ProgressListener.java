package com.pelrodor.biz.updateapk;

/**
 * Receives file transfer progress; both byte counts are longs, so sizes over 2 GB fit.
 */
public interface ProgressListener {
    /**
     * 文件读取进度
     * @param transferedBytes 读取的文件大小（bytes）
     * @param totalBytes 文件总大小（bytes）
     * @param percent 进度百分比（0-100）
     */
    void onProgressChange(long transferedBytes, long totalBytes, float percent);
}
