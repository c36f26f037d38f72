/*
 * Static helpers for the app's on-device storage: reading, writing, appending, copying, listing,
 * sizing and deleting files on external storage, dumping logcat into a daily file, and reading and
 * writing small settings in several SharedPreferences groups. The machine number, for example, is
 * stored by saveMachineNum through writeFile and read back by getMachineNum through readFile, both
 * at one fixed path. The file readers return an empty string instead of failing when storage is
 * unmounted, the path is empty or the file is absent. Most settings getters return a fixed default
 * when no Context is given or nothing usable is stored. Most setters skip, clamp or replace empty
 * or negative input, so the getters see a real value or their default.
 */
package com.nordatro.baixue.touch_weighing.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.nordatro.baixue.touch_weighing.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FileUtil {

    public static final String MACHINE_NUM_FILE_NAME = "machineNum.txt";

    /**
     * Built from the external storage root once, when the class is first loaded; getMachineNum and
     * saveMachineNum both join it with MACHINE_NUM_FILE_NAME, so they always use the same file.
     */
    public static final String MACHINE_NUM_FILEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MachineInfo" + File.separator + "settings";

    public static final String GOODS_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "goodsImgCache";

    public static final String UPLOAD_LOG_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "UploadLog";

    /**
     * 获取保存的货柜编号
     */
    public static String getMachineNum() {
        // Starts as "" so that a failed read still returns a non-null value.
        String machineNum = "";
        try {
            // Passes true so that unmounted external storage gives "" instead of an exception.
            machineNum = readFile(MACHINE_NUM_FILEPATH + File.separator + MACHINE_NUM_FILE_NAME, true);
        } catch (IOException e) {
            Log.e("open_file_error", e.getMessage());
        }
        return machineNum;
    }

    /**
     * 保存machineNum
     */
    public static void saveMachineNum(String machineNum) {
        // An empty or null number is ignored, so an existing saved number is never replaced by a
        // blank one.
        if (!TextUtils.isEmpty(machineNum)) {
            try {
                // writeFile creates the settings folder if needed and replaces the whole file, so
                // only the latest number is kept.
                writeFile(MACHINE_NUM_FILEPATH, MACHINE_NUM_FILE_NAME, machineNum, true);
            } catch (IOException e) {
                Log.e("write_file_error", e.getMessage());
            }
        }
    }

    /**
     * 读取文件内容
     */
    public static String readFile(String path, boolean checkSDCard) throws IOException {
        StringBuilder result = new StringBuilder();
        // With checkSDCard false the mount check is skipped, for paths that do not sit on external
        // storage.
        if (checkSDCard && !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return result.toString();
        } else if (TextUtils.isEmpty(path)) {
            return result.toString();
        } else {
            File desFile = new File(path);
            // A missing file is not an error here; the method falls through and returns "".
            if (desFile.exists()) {
                FileInputStream fis = new FileInputStream(path);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Reads 1024-byte chunks into a byte buffer and decodes only after the last one;
                // the loop ends when read returns -1 at end of file (or 0).
                int len = fis.read(buffer);
                while (len > 0) {
                    bytes.write(buffer, 0, len);
                    len = fis.read(buffer);
                }
                fis.close();
                // Decoded once, so a character whose bytes span two reads stays whole.
                result.append(new String(bytes.toByteArray(), Charset.forName("UTF-8")));
            }
        }
        return result.toString();
    }

    /**
     * 保存字符串到文件中
     */
    public static void writeFile(String path, String fileName, String content, boolean checkSDCard) throws IOException {
        if (checkSDCard && !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        } else if (TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName)) {
            return;
        }
        // mkdirs creates every missing parent, so a deep path such as the machine settings folder
        // works on first use.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File desFile = new File(path + File.separator + fileName);
        // The old file is deleted and created again, so the new content replaces it completely and
        // no bytes from a longer old file remain.
        if (desFile.exists()) {
            desFile.delete();
        }
        desFile.createNewFile();
        FileOutputStream fos = new FileOutputStream(path + File.separator + fileName);
        // Encoded as UTF-8 to match how readFile decodes, so a saved string reads back unchanged.
        fos.write(content.getBytes(Charset.forName("UTF-8")));
        fos.close();
    }

    /**
     * 根据时间排序获取所有文件
     */
    public static List<File> getFileListByTime(String path) {
        // Returns null, not an empty list, for an empty path, a path that cannot be listed and an
        // empty folder, so callers must null-check.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File folder = new File(path);
        List<File> files = new ArrayList<>();
        File[] array = folder.listFiles();
        if (array != null && array.length > 0) {
            files.addAll(Arrays.asList(array));
        }
        if (files.size() <= 0) {
            return null;
        } else {
            // Selection sort, oldest lastModified first. For times [30, 10, 20]: at i=0 the inner
            // loop picks k=2 (20<30), then k=1 (10<20), and the swap gives [10, 30, 20]; at i=1 it
            // picks k=2 (20<30), giving [10, 20, 30].
            for (int i = 0; i < files.size(); i++) {
                int k = i;
                // Scans from the end toward i and moves k only on a strictly smaller time, so
                // among equal times the one nearest i is kept.
                for (int j = files.size() - 1; j > i; j--) {
                    if (files.get(j).lastModified() < files.get(k).lastModified()) {
                        k = j;
                    }
                }
                File tmp = files.get(i);
                files.set(i, files.get(k));
                files.set(k, tmp);
            }
            return files;
        }
    }

    /**
     * 复制单个文件
     * @param oldPath$Name String 原文件路径+文件名 如：data/user/0/com.test/files/abc.txt
     * @param newPath$Name String 复制后路径+文件名 如：data/user/0/com.test/cache/abc.txt
     */
    public static void copyFile(String oldPath$Name, String newPath$Name) {
        // A missing source file makes the method do nothing, and IO failures are only printed, so
        // callers get no sign that the copy failed.
        File oldFile = new File(oldPath$Name);
        try {
        if (oldFile.exists()) { //文件存在时
            InputStream inStream = new FileInputStream(oldFile); //读入原文件
            // The target folder is taken from the target path and created first; if it cannot be
            // created, nothing is copied.
            String dirPath = getDirPath(newPath$Name);
            File dir = new File(dirPath);
            if(!dir.exists() && !dir.mkdirs()) {// 如果文件夹不存在，则在当前地址下创建此文件夹
                return;
            }
            // Opening the output creates or truncates the target file, so an existing copy is
            // overwritten.
            FileOutputStream fs = new FileOutputStream(newPath$Name);
            // 缓冲区至少1字节，否则空文件时read一直返回0
            byte[] buffer = new byte[Math.max(inStream.available(), 1)];
            int byteRead;
            // Copies until read returns -1, so the whole file is copied even when available() gave
            // less than its full length.
            while ((byteRead = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteRead);
            }
            fs.close();
            inStream.close();
        }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制整个文件夹内容
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public static void copyFolder(String oldPath, String newPath) {
        // mkdirs also creates missing parents of the target, so a deep new path works on the first
        // call.
        File fileNewPath = new File(newPath);
        fileNewPath.mkdirs();// 如果文件夹不存在，则在当前地址下创建此文件夹
        File file = new File(oldPath);
        // list returns null when oldPath is not a readable folder; the method then stops after
        // creating the target folder.
        String[] files = file.list();
        if (files == null) {
            return;
        }
        File temp;
        try {
            for (String s : files) {
                // A trailing separator on oldPath is not doubled when joining child names, nor one
                // on newPath when joining the output name.
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + s);
                } else {
                    temp = new File(oldPath + File.separator + s);
                }
                // Only plain files are copied here; their names are kept unchanged in the target
                // folder.
                if (temp.isFile()) {
                    FileInputStream input = new FileInputStream(temp);
                    FileOutputStream output;
                    if (newPath.endsWith(File.separator)) {
                        output = new FileOutputStream(newPath + temp.getName());
                    } else {
                        output = new FileOutputStream(newPath + File.separator + temp.getName());
                    }
                    // A fixed 5 KB buffer, copied until -1, so the file size does not limit the
                    // copy.
                    byte[] buffer = new byte[1024 * 5];
                    int len;
                    while ((len = input.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                    }
                    output.flush();
                    output.close();
                    input.close();
                }
                // Sub-folders are copied by recursion into a folder of the same name under
                // newPath, so the whole tree is rebuilt.
                if (temp.isDirectory()) {
                    copyFolder(oldPath + File.separator + s, newPath + File.separator + s);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取文件夹的大小
     */
    public static long getDirSize(File dir) {
        // Adds up the sizes of all files below dir through recursion; a dir that does not exist
        // gives 0.
        long size = 0;
        if (dir.exists()) {
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getDirSize(fileList[i]);
                } else {
                    // Each plain file's size comes from getFileSize, so the total is built from
                    // the same per-file measure.
                    size = size + getFileSize(fileList[i]);
                }
            }
        }
        return size;
    }

    public static long getFileSize(File file) {
        long size = 0;
        // A missing file gives 0; a failure to open or query it also gives 0 after the stack trace
        // is printed.
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                // The size is taken from available() on a freshly opened stream, which for a local
                // file is the count of bytes left to read from the start.
                size = fis.available();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
                return 0;
            }

        }
        return size;
    }

    /**
     * 获取文件所在的文件夹的路径
     * @param filePath String 文件路径 如：data/user/0/com.test/files/abc.txt
     */
    private static String getDirPath(String filePath) {
        // Splits on the separator and joins every part but the last.
        // "data/user/0/com.test/files/abc.txt" gives "data/user/0/com.test/files"; "/a/b.txt"
        // splits into "", "a", "b.txt" and gives "/a"; a name with no separator gives "".
        String[] temp = filePath.split(File.separator);
        String dirPath = "";
        if (temp.length > 1) {
            for (int i = 0; i < temp.length - 1; i++) {
                // The part just before the file name is added without a following separator, so
                // the result never ends in one.
                if (i == (temp.length - 2)) {
                    dirPath += temp[i];
                } else {
                    dirPath += temp[i] + File.separator;
                }
            }
        }
        return dirPath;
    }

    /**
     * 删除文件
     */
    public static void delFile(File file, boolean deleteMe) {
        if (!file.exists()) {
            return;
        }
        // Children are always deleted with deleteMe true, so with deleteMe false a folder is
        // emptied but kept.
        if (file.isDirectory()) { //判断是文件还是文件夹
            File[] list = file.listFiles(); //获取文件夹下所有的文件
            if (list != null) {
                for (File temp : list) {
                    delFile(temp, true);//递归删除文件夹下的所有文件
                }
            }
        }
        // For a plain file with deleteMe false nothing is deleted at all.
        if (deleteMe) {
            file.delete();
        }
    }

    /**
     * 读取原始数据文件内容
     * @param desFile 文件
     */
    public static String readFileWithHexString(File desFile, boolean checkSDCard) throws IOException {
        StringBuilder result = new StringBuilder();
        if (checkSDCard && !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return result.toString();
        } else if (desFile == null || !desFile.exists()) {
            return result.toString();
        } else {
            FileInputStream fis = new FileInputStream(desFile);
            // An empty file returns "" right away, before any read.
            if (fis.getChannel().size() == 0) {
                return result.toString();
            }
            byte[] buffer = new byte[1024];
            int len = fis.read(buffer);
            while (len > 0) {
                // Arrays.copyOf trims the buffer to the bytes just read, so stale bytes from a
                // longer earlier chunk are never converted; each chunk's hex text is appended in
                // file order.
                result.append(StringUtil.bytesToHexString(Arrays.copyOf(buffer, len)));
                len = fis.read(buffer);
            }
            fis.close();
        }
        return result.toString();
    }

    /**
     * 保存日志信息
     * @param isWriteFile       是否采集D级别以上的日志，否则采集I级别以上的日志
     */
    public static void saveLogInfo(Context context, boolean isWriteFile) {
        try {
            Process mLogcatProc;
            if (isWriteFile) {
                // 采集D以上的日志
                mLogcatProc = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "-d", "*:D"});
            } else {
                // 采集I以上的日志，也就是i,w,e的日志
                mLogcatProc = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "-d", "*:I"});
            }

            if (mLogcatProc == null) {
                return;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()));

            String line;
            StringBuilder logInfo = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                logInfo.append(line).append("\n");
            }

            // Logs go under the external storage root in a folder named after the app's package.
            String dirPath = Environment.getExternalStorageDirectory() + File.separator +  context.getPackageName() + File.separator + "log";
            // One file per calendar day, named Logcat_ plus the yyyyMMdd date, so calls on the
            // same day append to the same file.
            String fileName = "Logcat_" + DateUtil.DateToString(new Date(), "yyyyMMdd") + ".log";
            appendWriteFile(dirPath, fileName, logInfo.toString());
            // The log buffer is cleared only after the dump has been written, so the next call
            // does not save the same lines again.
            Runtime.getRuntime().exec(new String[]{"logcat", "-c"});

            reader.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 追加写入文件内容
     */
    private static void appendWriteFile(String path, String fileName, String content) throws IOException {
        // Empty path or file name makes the whole method a no-op; nothing is created.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fileName)) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File desFile = new File(path + File.separator + fileName);
            // The file is created even when the content is empty, so a call with no logs still
            // leaves a file for the day.
            if (!desFile.exists()) {
                desFile.createNewFile();
            }
            if (!TextUtils.isEmpty(content)) {
                RandomAccessFile raf = null;
                try {
                    raf = new RandomAccessFile(path + File.separator + fileName, "rw");
                    // Seeking to the current length before writing is what makes this append
                    // instead of overwrite.
                    raf.seek(raf.length());
                    // writeBytes writes only the low byte of each char, and "\n\r" is added after
                    // each block to separate one dump from the next.
                    raf.writeBytes(content + "\n\r");
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 创建文件夹
     * @param path String
     */
    public static void createLocalFileDir(String path) {
        // mkdirs creates the folder and any missing parents; an existing path is left as it is.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 保存选择的串口名称
     * @param sensorSerialName      传感器串口名称
     * @param relaySerialName       继电器串口名称
     * @param cardReaderSerialName  刷卡器的串口名称
     */
    public static void saveSelectSerialName(Context context, String sensorSerialName, String relaySerialName, String cardReaderSerialName) {
        // A null Context skips saving entirely, and the getters then keep returning their
        // defaults.
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("sp_select_serial_name", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Each empty name is replaced by the same default that its getter returns, so an empty
            // value is never stored.
            sensorSerialName = TextUtils.isEmpty(sensorSerialName) ? "/dev/ttymxc1" : sensorSerialName;
            editor.putString("keys_sensor_select_serial_name", sensorSerialName);
            relaySerialName = TextUtils.isEmpty(relaySerialName) ? "/dev/ttymxc2" : relaySerialName;
            editor.putString("keys_relay_select_serial_name", relaySerialName);
            cardReaderSerialName = TextUtils.isEmpty(cardReaderSerialName) ? "/dev/ttymxc3" : cardReaderSerialName;
            editor.putString("keys_card_reader_select_serial_name", cardReaderSerialName);
            // apply commits all three names together and writes to disk in the background.
            editor.apply();
        }
    }

    /**
     * 获取选中的传感器串口名称
     *
     * @return String
     */
    public static String getSensorSelectSerialName(Context context) {
        if (context == null) {
            return "/dev/ttymxc1";
        }
        SharedPreferences sp = context.getSharedPreferences("sp_select_serial_name", Context.MODE_PRIVATE);
        // Reads "" as the missing value so that both a missing key and a stored empty string fall
        // back to the default.
        String serialName = sp.getString("keys_sensor_select_serial_name", "");
        if (!TextUtils.isEmpty(serialName)) {
            return serialName;
        }
        return "/dev/ttymxc1";
    }

    /**
     * 获取选中的继电器串口名称
     *
     * @return String
     */
    public static String getRelaySelectSerialName(Context context) {
        if (context == null) {
            return "/dev/ttymxc2";
        }
        SharedPreferences sp = context.getSharedPreferences("sp_select_serial_name", Context.MODE_PRIVATE);
        String serialName = sp.getString("keys_relay_select_serial_name", "");
        if (!TextUtils.isEmpty(serialName)) {
            return serialName;
        }
        return "/dev/ttymxc2";

    }

    /**
     * 获取选中的刷卡器的串口名称
     *
     * @return String
     */
    public static String getCardReaderSelectSerialName(Context context, boolean isXR) {
        if (context == null) {
            // isXR only changes the fallback; a stored card reader name is returned whichever
            // value isXR has.
            return isXR ? "/dev/ttyXR3" : "/dev/ttymxc3";
        }
        SharedPreferences sp = context.getSharedPreferences("sp_select_serial_name", Context.MODE_PRIVATE);
        String serialName = sp.getString("keys_card_reader_select_serial_name", "");
        if (!TextUtils.isEmpty(serialName)) {
            return serialName;
        }
        return isXR ? "/dev/ttyXR3" : "/dev/ttymxc3";
    }

    /**
     * 获取保存门超时时的控制方式的值
     * @param context       Context
     * @return              int
     */
    public static int getSavedDoorOpeningTimeoutControlValue(Context context) {
        if (context == null) {
            return 0;
        }
        SharedPreferences sp = context.getSharedPreferences("sp_door_opening_timeout_control", Context.MODE_PRIVATE);
        // -1 marks a missing key; any negative stored value is read as 0, the default control
        // mode.
        int controlValue = sp.getInt("keys_door_opening_timeout_control_value", -1);
        return controlValue < 0 ? 0 : controlValue;
    }

    /**
     * 获取保存的门超时时间
     * @param context       Context
     * @return              int
     */
    public static int getSavedDoorOpeningTimeoutTime(Context context) {
        if (context == null) {
            return 60;
        }
        SharedPreferences sp = context.getSharedPreferences("sp_door_opening_timeout_control", Context.MODE_PRIVATE);
        // Returns 60 when the key is missing; unlike the control value, a stored negative time is
        // not mapped here.
        return sp.getInt("keys_door_opening_timeout_time", 60);
    }

    /**
     * 保存门超时时控制方式和门超时状态的参数
     * @param context       Context
     * @param controlValue  int
     * @param timeoutTime   int
     */
    public static void saveDoorOpeningTimeoutControlParam(Context context, int controlValue, int timeoutTime) {
        if (context == null) {
            return;
        }
        // Negative control values are stored as 0 and negative times as 60, matching the getters'
        // defaults; e.g. (-2, -5) is saved as (0, 60).
        controlValue = controlValue < 0 ? 0 : controlValue;
        timeoutTime = timeoutTime < 0 ? 60 : timeoutTime;
        SharedPreferences sp = context.getSharedPreferences("sp_door_opening_timeout_control", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Both values are written in one editor and one apply, so they are saved together.
        editor.putInt("keys_door_opening_timeout_control_value", controlValue);
        editor.putInt("keys_door_opening_timeout_time", timeoutTime);
        editor.apply();
    }

    /**
     * 移除保存的订单号
     * @param context       Context
     * @param orderNum      String
     */
    public static void removeUpdateOrderInfo(Context context, String orderNum) {
        if (context != null && !TextUtils.isEmpty(orderNum)) {
            SharedPreferences sp = context.getSharedPreferences("sp_param_updata", Context.MODE_PRIVATE);
            // The order numbers are stored as one JSON array of strings under a single key;
            // nothing is done when that key is empty.
            String paramJson = sp.getString("keys_updata_info", "");
            if (!TextUtils.isEmpty(paramJson)) {
                List<String> paramList = JSON.parseArray(paramJson, String.class);
                if (paramList != null && paramList.contains(orderNum)) {
                    // List.remove(Object) removes only the first match: ["A","B","A"] minus "A"
                    // leaves ["B","A"].
                    paramList.remove(orderNum);
                }
                // If the stored JSON parses to null, an empty array "[]" is written back in its
                // place.
                if (paramList == null) {
                    paramList = new ArrayList<>();
                }
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("keys_updata_info", JSON.toJSONString(paramList));
                editor.apply();
            }
        }
    }

    /**
     * 添加订单号
     * @param context       Context
     * @param orderNum      String
     */
    public static void addUpdateOrderInfo(Context context, String orderNum) {
        if (context != null && !TextUtils.isEmpty(orderNum)) {
            SharedPreferences sp = context.getSharedPreferences("sp_param_updata", Context.MODE_PRIVATE);
            String paramJson = sp.getString("keys_updata_info", "");
            List<String> paramList = null;
            if (!TextUtils.isEmpty(paramJson)) {
                // The list is parsed again on each call, so adding is a read, modify and write of
                // the whole array.
                paramList = JSON.parseArray(paramJson, String.class);
            }
            if (paramList == null) {
                paramList = new ArrayList<>();
            }
            // No duplicate check: adding "A" twice stores ["A","A"], and removeUpdateOrderInfo
            // then needs two calls to clear it.
            paramList.add(orderNum);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("keys_updata_info", JSON.toJSONString(paramList));
            editor.apply();
        }
    }

    /**
     * 获取所有保存的订单号
     * @param context       Context
     * @return              List<String>
     */
    public static List<String> getAllUpdateParamInfo(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences("sp_param_updata", Context.MODE_PRIVATE);
        String paramJson = sp.getString("keys_updata_info", "");
        // Null when nothing has ever been stored; after all numbers are removed the stored "[]"
        // gives an empty list instead.
        return TextUtils.isEmpty(paramJson) ? null : JSON.parseArray(paramJson, String.class);
    }

    /**
     * 获取保存的货币符号
     * @param context       Context
     * @return              String
     */
    public static String getSaveCurrencyCode(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("sp_currency_code", Context.MODE_PRIVATE);
        String currencyCode = sp.getString("keys_currency_code_value", "");
        // An empty or missing code falls back to the app's currency_sign string resource, so the
        // result depends on the device locale.
        return TextUtils.isEmpty(currencyCode) ? context.getString(R.string.currency_sign) : currencyCode;
    }

    /**
     * 保存货币符号
     * @param context       Context
     * @param currencyCode  String
     */
    public static void saveCurrencyCode(Context context, String currencyCode) {
        // Empty codes are not stored, so a saved code cannot be cleared back to the resource
        // default through this method.
        if (context != null && !TextUtils.isEmpty(currencyCode)) {
            SharedPreferences sp = context.getSharedPreferences("sp_currency_code", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("keys_currency_code_value", currencyCode);
            editor.apply();
        }
    }

    /**
     * 获取保存的班次号
     * @param context       Context
     * @return              String
     */
    public static String getSavedScheduleNumberValue(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("sp_schedule_number", Context.MODE_PRIVATE);
        String scheduleNumberValue = sp.getString("keys_schedule_number_value", "");
        // Any missing or empty value becomes "", so callers never get null.
        return !TextUtils.isEmpty(scheduleNumberValue) ? scheduleNumberValue : "";
    }

    /**
     * 保存班次号
     * @param context         Context
     * @param scheduleNumber  String
     */
    public static void saveScheduleNumberValue(Context context, String scheduleNumber) {
        // An empty schedule number is ignored and the previous one stays.
        if (context != null && !TextUtils.isEmpty(scheduleNumber)) {
            SharedPreferences sp = context.getSharedPreferences("sp_schedule_number", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("keys_schedule_number_value", scheduleNumber);
            editor.apply();
        }
    }

    /**
     * 获取保存的门超时的计费方式
     * @param context       Context
     * @return              String
     */
    public static String getSavedDoorOvertimePayModeValue(Context context) {
        if (context == null) {
            return "take_out_amount";
        }
        SharedPreferences sp = context.getSharedPreferences("sp_door_overtime_pay_mode", Context.MODE_PRIVATE);
        String payModeValue = sp.getString("keys_door_overtime_pay_mode_value", "");
        // "take_out_amount" is the default both for a null Context and for a missing or empty
        // stored value.
        return !TextUtils.isEmpty(payModeValue) ? payModeValue : "take_out_amount";
    }

    /**
     * 保存门超时时间的计费方式
     * @param context       Context
     * @param payMode       String
     */
    public static void saveDoorOvertimePayModeValue(Context context, String payMode) {
        // Empty pay modes are ignored, so the stored mode is only replaced by a non-empty one.
        if (context != null && !TextUtils.isEmpty(payMode)) {
            SharedPreferences sp = context.getSharedPreferences("sp_door_overtime_pay_mode", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("keys_door_overtime_pay_mode_value", payMode);
            editor.apply();
        }
    }

    /**
     * 获取保存的marshall计费方式
     * @param context       Context
     * @return              String
     */
    public static String getSavedMarshallPayModeValue(Context context) {
        if (context == null) {
            return "multi_sale";
        }
        SharedPreferences sp = context.getSharedPreferences("sp_marshall_pay_mode", Context.MODE_PRIVATE);
        String payModeValue = sp.getString("keys_marshall_pay_mode_value", "");
        // "multi_sale" is returned both for a null Context and when nothing usable is stored.
        return !TextUtils.isEmpty(payModeValue) ? payModeValue : "multi_sale";
    }

    /**
     * 保存marshall计费方式
     * @param context       Context
     * @param payModeValue  String
     */
    public static void saveMarshallPayModeValue(Context context, String payModeValue) {
        // Empty values are ignored, as with the other string settings here.
        if (context != null && !TextUtils.isEmpty(payModeValue)) {
            SharedPreferences sp = context.getSharedPreferences("sp_marshall_pay_mode", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("keys_marshall_pay_mode_value", payModeValue);
            editor.apply();
        }
    }

    /**
     * 获取保存的后端模式
     * @param context       Context
     * @return              int
     */
    public static int getSavedBackendHostValue(Context context) {
        if (context == null) {
            return 3;
        }
        SharedPreferences sp = context.getSharedPreferences("sp_backend_host", Context.MODE_PRIVATE);
        int backendHost = sp.getInt("keys_backend_host_value", -1);
        // A missing key reads as -1, and any negative value, stored or missing, maps to the
        // default 3.
        return backendHost < 0 ? 3 : backendHost;
    }

    /**
     * 保存模式值
     * @param context       Context
     * @param hostType      int
     */
    public static void saveBackendHostValue(Context context, int hostType) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sp_backend_host", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Any int is stored, including negatives, which the getter then reads as 3.
        editor.putInt("keys_backend_host_value", hostType);
        editor.apply();
    }

    /**
     * 获取保存的刷卡器类型
     * @param context       Context
     * @return              int
     */
    public static int getSavedCardReaderModeValue(Context context) {
        if (context == null) {
            return 1;
        }
        SharedPreferences sp = context.getSharedPreferences("sp_card_reader_mode", Context.MODE_PRIVATE);
        int cardReaderModeValue = sp.getInt("keys_card_reader_mode_value", -1);
        // A missing key or a negative stored value gives the default mode 1.
        return cardReaderModeValue < 0 ? 1 : cardReaderModeValue;
    }

    /**
     * 保存刷卡器的模式值
     * @param context          Context
     * @param cardReaderModeValue     int
     */
    public static void saveCardReaderModeValue(Context context, int cardReaderModeValue) {
        // Negative modes are not stored, so the previous value or the default 1 remains.
        if (context == null || cardReaderModeValue < 0) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sp_card_reader_mode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("keys_card_reader_mode_value", cardReaderModeValue);
        editor.apply();
    }
}
