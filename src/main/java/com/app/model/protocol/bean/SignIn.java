/*
 * Holds one day of the sign-in row, with its state given twice: status as a number, and is_today
 * and is_tomorrow as flags that nothing here keeps in agreement. icon_url and active_icon_url are
 * two images for the same day. amount_text and day_text are ready for display, not numbers.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * One day of the daily sign-in: its reward (name, amount), its state (status 0 to come, 1 signed, 2 today) and icons.
 */
public class SignIn extends BaseProtocol {
    private String name;
    /**
     * Text, so totalling rewards requires parsing.
     */
    private String amount_text;
    private String day_text;
    private boolean is_today;
    /**
     * Nothing stops a day from being both is_today and is_tomorrow.
     */
    private boolean is_tomorrow;
    /**
     * Per the class comment, 2 means today, so status 2 and is_today true describe the same day,
     * yet they are set separately.
     */
    private int status;
    private String icon_url;
    private String active_icon_url;
    /**
     * Defaults to false; only stored and read here.
     */
    private boolean fr_person;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount_text() {
        return amount_text;
    }

    public void setAmount_text(String amount_text) {
        this.amount_text = amount_text;
    }

    public String getDay_text() {
        return day_text;
    }

    public void setDay_text(String day_text) {
        this.day_text = day_text;
    }

    public boolean isIs_today() {
        return is_today;
    }

    public void setIs_today(boolean is_today) {
        this.is_today = is_today;
    }

    public boolean isIs_tomorrow() {
        return is_tomorrow;
    }

    public void setIs_tomorrow(boolean is_tomorrow) {
        this.is_tomorrow = is_tomorrow;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getActive_icon_url() {
        return active_icon_url;
    }

    public void setActive_icon_url(String active_icon_url) {
        this.active_icon_url = active_icon_url;
    }

    public boolean isFr_person() {
        return fr_person;
    }

    public void setFr_person(boolean fr_person) {
        this.fr_person = fr_person;
    }
}
