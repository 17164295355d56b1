package com.zaltanix.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zaltanix.Await;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Receiving, its read receipt and reading it aloud, in the open conversation (see ChatTestBase). */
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

        ListView list = main.findViewById(R.id.msg_list_recycle);
        int at = 0;
        while (!"storm coming".equals(shown().get(at).getContent())) at++;
        list.getAdapter().getView(at, null, list).findViewById(R.id.msg_chat_play_text).performClick();
        assertEquals("storm coming", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }
}
