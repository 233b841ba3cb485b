/*
 * Mutable record of one chat message with its direction, delivery, read and flag state.
 */
package app.chat;

public class ChatMessage {

    public long timestamp;
    public boolean mine;
    public String text, sender;
    public boolean delivered;
    public boolean flagged;
    public int type;
    public int status;
    public boolean read;
    public int id;

    /**
     * Arguments come in a different order from the fields: id is first, and sender follows
     * delivered rather than sitting next to text.
     */
    public ChatMessage(int id, long timestamp, boolean mine, String text, boolean delivered, String sender, boolean flagged, int type, int status, boolean read) {
        this.timestamp = timestamp;
        this.mine = mine;
        this.text = text;
        this.delivered = delivered;
        this.sender = sender;
        this.flagged = flagged;
        this.type = type;
        this.status = status;
        this.read = read;
        this.id=id;
    }
}
