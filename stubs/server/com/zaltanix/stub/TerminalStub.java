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
 * Stand-in for the boat's satellite terminal, on loopback. As a VL200 it answers the EB 90 control
 * queries the app sends (status 0x07, version 0x34, mode 0x32, GPS 0x12, unread 0x10) with the MT
 * frames the app's parsers read, acknowledges each MO data frame with the 13-byte control frame
 * the link waits for, hands over waiting messages on unread queries, and answers firmware lines
 * (FE 68). As a VL250 it answers the local reports (equipment status, dynamic, firmware version,
 * query data, send data) and the update reports (mode, start, data, RAM, flash, done) with the
 * replies Vl250Parser reads, and keeps the firmware it is sent. It records every frame it
 * receives. start() points the app's terminal setting (terminal.vl200/vl250.host/.port) for its
 * model at it, and the other model's at a closed loopback port, so the app's attempt there fails
 * and it turns to this one.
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
    /** How many more data frames (VL250: send-data reports) go without acknowledgement. */
    public volatile int unacknowledged = 0;
    /** While set, each answer goes out in two writes, as a frame split across TCP segments. */
    public volatile boolean answerInPieces;
    /** While cleared, control queries go unanswered. */
    public volatile boolean answerQueries = true;
    /** Links the app has opened to this terminal. */
    public volatile int connections;
    public volatile int firmwareResult = 0;
    public volatile String vl250Version = "VL250-V1.0-20260101";
    /** The VL250 firmware written by the update reports. */
    public final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    private final boolean vl250;
    private long dataFlag;

    /** A VL200 terminal. */
    public TerminalStub() {
        this(false);
    }

    public TerminalStub(boolean vl250) {
        this.vl250 = vl250;
    }

    public TerminalStub start() throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String live = vl250 ? "terminal.vl250." : "terminal.vl200.";
        String other = vl250 ? "terminal.vl200." : "terminal.vl250.";
        System.setProperty(live + "host", server.getInetAddress().getHostAddress());
        System.setProperty(live + "port", String.valueOf(server.getLocalPort()));
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(other + "host", closed.getInetAddress().getHostAddress());
            System.setProperty(other + "port", String.valueOf(closed.getLocalPort()));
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

    /**
     * A chat waiting for the phone as a split message: the data frame that carries it, cut in two
     * split-message pieces (type 0x00: count, index, message id, part).
     */
    public synchronized void addWaitingSplitChat(int fromSourceId, int toSourceId, long msgId, String content) {
        addWaitingChat(fromSourceId, toSourceId, msgId, content);
        byte[] whole = data(0, waiting.pollLast());
        for (int index = 1; index <= 2; index++) {
            ByteArrayOutputStream piece = new ByteArrayOutputStream();
            piece.write(0x00);
            writeInt(piece, 2, 2);
            writeInt(piece, index, 2);
            writeInt(piece, msgId, 8);
            int half = whole.length / 2;
            piece.write(whole, index == 1 ? 0 : half, index == 1 ? half : whole.length - half);
            waiting.add(piece.toByteArray());
        }
    }

    /** Area weather waiting for the phone: one entry per area, HN001 first (type 0x0E). */
    public synchronized void addWaitingWeather(int toSourceId, long msgId, int areas) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(0x0E);
        writeInt(payload, toSourceId, 3);
        writeInt(payload, System.currentTimeMillis() / 1000, 4);
        writeInt(payload, msgId, 8);
        for (int area = 0; area < areas; area++) {
            // direction, wind grades, skycon 1, visibility, temperatures, wave heights
            byte[] entry = {0x11, 0x30, 3, 4, 1, 0, 100, 0, 120, 25, 28, 0, 10, 0, 20};
            payload.write(entry, 0, entry.length);
        }
        waiting.add(payload.toByteArray());
    }

    /** Closes the link from the terminal's side. */
    public void drop() throws IOException {
        if (client != null) client.close();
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
                connections++;
                DataInputStream in = new DataInputStream(socket.getInputStream());
                OutputStream out = socket.getOutputStream();
                while (true) {
                    byte[] frame = readFrame(in);
                    received.add(frame);
                    byte[] answer = answer(frame);
                    if (answer != null && answerInPieces) {
                        out.write(answer, 0, 3);
                        out.flush();
                        pause();
                        out.write(answer, 3, answer.length - 3);
                        out.flush();
                    } else if (answer != null) {
                        out.write(answer);
                        out.flush();
                    }
                }
            } catch (IOException e) {
                client = null;
            }
        }
    }

    private static void pause() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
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
        } else if (head[0] == 0x01) { // VL250: protocol version, length of the reports
            total = ((head[1] & 0xFF) << 8 | (head[2] & 0xFF)) + 3;
        } else {
            throw new IOException("unknown frame " + Arrays.toString(head));
        }
        byte[] frame = Arrays.copyOf(head, total);
        in.readFully(frame, 5, total - 5);
        return frame;
    }

    private synchronized byte[] answer(byte[] frame) {
        if (vl250) return answerVl250(frame);
        if (frame[0] == (byte) 0xFE) {
            if (!acknowledgeData) return null;
            return new byte[]{(byte) 0xFE, 0x68, 0x1F, 0, 0, 0, 0, 0, (byte) firmwareResult};
        }
        if (frame[4] == (byte) 0x85) {
            if (unacknowledged > 0) {
                unacknowledged--;
                return null;
            }
            // the acknowledgement of the data in flight: a 13-byte control frame
            return acknowledgeData ? control(0x04, new byte[]{0, 0, 0, 0, 0}) : null;
        }
        if (frame[4] != (byte) 0x86 || !answerQueries) return null;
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

    /** Each report: parent type, type, length, body; the replies go back in one message. */
    private byte[] answerVl250(byte[] frame) {
        ByteArrayOutputStream replies = new ByteArrayOutputStream();
        for (int at = 3; at + 4 <= frame.length; ) {
            int parent = frame[at] & 0xFF;
            int type = frame[at + 1] & 0xFF;
            int length = (frame[at + 2] & 0xFF) << 8 | (frame[at + 3] & 0xFF);
            byte[] body = Arrays.copyOfRange(frame, at + 4, at + 4 + length);
            at += 4 + length;
            if (parent == 0) answerLocal(type, body, replies);
            else if (parent == 0x86 && acknowledgeData) answerUpdate(type, body, replies);
        }
        if (replies.size() == 0) return null;
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        message.write(0x01);
        writeInt(message, replies.size(), 2);
        message.write(replies.toByteArray(), 0, replies.size());
        return message.toByteArray();
    }

    private void answerLocal(int type, byte[] request, ByteArrayOutputStream replies) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        switch (type) {
            case 0x01: // equipment status
                body.write(netStatus);
                body.write(signal);
                body.write(gpsStatus);
                body.write(1); // gyroscope
                body.write(powerSupply);
                writeInt(body, 1250, 2); // 12.5 V inside
                body.write(100);
                body.write(powerSupply);
                writeInt(body, 1250, 2);
                body.write(100);
                writeInt(body, 235, 2); // 23.5 °C
                writeInt(body, 600, 2); // 60 %
                byte[] id = imei.getBytes(StandardCharsets.US_ASCII);
                body.write(id, 0, id.length);
                body.write(id, 0, id.length); // the serial number
                break;
            case 0x03: // dynamic
                writeInt(body, System.currentTimeMillis() / 1000, 4);
                writeInt(body, latitude, 4);
                writeInt(body, longitude, 4);
                writeInt(body, 0, 12); // speed, course, height, pitch, roll, acceleration
                break;
            case 0x05: { // firmware version
                body.write(1);
                byte[] version = vl250Version.getBytes(StandardCharsets.US_ASCII);
                body.write(version, 0, version.length);
                break;
            }
            case 0x07: { // query data: nothing waiting is an empty reply
                byte[] chat = waiting.poll();
                if (chat != null) {
                    writeInt(body, ++dataFlag, 4);
                    body.write(0x80);
                    writeInt(body, chat.length, 2);
                    body.write(chat, 0, chat.length);
                }
                break;
            }
            case 0x0A: // send data: acknowledged with its flag
                if (unacknowledged > 0) {
                    unacknowledged--;
                    return;
                }
                if (!acknowledgeData) return;
                body.write(request, 0, 4);
                body.write(1);
                break;
            default:
                return;
        }
        report(replies, 0, type + 1, body.toByteArray());
    }

    private void answerUpdate(int type, byte[] request, ByteArrayOutputStream replies) {
        int result = firmwareResult == 0 ? 1 : 0;
        switch (type) {
            case 0x32: // download mode
                report(replies, 0x86, 0x33, new byte[]{(byte) result});
                break;
            case 0x38: // start: marker, file length
                firmware.reset();
                report(replies, 0x86, 0x39, new byte[]{request[1], request[2], request[3], request[4], (byte) result});
                break;
            case 0x36: // data: crc, sent size, length, data
                firmware.write(request, 8, request.length - 8);
                report(replies, 0x86, 0x37, new byte[]{request[2], request[3], request[4], request[5], request[6], request[7], (byte) result});
                break;
            case 0x40: // write RAM, then RAM written
                report(replies, 0x86, 0x41, new byte[]{(byte) result});
                report(replies, 0x86, 0x42, new byte[]{(byte) result});
                break;
            case 0x3A: // write flash, then flash written
                report(replies, 0x86, 0x3B, new byte[]{(byte) result, 0});
                report(replies, 0x86, 0x3C, new byte[]{(byte) result});
                break;
            case 0x3D: // done
                report(replies, 0x86, 0x3E, new byte[]{(byte) result});
                break;
            default:
                break;
        }
    }

    private static void report(ByteArrayOutputStream replies, int parent, int type, byte[] body) {
        replies.write(parent);
        replies.write(type);
        writeInt(replies, body.length, 2);
        replies.write(body, 0, body.length);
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
