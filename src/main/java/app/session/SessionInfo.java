/*
 * A session's database row id and its record time in ms.
 */
package app.session;

public class SessionInfo {
    public int rowId;
    public long recordTime;
}
