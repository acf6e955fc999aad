package zh;

/**
 * What a reply screen tells its host: the text of the host's button (empty for none) and the
 * reply's title.
 */
public interface ChatCallBack {
    void setButtonText(String text);

    void setContent(String content);
}
