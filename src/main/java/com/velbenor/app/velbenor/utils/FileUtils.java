/*
 * Two file helpers. One lists the base names of the plain files in a folder. The other parses a
 * lyrics text file line by line into LrcBean entries. ReadTxtFile appends to the caller's list
 * instead of returning a new one, so entries already in that list are kept. Each kept line goes
 * through getBean, which splits "[index]content" and takes a role from the content.
 */
package com.velbenor.app.velbenor.utils;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.velbenor.app.velbenor.bean.LrcBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    // 读取文件夹下所有文件
    public static ArrayList<String> getFileName(String filePath) {
        LogUtils.d("要遍历的文件夹" + filePath);
        ArrayList<String> fileList = new ArrayList<String>();

        File file = new File(filePath);
        File[] tempList = file.listFiles();
        if (!file.exists()){
            return fileList;
        }
        for (int i = 0; i < tempList.length; i++) {

            // Subfolders are skipped and their contents are not listed.
            if (tempList[i].isDirectory()) {

            } else {
                String name = tempList[i].getName();
                // Cuts the name at its first dot, so "a.b.mp3" gives "a" and "readme" stays
                // "readme".
                fileList.add(name.indexOf(".") >= 0 ? name.substring(0, name.indexOf(".")) : name);
                Log.e("eee", "文件名 ： " + name);



            }

        }

        return fileList;
    }
    //读取txt里面的字符
    public static void ReadTxtFile(String strFilePath, List<LrcBean> result) {
        LogUtils.d("开始解析歌词文件" + strFilePath);
        // 打开文件
        File file = new File(strFilePath);
        // 如果path是传递过来的参数，可以做一个非目录的判断
        if (!file.exists()) {
            LogUtils.d("文件不存在");
        }
        if (file.isDirectory()) {
            LogUtils.d("TestFile", "The File doesn't not exist.");
        } else {
            try {
                FileInputStream instream = new FileInputStream(file);

                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                // 分行读取
                while ((line = buffreader.readLine()) != null) {
                    LogUtils.d("歌词文件" + line);
                    // A blank line, or one with no "]" after its first character, holds no lyric.
                    if (line.trim().indexOf("]") < 1) continue;
                    result.add(getBean(line));

                }
                LogUtils.d("读取完成");
                instream.close();
                inputreader.close();
                buffreader.close();
            } catch (FileNotFoundException e) {
                LogUtils.d("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                LogUtils.d("TestFile", e.getMessage());
            }
        }
    }

    /**
     * Expects "[index]content". All spaces are removed first. Example: "[3] AB hello" gives index
     * "3", content "ABhello" and role "AB". The role is the first two characters of the content,
     * or all of it when shorter.
     */
    private static LrcBean getBean(String line) {
        //去空格 和多余的空白字符
        line = line.trim().replace(" ", "");
        LogUtils.d("要解析的歌词" + line);
        LrcBean lrcBean = new LrcBean();
        // The "]" lies at index 1 or later, because ReadTxtFile keeps only such trimmed lines and
        // removing spaces cannot remove the non-space first character. So substring(1, ...) is
        // always in range.
        lrcBean.setIndex(line.substring(1, line.indexOf("]")).replace("]", "").replace("[", ""));
        lrcBean.setContent(line.substring(line.indexOf("]") + 1));
        // Math.min covers short content. For example, "[1]A" gives role "A", and "[1]" gives empty
        // content and an empty role.
        lrcBean.setRole(lrcBean.getContent().replace(" ", "").substring(0, Math.min(2, lrcBean.getContent().length())));
        return lrcBean;
    }


}
