package com.app.model.protocol;

import com.app.model.protocol.bean.SignIn;

import java.util.List;

/**
 * 特定版本签到（礼包）列表参数
 */
public class SignInListP extends BaseProtocol {
    /**
     * 连续签到天数
     */
    private int num;

    private String device_title;

    private String top_title;

    private String title;

    private boolean is_complete;

    /**
     * 今日奖励
     */
    private SignIn today_bonus;

    private List<SignIn> daily_bonus;

    /**
     * get the num value.
     * 
     * @return
     */
    public int getNum() {
        return num;
    }

    /**
     * set the num value.
     *
     */
    public void setNum(int num) {
        this.num = num;
    }

    /**
     * get the device_title value.
     * 
     * @return
     */
    public String getDevice_title() {
        return device_title;
    }

    /**
     * set the device_title value.
     *
     */
    public void setDevice_title(String device_title) {
        this.device_title = device_title;
    }

    /**
     * get the top_title value.
     * 
     * @return
     */
    public String getTop_title() {
        return top_title;
    }

    /**
     * set the top_title value.
     *
     */
    public void setTop_title(String top_title) {
        this.top_title = top_title;
    }

    /**
     * get the title value.
     * 
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * set the title value.
     *
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * get the is_complete value.
     * 
     * @return
     */
    public boolean isIs_complete() {
        return is_complete;
    }

    /**
     * set the is_complete value.
     *
     */
    public void setIs_complete(boolean is_complete) {
        this.is_complete = is_complete;
    }

    /**
     * get the today_bonus value.
     * 
     * @return
     */
    public SignIn getToday_bonus() {
        return today_bonus;
    }

    /**
     * set the today_bonus value.
     *
     */
    public void setToday_bonus(SignIn today_bonus) {
        this.today_bonus = today_bonus;
    }

    /**
     * get the daily_bonus value.
     * 
     * @return
     */
    public List<SignIn> getDaily_bonus() {
        return daily_bonus;
    }

    /**
     * set the daily_bonus value.
     *
     */
    public void setDaily_bonus(List<SignIn> daily_bonus) {
        this.daily_bonus = daily_bonus;
    }
}
