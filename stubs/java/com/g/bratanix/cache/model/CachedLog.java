// Stand-in for a log record kept by the Getui one-key login SDK's cache (com.g.gysdk, renamed
// here) until it can be sent.
package com.g.bratanix.cache.model;

public class CachedLog {
    /**
     * How long a kept log may still be sent, in ms.
     */
    public static long maxAge = 3 * 24 * 3600 * 1000L;

    public long id;
    public long createTime;
    public String content;
}
