package model;

/**
 * An entry of the chat input's "more" panel (a game, a tool): its type, icon and title.
 */
public class ChatItem {
    private final String type;
    private final int icon;
    private final int title;

    public ChatItem(String type, int icon, int title) {
        this.type = type;
        this.icon = icon;
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }
}
