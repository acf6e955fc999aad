package emoticon;

/**
 * An emoticon: the text that stands for it in a message, e.g. "[smile]", and its picture.
 */
public class Emoticon {
    private String key;
    private int resId;

    public Emoticon(String key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    public String getKey() {
        return key;
    }

    /**
     * The picture's drawable.
     */
    public int getResId() {
        return resId;
    }
}
