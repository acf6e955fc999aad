package album;

import java.io.File;

/**
 * File moves for the album and the call logs.
 */
public class FileMover {
    public static boolean moveFile(String from, String to) {
        return new File(from).renameTo(new File(to));
    }
}
