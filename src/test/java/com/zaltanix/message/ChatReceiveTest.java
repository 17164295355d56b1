package com.zaltanix.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zaltanix.Await;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Receiving, its read receipt and reading it aloud, in the open conversation (see ChatTestBase). */
public class ChatReceiveTest extends ChatTestBase {

    @Test
    public void receivedMessageShowsInTheOpenConversation() {
        receive("4242", 0, "[{\"content\":\"storm coming\"}]");
        Await.until("shown", () -> shown().stream().anyMatch(m -> "storm coming".equals(m.getContent())));
        // the open conversation marks it read and sends the receipt back
        Await.until("read receipt", () -> backend.socketFrames.stream().anyMatch(f -> f.contains("\"contentType\":11") && f.contains("4242")));

        row(m -> "storm coming".equals(m.getContent())).findViewById(R.id.msg_chat_play_text).performClick();
        assertEquals("storm coming", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }
}
