package guard;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;

/**
 * Whether the logged-in account may not post: a sealed account may not.
 */
public class ChatGuard {

    public static boolean isForbidden() {
        User user = RuntimeData.getInstance().getUser();
        return user != null && user.isSealAccount();
    }
}
