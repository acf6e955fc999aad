package source;

import com.app.model.protocol.bean.InterAction;

/**
 * The pushed interaction whose rewards a list shows.
 */
public interface RewardSource {

    InterAction getAction();
}
