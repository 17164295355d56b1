package com.zaltanix.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaltanix.Await;
import com.zaltanix.common.db.DBHelper;
import com.zaltanix.common.model.DbMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Receiving, its read receipt and reading it aloud, in the open conversation (see ChatTestBase). */
public class ChatReceiveTest extends ChatTestBase {

    @Test
    public void receivedMessageShowsInTheOpenConversation() throws Exception {
        // area weather for none of this ship's areas: nothing for the chat, and the link stays
        JsonObject forecast = new JsonObject();
        // An area key that is none of this ship's areas.
        forecast.addProperty("key", "HN002");
        forecast.add("value", new JsonArray());
        JsonArray forecasts = new JsonArray();
        forecasts.add(forecast);
        JsonObject entry = new JsonObject();
        entry.addProperty("content", forecasts.toString());
        JsonArray entries = new JsonArray();
        entries.add(entry);
        JsonObject weather = new JsonObject();
        for (String[] field : new String[][]{{"fromId", "Lnqj8iO15PM="}, {"toId", "u-ship"}, {"msgId", "9100"},
                {"time", String.valueOf(System.currentTimeMillis())}, {"content", entries.toString()}}) {
            weather.addProperty(field[0], field[1]);
        }
        // Message type 2 with content type 100 is area weather. It must neither become a chat
        // message nor end the link, since the text below needs the same link.
        weather.addProperty("msgType", 2);
        weather.addProperty("contentType", 100);
        backend.push("u-ship", weather);

        // the shore office's phone sends a text as the app does (SendMsgUtils.sendMsg)
        connectShore().send("{\"fromId\":\"u-shore\",\"toId\":\"u-ship\",\"msgType\":2,\"contentType\":0,\"tag\":\"01shore\","
                + "\"content\":\"{\\\"content\\\":\\\"storm coming\\\"}\"}");
        // The text's content is a JSON object inside a string, hence the double escaping above.
        Await.until("shown", () -> shown().stream().anyMatch(m -> "storm coming".equals(m.getContent())));
        // the open conversation marks it read: the main tab counts nothing unread
        TextView messageTab = (TextView) ((LinearLayout) main.findViewById(com.zaltanix.fishingboats.R.id.main_tab_bar)).getChildAt(0);
        assertEquals(main.getString(com.zaltanix.fishingboats.R.string.home_message), messageTab.getText().toString());
        // and sends the receipt back, which reaches the sender
        String msgId = String.valueOf(stored("storm coming").getMsgId());
        // A read receipt has content type 11 and carries the message's id.
        Await.until("read receipt at the sender", () -> shoreFrames.stream().anyMatch(f -> f.contains("\"contentType\":11") && f.contains(msgId)));

        // reopening the app re-syncs the history: the message stays read, the receipt is no chat message
        resync();
        assertEquals(1, stored("storm coming").isRead());
        // Neither receipts (11) nor area weather (100) may be stored as chat messages by the
        // re-sync.
        assertEquals(0, DBHelper.getDbManager().selector(DbMessage.class).where("content_type", "=", 11).count());
        assertEquals(0, DBHelper.getDbManager().selector(DbMessage.class).where("content_type", "=", 100).count());

        // the row is read aloud, and a second tap on it stops the speech
        View playText = row(m -> "storm coming".equals(m.getContent())).findViewById(R.id.msg_chat_play_text);
        // The first tap speaks the row's text, the second stops it.
        playText.performClick();
        assertEquals("storm coming", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        playText.performClick();
        assertTrue("speech stopped", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isStopped());
    }
}
