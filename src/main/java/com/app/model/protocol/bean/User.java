/*
 * Holds one user as the server sends it: identity and login token, profile text and photos, gifts,
 * levels, follow counts, call prices, chat extras and speed-dating data. Nearly every member is a
 * plain getter or setter with no logic; isMan is the one derived value. Three fields are
 * transient, so Java serialization skips them when a User passes between pages: videoUrlCache,
 * videoList and planetBitmap. videoList and fast_users start as empty ArrayLists, while every
 * other object field starts null.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.io.Serializable;
import java.util.List;

/**
 * A user. Serializable, as pages get one as their param (e.g. the gift wall).
 */
public class User extends BaseProtocol implements Serializable {
    /**
     * A primitive, so a User built without an id reads 0 rather than null.
     */
    private int id;
    private String nickname;
    private String avatar_url;
    /**
     * Read by isMan. Only the value 1 makes it true, so the default 0 and every other number count
     * as not male.
     */
    private int sex;
    private String redirect_url;
    private boolean realAuthPerson;
    /**
     * The login token: sent as the "sid" field of every request.
     */
    private String sid;
    /**
     * Kept as text alongside age_text. Both are strings set separately, and nothing in this class
     * parses one or derives it from the other.
     */
    private String age;
    private String invitation_code;
    private String nickname_color;
    private boolean vip;
    /**
     * A plain count. diamond_info also carries an amount through UserItem, and no code here copies
     * one into the other, so changing one leaves the other as it was.
     */
    private int diamond;
    private String info_text;
    private boolean authIdCard;
    /**
     * An int code whose values this class does not define; it defaults to 0 when never set, as do
     * ring_status, avatar_status, mobile_auth, audio_status and online_status below.
     */
    private int can_ask_cupid;
    private String monologue;
    /**
     * albums holds Album objects and album_images holds bare strings. The two are set
     * independently, so their sizes and order need not match.
     */
    private List<Album> albums;
    private String audio_url;
    private int audio_duration;
    private String complete_image_url;
    private String complete_client_url;
    private int ring_status;
    private String remark;
    /**
     * A numeric status paired with avatar_status_text. The two are stored separately, so the text
     * is not recomputed when the number changes.
     */
    private int avatar_status;
    private String avatar_status_text;
    private String age_text;
    /**
     * An int, unlike the boolean authIdCard above. Each check has its own field and type, and
     * nothing links them.
     */
    private int mobile_auth;
    private boolean following;
    private boolean blacking;
    /**
     * following, blacking and sealAccount are primitive booleans, so each reads false unless the
     * server or a setter makes it true.
     */
    private boolean sealAccount;
    /**
     * Arrays are stored and returned as the same reference, so writing into the array from
     * getAlbum_images changes this User too. The same holds for every List field, since each
     * getter returns the stored list itself.
     */
    private String[] album_images;
    private String[] feed_images;
    /**
     * A separate count that is not computed from feed_images.length, so the two may differ.
     */
    private int feeds_num;
    private List<Gift> user_gifts;
    /**
     * user_gift_num and gift_total_num are separate ints, and neither is recomputed from
     * user_gifts.size().
     */
    private int user_gift_num;
    private int gift_total_num;
    /**
     * Profile rows as title and content pairs. info_list_new and personal_tags hold tags as
     * UserTag instead, and all three are filled independently.
     */
    private List<UserInfoList> info_list;
    private UserTag info_list_new;
    private UserTag personal_tags;
    private GuardInfo guard_info;
    /**
     * fortune_level_info, charm_level_info and growth_level_info share the LevelInfo type but are
     * set and read separately.
     */
    private LevelInfo fortune_level_info;
    private LevelInfo charm_level_info;
    private int audio_status;
    private boolean unlock_audio_dialog;
    private boolean video_confirm;
    private boolean audio_confirm;
    /**
     * Prices are ints, and video_price_text and audio_price_text are separate strings; nothing
     * here formats a price into its text, so updating one leaves the other stale.
     */
    private int video_price;
    private int audio_price;
    private String video_price_text;
    private String audio_price_text;
    private int online_status;
    /**
     * Kept as a String, so ordering users by distance would need parsing it first.
     */
    private String distance;
    private String select_tab;
    private String constellation;
    private String city_name;
    private String education;
    private String height_text;
    private String occupation;
    private String marriage;
    private String income;
    private String living;
    private String house;
    private String cohabitation;
    private String dating;
    private String car;
    private UserItem diamond_info;
    private List<Respond> respond_message;
    /**
     * menus and top_menus are two separate lists of the same AppMenu type; setting one leaves the
     * other as it was.
     */
    private List<AppMenu> menus;
    private List<AppMenu> top_menus;
    private List<Banner> banners;
    /**
     * friend_num, following_num and fan_num are stored as given and are not computed from any list
     * on this User.
     */
    private int friend_num;
    private int following_num;
    private int fan_num;
    private int chat_assistant;
    private String hometown;
    private String open;
    private LevelInfo growth_level_info;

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

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public boolean isRealAuthPerson() {
        return realAuthPerson;
    }

    public void setRealAuthPerson(boolean realAuthPerson) {
        this.realAuthPerson = realAuthPerson;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    /**
     * Derived rather than stored: true only when sex equals 1, for example sex 2 gives false. It
     * has no setter, so change sex to change it.
     */
    public boolean isMan() {
        return sex == 1;
    }

    public String getNickname_color() {
        return nickname_color;
    }

    public void setNickname_color(String nickname_color) {
        this.nickname_color = nickname_color;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public String getInfo_text() {
        return info_text;
    }

    public void setInfo_text(String info_text) {
        this.info_text = info_text;
    }

    public boolean isAuthIdCard() {
        return authIdCard;
    }

    public void setAuthIdCard(boolean authIdCard) {
        this.authIdCard = authIdCard;
    }

    public int getCan_ask_cupid() {
        return can_ask_cupid;
    }

    public void setCan_ask_cupid(int can_ask_cupid) {
        this.can_ask_cupid = can_ask_cupid;
    }

    public String getMonologue() {
        return monologue;
    }

    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public int getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(int audio_duration) {
        this.audio_duration = audio_duration;
    }

    public String getComplete_image_url() {
        return complete_image_url;
    }

    public void setComplete_image_url(String complete_image_url) {
        this.complete_image_url = complete_image_url;
    }

    public String getComplete_client_url() {
        return complete_client_url;
    }

    public void setComplete_client_url(String complete_client_url) {
        this.complete_client_url = complete_client_url;
    }

    public int getRing_status() {
        return ring_status;
    }

    public void setRing_status(int ring_status) {
        this.ring_status = ring_status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getAvatar_status() {
        return avatar_status;
    }

    public void setAvatar_status(int avatar_status) {
        this.avatar_status = avatar_status;
    }

    public String getAvatar_status_text() {
        return avatar_status_text;
    }

    public void setAvatar_status_text(String avatar_status_text) {
        this.avatar_status_text = avatar_status_text;
    }

    public String getAge_text() {
        return age_text;
    }

    public void setAge_text(String age_text) {
        this.age_text = age_text;
    }

    public int getMobile_auth() {
        return mobile_auth;
    }

    public void setMobile_auth(int mobile_auth) {
        this.mobile_auth = mobile_auth;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isBlacking() {
        return blacking;
    }

    public void setBlacking(boolean blacking) {
        this.blacking = blacking;
    }

    public boolean isSealAccount() {
        return sealAccount;
    }

    public void setSealAccount(boolean sealAccount) {
        this.sealAccount = sealAccount;
    }

    public String[] getAlbum_images() {
        return album_images;
    }

    public void setAlbum_images(String[] album_images) {
        this.album_images = album_images;
    }

    public String[] getFeed_images() {
        return feed_images;
    }

    public void setFeed_images(String[] feed_images) {
        this.feed_images = feed_images;
    }

    public int getFeeds_num() {
        return feeds_num;
    }

    public void setFeeds_num(int feeds_num) {
        this.feeds_num = feeds_num;
    }

    public List<Gift> getUser_gifts() {
        return user_gifts;
    }

    public void setUser_gifts(List<Gift> user_gifts) {
        this.user_gifts = user_gifts;
    }

    public int getUser_gift_num() {
        return user_gift_num;
    }

    public void setUser_gift_num(int user_gift_num) {
        this.user_gift_num = user_gift_num;
    }

    public int getGift_total_num() {
        return gift_total_num;
    }

    public void setGift_total_num(int gift_total_num) {
        this.gift_total_num = gift_total_num;
    }

    public List<UserInfoList> getInfo_list() {
        return info_list;
    }

    public void setInfo_list(List<UserInfoList> info_list) {
        this.info_list = info_list;
    }

    public UserTag getInfo_list_new() {
        return info_list_new;
    }

    public void setInfo_list_new(UserTag info_list_new) {
        this.info_list_new = info_list_new;
    }

    public UserTag getPersonal_tags() {
        return personal_tags;
    }

    public void setPersonal_tags(UserTag personal_tags) {
        this.personal_tags = personal_tags;
    }

    public GuardInfo getGuard_info() {
        return guard_info;
    }

    public void setGuard_info(GuardInfo guard_info) {
        this.guard_info = guard_info;
    }


    public int getAudio_status() {
        return audio_status;
    }

    public void setAudio_status(int audio_status) {
        this.audio_status = audio_status;
    }

    public boolean isUnlock_audio_dialog() {
        return unlock_audio_dialog;
    }

    public void setUnlock_audio_dialog(boolean unlock_audio_dialog) {
        this.unlock_audio_dialog = unlock_audio_dialog;
    }

    /**
     * Uses the get prefix, unlike the other boolean accessors here, which use is; getAudio_confirm
     * does the same.
     */
    public boolean getVideo_confirm() {
        return video_confirm;
    }

    public void setVideo_confirm(boolean video_confirm) {
        this.video_confirm = video_confirm;
    }

    public boolean getAudio_confirm() {
        return audio_confirm;
    }

    public void setAudio_confirm(boolean audio_confirm) {
        this.audio_confirm = audio_confirm;
    }

    public int getVideo_price() {
        return video_price;
    }

    public void setVideo_price(int video_price) {
        this.video_price = video_price;
    }

    public int getAudio_price() {
        return audio_price;
    }

    public void setAudio_price(int audio_price) {
        this.audio_price = audio_price;
    }

    public String getVideo_price_text() {
        return video_price_text;
    }

    public void setVideo_price_text(String video_price_text) {
        this.video_price_text = video_price_text;
    }

    public String getAudio_price_text() {
        return audio_price_text;
    }

    public void setAudio_price_text(String audio_price_text) {
        this.audio_price_text = audio_price_text;
    }

    public int getOnline_status() {
        return online_status;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSelect_tab() {
        return select_tab;
    }

    public void setSelect_tab(String select_tab) {
        this.select_tab = select_tab;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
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

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getLiving() {
        return living;
    }

    public void setLiving(String living) {
        this.living = living;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getCohabitation() {
        return cohabitation;
    }

    public void setCohabitation(String cohabitation) {
        this.cohabitation = cohabitation;
    }

    public String getDating() {
        return dating;
    }

    public void setDating(String dating) {
        this.dating = dating;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public UserItem getDiamond_info() {
        return diamond_info;
    }

    public void setDiamond_info(UserItem diamond_info) {
        this.diamond_info = diamond_info;
    }

    public LevelInfo getFortune_level_info() {
        return fortune_level_info;
    }

    public void setFortune_level_info(LevelInfo fortune_level_info) {
        this.fortune_level_info = fortune_level_info;
    }

    public LevelInfo getCharm_level_info() {
        return charm_level_info;
    }

    public void setCharm_level_info(LevelInfo charm_level_info) {
        this.charm_level_info = charm_level_info;
    }

    public List<Respond> getRespond_message() {
        return respond_message;
    }

    public void setRespond_message(List<Respond> respond_message) {
        this.respond_message = respond_message;
    }

    // chat
    private String height;
    /**
     * The chat fields sit after the profile accessors but live in the same object. height here is
     * a String field separate from height_text.
     */
    private int intimacy;
    /**
     * Null until set. Unlike videoList and fast_users it has no empty default, so check it for
     * null before iterating.
     */
    private List<String> greet;
    private String chat_notice;
    private String chat_background_url;
    /**
     * A UserDynamic card for the chat; null when none was sent.
     */
    private UserDynamic newest_feed;
    private boolean hidden_card;
    private boolean show_progress_bar;
    private boolean show_video_tip;
    private boolean guide_follow;

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public List<String> getGreet() {
        return greet;
    }

    public void setGreet(List<String> greet) {
        this.greet = greet;
    }

    public String getChat_notice() {
        return chat_notice;
    }

    public void setChat_notice(String chat_notice) {
        this.chat_notice = chat_notice;
    }

    public String getChat_background_url() {
        return chat_background_url;
    }

    public void setChat_background_url(String chat_background_url) {
        this.chat_background_url = chat_background_url;
    }

    public UserDynamic getNewest_feed() {
        return newest_feed;
    }

    public void setNewest_feed(UserDynamic newest_feed) {
        this.newest_feed = newest_feed;
    }

    public boolean isHidden_card() {
        return hidden_card;
    }

    public void setHidden_card(boolean hidden_card) {
        this.hidden_card = hidden_card;
    }

    public boolean isShow_progress_bar() {
        return show_progress_bar;
    }

    public void setShow_progress_bar(boolean show_progress_bar) {
        this.show_progress_bar = show_progress_bar;
    }

    public boolean isShow_video_tip() {
        return show_video_tip;
    }

    public void setShow_video_tip(boolean show_video_tip) {
        this.show_video_tip = show_video_tip;
    }

    public boolean isGuide_follow() {
        return guide_follow;
    }

    public void setGuide_follow(boolean guide_follow) {
        this.guide_follow = guide_follow;
    }

    // Feeds and short videos: the real-person and id-card checks as numbers, the user's cover
    // video, the video home's list (kept on the logged-in user) and the proxy URL played.
    private int real_person_status;
    /**
     * An int form beside the boolean authIdCard. The two are separate fields, and nothing here
     * keeps them in agreement.
     */
    private int idcard_auth;
    private String cover_video_url;
    private String cover_video_image_url;
    private String intercept;
    /**
     * transient, so Java serialization skips it. A User received as a page param arrives with it
     * null, and the played URL must be set again through setVideoUrlCache.
     */
    private transient String videoUrlCache;
    /**
     * Starts as an empty ArrayList when a User is constructed. Being transient, it comes back
     * null, not empty, on a User restored by Java deserialization, because field initializers do
     * not run then. setVideoList can also store null.
     */
    private transient List<User> videoList = new java.util.ArrayList<>();

    public int getReal_person_status() {
        return real_person_status;
    }

    public void setReal_person_status(int real_person_status) {
        this.real_person_status = real_person_status;
    }

    public int getIdcard_auth() {
        return idcard_auth;
    }

    public void setIdcard_auth(int idcard_auth) {
        this.idcard_auth = idcard_auth;
    }

    public String getCover_video_url() {
        return cover_video_url;
    }

    public void setCover_video_url(String cover_video_url) {
        this.cover_video_url = cover_video_url;
    }

    public String getCover_video_image_url() {
        return cover_video_image_url;
    }

    public void setCover_video_image_url(String cover_video_image_url) {
        this.cover_video_image_url = cover_video_image_url;
    }

    public String getIntercept() {
        return intercept;
    }

    public void setIntercept(String intercept) {
        this.intercept = intercept;
    }

    public String getVideoUrlCache() {
        return videoUrlCache;
    }

    public void setVideoUrlCache(String videoUrlCache) {
        this.videoUrlCache = videoUrlCache;
    }

    public List<User> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<User> videoList) {
        this.videoList = videoList;
    }

    // Speed dating: the users matched last, and the avatar a planet shows (not sent or kept).
    private List<User> fast_users = new java.util.ArrayList<>();
    /**
     * Bitmap is not Serializable, so this field must stay transient; otherwise Java serialization
     * of a User would throw once a bitmap is set. Read back, it is null.
     */
    private transient android.graphics.Bitmap planetBitmap;

    public List<User> getFast_users() {
        return fast_users;
    }

    public void setFast_users(List<User> fast_users) {
        this.fast_users = fast_users;
    }

    public void setPlanetBitmap(android.graphics.Bitmap planetBitmap) {
        this.planetBitmap = planetBitmap;
    }

    /**
     * Named without a get prefix, so bean introspection does not treat it as a property; it pairs
     * with setPlanetBitmap only by use.
     */
    public android.graphics.Bitmap planetBitmap() {
        return planetBitmap;
    }

    public List<AppMenu> getMenus() {
        return menus;
    }

    public void setMenus(List<AppMenu> menus) {
        this.menus = menus;
    }

    public List<AppMenu> getTop_menus() {
        return top_menus;
    }

    public void setTop_menus(List<AppMenu> top_menus) {
        this.top_menus = top_menus;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public int getFriend_num() {
        return friend_num;
    }

    public void setFriend_num(int friend_num) {
        this.friend_num = friend_num;
    }

    public int getFollowing_num() {
        return following_num;
    }

    public void setFollowing_num(int following_num) {
        this.following_num = following_num;
    }

    public int getFan_num() {
        return fan_num;
    }

    public void setFan_num(int fan_num) {
        this.fan_num = fan_num;
    }

    public int getChat_assistant() {
        return chat_assistant;
    }

    public void setChat_assistant(int chat_assistant) {
        this.chat_assistant = chat_assistant;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public LevelInfo getGrowth_level_info() {
        return growth_level_info;
    }

    public void setGrowth_level_info(LevelInfo growth_level_info) {
        this.growth_level_info = growth_level_info;
    }

    /**
     * A boolean beside sealAccount. The two are set independently, and neither is derived from the
     * other.
     */
    private boolean forbidden;

    public boolean isForbidden() {
        return forbidden;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    /**
     * noble_icon_url and noble are stored separately, so an icon URL can be present while isNoble
     * returns false.
     */
    private String noble_icon_url;
    private boolean noble;

    public String getNoble_icon_url() {
        return noble_icon_url;
    }

    public void setNoble_icon_url(String noble_icon_url) {
        this.noble_icon_url = noble_icon_url;
    }

    public boolean isNoble() {
        return noble;
    }

    public void setNoble(boolean noble) {
        this.noble = noble;
    }
}
