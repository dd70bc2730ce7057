/*
 * Serializable holder of the signed-in user's id, token, phone and nickname, with getters only, so
 * nothing in this class changes them once they are filled.
 */
package com.alvira.materialhome.hdt.bean;

import java.io.Serializable;

/**
 * The logged-in user.
 */
public class UserInfoBean implements Serializable {
    private String id;
    private String token;
    private String phone;
    private String nickname;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }
}
