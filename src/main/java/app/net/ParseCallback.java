package app.net;

import java.text.ParseException;

/**
 * Handed the parsed parts of a response, e.g. a map whose "header" holds the response headers.
 */
public interface ParseCallback {
    void parse(Object object) throws ParseException;
}
