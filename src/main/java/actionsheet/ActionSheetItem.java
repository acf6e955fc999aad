package actionsheet;

/**
 * An entry of an action sheet: its title, the key its handler tells it by, and an icon (-1 none).
 */
public class ActionSheetItem {
    public String title;
    public String key;
    public int icon;
    /**
     * The title's colour resource, 0 for the sheet's own.
     */
    public int color;

    public ActionSheetItem(String title, String key, int icon) {
        this.title = title;
        this.key = key;
        this.icon = icon;
    }

    public ActionSheetItem(String title, int color) {
        this(title, null, -1);
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }
}
