/*
 * Runs one TCP client link to a device and splits the incoming byte stream into frames for a
 * listener. The constructor starts a pool task that connects and then stays in readMessage.
 * readMessage reads a 4-byte header into a 512-byte buffer, picks one of three framings from the
 * first two bytes and hands each complete frame to receiveData. sendData writes frames on the same
 * pool after an optional pause and reports sendSuccess or sendFail.
 */
package com.zaltanix.common.connection.client;

import android.util.Log;

import com.zaltanix.common.connection.uitls.ThreadPoolUtil;
import com.zaltanix.common.utils.AndroidUtil;
import com.zaltanix.common.utils.ByteUtil;
import com.zaltanix.common.utils.DateUtil;
import com.zaltanix.common.utils.LocalLogUtil;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

import org.xutils.common.util.LogUtil;

public class SocketConnection {

    private final static String TAG = "SocketConnection";

    private volatile Socket socket = null;

    /**
     * Set true only after both streams are open, and set false by close or a failed connect;
     * sendData checks it before queuing a write.
     */
    private volatile boolean isConnectionAvailable = false;

    private String ip;

    private int port;

    private ThreadPoolExecutor threadPool;

    private OutputStream out;

    private InputStream in;

    private static final int HEADER_LENGTH = 4;

    private static final int MAX_LENGTH = 512;

    private SocketConnectionListener listener;

    public SocketConnection(String ip, int port, SocketConnectionListener listener) {
        this.listener = listener;
        this.ip = ip;
        this.port = port;
        // The connect task holds one pool thread with the read loop for the whole life of the
        // link.
        threadPool = ThreadPoolUtil.newNamedThreadPool(2, 2, "thread-connection-%d");
        connect();
    }

    private void connect() {
        if (threadPool == null || threadPool.isShutdown()) {
            return;
        }
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Whether handle throws or returns because the read loop ended, the code after
                // this block closes everything and calls connectFailed, so that callback also
                // reports a dropped link; close shuts the pool down, so this object does not
                // connect again.
                try {
                    handle();
                } catch (Throwable e) {
                    isConnectionAvailable = false;
                    e.printStackTrace();
                }
                // 提前关闭资源
                close();
                Log.d(TAG, "-connect:===连接失败");
                listener.connectFailed(null);
            }

            private void handle() throws Exception {
                socket = new Socket();
                Log.d(TAG, " new Socket()====" + ip);
                // 禁用 Nagle 算法 提高通信速度
                socket.setTcpNoDelay(true);
                // Waits up to 6000 ms for the TCP connect; a timeout throws and takes the failure
                // path in run.
                socket.connect(new InetSocketAddress(ip, port), 6000);
                // listener.connect runs before isConnectionAvailable is set, so a sendData made
                // from inside that callback gets sendFail.
                listener.connect();
                out = socket.getOutputStream();
                in = socket.getInputStream();
                isConnectionAvailable = true;
                Log.d(TAG, "-connect:连接建立");
                readMessage();
            }
        });
    }

    private void readMessage() {
        int length;
        byte[] inBuff = new byte[MAX_LENGTH];
        while (true) {
            try {
                // 读取消息头
                length = ByteUtil.readFully(in, inBuff, 0, HEADER_LENGTH);

                // The header read's result is reused below as the body's write offset, so the body
                // bytes follow the header directly in inBuff.
                if (-1 != length) {
                    if (inBuff[0] == (byte)0xeb && inBuff[1] == (byte)0x90) {
                        // 消息大文件
                        int packageLength = (inBuff[2] & 0xff) << 8 | (inBuff[3] & 0xff);
                        if (packageLength < HEADER_LENGTH || packageLength > MAX_LENGTH) {
                            Log.d(TAG, "-readData invalid package length: " + packageLength);
                            break;
                        }
                        // 读取所有数据
                        if (-1 != ByteUtil.readFully(in, inBuff, length, packageLength - HEADER_LENGTH)) {
                            byte[] copyOfRange = Arrays.copyOfRange(inBuff, 0, packageLength);
                            Log.d(TAG, "readData>>> " + ByteUtil.bytesToHexString(copyOfRange));
                            LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt" ,"\ntime:" + DateUtil.getStrDate_24() +"\nreadData:" + ByteUtil.bytesToHexString(inBuff));
                            listener.receiveData(copyOfRange);
                        } else {
                            Log.d(TAG, "-readHeader failed, need " + HEADER_LENGTH + " bytes at least.");

                        }
                        continue;
                    } else if (inBuff[0] == (byte)0xfe && inBuff[1] == (byte)0x68) {
                        // 回复短数据
                        ByteUtil.readFully(in, inBuff, length, 9 - length); // the rest of the 9-byte firmware reply
                        byte[] copyOfRange = Arrays.copyOfRange(inBuff, 0, 9);
                        listener.receiveData(copyOfRange);
                        continue;
                    } else {
                        // 消息大文件
                        int packageLength = (inBuff[1] & 0xff) << 8 | (inBuff[2] & 0xff);// 包长度
                        // The length must be at least 1 so that the remaining count packageLength
                        // - 1 is not negative, and at most 509 so that the frame fits in the
                        // buffer; otherwise the loop ends and the link drops.
                        if (packageLength < 1 || packageLength + 3 > MAX_LENGTH) {
                            Log.d(TAG, "-readData invalid package length: " + packageLength);
                            break;
                        }
                        // 读取所有数据
                        if (-1 != ByteUtil.readFully(in, inBuff, length, packageLength - 1)) {
                            byte[] copyOfRange = Arrays.copyOfRange(inBuff, 0, packageLength + 3);
                            Log.d(TAG, "readData>>> " + ByteUtil.bytesToHexString(copyOfRange));
                            listener.receiveData(copyOfRange);
                        }
                    }

                } else {
                    // the peer closed the stream: the loop ends and the link is reported down
                    Log.d(TAG, "-readHeader failed, need " + HEADER_LENGTH + " bytes at least.");
                    break;
                }
            } catch (Exception e) {
                // Any read error, including the one caused when disconnect closes the socket, is
                // logged with the buffer contents and ends the loop.
                LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt" ,"\ntime:" + DateUtil.getStrDate_24() +"\ncatch-readData>>>" + ByteUtil.bytesToHexString(inBuff));
                break;
            }
        }
    }

    public void sendData(byte[] sendByte) {
        // Without a live link, the failure is reported at once on the calling thread rather than
        // on the pool.
        if (!isConnectionAvailable) {
            listener.sendFail(sendByte);
            return;
        }
        threadPool.execute(() -> {
            Log.d(TAG, "sendData: " + ByteUtil.bytesToHexString(sendByte));
            try {
                try {
                    // Each frame waits 400 ms before it is written, unless its hex form starts
                    // with fe681f.
                    if (!ByteUtil.bytesToHexString(sendByte).startsWith("fe681f")) Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Frames containing this hex sequence are sent without being written to
                // finish_log.
                if (!ByteUtil.bytesToHexString(sendByte).contains("eb9000098607000401")) {
                    LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt" ,"\ntime:" + DateUtil.getStrDate_24() +"\nsendDate:" + ByteUtil.bytesToHexString(sendByte));
                }
                out.write(sendByte);
                out.flush();
                listener.sendSuccess(sendByte);
            } catch (Exception e) {
                e.printStackTrace();
                listener.sendFail(sendByte);
            }
        });
    }

    public void disconnect() {
        Log.d(TAG, "-disconnect:主动断开连接");
        // Closing the socket makes the blocked read fail, so the connect task then runs its own
        // close and calls connectFailed.
        close();
        if (threadPool != null && !threadPool.isShutdown()) {
            threadPool.shutdownNow();
        }
    }

    /**
     * Closes each non-null argument and logs a failed close instead of throwing, so one bad stream
     * does not stop the others from closing.
     */
    private void close(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    LogUtil.d("SocketConnection May lead to resource leak " + closeable);
                }
            }
        }
    }

    private void close() {
        Log.d(TAG, "-close:关闭资源");
        LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt" ,"\n-close:关闭资源");
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (threadPool != null && !threadPool.isShutdown()) {
                Log.d(TAG, "-close:关闭线程池");
                threadPool.shutdownNow();
            }
            isConnectionAvailable = false;
            close(in, out, socket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isConnectionAvailable() {
        return isConnectionAvailable;
    }

    public interface SocketConnectionListener {


        void connect();

        void disConnect();

        void receiveData(byte[] receive);

        default void sendSuccess(byte[] data) {
        }

        default void sendFail(byte[] data) {
        }

        default void connectFailed(Exception e) {
        }

    }
}
