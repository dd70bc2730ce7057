/*
 * Carries a set of configuration strings with a getter and setter for each: a stop flag, a tip
 * message, several URLs, an API key and a range. The constructor fills every field, so a bean
 * built with new returns non-null strings until a setter overwrites one. Nothing here validates or
 * parses the values; callers interpret the strings.
 */
package com.alvira.materialhome.hdt.bean;

import java.io.Serializable;

public class BaseConfigBean implements Serializable {

    /**
     * isStop is a string, not a boolean, and defaults to "0".
     */
    private String isStop;
    private String tipMsg;
    private String appUserxy;
    private String pricexy;
    private String helpUrl;
    private String aboutUrl;
    private String iosUpdateCheckUrl;
    private String andUpdateCheckUrl;
    private String splashImageUrl;
    private String api_key;

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    /**
     * range is declared after its accessors, which has no effect, because the constructor assigns
     * it along with the others.
     */
    private String range;

    /**
     * isStop gets "0" and every other field, including api_key and range, gets an empty string.
     */
    public BaseConfigBean() {
        isStop = "0";
        tipMsg = "";
        appUserxy = "";
        pricexy = "";
        helpUrl = "";
        aboutUrl = "";
        iosUpdateCheckUrl = "";
        andUpdateCheckUrl = "";
        splashImageUrl = "";
        api_key = "";
        range = "";
    }

    public String getApi_key() {
        return api_key;
    }

    public void setApi_key(String api_key) {
        this.api_key = api_key;
    }

    public String getIsStop() {
        return isStop;
    }

    public void setIsStop(String isStop) {
        this.isStop = isStop;
    }

    public String getTipMsg() {
        return tipMsg;
    }

    public void setTipMsg(String tipMsg) {
        this.tipMsg = tipMsg;
    }

    public String getAppUserxy() {
        return appUserxy;
    }

    public void setAppUserxy(String appUserxy) {
        this.appUserxy = appUserxy;
    }

    public String getPricexy() {
        return pricexy;
    }

    public void setPricexy(String pricexy) {
        this.pricexy = pricexy;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getAboutUrl() {
        return aboutUrl;
    }

    public void setAboutUrl(String aboutUrl) {
        this.aboutUrl = aboutUrl;
    }

    public String getIosUpdateCheckUrl() {
        return iosUpdateCheckUrl;
    }

    public void setIosUpdateCheckUrl(String iosUpdateCheckUrl) {
        this.iosUpdateCheckUrl = iosUpdateCheckUrl;
    }

    public String getAndUpdateCheckUrl() {
        return andUpdateCheckUrl;
    }

    public void setAndUpdateCheckUrl(String andUpdateCheckUrl) {
        this.andUpdateCheckUrl = andUpdateCheckUrl;
    }

    public String getSplashImageUrl() {
        return splashImageUrl;
    }

    public void setSplashImageUrl(String splashImageUrl) {
        this.splashImageUrl = splashImageUrl;
    }
}
