// Stand-in for the Getui one-key login SDK's cache (com.g.gysdk, renamed here): the logs whose
// sending failed, and the times of recorded events, held in memory.
package com.g.bratanix.cache;

import com.g.bratanix.cache.model.CachedLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheManager {
    public static final CacheManager instance = new CacheManager();

    public final LogStore logStore = new LogStore();
    public final RecordStore recordStore = new RecordStore();

    public static CacheManager getInstance() {
        return instance;
    }

    public LogStore getLogStore() {
        return logStore;
    }

    public RecordStore getRecordStore() {
        return recordStore;
    }

    public static class LogStore {
        public final CopyOnWriteArrayList<CachedLog> logs = new CopyOnWriteArrayList<>();
        public long lastId;

        public synchronized void save(String content, long createTime) {
            CachedLog log = new CachedLog();
            log.id = ++lastId;
            log.content = content;
            log.createTime = createTime;
            logs.add(log);
        }

        public void delete(long id) {
            for (CachedLog log : logs) {
                if (log.id == id) {
                    logs.remove(log);
                }
            }
        }
    }

    public static class RecordStore {
        public final Map<String, Long> times = new HashMap<>();

        public synchronized void saveTime(String key, long time) {
            times.put(key, time);
        }
    }
}
