/*
 * Describes a user-list page: the users to show plus page-level extras such as guard lists with
 * their captions, guide flags, ring buttons, completion media and two separate recharge prompts.
 * Each field has a plain getter and setter, except that the recharge pair overrides BaseProtocol's
 * accessors and keeps the value in this class's own private field. Booleans the response omits
 * read as false, ints as 0, and objects and lists as null.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.NearByBean;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * 描述: 用户列表协议 一个list
 */
public class UserListP extends BaseProtocol {

    /**
     * 页面标题
     */
    private String nickname;

    /**
     * Kept apart from the recharge field below: this one is returned by getRecharge_dialog, the
     * other by the overridden getRecharge.
     */
    private Recharge recharge_dialog;// 充值弹框文案

    /**
     * A single nested NearByBean, not a list; null when the response has no sub_list.
     */
    private NearByBean sub_list;

    /**
     * 用户列表
     */
    private List<User> users;

    /**
     * 页面数据条数，类似用户直播详情页面，在线数，当前通信数
     */
    private int visitor_num;

    /**
     * 骑士团 目前属于你们的骑士团
     */
    private List<User> current_guard_list;

    /**
     * 骑士团 目前属于你们的骑士团
     */
    private String current_guard_list_text;

    /**
     * 骑士团 失去保护的骑士团
     */
    private List<User> lost_guard_list;

    /**
     * 骑士团 失去保护的骑士团 目前属于别人的骑士团
     */
    private String lost_guard_list_text;

    /**
     * 显示倒计时
     */
    private int countdown;

    /**
     * 是否在顶部显示系统通知
     */
    private boolean group_tip;

    /**
     * true 显示
     * false 隐藏
     */
    private boolean show_ring_button;

    /**
     * 任务完成的文案通知
     */
    private String content;


    /**
     * 一键响铃按钮
     * false: 隐藏(默认)
     * true:   显示  (点亮，后面没有数字显示。 文字：全部响铃)
     */
    private boolean batch_ring;

    /**
     * 是否可以点击
     */
    private boolean can_click;

    /**
     * 头像链接
     */
    private List<String> avatar_urls;

    /**
     * 是否显示聊天引导
     */
    private boolean chat_guide;

    /**
     * 完成到线上的图片
     */
    private String complete_image_url;

    /**
     * 完成到线上svga的地址
     */
    private String complete_client_url;

    /**
     * 语音路径
     */
    private String audio_svga_url;

    /**
     * 充值提示
     */
    private Recharge recharge;

    /**
     * details_guide, mine_guide and fate_guide are independent flags; setting one leaves the
     * others unchanged, and each is false unless set.
     */
    private boolean details_guide;

    private boolean mine_guide;

    private boolean fate_guide;
    //true展示体力值悬浮窗引导
    private boolean completed;
    /**
     * False unless the response sets it.
     */
    private boolean tasks_popup;
    /**
     * Null when absent, so code that loops over getTabs needs a null check first.
     */
    private List<TabMenu> tabs;

    public List<TabMenu> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabMenu> tabs) {
        this.tabs = tabs;
    }

    public boolean isTasks_popup() {
        return tasks_popup;
    }

    public void setTasks_popup(boolean tasks_popup) {
        this.tasks_popup = tasks_popup;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isDetails_guide() {
        return details_guide;
    }

    public void setDetails_guide(boolean details_guide) {
        this.details_guide = details_guide;
    }

    public boolean isMine_guide() {
        return mine_guide;
    }

    public void setMine_guide(boolean mine_guide) {
        this.mine_guide = mine_guide;
    }

    public boolean isFate_guide() {
        return fate_guide;
    }

    public void setFate_guide(boolean fate_guide) {
        this.fate_guide = fate_guide;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes what this object
     * holds.
     */
    public List<String> getAvatar_urls() {
        return avatar_urls;
    }

    public void setAvatar_urls(List<String> avatar_urls) {
        this.avatar_urls = avatar_urls;
    }

    /**
     * Per the field note, a count shown on the page; 0 when the response omits it.
     */
    public void setVisitor_num(int visitor_num) {
        this.visitor_num = visitor_num;
    }

    public int getVisitor_num() {
        return visitor_num;
    }

    /**
     * get the sub_list value.
     *
     * @return
     */
    public NearByBean getSub_list() {
        return sub_list;
    }

    /**
     * set the sub_list value.
     *
     */
    public void setSub_list(NearByBean sub_list) {
        this.sub_list = sub_list;
    }

    /**
     * get the users value.
     *
     * @return
     */
    public List<User> getUsers() {
        return users;
    }

    /**
     * set the users value.
     *
     */
    public void setUsers(List<User> users) {
        this.users = users;
    }


    /**
     * Overrides BaseProtocol's setter and writes this class's private recharge field, so
     * BaseProtocol's own recharge field is left unset; any read of the value must go through
     * getRecharge, which is overridden to match.
     */
    @Override
    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    /**
     * Reads the same field the overridden setter writes, so a value set on a UserListP comes back
     * from this getter.
     */
    @Override
    public Recharge getRecharge() {
        return recharge;
    }

    /**
     * get the nickname value.
     *
     * @return
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * set the nickname value.
     *
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isGroup_tip() {
        return group_tip;
    }

    public void setGroup_tip(boolean group_tip) {
        this.group_tip = group_tip;
    }

    public boolean isShow_ring_button() {
        return show_ring_button;
    }

    public void setShow_ring_button(boolean show_ring_button) {
        this.show_ring_button = show_ring_button;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The guard list and its caption are set independently, so either one can be present without
     * the other.
     */
    public List<User> getCurrent_guard_list() {
        return current_guard_list;
    }

    public void setCurrent_guard_list(List<User> current_guard_list) {
        this.current_guard_list = current_guard_list;
    }

    public String getCurrent_guard_list_text() {
        return current_guard_list_text;
    }

    public void setCurrent_guard_list_text(String current_guard_list_text) {
        this.current_guard_list_text = current_guard_list_text;
    }

    public List<User> getLost_guard_list() {
        return lost_guard_list;
    }

    public void setLost_guard_list(List<User> lost_guard_list) {
        this.lost_guard_list = lost_guard_list;
    }

    public String getLost_guard_list_text() {
        return lost_guard_list_text;
    }

    public void setLost_guard_list_text(String lost_guard_list_text) {
        this.lost_guard_list_text = lost_guard_list_text;
    }

    /**
     * batch_ring and show_ring_button are separate flags; setting one does not change the other.
     */
    public boolean isBatch_ring() {
        return batch_ring;
    }

    public void setBatch_ring(boolean batch_ring) {
        this.batch_ring = batch_ring;
    }

    /**
     * get the can_click value.
     *
     * @return
     */
    public boolean isCan_click() {
        return can_click;
    }

    /**
     * set the can_click value.
     *
     */
    public void setCan_click(boolean can_click) {
        this.can_click = can_click;
    }

    /**
     * Returned as received; no unit conversion or counting down happens here.
     */
    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public boolean isChat_guide() {
        return chat_guide;
    }

    public void setChat_guide(boolean chat_guide) {
        this.chat_guide = chat_guide;
    }

    public String getComplete_image_url() {
        return complete_image_url;
    }

    public void setComplete_image_url(String complete_image_url) {
        this.complete_image_url = complete_image_url;
    }

    public String getAudio_svga_url() {
        return audio_svga_url;
    }

    public void setAudio_svga_url(String audio_svga_url) {
        this.audio_svga_url = audio_svga_url;
    }

    /**
     * get the complete_client_url value.
     *
     * @return
     */
    public String getComplete_client_url() {
        return complete_client_url;
    }

    /**
     * set the complete_client_url value.
     *
     */
    public void setComplete_client_url(String complete_client_url) {
        this.complete_client_url = complete_client_url;
    }

    /**
     * Returns the vip field declared just below; a field's position in the class body does not
     * affect its use inside methods.
     */
    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /**
     * False unless the response sets it.
     */
    private boolean vip;

    /**
     * Returns the dialog-copy Recharge, a separate object from the one getRecharge returns.
     */
    public Recharge getRecharge_dialog() {
        return recharge_dialog;
    }

    public void setRecharge_dialog(Recharge recharge_dialog) {
        this.recharge_dialog = recharge_dialog;
    }
}
