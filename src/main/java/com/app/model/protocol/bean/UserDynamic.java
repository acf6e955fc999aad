/*
 * Four strings about one post: an id, text, an image URL and a click URL. The id is a String,
 * unlike the int ids on User and UserCard. Each field stays null until its setter runs.
 */
package com.app.model.protocol.bean;

/**
 * A user's newest post, shown as a card in the chat; a tap opens click_url.
 */
public class UserDynamic {
    private String id;
    private String content;
    private String image_url;
    private String click_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }
}
