/*
 * A flat profile card holding an id, nickname, age, two height strings, occupation, photo albums
 * and personal tags. personal_tags here is a plain list of strings, whereas User wraps its tags in
 * a UserTag. It neither extends BaseProtocol nor implements Serializable. Every member is a plain
 * getter or setter that keeps the reference it is given, so lists passed in are shared rather than
 * copied.
 */
package com.app.model.protocol.bean;

import java.util.List;

/**
 * The profile card shown at the top of a chat.
 */
public class UserCard {
    private int id;
    private String nickname;
    private String age;
    /**
     * height and height_text are set independently, and neither is derived from the other.
     */
    private String height;
    private String height_text;
    private String occupation;
    private List<Album> albums;
    private List<String> personal_tags;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHeight_text() {
        return height_text;
    }

    public void setHeight_text(String height_text) {
        this.height_text = height_text;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public List<String> getPersonal_tags() {
        return personal_tags;
    }

    public void setPersonal_tags(List<String> personal_tags) {
        this.personal_tags = personal_tags;
    }
}
