/*
 * Declares read-only accessors for a count, a type code and a title.
 */
package app.chat;

public interface ChatSource {

    public int getCount();

    public int getType();

    public String getTitle();


}
