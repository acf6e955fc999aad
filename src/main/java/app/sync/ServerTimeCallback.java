/*
 * Derives the clock offset between the server and this device from a parsed response's Date
 * header. It stores that offset in the record table, both on disk and in memory.
 */
package app.sync;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.net.ParseCallback;
import app.storage.RecordTable;

/**
 * <p/>
 * 服务端时间更新监听处理类
 */
public final class ServerTimeCallback implements ParseCallback {
    public ServerTimeCallback(DataStoreHandler handler) {
    }

    @Override
    public void parse(Object object)
            throws ParseException {
        // Expects a HashMap whose header entry maps header names to value lists; any other object
        // is ignored.
        if (null != object && object instanceof HashMap<?, ?>) {
            @SuppressWarnings("unchecked")
            Map<String, Object> headerMap = (Map<String, Object>) (((HashMap<String, Object>) object).get("header"));
            @SuppressWarnings("unchecked")
            List<String> dateList = (List<String>) headerMap.get("Date");

            if (null != dateList) {
                for (String cur : dateList) {
                    // Only values containing both a colon and GMT are parsed, and each parsed
                    // value overwrites the stored offset, so the last one wins.
                    if (cur.contains(":") && cur.contains("GMT")) {
                        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z",
                                Locale.ENGLISH);
                        format.setTimeZone(TimeZone.getTimeZone("GMT"));
                        long svrTime = format.parse(cur).getTime();
                        long locTime = System.currentTimeMillis();
                        if (locTime != svrTime) {
                            // Positive when the server is ahead: server 12:00:05 and local
                            // 12:00:00 give 5000 ms. Equal clocks skip the write and keep the old
                            // offset.
                            long timeOffset = svrTime - locTime;
                            DataStore dataStore = DataStore.getInstance();
                            RecordTable recordHolder = dataStore.dataHolder.recordTable;
                            recordHolder.saveLongField(1, 19, timeOffset);
                            recordHolder.timeOffset = timeOffset;
                            "timeOffset = ".concat(String.valueOf(timeOffset));

                        }
                    }
                }
            }
        }
    }
}
