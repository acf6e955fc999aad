package com.getui.gtc.entity;

/**
 * One stored record: its id, device id, app id, a pending value, its text and its start time.
 */
public class d {
    public int mj;
    public String kq;
    public String ai;
    public String ej;
    public String yv;
    public long db;
}
