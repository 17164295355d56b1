/*
 * Sends a voice report from the shore user's own socket to the ship. It then checks that the chat
 * shows a content-type-3 row, that the row's content is an address serving exactly the sent bytes,
 * and that tapping the row's voice area starts the adapter's MediaPlayer.
 */
package com.zaltanix.message;

import static org.junit.Assert.assertArrayEquals;

import android.media.MediaPlayer;
import android.widget.ListView;

import com.zaltanix.Await;
import com.zaltanix.common.connection.model.mo.UpLoadVoiceReport;
import com.zaltanix.common.utils.GenerateByteUtil;
import com.zaltanix.message.ui.adapter.ChatAdapter;

import okio.ByteString;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/** Playing a received voice message (see ChatTestBase). */
public class ChatListenTest extends ChatTestBase {

    @Test
    public void receivedVoiceMessagePlaysFromItsAddress() throws Exception {
        // ShadowMediaPlayer needs media info for every data source; here each source reports 3000
        // ms of audio and no preparation delay, so playback can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        byte[] audio = "#!AMR\n shore voice".getBytes(StandardCharsets.US_ASCII);
        // the shore office's phone sends a voice message as the app does (SendMsgUtils.sendVoiceMsg)
        connectShore().send(ByteString.of(GenerateByteUtil.getBytes(
                new UpLoadVoiceReport("u-shore", "u-ship", "", "01shore", "shore.amr", "3", audio))));
        Await.until("shown", () -> shown().stream().anyMatch(m -> m.getContentType() == 3));
        // The shown content of the voice row is the address the service gives, not the file name
        // "shore.amr" that was sent.
        String url = shown().stream().filter(m -> m.getContentType() == 3).findFirst().get().getContent();
        // the address serves the recording
        assertArrayEquals(audio, served(url));

        ListView list = main.findViewById(R.id.msg_list_recycle);
        row(m -> url.equals(m.getContent())).findViewById(R.id.msg_other_voice_linear).performClick();
        // The player is a private ChatAdapter field, so it is read by reflection; the poll returns
        // false while the field is still null or cannot be read.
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
