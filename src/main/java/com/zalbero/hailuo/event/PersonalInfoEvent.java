/*
 * Immutable pair of a new avatar and a new name, fixed in the constructor; either one is null if
 * the sender passes null.
 */
package com.zalbero.hailuo.event;

/**
 * 个人信息（头像、昵称）修改事件
 */
public class PersonalInfoEvent {
    private String avatar;
    private String name;

    public PersonalInfoEvent(String avatar, String name) {
        this.avatar = avatar;
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }
}
