package mention;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

/**
 * An @mention in the input: the user's id behind the shown "@nickname".
 */
public class MentionSpan extends ForegroundColorSpan {
    public String userId;
    public String nickname;

    public MentionSpan(String userId, String nickname) {
        super(Color.BLUE);
        this.userId = userId;
        this.nickname = nickname;
    }

    public String getUserId() {
        return userId;
    }
}
