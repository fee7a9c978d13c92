package web.messaging;

import java.util.Objects;

public final class WebMessage {
    public final int kind;
    public final String text;

    /**
     * Creates a WebMessage containing String data.
     *
     * @param data A String to create the WebMessage.
     */
    public WebMessage(String data) {
        // The kind 0 marks string data; the text may be null because the string is not checked.
        this.text = data;
        this.kind = 0;
    }

    /**
     * Creates a WebMessage for byte array data. Only the kind is recorded; the bytes are not kept.
     *
     * @param data A byte array to create the WebMessage.
     */
    public WebMessage(byte[] data) {
        // A null array fails here, before any field is set.
        Objects.requireNonNull(data);
        // Byte messages have no text, so text is always null when kind is 1.
        this.text = null;
        this.kind = 1;
    }
}
