/*
 * Declares two setters through which an implementer receives a selected index and a page size.
 */
package app.chat;

public interface ChatListener {

    public void setSelectedIndex(int index);

    public void setPageSize(int pageSize);

}
