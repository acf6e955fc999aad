package emoticon;

/**
 * An emoticon, written in text as its key, e.g. "[smile]".
 */
public class Emoticon {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
