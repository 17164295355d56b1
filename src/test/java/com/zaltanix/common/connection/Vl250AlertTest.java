package com.zaltanix.common.connection;

/** The distress alert of TerminalAlertTest over a VL250. */
public class Vl250AlertTest extends TerminalAlertTest {

    @Override
    protected boolean vl250() {
        return true;
    }

    /** A send-data report: local parent type 0, type 0x0A. */
    @Override
    protected boolean alarmReceived() {
        // Every frame the stub received counts, not only the last one.
        return terminal.received.stream().anyMatch(f -> f[3] == 0 && f[4] == 0x0A);
    }
}
