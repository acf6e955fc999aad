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
    /**
     * Plain picture URLs, shown when there is no album list.
     */
    public String[] urls;
    public int likeNum;
    public boolean like;
    public String dynamicId;
    public int adapterPosition;

    public AlbumPreviewEvent(int userId, String from, int position, ArrayList<Album> albums, int ringStatus, int sex) {
        this.userId = userId;
        this.from = from;
        this.position = position;
        this.albums = albums;
        this.ringStatus = ringStatus;
        this.sex = sex;
    }

    /**
     * The pictures of a dynamic (id dynamicId, at row adapterPosition of its list), from picture
     * position on, with its like state and count.
     */
    public AlbumPreviewEvent(int userId, String dynamicId, String from, boolean like, int adapterPosition, int ringStatus, int sex, String likeNum, int position, String[] urls) {
        this.userId = userId;
        this.dynamicId = dynamicId;
        this.from = from;
        this.like = like;
        this.adapterPosition = adapterPosition;
        this.ringStatus = ringStatus;
        this.sex = sex;
        this.likeNum = likeNum == null || likeNum.isEmpty() ? 0 : Integer.parseInt(likeNum);
        this.position = position;
        this.urls = urls;
    }

    public int getUserId() {
        return userId;
    }

    public String getFrom() {
        return from;
    }

    public int getPosition() {
        return position;
    }

    public ArrayList<Album> getAlbums() {
        return albums;
    }

    public String[] getUrls() {
        return urls;
    }

    public int getSex() {
        return sex;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public boolean isLike() {
        return like;
    }

    /**
     * True when there is no picture to show: no albums and no URLs.
     */
    public boolean isEmpty() {
        return (albums == null || albums.isEmpty()) && (urls == null || urls.length == 0);
    }
}
