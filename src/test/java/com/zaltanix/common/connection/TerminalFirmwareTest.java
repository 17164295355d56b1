package com.zaltanix.common.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zaltanix.Await;
import com.zaltanix.mine.service.UpgradeFirmwareService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The VL200 outdoor firmware goes to the terminal line by line (see TerminalTestBase). */
public class TerminalFirmwareTest extends TerminalTestBase {

    @Test
    public void outdoorUpgradeSendsEveryLineThenSucceeds() throws Exception {
        EventBus.getDefault().register(this);
        File file = new File(app.getFilesDir(), "HDV2.2");
        // lines before the area-1 marker are skipped, and the block ends with its 000000 line
        Files.write(file.toPath(), ":10000000AAAAAAAA\n:020000040000FA\n:10000000EEFF0011\n:00000001FF\n".getBytes(StandardCharsets.US_ASCII));
        Intent intent = new Intent(app, UpgradeFirmwareService.class)
                .putExtra("currentMode", 2).putExtra("areaVersionOuter", 1).putExtra("filePath", file.getAbsolutePath());
        Robolectric.buildService(UpgradeFirmwareService.class, intent).create().startCommand(0, 1);
        Await.until("upgrade done", () -> done != null || failed != null);
        EventBus.getDefault().unregister(this);
        assertTrue(done != null);
        int lines = 0;
        for (byte[] frame : terminal.received) if (frame[0] == (byte) 0xFE) lines++;
        assertEquals(3, lines);
    }
}
