package com.zaltanix.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import okio.ByteString;

/**
 * Stand-in for the fleet's servers (the three AppService hosts and the WebSocket message service),
 * on loopback. The app reaches it through the JVM's proxy settings, which start() points here: it
 * answers by the request's host and path. https and wss come through a second server that takes
 * the proxy's CONNECT and speaks TLS with the certificate in stubs/fleet-tls.p12, which start()
 * also makes the JVM's trust store. Its state lives in memory, seeded from
 * stubs/fleet-data.json, and it does the work the app expects of the real servers.
 */
public class FleetBackend {
    public static final String OLD_HOST = "legacy.maritime.example";
    public static final String NEW_HOST = "api.newfleet.example";
    public static final String FINISH_HOST = "backend.harbor.example";
    public static final String WS_HOST = "message.service.example";

    private final Gson gson = new Gson();
    private final MockWebServer server = new MockWebServer();
    private MockWebServer tlsServer = new MockWebServer();
    private final JsonObject data;
    private final Map<String, JsonObject> accountsById = new LinkedHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    private final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> reminders = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> shipPictures = new ConcurrentHashMap<>();
    public final List<String> phoneInfos = new CopyOnWriteArrayList<>();
    public final List<String> alerts = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();
    public final List<String> socketFrames = new CopyOnWriteArrayList<>();
    /** host/path of every HTTP call answered, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final AtomicLong nextMsgId = new AtomicLong(9_000_000_000L);
    private final Random random = new Random();
    private volatile boolean failing;
    /** While set, the firmware answer reports an MD5 that matches no file. */
    public volatile boolean wrongFirmwareMd5;

    public FleetBackend() throws IOException {
        this(new File("stubs/fleet-data.json"));
    }

    public FleetBackend(File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            accountsById.put(account.getAsJsonObject().get("id").getAsString(), account.getAsJsonObject());
        }
        long now = System.currentTimeMillis();
        for (JsonElement element : data.getAsJsonArray("messages")) {
            JsonObject seed = element.getAsJsonObject();
            storeMessage(seed.get("from").getAsString(), seed.get("to").getAsString(), seed.get("contentType").getAsInt(),
                    seed.get("content").getAsString(), now - seed.get("minutesAgo").getAsLong() * 60_000L);
        }
        JsonObject firmware = data.getAsJsonObject("firmware");
        files.put("inner", firmware.get("inner").getAsString().getBytes(StandardCharsets.UTF_8));
        files.put("outer", firmware.get("outer").getAsString().getBytes(StandardCharsets.UTF_8));
        files.put("vl250", firmware.get("vl250").getAsString().getBytes(StandardCharsets.UTF_8));
        JsonObject app = data.getAsJsonObject("appVersion");
        files.put(app.get("file").getAsString(), app.get("body").getAsString().getBytes(StandardCharsets.UTF_8));
    }

    /** Starts on loopback and points the JVM's HTTP proxy at it. */
    public FleetBackend start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return FleetBackend.this.dispatch(request);
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
                }
            }
        });
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        startTls();
        return this;
    }

    /** The https/wss side: each connection opens with CONNECT, then TLS, then the same dispatch. */
    private void startTls() throws IOException {
        File keys = new File("stubs/fleet-tls.p12");
        char[] password = "fleetstub".toCharArray();
        try (FileInputStream in = new FileInputStream(keys)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            tlsServer.useHttps(context.getSocketFactory(), true);
        } catch (Exception e) {
            throw new IOException(e);
        }
        tlsServer.setProtocolNegotiationEnabled(false);
        tlsServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if ("CONNECT".equals(request.getMethod())) return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
                return server.getDispatcher().dispatch(request);
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        tlsServer.start();
        System.setProperty("https.proxyHost", tlsServer.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(tlsServer.getPort()));
        System.setProperty("javax.net.ssl.trustStore", keys.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "fleetstub");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public void shutdown() throws IOException {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        for (WebSocket socket : sockets.values()) socket.close(1000, "bye");
        server.shutdown();
        tlsServer.shutdown();
    }

    /** While set, every HTTP call answers 500, as a backend that is down. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** The SMS code last sent to a phone, as its owner would read it. */
    public String smsCodeFor(String phone) {
        return smsCodes.get(phone);
    }

    /** A fresh token for the user, as a sign-in on the phone gets. */
    public String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    public boolean isTokenLive(String token) {
        return token != null && tokens.containsKey(token);
    }

    public String passwordOf(String userId) {
        return accountsById.get(userId).get("password").getAsString();
    }

    /** Ends every token of the user, as a sign-in elsewhere does; a connected phone is told (msgType 88). */
    public void endTokensOf(String userId) {
        tokens.values().removeIf(userId::equals);
        WebSocket socket = sockets.remove(userId);
        if (socket != null) {
            socket.send("{\"msgType\":88,\"contentType\":0}");
            socket.close(1000, "token ended");
        }
    }

    public List<JsonObject> messagesTo(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject message : messages) if (message.get("to_id").getAsString().equals(userId)) list.add(message);
        return list;
    }

    public String reminderOf(String userId) {
        return reminders.get(userId);
    }

    public Map<String, String> shipPicturesOf(String mmsi) {
        return shipPictures.getOrDefault(mmsi, Collections.emptyMap());
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    // ---------------------------------------------------------------------------------------

    private MockResponse dispatch(RecordedRequest request) throws Exception {
        String host = request.getHeader("Host");
        host = host == null ? "" : host.replaceAll(":\\d+$", "");
        String target = request.getRequestLine().split(" ")[1];
        String path = target.replaceFirst("^[a-z]+://[^/]+", "");
        String query = path.contains("?") ? path.substring(path.indexOf('?') + 1) : "";
        path = path.contains("?") ? path.substring(0, path.indexOf('?')) : path;
        // the new AppService host and the message service speak TLS only
        if (request.getHandshake() == null && (NEW_HOST.equals(host) || WS_HOST.equals(host))) return new MockResponse().setResponseCode(403);
        if (WS_HOST.equals(host)) return socket(parse(query).get("tokenId"));
        if (failing) return new MockResponse().setResponseCode(500);
        if (path.startsWith("/files/")) {
            byte[] body = files.get(path.substring("/files/".length()));
            return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(body));
        }
        Map<String, String> form = parse(query);
        String contentType = request.getHeader("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/")) {
            form.putAll(multipart(request, contentType));
        } else {
            form.putAll(parse(request.getBody().readUtf8()));
        }
        String name = path.substring(path.indexOf('/', 1) + 1);
        calls.add(host + "/" + name);
        JsonObject answer;
        switch (host) {
            case OLD_HOST:
                answer = oldHost(name, form);
                break;
            case NEW_HOST:
                answer = newHost(name, form);
                break;
            case FINISH_HOST:
                answer = finishHost(name, form);
                break;
            default:
                answer = null;
        }
        if (answer == null) return new MockResponse().setResponseCode(404);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(answer));
    }

    private JsonObject oldHost(String name, Map<String, String> form) throws Exception {
        switch (name) {
            case "000013": // setPhoneInfo
                phoneInfos.add(form.get("v"));
                return ok("");
            case "getFishingBoatUserContactList": {
                JsonObject account = accountsById.get(form.get("userId"));
                if (account == null) return error("1", "unknown user");
                JsonArray contacts = new JsonArray();
                for (JsonElement id : account.getAsJsonArray("contacts")) {
                    JsonObject contact = accountsById.get(id.getAsString());
                    JsonObject row = new JsonObject();
                    row.addProperty("userIdStr", contact.get("id").getAsString());
                    row.addProperty("userName", contact.get("name").getAsString());
                    row.addProperty("portrait", contact.get("portrait").getAsString());
                    row.addProperty("userId", contact.get("sourceId").getAsString());
                    row.addProperty("mobile", contact.get("mobile").getAsString());
                    contacts.add(row);
                }
                JsonObject r = new JsonObject();
                r.add("op", contacts);
                return with(ok(""), "r", r);
            }
            case "getFishingBoatMessageList": {
                String userId = form.get("userId");
                long since = Long.parseLong(form.get("startTime"));
                JsonArray list = new JsonArray();
                for (JsonObject message : messages) {
                    boolean mine = message.get("to_id").getAsString().equals(userId) || message.get("from_id").getAsString().equals(userId);
                    if (mine && message.get("update_time").getAsLong() >= since) list.add(message);
                }
                JsonObject r = new JsonObject();
                r.add("single", list);
                return with(ok(""), "r", r);
            }
            case "area/getHaiNanArea": {
                JsonArray areas = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("areas")) {
                    JsonObject area = element.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("key", area.get("key").getAsString());
                    row.addProperty("areaName", area.get("areaName").getAsString());
                    row.addProperty("latCenter", area.get("latCenter").getAsDouble());
                    row.addProperty("lonCenter", area.get("lonCenter").getAsDouble());
                    JsonArray points = new JsonArray();
                    for (JsonElement p : area.getAsJsonArray("points")) {
                        JsonObject point = new JsonObject();
                        point.addProperty("lat", p.getAsJsonArray().get(0).getAsDouble());
                        point.addProperty("lon", p.getAsJsonArray().get(1).getAsDouble());
                        points.add(point);
                    }
                    row.add("points", points);
                    areas.add(row);
                }
                return with(ok(""), "r", areas);
            }
            case "getSixAreaCurrentWeather": {
                JsonArray list = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("areas")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("key", element.getAsJsonObject().get("key").getAsString());
                    row.addProperty("value", element.getAsJsonObject().get("skycon").getAsString());
                    row.addProperty("updateTime", System.currentTimeMillis());
                    list.add(row);
                }
                return with(ok("0"), "r", list);
            }
            case "getNowAndPresentWeather": {
                JsonObject area = areaAt(Double.parseDouble(form.get("lat")), Double.parseDouble(form.get("lon")));
                JsonElement forecast = area == null ? null : data.getAsJsonObject("forecasts").get(area.get("key").getAsString());
                if (forecast == null) return error("1", "no forecast for this place");
                return with(ok(""), "r", forecast);
            }
            case "getCenterLonAndLat": { // the centre of the area that holds the user's ship
                JsonObject account = accountsById.get(form.get("userId"));
                JsonArray position = account == null ? null : account.getAsJsonArray("position");
                JsonObject area = position == null ? null : areaHolding(position.get(0).getAsDouble(), position.get(1).getAsDouble());
                if (area == null) return error("1", "not in any area");
                JsonObject r = new JsonObject();
                r.addProperty("lat", area.get("latCenter").getAsDouble());
                r.addProperty("lon", area.get("lonCenter").getAsDouble());
                return with(ok(""), "r", r);
            }
            case "00006f": // setAlert
                alerts.add(form.get("v"));
                return ok("");
            case "000014": { // logout v=id|role
                String userId = form.get("v").split("\\|")[0];
                if (!accountsById.containsKey(userId)) return error("1", "unknown user");
                endTokensOf(userId);
                return ok("");
            }
            case "010009": { // checkForUpdate v=<versionName>|0|7|zh
                JsonObject app = data.getAsJsonObject("appVersion");
                String current = form.get("v").split("\\|")[0];
                // an app that is already current gets no version to offer
                if (compareVersions(app.get("appVersion").getAsString(), current) <= 0) return ok("");
                JsonObject r = new JsonObject();
                r.addProperty("appVersion", app.get("appVersion").getAsString());
                r.addProperty("cont", app.get("cont").getAsString());
                r.addProperty("appUrl", "http://" + OLD_HOST + "/files/" + app.get("file").getAsString());
                r.addProperty("isForceUpdate", app.get("isForceUpdate").getAsString());
                return with(ok(""), "r", r);
            }
            case "getFirmWareVersion": {
                JsonObject firmware = data.getAsJsonObject("firmware");
                JsonObject r = new JsonObject();
                r.addProperty("versionNameInner", firmware.get("versionNameInner").getAsString());
                r.addProperty("versionNameOuter", firmware.get("versionNameOuter").getAsString());
                r.addProperty("versionName250", firmware.get("versionName250").getAsString());
                r.addProperty("pathInner", "http://" + OLD_HOST + "/files/inner");
                r.addProperty("pathOuter", "http://" + OLD_HOST + "/files/outer");
                r.addProperty("path250", "http://" + OLD_HOST + "/files/vl250");
                r.addProperty("md5Inner", wrongFirmwareMd5 ? md5(new byte[0]) : md5(files.get("inner")));
                r.addProperty("md5Outer", md5(files.get("outer")));
                r.addProperty("md5250", md5(files.get("vl250")));
                return with(ok(""), "r", r);
            }
            case "getReminderSetUp": {
                JsonArray result = new JsonArray();
                JsonObject entry = new JsonObject();
                entry.addProperty("id", "1");
                entry.addProperty("isOpen", reminders.getOrDefault(form.get("userId"), "0"));
                result.add(entry);
                return with(ok(""), "result", result);
            }
            case "reminderSetUp":
                reminders.put(form.get("userId"), form.get("isOpen"));
                return ok("");
            default:
                return null;
        }
    }

    private JsonObject newHost(String name, Map<String, String> form) {
        String[] v = form.getOrDefault("v", "").split("\\|", -1);
        switch (name) {
            case "800306": { // login v=phone|pass|...
                JsonObject account = accountByPhone(v[0]);
                if (account == null || !account.get("password").getAsString().equals(v[1])) {
                    return error("1", "手机号或密码错误");
                }
                String token = issueToken(account.get("id").getAsString());
                JsonObject user = new JsonObject();
                for (String key : new String[]{"id", "name", "mobile", "portrait", "mmsi", "sourceId", "companyName", "shipOrShore"}) {
                    user.add(key, account.get(key));
                }
                user.addProperty("tokenId", token);
                return with(ok("0"), "userInfo", user);
            }
            case "80030B": { // getCode v=phone|...
                if (accountByPhone(v[0]) == null) return error("1", "该手机号未注册");
                smsCodes.put(v[0], String.format("%04d", random.nextInt(10000)));
                return ok("0");
            }
            case "800308": // checkCode v=phone|code|5
                return v.length > 1 && v[1].equals(smsCodes.get(v[0])) ? ok("0") : error("1", "验证码错误");
            case "800309": { // setPassword v=phone|code|pass|confirm
                JsonObject account = accountByPhone(v[0]);
                if (account == null || v.length < 4 || !v[1].equals(smsCodes.get(v[0]))) return error("1", "验证码错误");
                if (!v[2].equals(v[3])) return error("1", "两次密码不一致");
                account.addProperty("password", v[2]);
                smsCodes.remove(v[0]);
                return ok("0");
            }
            case "800307": { // resetPassword v=id|old|new|confirm
                JsonObject account = accountsById.get(v[0]);
                if (account == null || v.length < 4 || !account.get("password").getAsString().equals(v[1])) return error("1", "原密码错误");
                if (!v[2].equals(v[3])) return error("1", "两次密码不一致");
                account.addProperty("password", v[2]);
                endTokensOf(v[0]);
                return ok("0");
            }
            case "800311": // feedback (multipart)
                feedbacks.add(new HashMap<>(form));
                return ok("0");
            default:
                return null;
        }
    }

    private JsonObject finishHost(String name, Map<String, String> form) {
        switch (name) {
            case "typhoon/storm/selectStormData": {
                JsonArray result = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("storms")) {
                    JsonObject storm = element.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("id", storm.get("id").getAsInt());
                    row.addProperty("tfid", storm.get("tfid").getAsString());
                    row.addProperty("name", storm.get("name").getAsString());
                    result.add(row);
                }
                return with(ok("0"), "result", result);
            }
            case "typhoon/storm/selectStormPresentNew": {
                for (JsonElement element : data.getAsJsonArray("storms")) {
                    JsonObject storm = element.getAsJsonObject();
                    if (!storm.get("id").getAsString().equals(form.get("stormId"))) continue;
                    JsonObject result = new JsonObject();
                    result.add("presentdatalist", points(storm.getAsJsonArray("present")));
                    JsonObject forecast = new JsonObject();
                    forecast.add("storm", points(storm.getAsJsonArray("forecast")));
                    JsonArray forecastList = new JsonArray();
                    forecastList.add(forecast);
                    result.add("forecastdatalist", forecastList);
                    return with(ok("0"), "result", result);
                }
                return error("1", "no such storm");
            }
            case "ship/queryShipDetails": {
                JsonObject ship = data.getAsJsonObject("ships").getAsJsonObject(form.get("mmsi"));
                if (ship == null) return error("1", "no such ship");
                JsonObject archives = new JsonObject();
                archives.addProperty("mmsi", Integer.parseInt(form.get("mmsi")));
                String[][] keys = {{"shipLength", "length"}, {"shipWide", "wide"}, {"shipDepth", "depth"}, {"shipPower", "power"},
                        {"shipMaterialQuality", "material"}, {"buildTime", "buildTime"}, {"shipValue", "value"}};
                for (String[] key : keys) archives.add(key[0], ship.get(key[1]));
                JsonArray pictures = new JsonArray();
                for (Map.Entry<String, String> picture : shipPicturesOf(form.get("mmsi")).entrySet()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("type", Integer.parseInt(picture.getKey()));
                    row.addProperty("originalUrl", picture.getValue());
                    pictures.add(row);
                }
                JsonObject result = new JsonObject();
                result.add("shipArchives", archives);
                result.add("shipPictures", pictures);
                return with(ok("0"), "result", result);
            }
            case "uploadImageFromShip": {
                if (!data.getAsJsonObject("ships").has(form.get("mmsi"))) return error("1", "no such ship");
                String url = storeUpload(form, "voyageFile");
                shipPictures.computeIfAbsent(form.get("mmsi"), k -> new ConcurrentHashMap<>()).put(form.get("fileType"), url);
                return ok("0");
            }
            case "uploadHeadImage": {
                String url = storeUpload(form, "imageFile");
                JsonObject account = accountsById.get(form.get("userId"));
                if (account == null) return error("1", "unknown user");
                account.addProperty("portrait", url);
                JsonObject result = new JsonObject();
                result.addProperty("imageUrl", url);
                return with(ok("0"), "result", result);
            }
            default:
                return null;
        }
    }

    private String storeUpload(Map<String, String> form, String part) {
        String name = UUID.randomUUID() + "-" + form.getOrDefault(part + ".filename", "upload");
        files.put(name, form.getOrDefault(part, "").getBytes(StandardCharsets.ISO_8859_1));
        return "http://" + FINISH_HOST + "/files/" + name;
    }

    // ---- WebSocket message service --------------------------------------------------------

    private MockResponse socket(String token) {
        String userId = token == null ? null : tokens.get(token);
        if (userId == null) return new MockResponse().setResponseCode(401).setBody("401 token expired");
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                sockets.put(userId, webSocket);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                socketFrames.add(text);
                onFrame(userId, webSocket, JsonParser.parseString(text).getAsJsonObject());
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                socketFrames.add(bytes.hex());
                onVoice(userId, webSocket, bytes.toByteArray());
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                sockets.remove(userId, webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                sockets.remove(userId, webSocket);
            }
        });
    }

    private void onFrame(String userId, WebSocket webSocket, JsonObject frame) {
        int msgType = frame.get("msgType").getAsInt();
        if (msgType == 1) { // heartbeat
            webSocket.send(frame.toString());
            return;
        }
        if (msgType != 2 && msgType != 3) return;
        if (frame.get("contentType").getAsInt() == 11) { // read receipts
            markRead(userId, JsonParser.parseString(frame.get("content").getAsString()).getAsJsonArray());
            return;
        }
        String to = frame.has("toId") ? frame.get("toId").getAsString() : "";
        long now = System.currentTimeMillis();
        // the content is a Communication ({"content": text}); the history holds the text
        String content = frame.has("content") ? frame.get("content").getAsString() : "";
        JsonElement communication = content.startsWith("{") ? JsonParser.parseString(content).getAsJsonObject().get("content") : null;
        JsonObject stored = storeMessage(userId, to, frame.get("contentType").getAsInt(),
                communication == null ? content : communication.getAsString(), now);
        confirm(webSocket, stored, frame.has("tag") ? frame.get("tag").getAsString() : "", now);
        WebSocket recipient = sockets.get(to);
        if (recipient != null) {
            JsonObject forward = frame.deepCopy();
            forward.addProperty("msgId", stored.get("msg_id").getAsString());
            forward.addProperty("fromId", userId);
            forward.addProperty("time", String.valueOf(now));
            // the phone that receives reads the content as a list of messages
            if (content.startsWith("{")) forward.addProperty("content", "[" + content + "]");
            recipient.send(forward.toString());
        }
    }

    /** Tells the sender its message is stored (msgType 4), under the tag the sender gave it. */
    private static void confirm(WebSocket webSocket, JsonObject stored, String tag, long now) {
        JsonObject confirmation = new JsonObject();
        confirmation.addProperty("msgId", stored.get("msg_id").getAsString());
        confirmation.addProperty("msgType", 4);
        confirmation.addProperty("contentType", 0);
        confirmation.addProperty("tag", tag);
        confirmation.addProperty("time", String.valueOf(now));
        webSocket.send(confirmation.toString());
    }

    /** Marks the reader's listed messages read and tells each sender which of theirs were read. */
    private void markRead(String readerId, JsonArray receipts) {
        Map<String, JsonArray> bySender = new HashMap<>();
        for (JsonElement receipt : receipts) {
            String msgId = receipt.getAsJsonObject().get("msgId").getAsString();
            for (JsonObject message : messages) {
                if (!message.get("msg_id").getAsString().equals(msgId) || !message.get("to_id").getAsString().equals(readerId)) continue;
                message.addProperty("is_read", 1);
                bySender.computeIfAbsent(message.get("from_id").getAsString(), k -> new JsonArray()).add(receipt);
            }
        }
        for (Map.Entry<String, JsonArray> sender : bySender.entrySet()) {
            deliver(nextMsgId.incrementAndGet(), readerId, sender.getKey(), 11, System.currentTimeMillis(), sender.getValue().toString());
        }
    }

    /** Pushes a message (msgType 2) to its recipient when connected, in the frame WebSocketParser reads. */
    private void deliver(long msgId, String from, String to, int contentType, long time, String content) {
        JsonObject frame = new JsonObject();
        frame.addProperty("msgId", String.valueOf(msgId));
        frame.addProperty("fromId", from);
        frame.addProperty("toId", to);
        frame.addProperty("msgType", 2);
        frame.addProperty("contentType", contentType);
        frame.addProperty("time", String.valueOf(time));
        frame.addProperty("content", content);
        push(to, frame);
    }

    /**
     * A voice message: version, then from, to, group, tag, file name, content type and the audio,
     * each after its 4-byte length. The audio is served under /files/ and the message holds its address.
     */
    private void onVoice(String userId, WebSocket webSocket, byte[] bytes) {
        java.nio.ByteBuffer in = java.nio.ByteBuffer.wrap(bytes, 1, bytes.length - 1);
        String[] fields = new String[6];
        for (int i = 0; i < fields.length; i++) {
            byte[] field = new byte[in.getInt()];
            in.get(field);
            fields[i] = new String(field, StandardCharsets.UTF_8);
        }
        byte[] audio = new byte[in.getInt()];
        in.get(audio);
        String name = UUID.randomUUID() + "-" + fields[4];
        files.put(name, audio);
        String url = "http://" + FINISH_HOST + "/files/" + name;
        long now = System.currentTimeMillis();
        int contentType = Integer.parseInt(fields[5]);
        JsonObject stored = storeMessage(userId, fields[1], contentType, url, now);
        confirm(webSocket, stored, fields[3], now);
        JsonObject report = new JsonObject();
        report.addProperty("url", url);
        JsonArray reports = new JsonArray();
        reports.add(report);
        deliver(stored.get("msg_id").getAsLong(), userId, fields[1], contentType, now, reports.toString());
    }

    /** A message in the service's history, as another phone or the service itself sent it. */
    public void addMessage(String from, String to, int contentType, String content) {
        storeMessage(from, to, contentType, content, System.currentTimeMillis());
    }

    /** Sends a frame to a connected user, as the message service pushes one. */
    public boolean push(String userId, JsonObject frame) {
        WebSocket socket = sockets.get(userId);
        return socket != null && socket.send(frame.toString());
    }

    /** The message service goes down, cutting every link off, and comes back up. */
    public void cutOff() throws IOException {
        tlsServer.shutdown();
        sockets.clear();
        tlsServer = new MockWebServer();
        startTls();
    }

    public boolean isConnected(String userId) {
        return sockets.containsKey(userId);
    }

    private JsonObject storeMessage(String from, String to, int contentType, String content, long time) {
        JsonObject message = new JsonObject();
        message.addProperty("msg_id", nextMsgId.incrementAndGet());
        message.addProperty("from_id", from);
        message.addProperty("to_id", to);
        message.addProperty("msg_type", contentType);
        message.addProperty("content", content);
        message.addProperty("send_time", time);
        message.addProperty("update_time", time);
        message.addProperty("is_read", 0);
        messages.add(message);
        return message;
    }

    // ---- helpers --------------------------------------------------------------------------

    private JsonObject accountByPhone(String phone) {
        for (JsonObject account : accountsById.values()) if (account.get("mobile").getAsString().equals(phone)) return account;
        return null;
    }

    private JsonObject areaAt(double lat, double lon) {
        for (JsonElement element : data.getAsJsonArray("areas")) {
            JsonObject area = element.getAsJsonObject();
            if (Math.abs(area.get("latCenter").getAsDouble() - lat) < 1e-6 && Math.abs(area.get("lonCenter").getAsDouble() - lon) < 1e-6) return area;
        }
        return null;
    }

    /** The area whose outline holds the point (ray casting), or null. */
    private JsonObject areaHolding(double lat, double lon) {
        for (JsonElement element : data.getAsJsonArray("areas")) {
            JsonArray points = element.getAsJsonObject().getAsJsonArray("points");
            boolean inside = false;
            for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
                double aLat = points.get(i).getAsJsonArray().get(0).getAsDouble(), aLon = points.get(i).getAsJsonArray().get(1).getAsDouble();
                double bLat = points.get(j).getAsJsonArray().get(0).getAsDouble(), bLon = points.get(j).getAsJsonArray().get(1).getAsDouble();
                if ((aLat > lat) != (bLat > lat) && lon < (bLon - aLon) * (lat - aLat) / (bLat - aLat) + aLon) inside = !inside;
            }
            if (inside) return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray points(JsonArray latLons) {
        JsonArray list = new JsonArray();
        for (JsonElement p : latLons) {
            JsonObject point = new JsonObject();
            point.addProperty("lat", p.getAsJsonArray().get(0).getAsDouble());
            point.addProperty("lon", p.getAsJsonArray().get(1).getAsDouble());
            list.add(point);
        }
        return list;
    }

    private static JsonObject ok(String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", code);
        answer.addProperty("errorMessage", "");
        return answer;
    }

    /** An error: a code that is neither "0" nor "". */
    private static JsonObject error(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", code);
        answer.addProperty("errorMessage", message);
        return answer;
    }

    private static JsonObject with(JsonObject answer, String key, JsonElement value) {
        answer.add(key, value);
        return answer;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b & 0xFF));
        return hex.toString();
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /** The parts of a multipart body: name to content (ISO-8859-1), and name.filename. */
    private static Map<String, String> multipart(RecordedRequest request, String contentType) {
        Map<String, String> map = new HashMap<>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        String body = request.getBody().readString(StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String key = name.group(1);
            map.put(key, key.equals("v") || key.endsWith("problem") || !headers.contains("filename=")
                    ? new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : content);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) map.put(key + ".filename", file.group(1));
        }
        return map;
    }
}
