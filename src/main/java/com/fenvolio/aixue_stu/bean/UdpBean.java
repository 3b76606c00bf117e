/*
 * Serializable holder of two package-private strings, ip and ssid, stored and returned as given;
 * both stay null until set.
 */
package com.fenvolio.aixue_stu.bean;

import java.io.Serializable;

public class UdpBean implements Serializable{


    /**
     * ip :
     * ssid :
     */

    String ip;
    String ssid;

    public String getIp() {
        return ip;
    }

    public String getSsid() {
        return ssid;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
