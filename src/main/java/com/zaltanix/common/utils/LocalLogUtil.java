/*
 * Appends text to a log file kept under the app's internal files directory, in a folder named
 * fileName. setWrite creates the folder if needed, and createFile then decides what to write. A
 * new log first gets a header describing the logged-in user and the device, followed by the
 * caller's text, while an existing log just gets the text appended. Every write is preceded by a
 * newline, so a new file begins with a blank line and each entry sits on its own line.
 */
package com.zaltanix.common.utils;

import android.os.Build;

import com.zaltanix.common.base.BaseApplication;
import com.zaltanix.common.constant.GlobalInstance;
import com.zaltanix.common.constant.Roles;
import com.zaltanix.common.model.UserModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description: 本地日志存储
 */
public class LocalLogUtil {
    /**
     * Appends a line to fileName/fileLogName in the app's own files, which other apps cannot
     * read. Nothing is written when the file is new and there is no logged-in user.
     */
    public static void setWrite(String fileName, String fileLogName, String sendHandlerTextMap) {
        createFolder(fileName, fileLogName, sendHandlerTextMap);
    }

    /**
     * 创建一个文件夹
     *
     * @param fileName 文件名
     */
    private static void createFolder(String fileName, String fileLogName, String sendHandlerTextMap) {
        File targetPath = new File(BaseApplication.getAppContext().getFilesDir(), fileName);
        if (!targetPath.exists()) {
            // mkdirs also creates any missing parent folders, so fileName may name a nested path.
            targetPath.mkdirs();
        }
        createFile(targetPath, fileName, fileLogName, sendHandlerTextMap);
    }

    /**
     * 创建一个文件，
     * 第一次创建是把所有需要的信息写入文件
     * 第二次以后创建只写入数据
     *
     * @param targetPath        地址
     * @param fileName          文件名
     * @param fileLogName       日志名
     * @param sendHandlerTextMap 写入内容
     */
    private static void createFile(File targetPath, String fileName, String fileLogName, String sendHandlerTextMap) {
        File targetFile = new File(targetPath.getPath() + "/" + fileLogName);
        UserModel staffInfo = GlobalInstance.getInstance().getUser();
        if (!targetFile.exists()) {
            if (staffInfo == null) {
                return;
            }
            try {
                // The MMSI is recorded only for users whose role is SHIP. Every other role gets an
                // empty value in the header.
                String mmsi = "";
                if (staffInfo.getShipOrShore() == Roles.SHIP) {
                    mmsi = staffInfo.getMmsi();
                }
                targetFile.createNewFile();
                // The header is written once, when the file is first created, as newline-separated
                // key: value lines. The software version is a fixed 1.0 rather than read from the
                // package.
                xxFileWriteData(targetPath, fileName, fileLogName, "id: " + staffInfo.getId() +
                        "\nshipOrShore : " + staffInfo.getShipOrShore() +
                        "\nmmsi : " + mmsi +
                        "\nuserName: " + staffInfo.getName() +
                        "\nphone: " + staffInfo.getMobile() +
                        "\nphoneModel: " + Build.BRAND +
                        "\nandroidVersion: " + Build.VERSION.RELEASE +
                        "\nsoftwareVersion: " + "1.0");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        xxFileWriteData(targetPath, fileName, fileLogName, sendHandlerTextMap);
    }

    /**
     * 写入本地文件
     *
     * @param targetPath        地址
     * @param fileName          文件名
     * @param fileLogName       日志名
     * @param content           写入内容
     */
    private static void xxFileWriteData(File targetPath, String fileName, String fileLogName, String content) {
        File targetFile = new File(targetPath.getPath() + "/" + fileLogName);
        try {
            // Append mode keeps earlier entries, and the file is created here if it does not exist
            // yet.
            FileOutputStream fos = new FileOutputStream(targetFile, true);
            fos.write("\n".getBytes());
            fos.write(content.getBytes("UTF-8"));
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
