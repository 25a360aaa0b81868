/*
 * Records microphone audio to timestamped .3gp files in a folder that the constructor creates,
 * using one MediaRecorder that startRecord creates and the stop and cancel methods release. The
 * expected order is startRecord, then stopRecord or cancelRecord; stopRecord hands the file path
 * to the registered listener, while cancelRecord deletes the file. startTime, endTime and filePath
 * are shared across these calls, so the returned duration and the path refer to the latest
 * recording.
 */
package com.jalribex.freetime.hunter.utils;

import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * <音频录制管理类> [功能详细描述]
 */
public class AudioRecordManager {

    // 最大录制时间
    public static final int MAX_LENGTH = 1000 * 60 * 10;
    // 音频输出文件路径
    private static final String RECORD_PATH = "/record/";
    // 录音存储位置
    private String folderPath = "";
    private MediaRecorder mMediaRecorder;// 用于录制音频
    private long startTime;
    private long endTime;
    private String filePath;
    private boolean isRequest;


    /**
     * File names are appended to the folder path directly, so a custom path needs its own trailing
     * separator.
     */
    public AudioRecordManager(String filePath) {

        // 准备目录，目录没有，创建目录
        File path = new File(filePath);
        if (!path.exists()) {
            path.mkdirs();
        }
        this.folderPath = filePath;
    }

    public AudioRecordManager() {
        // The default folder sits under external storage and ends with a separator, so file names
        // land inside it.
        this(Environment.getExternalStorageDirectory() + RECORD_PATH);
    }

    /**
     * 开始录制音频
     *
     */
    public void startRecord() {
        isRequest = false;
        // Reuses an existing recorder; after stopRecord or cancelRecord the field is null and a
        // new one is made.
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        // The setters follow MediaRecorder's required order: source, then output format, then
        // encoder and its options, then the output file, all before prepare and start.
        try {
            // 设置音频采样来源(手机麦克)
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置输出格式
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            // 设置音频编码
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            mMediaRecorder.setAudioSamplingRate(8);// 设置采样率


            mMediaRecorder.setAudioChannels(2);// 设置立体声

            // 设置音频的保存位置
            filePath = folderPath + new Date().getTime() + ".3gp";
            mMediaRecorder.setOutputFile(filePath);

            // Recording is capped at MAX_LENGTH, ten minutes in milliseconds.
            mMediaRecorder.setMaxDuration(MAX_LENGTH);
            // 准备开始录制
            mMediaRecorder.prepare();
            // 开始记录音频
            mMediaRecorder.start();

            // startTime is taken only after start succeeds; if setup throws, it keeps its previous
            // value and the exception is only logged or, for other runtime exceptions, dropped.
            startTime = System.currentTimeMillis();
        } catch (IllegalStateException e) {
            LogUtil.d("call startAmr(File mRecAudioFile) failed!" + e.getMessage());
        } catch (IOException e) {
            LogUtil.d("call startAmr(File mRecAudioFile) failed!" + e.getMessage());
        } catch (RuntimeException exception) {
        }
    }


    public void requestVolume () {
        isRequest = true;
        // Restarts the existing recorder without reconfiguring it, so a recorder must already be
        // present.
        mMediaRecorder.start();
    }

    /**
     * 停止录制音频
     *
     * @return 录制的时间(毫秒)
     */
    public long stopRecord(boolean isSend) {
        // 没有开启录制就直接退出
        if (mMediaRecorder == null)
            return 0;

        // 释放mediaRecorder资源
        try {

            // stop, reset and release run in this order, and the field is cleared so the next
            // startRecord builds a fresh recorder.
            mMediaRecorder.stop();
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            // When not sending, returns 0 before notifying the listener and keeps filePath, so the
            // file stays on disk.
            if (!isSend)
                return 0;
            endTime = System.currentTimeMillis();
            // The listener is called without a null check, so one must be registered before a stop
            // with isSend true.
            audioStatusUpdateListener.onStop(filePath);
            // 初始化参数
            filePath = "";
            isRequest = false;
        } catch (RuntimeException e) {
            // stop throws a RuntimeException when nothing usable was recorded, for example right
            // after start; the recorder is still released, the listener still gets the path, and
            // the file is then deleted.
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            // 删除出现异常时生成的音频文件
            audioStatusUpdateListener.onStop(filePath);
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            filePath = "";
        }

        // 返回经过时间
        return endTime - startTime;
    }

    /**
     * Stops the recorder without reset or release and leaves the field set, so only stopRecord or
     * cancelRecord frees it; the duration is measured from the last startRecord.
     */
    public long stopRequestVolume() {
        if (mMediaRecorder == null)
            return 0;

        endTime = System.currentTimeMillis();
        try {
            // 释放mediaRecorder资源
            mMediaRecorder.stop();
            // 初始化参数
            isRequest = false;
        } catch (RuntimeException e) {

        }
        // 返回经过时间
        return endTime - startTime;
    }

    /**
     * 取消录制音频
     *
     */
    public void cancelRecord() {

        // 没有开启录制就直接退出
        if (mMediaRecorder == null)
            return;

        // 释放mediaRecorder资源
        try {
            mMediaRecorder.stop();
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;

        } catch (RuntimeException e) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }

        // 删除录制的音频文件
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            filePath = "";
        }
    }

    private OnAudioStatusUpdateListener audioStatusUpdateListener;

    /**
     * 注册音频录制状态监听器
     */
    public void setOnAudioStatusUpdateListener(
            OnAudioStatusUpdateListener listener) {
        audioStatusUpdateListener = listener;
    }

    /**
     * 音频录制状态监听器
     */
    public interface OnAudioStatusUpdateListener {
        /**
         * 录音中...
         *
         * @param db 当前声音分贝
         * @param time 录制的时间
         */
        public void onUpdate(double db, long time);


        /**
         * 录音结束
         *
         */
        public void onStop(String filePath);

    }

    public void requestPermission() {
        if (mMediaRecorder == null)
            return;
    }

}
