package com.app.model.form;

/**
 * A video to play: its url and its cover.
 */
public class VideoForm extends Form {
    public String url;
    public String thumbUrl;
}
