/*
 * Holds the string keys for values kept in SharedPreferences. Each key's value is its constant
 * name in lower case, and changing a value leaves data saved under the old key unreachable.
 */
package com.jalribex.freetime.hunter.application;

/**
 * SharedPreferences 的键名
 */
public class SharedPreferenceConstant {
    public static final String AREA = "area";
    public static final String BIRTHDAY = "birthday";
    public static final String CITY = "city";
    public static final String CITYCODE = "citycode";
    /**
     * CITYCODE, CITYCODE_HOME and CITYCODE_TOPIC are separate keys, as are CITY, CITY_HOME and
     * CITY_TOPIC, so each can hold its own value.
     */
    public static final String CITYCODE_HOME = "citycode_home";
    public static final String CITYCODE_TOPIC = "citycode_topic";
    public static final String CITY_HOME = "city_home";
    public static final String CITY_TOPIC = "city_topic";
    public static final String FACEIMAGE = "faceimage";
    public static final String GUARANTEEAMOUNT = "guaranteeamount";
    public static final String GUARANTEESTR = "guaranteestr";
    public static final String HOMESEARCHKEY = "homesearchkey";
    public static final String HUNTERSEARCHKEY = "huntersearchkey";
    public static final String HUNTER_AUDIO = "hunter_audio";
    public static final String HUNTER_GET_FREE_VIP = "hunter_get_free_vip";
    public static final String INVITECODE = "invitecode";
    public static final String INVITETIME = "invitetime";
    public static final String ISNEW = "isnew";
    public static final String ISVOICESOHU = "isvoicesohu";
    public static final String IS_AUDIOCHECK = "is_audiocheck";
    public static final String IS_COUPONMEMBER = "is_couponmember";
    public static final String IS_FANSMEMBER = "is_fansmember";
    public static final String IS_FIRST = "is_first";
    public static final String IS_GUARANTEE = "is_guarantee";
    public static final String IS_LOGIN = "is_login";
    public static final String IS_MAP_GUIDE = "is_map_guide";
    public static final String IS_PM = "is_pm";
    public static final String IS_SHAKE = "is_shake";
    public static final String LAT = "lat";
    public static final String LOCATECODE = "locatecode";
    public static final String LOT = "lot";
    public static final String MAPSEARCHKEY = "mapsearchkey";
    public static final String MEMBER_ID = "member_id";
    public static final String NEWSERVE = "newserve";
    public static final String NEWSERVE_ME = "newserve_me";
    public static final String NEWVISITER = "newvisiter";
    public static final String PORTRAIT_BLOCK = "portrait_block";
    public static final String PORTRAIT_TOPIC = "portrait_topic";
    public static final String SHOWPHONE = "showphone";
    public static final String TOKEN = "token";
    public static final String TRUE_NAME = "true_name";
    public static final String UNREADMSG = "unreadmsg";
    public static final String USERAREA = "userarea";
    public static final String USERCITY = "usercity";
    public static final String USERPROVINCE = "userprovince";
    public static final String USER_NIKE_NAME = "user_nike_name";
    public static final String USER_PHONE = "user_phone";
    public static final String USER_PSD = "user_psd";
    public static final String USER_SEX = "user_sex";
}
