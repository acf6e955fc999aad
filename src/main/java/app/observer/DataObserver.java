package app.observer;

import java.util.List;

/**
 * Told of the messages that the server pushes, by type, and of the chat groups they change.
 */
public interface DataObserver {
    void onDataChanged(String type, List list);

    void onGroupChanged(int group);
}
