package event;

import com.app.model.protocol.bean.Album;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Asks for the album preview of a user's photos: whose, from where, which photo first.
 */
public class AlbumPreviewEvent implements Serializable {
    public int userId;
    public String from;
    public int position;
    public ArrayList<Album> albums;
    public int ringStatus;
    public int sex;

    public AlbumPreviewEvent(int userId, String from, int position, ArrayList<Album> albums, int ringStatus, int sex) {
        this.userId = userId;
        this.from = from;
        this.position = position;
        this.albums = albums;
        this.ringStatus = ringStatus;
        this.sex = sex;
    }
}
