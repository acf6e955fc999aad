/*
 * Models a feed post for display: its author, text, media urls, like and comment counts, and place
 * and time texts. The media kind is derived rather than stored; isVideo checks video_url, and
 * getVideoForm repackages video_url and videoPreviewUrl into a VideoForm for the player. Pictures
 * come as two url arrays, and voice as audio_url with a duration string. The accessors store and
 * return references directly, so arrays handed out can be changed by callers.
 */
package com.app.model.protocol.bean;

import com.app.model.form.VideoForm;
import com.app.model.protocol.BaseProtocol;

/**
 * A dynamic (feed post): its author, text, pictures or video or voice, likes and when and where.
 */
public class Dynamic extends BaseProtocol {
    private String id;
    private User user;
    private String content;
    /**
     * Preview and full-size urls are kept in two separate arrays; nothing in this class keeps them
     * the same length or in the same order.
     */
    private String[] preview_urls;
    private String[] file_urls;
    private String audio_url;
    /**
     * A String, not a number, so callers must parse it before any arithmetic.
     */
    private String duration;
    private String video_url;
    /**
     * The only camelCase field name here, so its accessors read getVideoPreviewUrl and
     * setVideoPreviewUrl, not a snake_case form.
     */
    private String videoPreviewUrl;
    private boolean is_like;
    /**
     * The like count is a String while comment_num is an int, so they are formatted and updated
     * differently.
     */
    private String like_num;
    private int comment_num;
    private boolean is_ringed;
    private String show_at_text;
    private String city_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getPreview_urls() {
        return preview_urls;
    }

    public void setPreview_urls(String[] preview_urls) {
        this.preview_urls = preview_urls;
    }

    public String[] getFile_urls() {
        return file_urls;
    }

    public void setFile_urls(String[] file_urls) {
        this.file_urls = file_urls;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideoPreviewUrl() {
        return videoPreviewUrl;
    }

    public void setVideoPreviewUrl(String videoPreviewUrl) {
        this.videoPreviewUrl = videoPreviewUrl;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public boolean isIs_ringed() {
        return is_ringed;
    }

    public void setIs_ringed(boolean is_ringed) {
        this.is_ringed = is_ringed;
    }

    public String getShow_at_text() {
        return show_at_text;
    }

    public void setShow_at_text(String show_at_text) {
        this.show_at_text = show_at_text;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public boolean isVideo() {
        // Both null and "" count as no video, while any other text, even blank spaces, counts as a
        // video.
        return video_url != null && !video_url.isEmpty();
    }

    /**
     * The video with its cover, for the full-screen player.
     */
    public VideoForm getVideoForm() {
        // Builds a new VideoForm on each call, so changes to one form do not reach this post. It
        // does not check isVideo, so the form's url can be null.
        VideoForm form = new VideoForm();
        form.url = video_url;
        form.thumbUrl = videoPreviewUrl;
        return form;
    }
}
