/*
 * Keeps a TCP client connection to one host and port and reconnects on its own. The constructor
 * starts a pool task that connects, then blocks reading framed packets and hands each one to the
 * listener. When reading ends or fails, the streams and socket are closed and another attempt is
 * posted two seconds later through a Handler. sendData queues writes on the same pool, and
 * disconnect closes the socket and shuts the pool down, which stops further reconnects. The
 * volatile isConnectionAvailable flag is shared between the reader, the senders and callers.
 */
package com.zaltanix.common.connection;

import android.os.Handler;
import android.util.Log;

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
import java.util.concurrent.TimeUnit;

import org.xutils.common.util.LogUtil;

/**
 * Socket连接类
 * */
public class SocketConnection {
  /**
   * This is both the size of the receive buffer and the largest packet length accepted for 0xEB
   * 0x90 frames.
   */
  private static final int MAX_LENGTH = 512;
  private static final String TAG = "SocketConnection";
  private static final int HEADER_LENGTH = 4;
  private volatile Socket socket = null;
  private String ip;
  private int port;
  private InputStream in;
  private OutputStream out;
  private SocketConnectionListener listener;
  /**
   * The no-argument Handler binds to the Looper of the thread running the constructor, so the
   * object must be built on a thread that has one.
   */
  private Handler handler = new Handler();
  private long RECONNECT_DELAY = TimeUnit.SECONDS.toMillis(2);
  private volatile boolean isConnectionAvailable = false;

  private ThreadPoolExecutor threadPool;

  public SocketConnection(String ip, int port, SocketConnectionListener listener) {
    this.listener = listener;
    this.ip = ip;
    this.port = port;
    // While a connection is up, one thread is held by the blocking read loop and the other runs
    // queued sends one at a time.
    this.threadPool =
        ThreadPoolUtil.newNamedThreadPool(
            2, 2, "thread-connection-%d");
    connect();
  }

  private void connect() {
    // After disconnect has shut the pool down, a pending reconnect stops here.
    if (threadPool == null || threadPool.isShutdown()) return;
    threadPool.execute(
        new Runnable() {
          @Override
          public void run() {
            try {
              handle();
            } catch (Throwable e) {
              isConnectionAvailable = false;
              e.printStackTrace();
              LogUtil.d(TAG + "-connect:连接失败");
              listener.connectFailed(null);
            }
            // Whether handle returns or throws, resources are closed and a new attempt is
            // scheduled.
            close();
            delayConnect();
          }

          private void handle() throws Exception {
            socket = new Socket();
            socket.setTcpNoDelay(true);
            socket.connect(new InetSocketAddress(ip, port), 3 * 1000);
            // The listener hears of the connection before the streams are taken and the flag is
            // set, so sendData called inside that callback still reports sendFail.
            listener.connect();
            out = socket.getOutputStream();
            in = socket.getInputStream();
            isConnectionAvailable = true;
            Log.d(TAG, "-connect:连接建立");

            readMessage();

            Log.d(TAG, "-connect:连接关闭");
          }
        });
  }

  private void delayConnect() {
    handler.postDelayed(() -> connect(), RECONNECT_DELAY);
  }

  /**
   * 读取消息
   */
  private void readMessage() {
      // One buffer is reused for every packet, and each packet is copied out before it is passed
      // on.
      byte[] dataByte = new byte[MAX_LENGTH];
    try {
      while (true) {
          String s;
          // The header is two magic bytes followed by a 2-byte big-endian total length.
          int length = ByteUtil.readFully(in, dataByte, 0, HEADER_LENGTH);

          if(-1==length){
              Log.d(TAG, "-readHeader failed, need 4 bytes at least.");
              return;
          }


          if ((byte) 0xeb==dataByte[0] && (byte) 0x90==dataByte[1]) {
              // For example, length bytes 0x01 0x2C give 300 total bytes including the 4-byte
              // header, so 296 body bytes are read next.
              int packetLength = ((dataByte[2] & 0xff))<<8 | (dataByte[3] & 0xff);

              // Lengths outside 4 to 512 are logged only, and the loop goes on to read the next
              // four bytes as a fresh header.
              if (packetLength < HEADER_LENGTH || packetLength > dataByte.length) {
                  Log.d(TAG, "-readData invalid packet length: " + packetLength);
                  continue;
              }

              // The body is read whole, over as many reads as it arrives in.
              int readByte=ByteUtil.readFully(in, dataByte, length, packetLength - HEADER_LENGTH);

              // A -1 result returns from readMessage, so handle ends and run closes everything and
              // schedules a reconnect.
              if(-1==readByte){
                  Log.d(TAG, "-readHeader failed, need 4 bytes at least.");
                  return;
              }

              byte[] packet=Arrays.copyOfRange(dataByte,0,packetLength);

              s = ByteUtil.bytesToHexString(packet);

              Log.d(TAG, "readData>>> " + s);


              LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt", "\ntime:" + DateUtil.getStrDate_24() + "\n" + "readData:" + ByteUtil.bytesToHexString(dataByte));

              listener.receiveData(packet);
          }else if((byte) 0xfe==dataByte[0] && (byte) 0x68==dataByte[1])
          {
              // This frame is a fixed 9 bytes: the 5 after the header are read here.
              if (-1 == ByteUtil.readFully(in, dataByte, length, 9 - length)) {
                  return;
              }
              byte[] copyOfRange = Arrays.copyOfRange(dataByte, 0, 9);
              listener.receiveData(copyOfRange);
          }
      }
    } catch (Exception e) {
      // Any exception here, including the one raised when disconnect closes the socket mid-read,
      // ends reading the same way.
      Log.d("vl200=  read error", e.getMessage());

      LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt", "\ntime:" + DateUtil.getStrDate_24() + "\n" + "catch-readData>>>" + ByteUtil.bytesToHexString(dataByte));
    }
  }

  public void sendData(byte[] data) {
      Log.d(TAG, "sendData: "+ ByteUtil.bytesToHexString(data));
    // The flag is checked only when the call is made; a later write failure is reported through
    // sendFail from the pool thread.
    if (!isConnectionAvailable) {
      listener.sendFail(data);
      return;
    }
    threadPool.execute(
        () -> {
          try {

              try {
                  // Data whose hex form does not begin with fe681f waits 400 ms on the pool thread
                  // before being written.
                  if (!ByteUtil.bytesToHexString(data).startsWith("fe681f")) {
                      Thread.sleep(400);
                  }
              } catch (InterruptedException e) {
                  e.printStackTrace();
              }
          if (!ByteUtil.bytesToHexString(data).contains("eb9000098607000401")){
              LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt", "\ntime:" + DateUtil.getStrDate_24() + "\n" + "sendDate:" + ByteUtil.bytesToHexString(data));
          }

            out.write(data);
            out.flush();
            listener.sendSuccess(data);

          } catch (Exception e) {
            e.printStackTrace();
            listener.sendFail(data);
          }
        });
  }

  /**
   * 手动断开链接
   */
  public void disconnect() {
    LogUtil.d(TAG + "-disconnect:主动断开连接");
    close();
    if (threadPool != null && !threadPool.isShutdown()) {
      threadPool.shutdownNow();
    }
  }

  /**
   * Each non-null resource is closed in turn; an IOException is logged and the rest are still
   * closed.
   */
  private void close(Closeable... closeables) {
    if (closeables == null) return;
    for (Closeable closeable : closeables) {
      if (closeable != null) {
        try {
          closeable.close();
        } catch (IOException e) {
          LogUtil.d(TAG + " May lead to resource leak " + closeable);
        }
      }
    }
  }

  private void close() {
    LogUtil.d(TAG + "-close:关闭资源");

    LocalLogUtil.setWrite("finish_log", AndroidUtil.getNowTime() + ".txt", "\n-close:关闭资源");

    try {
      // The flag is cleared first so that sendData fails at once instead of queueing writes to
      // closed streams.
      isConnectionAvailable = false;
      close(in, out, socket);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public boolean isConnectionAvailable() {
    return isConnectionAvailable;
  }

  /**
   * 连接信息，回调监听类
   */
  public interface SocketConnectionListener {

    void connect();

    void disConnect();

    default void connectFailed(Exception e) {
    }

    void receiveData(byte[] data);

    default void sendSuccess(byte[] data) {
    }

    default void sendFail(byte[] data) {
    }
  }
}
