package com.zaltanix.message;

import android.media.MediaPlayer;
import android.widget.ListView;

import com.zaltanix.Await;
import com.zaltanix.message.ui.adapter.ChatAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/** Playing a received voice message (see ChatTestBase). */
public class ChatListenTest extends ChatTestBase {

    @Test
    public void receivedVoiceMessagePlaysFromItsAddress() throws Exception {
        String url = "http://backend.harbor.example:8888/files/voice-1.amr";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        receive("4343", 3, "[{\"url\":\"" + url + "\"}]");
        Await.until("shown", () -> shown().stream().anyMatch(m -> url.equals(m.getContent())));

        ListView list = main.findViewById(R.id.msg_list_recycle);
        row(m -> url.equals(m.getContent())).findViewById(R.id.msg_other_voice_linear).performClick();
        Field player = ChatAdapter.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        Await.until("playing", () -> {
            try {
                return ((MediaPlayer) player.get(list.getAdapter())).isPlaying();
            } catch (Exception e) {
                return false;
            }
        });
    }
}
