package com.zaltanix.message;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zaltanix.Await;

import org.junit.Test;

/** Receiving, and its read receipt, in the open conversation (see ChatTestBase). */
public class ChatReceiveTest extends ChatTestBase {

    @Test
    public void receivedMessageShowsInTheOpenConversation() {
        JsonObject frame = new JsonObject();
        frame.addProperty("msgId", "4242");
        frame.addProperty("fromId", "u-shore");
        frame.addProperty("toId", "u-ship");
        frame.addProperty("msgType", 2);
        frame.addProperty("contentType", 0);
        frame.addProperty("time", String.valueOf(System.currentTimeMillis()));
        frame.addProperty("content", "[{\"content\":\"storm coming\"}]");
        assertTrue(backend.push("u-ship", frame));
        Await.until("shown", () -> shown().stream().anyMatch(m -> "storm coming".equals(m.getContent())));
        // the open conversation marks it read and sends the receipt back
        Await.until("read receipt", () -> backend.socketFrames.stream().anyMatch(f -> f.contains("\"contentType\":11") && f.contains("4242")));
    }
}
