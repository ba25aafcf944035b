/*
 * Turns a URI into a File. When the file's base name contains a CJK ideograph, it renames the file
 * on disk to a date plus a random number and keeps the original extension.
 */
package com.velbenor.app.velbenor.utils.takephoto;

import android.net.Uri;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UriTransformer {

    public static File transformToFile(Uri uri) {
        return renameFile(UriUtils.uri2File(uri));
    }

    /**
     * 返回新的文件名
     */
    private static File renameFile(File file) {
        // A null or missing file is returned unchanged.
        if (file != null && file.exists()) {
            String name = file.getName();
            // The base name ends at the first dot, so for "照片.tar.gz" the base is "照片" and the
            // kept suffix is ".tar.gz".
            int dotIndex = name.indexOf(".");
            String fileName = dotIndex >= 0 ? name.substring(0, dotIndex) : name;
            if (isContainChinese(fileName)){
                String suffixPath = getFileName() + name.substring(fileName.length());
                File newFile = new File(file.getParentFile(), suffixPath);
                // A failed rename leaves the file under its old name.
                return file.renameTo(newFile) ? newFile : file;
            }
        }
        return file;
    }

    /**
     * 是否包含中文
     */
    private static boolean isContainChinese(String str) {

        // Matches U+4E00 to U+9FA5, the main CJK Unified Ideographs block; a single such character
        // is enough.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    private static String getFileName() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String time = format.format(new Date());
        Random r = new Random();
        // nextDouble is in [0,1), so rand spans 10000 to 99999 inclusive; for example, 0.5 gives
        // 45000 + 10000 = 55000.
        int rand = (int) (r.nextDouble() * (99999 - 10000 + 1)) + 10000;

        return time + rand;
    }
}
