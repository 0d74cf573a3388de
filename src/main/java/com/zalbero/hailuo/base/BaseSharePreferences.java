/*
 * Keeps the user's profile fields, the welcome-page version, error-log bookkeeping and search
 * history in one private preferences file, each as a string under a fixed key. init must run with
 * a Context before any other call, because every read and save goes through the field it sets.
 * Each save writes one key with commit(), which writes synchronously on the calling thread.
 * Missing keys read back as "0" for the welcome version, user id, uuid and error flag, and as an
 * empty string for the rest.
 */
package com.zalbero.hailuo.base;

import android.content.Context;
import android.content.SharedPreferences;

public class BaseSharePreferences {
    /**
     * 欢迎页版本
     */
    private static final String WELCOME_VERSION = "WELCOME_VERSION";
    /**
     * 用户名
     */
    private static final String USERNAME = "USERNAME";
    /**
     * 性别
     */
    private static final String SEX = "SEX";
    /**
     * 用户id
     */
    private static final String USERID = "USERID";
    /**
     * 用户uuid
     */
    private static final String UUID = "UUID";
    /**
     * 用户手机
     */
    private static final String UserPhone = "UserPhone";

    /**
     * 生日
     */
    private static final String BIRTHDAY = "BIRTHDAY";
    /**
     * 默认地址
     */
    private static final String MYADDRESS = "MYADDRESS";
    /**
     * 地区
     */
    private static final String Region = "Region";
    /**
     * 真实姓名
     */
    private static final String REALNAME = "REALNAME";
    /**
     * 头像
     */
    private static final String AVATAR = "AVATAR";
    /**
     * 错误文件存放位置
     */
    private static final String ERRORFILE = "ERRORFILE";
    /**
     * 是否存在错误上传文件 0不存在
     */
    private static final String ISERRORFILE = "ISERRORFILE";


    /**
     * Stays null until init is called; any save or read before that throws a NullPointerException.
     */
    private SharedPreferences sharedPreferences;

    //数据库名称
    private static final String DATABASE_NAME = "BASE_PF";

    public void init(Context context) {
        // MODE_PRIVATE keeps the BASE_PF file readable only by this app; calling init again just
        // binds to the same file.
        sharedPreferences = context.getSharedPreferences(DATABASE_NAME, Context.MODE_PRIVATE);
    }

    public void saveWelcomeVer(String version) {
        // commit() blocks until the write finishes and returns whether it succeeded; the result is
        // not checked here, and the other save methods follow the same pattern.
        sharedPreferences.edit().putString(WELCOME_VERSION, version).commit();
    }

    public String readWelcomeVer() {
        return sharedPreferences.getString(WELCOME_VERSION, "0");
    }

    public void saveUsername(String username) {
        sharedPreferences.edit().putString(USERNAME, username).commit();
    }

    public String readUsername() {
        return sharedPreferences.getString(USERNAME, "");
    }

    public void saveUserSex(String usersex) {
        sharedPreferences.edit().putString(SEX, usersex).commit();
    }

    public String readUsersex() {
        return sharedPreferences.getString(SEX, "");
    }

    public void saveUserBirthday(String userbirthday) {
        sharedPreferences.edit().putString(BIRTHDAY, userbirthday).commit();
    }

    public String readUserBirthday() {
        return sharedPreferences.getString(BIRTHDAY, "");
    }

    public void saveUserId(String userid) {
        sharedPreferences.edit().putString(USERID, userid).commit();
    }

    public String readUserId() {
        // A missing user id reads as "0", not the empty string used by the profile text fields, so
        // callers must compare against "0" for this key and for the uuid.
        return sharedPreferences.getString(USERID, "0");
    }

    public void saveUUId(String uuid) {
        sharedPreferences.edit().putString(UUID, uuid).commit();
    }

    public String readUUId() {
        return sharedPreferences.getString(UUID, "0");
    }

    public void saveUserPhone(String phone) {
        sharedPreferences.edit().putString(UserPhone, phone).commit();
    }

    public String readUserPhone() {
        return sharedPreferences.getString(UserPhone, "");
    }

    public void saveMyAddress(String address) {
        sharedPreferences.edit().putString(MYADDRESS, address).commit();
    }

    public String readMyAddress() {
        return sharedPreferences.getString(MYADDRESS, "");
    }

    public void saveRegion(String region) {
        sharedPreferences.edit().putString(Region, region).commit();
    }

    public String readRegion() {
        return sharedPreferences.getString(Region, "");
    }

    public void saveRealname(String realname) {
        sharedPreferences.edit().putString(REALNAME, realname).commit();
    }

    public String readRealname() {
        return sharedPreferences.getString(REALNAME, "");
    }

    public void saveAvatar(String avatar) {
        sharedPreferences.edit().putString(AVATAR, avatar).commit();
    }

    public String readAvatar() {
        return sharedPreferences.getString(AVATAR, "");
    }

    public void saveErrorFile(String errorPath) {
        sharedPreferences.edit().putString(ERRORFILE, errorPath).commit();
    }

    public String readErrorFile() {
        return sharedPreferences.getString(ERRORFILE, "");
    }

    public void saveIsErrorFile(String error) {
        // The flag is kept as a string; per the key's note, "0" means no error file is waiting,
        // which is also the value read back when the key is absent.
        sharedPreferences.edit().putString(ISERRORFILE, error).commit();
    }

    public String readIsErrorFile() {
        return sharedPreferences.getString(ISERRORFILE, "0");
    }

    //    搜索项
    private String SEARCHHISTORY = "searchhistory";

    /**
     * The whole history is one string that replaces the previous value; any splitting into
     * separate entries is up to the caller.
     */
    public void saveSearchHistory(String history) {
        sharedPreferences.edit().putString(SEARCHHISTORY, history).commit();
    }

    public String getSearchHistory() {
        return sharedPreferences.getString(SEARCHHISTORY, "");
    }

}
