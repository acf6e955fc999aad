/*
 * Holds a point as latitude and longitude doubles, both 0.0 until set, plus a text form of the
 * place for chats. Nothing checks coordinate ranges or keeps addrStr in step with the coordinates.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class Location extends BaseProtocol {
    private double latitude;
    private double longitude;


    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The place as text for a chat (its coordinates, without a geocoder).
     */
    private String addrStr;

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }
}
