/*
 * Merges a list of audio file paths into one mp3 in two stages. First, batches of up to
 * MAXMIXCOUNT files are each concatenated into a temp file. Then the temp files are concatenated
 * into the final file. startConcat runs one batch. The handler reacts to message 1112 by starting
 * the next batch, then the final merge, and after that posts a Message with what 10004 on
 * EventBus. The caller starts this chain with a single startConcat call. The static currentTime
 * names the files of the most recently constructed instance.
 */
package com.velbenor.app.velbenor.utils;

import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.velbenor.app.velbenor.ffmpeg.FFmpegHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConcatUtils {
    /**
     * A 1-based batch counter that advances after each batch is launched. When it passes mixMax,
     * the handler switches to the final merge.
     */
    private int mixIndex = 1;
    private int mixMax = 1;
    private int MAXMIXCOUNT = 7;
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // The handler reacts only to what 1112. The first 1112 after the last batch merges
            // tempList and sets finish, and the next 1112 posts 10004.
            if (msg.what == 1112) {
                if (mixIndex > mixMax) {
                    if (finish) {
                        LogUtils.d("合并最终完成");
                        Message message = Message.obtain();
                        message.what = 10004;
                        EventBus.getDefault().post(message);
                    } else {
                        LogUtils.d("开始合并最后一步");
                        concatFiles(tempList, getFinishOutPutPath());
                        finish = true;
                    }

                } else {
                    startConcat();
                }
            }

        }
    };
    private boolean finish = false;
    private List<String> mixList = new ArrayList<>();
    private List<String> tempList = new ArrayList<>();
    private int lastBatchSize = 0;
    /**
     * It is static so getFinishOutPutPath works without an instance. Each new ConcatUtils
     * overwrites it.
     */
    private static long currentTime;

    public ConcatUtils(List<String> mixList) {
        currentTime = System.currentTimeMillis();
        this.mixList = mixList;
        // Example: 16 files gives mixMax 3 and lastBatchSize 2, with batches at indexes 0-6, 7-13 and
        // 14-15. 14 files gives mixMax 2 and lastBatchSize 7.
        if (mixList.size() % MAXMIXCOUNT == 0) {
            mixMax = mixList.size() / MAXMIXCOUNT;
        } else {
            mixMax = mixList.size() / MAXMIXCOUNT + 1;
        }
        lastBatchSize = mixList.size() % MAXMIXCOUNT;
        // 最后一组正好满 MAXMIXCOUNT 条
        if (lastBatchSize == 0) {
            lastBatchSize = MAXMIXCOUNT;
        }
    }

    /*
     * 合并方法
     */
    public void startConcat() {
        // Does nothing once every batch has run. The handler drives the final merge instead.
        if (mixIndex > mixMax) {
            return;
        }
        LogUtils.d("合并第" + mixIndex + "个10条", "共" + mixMax + "个");

        List<String> list = new ArrayList<>();
        // The last batch reads only lastBatchSize paths. With 16 files, mixIndex 3 reads indexes
        // 14 and 15.
        if (mixIndex == mixMax) {
            for (int i = (mixIndex - 1) * MAXMIXCOUNT; i < (mixIndex - 1) * MAXMIXCOUNT + lastBatchSize; i++) {
                list.add(mixList.get(i));
            }
        } else {

            for (int i = (mixIndex - 1) * MAXMIXCOUNT; i < mixIndex * MAXMIXCOUNT; i++) {
                list.add(mixList.get(i));
            }
        }
        concatFiles(list, getTempOutPutPath(mixIndex));
        // Temp paths are added in batch order, so the final merge joins the batches in the same
        // order as mixList.
        tempList.add(getTempOutPutPath(mixIndex));
        mixIndex++;

    }

    private void concatFiles(List<String> list, String outPutPath) {
        if (list.size()==0){
            return;
        }
        List<String> existList=new ArrayList<>();  //有的文件不存在跳过
        for (String s : list) {
            File file=new File(s);
            if (file.exists()){
                existList.add(s);
                LogUtils.d("要合并的文件"+s);
            }else {
                LogUtils.d("要合并的文件-移除"+s);
            }

        }
        FFmpegHandler fFmpegHandler = new FFmpegHandler(handler);
        String[] cmd = FFmpegUtil.concatAudio(existList, outPutPath);
        // When FFmpegUtil returns null, nothing is executed for this step.
        if (null != cmd) {
            fFmpegHandler.executeFFmpegCmd(cmd);
        }

    }

    private String getTempOutPutPath(int index) {
        // Joins currentTime, the batch index and a fixed suffix, so each batch within one run gets
        // its own temp file.
        return PathUtils.getExternalAppFilesPath() + File.separator + currentTime + index + "temp_ouput_mix.mp3";

    }

    public static String getFinishOutPutPath() {
        return PathUtils.getExternalAppFilesPath() + File.separator + currentTime + "_finish_ouput_mix.mp3";

    }
}
