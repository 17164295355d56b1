package com.zaltanix.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the boat's VL200 satellite terminal, on loopback: it answers the EB 90 control
 * queries the app sends (status 0x07, version 0x34, mode 0x32, GPS 0x12, unread 0x10) with the MT
 * frames the app's parsers read, acknowledges each MO data frame with the 13-byte control frame
 * the link waits for, hands over waiting messages on unread queries, and answers firmware lines
 * (FE 68). It records every frame it receives. start() points the app's terminal settings
 * (terminal.vl200.host/.port) at it, and the VL250 ones at a closed loopback port, so the app's
 * first VL250 attempt fails and it turns to the VL200.
 */
public class TerminalStub {
    private ServerSocket server;
    private volatile Socket client;
    public final List<byte[]> received = new CopyOnWriteArrayList<>();
    private final Deque<byte[]> waiting = new ArrayDeque<>();

    // state set by the caller
    public volatile int netStatus = 1;
    public volatile int signal = 4;
    public volatile int gpsStatus = 1;
    public volatile int powerSupply = 0;
    public volatile String imei = "860000000000001";
    public volatile int latitude = (int) (19.62 * 600000);
    public volatile int longitude = (int) (109.85 * 600000);
    public volatile String innerVersion = "INNER-HDV2.0-20260101";
    public volatile String outerVersion = "OUTER-HDV2.1-20260101";
    public volatile int area = 0;
    public volatile boolean acknowledgeData = true;
    public volatile int firmwareResult = 0;

    public TerminalStub start() throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("terminal.vl200.host", server.getInetAddress().getHostAddress());
        System.setProperty("terminal.vl200.port", String.valueOf(server.getLocalPort()));
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("terminal.vl250.host", closed.getInetAddress().getHostAddress());
            System.setProperty("terminal.vl250.port", String.valueOf(closed.getLocalPort()));
        }
        Thread accept = new Thread(this::acceptLoop, "terminal-stub");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public void shutdown() throws IOException {
        for (String key : new String[]{"terminal.vl200.host", "terminal.vl200.port", "terminal.vl250.host", "terminal.vl250.port"}) {
            System.clearProperty(key);
        }
        if (client != null) client.close();
        server.close();
    }

    public boolean isConnected() {
        return client != null && !client.isClosed();
    }

    /** A chat message waiting on the terminal for the phone: from/to are source ids. */
    public synchronized void addWaitingChat(int fromSourceId, int toSourceId, long msgId, String content) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(0x02); // ReportTypeAt.COMMUNICATION
        writeInt(payload, fromSourceId, 3);
        writeInt(payload, toSourceId, 3);
        writeInt(payload, msgId, 8);
        writeInt(payload, System.currentTimeMillis() / 1000, 4);
        byte[] text = content.getBytes(StandardCharsets.UTF_8);
        payload.write(text, 0, text.length);
        waiting.add(payload.toByteArray());
    }

    /** The MO data frames (0x85) received. */
    public List<byte[]> dataFrames() {
        List<byte[]> frames = new CopyOnWriteArrayList<>();
        for (byte[] frame : received) if (frame.length > 4 && frame[0] == (byte) 0xEB && frame[4] == (byte) 0x85) frames.add(frame);
        return frames;
    }

    /** The MO control queries received with this message IEI. */
    public int queries(int iei) {
        int count = 0;
        for (byte[] frame : received) if (frame.length > 5 && frame[4] == (byte) 0x86 && frame[5] == (byte) iei) count++;
        return count;
    }

    // ---------------------------------------------------------------------------------------

    private void acceptLoop() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                client = socket;
                DataInputStream in = new DataInputStream(socket.getInputStream());
                OutputStream out = socket.getOutputStream();
                while (true) {
                    byte[] frame = readFrame(in);
                    received.add(frame);
                    byte[] answer = answer(frame);
                    if (answer != null) {
                        out.write(answer);
                        out.flush();
                    }
                }
            } catch (IOException e) {
                client = null;
            }
        }
    }

    private static byte[] readFrame(DataInputStream in) throws IOException {
        byte[] head = new byte[5];
        in.readFully(head);
        int total;
        if (head[0] == (byte) 0xEB && head[1] == (byte) 0x90) {
            total = (head[2] & 0xFF) << 8 | (head[3] & 0xFF);
        } else if (head[0] == (byte) 0xFE && head[1] == (byte) 0x68) {
            total = ((head[3] & 0xFF) | (head[4] & 0xFF) << 8) + 3; // length is little-endian
        } else {
            throw new IOException("unknown frame " + Arrays.toString(head));
        }
        byte[] frame = Arrays.copyOf(head, total);
        in.readFully(frame, 5, total - 5);
        return frame;
    }

    private synchronized byte[] answer(byte[] frame) {
        if (frame[0] == (byte) 0xFE) {
            return new byte[]{(byte) 0xFE, 0x68, 0x1F, 0, 0, 0, 0, 0, (byte) firmwareResult};
        }
        if (frame[4] == (byte) 0x85) {
            // the acknowledgement of the data in flight: a 13-byte control frame
            return acknowledgeData ? control(0x04, new byte[]{0, 0, 0, 0, 0}) : null;
        }
        if (frame[4] != (byte) 0x86) return null;
        byte payload = frame.length > 8 ? frame[8] : 0;
        switch (frame[5]) {
            case 0x07: { // equipment status
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                body.write(1);
                body.write(netStatus);
                body.write(signal);
                body.write(gpsStatus);
                body.write(12);
                body.write(powerSupply);
                byte[] id = imei.getBytes(StandardCharsets.US_ASCII);
                body.write(id, 0, id.length);
                body.write(id, 0, id.length);
                return control(0x08, body.toByteArray());
            }
            case 0x34: { // version: payload 0 inner, 1 outer
                byte[] body = new byte[99];
                body[0] = payload;
                body[1] = (byte) area;
                byte[] version = (payload == 0 ? innerVersion : outerVersion).getBytes(StandardCharsets.US_ASCII);
                System.arraycopy(version, 0, body, 2, version.length);
                System.arraycopy(version, 0, body, 50, version.length);
                return control(0x35, body);
            }
            case 0x32: // download mode
                return control(0x33, new byte[]{payload});
            case 0x12: { // GPS
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                writeInt(body, latitude, 4);
                writeInt(body, longitude, 4);
                return control(0x09, body.toByteArray());
            }
            case 0x10: { // unread
                byte[] chat = waiting.poll();
                if (chat == null) return control(0x18, new byte[]{0});
                return data(waiting.isEmpty() ? 0 : 1, chat);
            }
            default:
                return null;
        }
    }

    /** MT control frame: EB 90, total length, 0x06, message IEI, payload length, payload. */
    private static byte[] control(int iei, byte[] payload) {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0xEB);
        frame.write(0x90);
        writeInt(frame, 8 + payload.length, 2);
        frame.write(0x06);
        frame.write(iei);
        writeInt(frame, 3 + payload.length, 2);
        frame.write(payload, 0, payload.length);
        return frame.toByteArray();
    }

    /** MT data frame of the new format: message number, version 0x80, one payload, check byte. */
    private static byte[] data(int msgNo, byte[] payload) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(0x05);
        body.write(0);
        body.write(0);
        writeInt(body, msgNo, 2);
        body.write(0);
        body.write(0);
        body.write(0x80);
        writeInt(body, payload.length, 2);
        body.write(payload, 0, payload.length);
        byte[] inner = body.toByteArray();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0xEB);
        frame.write(0x90);
        writeInt(frame, 4 + inner.length + 1, 2);
        frame.write(inner, 0, inner.length);
        int sum = 0;
        for (byte b : inner) sum += b & 0xFF;
        frame.write(sum);
        return frame.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, long value, int size) {
        for (int i = size - 1; i >= 0; i--) out.write((int) (value >> (8 * i)) & 0xFF);
    }
}
