/*
 * Keeps only the token, which stays null unless filled from outside, since no setter exists.
 */
package com.dalbevex.member.bean;

/**
 * The signed-in user's token; UserEntity.DataBean.UserBean adds the profile fields.
 */
public class UserBean extends BaseBean {

    private String token;

    public String getToken() {
        return token;
    }
}
