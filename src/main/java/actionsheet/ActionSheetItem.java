package actionsheet;

/**
 * An entry of an action sheet: its title, the key its handler tells it by, and an icon (-1 none).
 */
public class ActionSheetItem {
    public String title;
    public String key;
    public int icon;

    public ActionSheetItem(String title, String key, int icon) {
        this.title = title;
        this.key = key;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }
}
