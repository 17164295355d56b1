/*
 * Computes MD5 digests and returns them as 32 lowercase hex characters, starting from a byte
 * array, a whole file read in chunks, or a string. Failures are reported by the return value
 * rather than by exceptions: getMD5 and the file variants give null, and getMd5String gives an
 * empty string. The lazily created singleton holds only the hex table, so it can be shared freely.
 */
package com.zaltanix.common.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    private volatile static MD5Util instance;

    private MD5Util() {
    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads that both saw null from
     * creating two instances.
     */
    public static MD5Util getInstance() {
        if (instance == null) {
            synchronized (MD5Util.class) {
                if (instance == null) {
                    instance = new MD5Util();
                }
            }
        }
        return instance;
    }

    // 16 进制字符表
    private char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public String getMD5(byte[] source) {
        String s = null;
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            md.update(source);
            byte tmp[] = md.digest();          // MD5 的计算结果是一个 128 位的长整数，
            // 用字节表示就是 16 个字节
            char str[] = new char[16 * 2];   // 每个字节用 16 进制表示的话，使用两个字符，
            // 所以表示成 16 进制需要 32 个字符
            int k = 0;                                // 表示转换结果中对应的字符位置
            for (int i = 0; i < 16; i++) {          // 从第一个字节开始，对 MD5 的每一个字节
                // 转换成 16 进制字符的转换
                byte byte0 = tmp[i];                 // 取第 i 个字节
                // The byte is sign-extended to an int before the shift, and the 0xf mask drops
                // those extra bits. For 0xAB this gives index 10 ('a') here and then 11 ('b')
                // below.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];    // 取字节中高 4 位的数字转换,
                // >>> 为逻辑右移，将符号位一起右移
                str[k++] = hexDigits[byte0 & 0xf];            // 取字节中低 4 位的数字转换
            }
            s = new String(str);                                 // 换后的结果转换为字符串
        } catch (Exception e) {
        }
        return s;
    }

    /*
     ***********************************************************************
     * 名称：获取大文件的的MD5值
     * 调用模块：toHex()
     * 函数说明：参数为空时返回null。
     * 调用示例：
     * getBigFileMd5( new File("c:\abc.zip") );
     */
    public String getBigFileMd5(File f) {
        // The file is read 8192 bytes at a time, so memory use stays flat however large it is. A
        // missing or unreadable file returns null, and once the stream is opened it is closed on
        // every path.
        if (f == null) {
            return null;
        }

        MessageDigest digest;
        FileInputStream is = null;
        byte buffer[] = new byte[8192];
        int len;

        try {
            digest = MessageDigest.getInstance("MD5");

            is = new FileInputStream(f);
            while ((len = is.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }

            return toHex(digest.digest());

        } catch (Exception e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getBigFileMd5(String path) {
        return getBigFileMd5(new File(path));
    }

    private String toHex(byte[] data) {
        return toHex(data, 0, data.length);
    }

    private String toHex(byte[] data, int offset, int len) {
        final int length = offset + len;
        StringBuffer sb = new StringBuffer(len * 2);
        for (int f = offset; f < length; f++) {
            appendHex(data[f], sb);
        }
        return sb.toString();
    }

    private void appendHex(byte b, StringBuffer sb) {
        final char charAArray[] = hexDigits;
        // Masking with 0xf0 before the shift removes sign-extension bits, so a negative byte such
        // as 0xAB still maps to index 10.
        char hi = charAArray[(b & 0xf0) >> 4];
        char lo = charAArray[(b & 0x0f)];
        sb.append(hi).append(lo);
    }

    /**
     * 32位md5加密*/
    public String getMd5String(String psw) {
        if (TextUtils.isEmpty(psw)) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, which is UTF-8 on Android, so
            // non-ASCII input is hashed as its UTF-8 bytes.
            byte[] digest = md5.digest(psw.getBytes());
            String result = "";
            for (byte b : digest) {
                int number = b & 0xff;
                String str = Integer.toHexString(number);
                // toHexString omits leading zeros, so a byte such as 0x0F comes back as "f" and is
                // padded to "0f" to keep the result at 32 characters.
                if (str.length() == 1) {
                    result += "0" + str;
                } else {
                    result += str;
                }
            }
            // 标准的md5加密后的结果
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

}
