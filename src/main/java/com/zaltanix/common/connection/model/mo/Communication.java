package com.zaltanix.common.connection.model.mo;

/**
 * Content of a chat or alert message inside BaseMsg.content.
 */
public class Communication {
    /**
     * Holds only the text; sender, receiver and time stay in the BaseMsg envelope.
     */
    private String content;

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }
}
