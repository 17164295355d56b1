/*
 * Common shape of send-result events: each exposes the response strings of its messages.
 */
package com.zaltanix.common.connection.SendStatus;

import java.util.List;

public interface SendStatus {

    /**
     * 返回该消息的 Tag
     */
    List<String> getTag();
}
