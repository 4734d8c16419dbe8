/*
 * Static accessors that read and write user fields under fixed keys through PrefsUtil; each getter
 * asks for an empty string as the default when nothing is stored. Only some keys have a getter.
 * clearUserData overwrites every key that has a setter here.
 */
package com.zenroza.workcloud.global;

import android.content.Context;

import com.zenroza.workcloud.util.PrefsUtil;

public class UserPrefs {
    // get token
    public static String getToken(Context context) {
        // The empty-string default is what PrefsUtil is asked to return when the token key has no
        // value.
        return PrefsUtil.getConfig(context, "token", "");
    }

    // set token
    public static void setToken(Context context, String value) {
        PrefsUtil.putConfig(context, "token", value);
    }

    /**
     * The value argument is ignored; the deposit key is always set to an empty string.
     */
    public static void clearDeposit(Context context, String value) {
        PrefsUtil.putConfig(context, "deposit", "");
    }


    public static void setPersonalMobile(Context context, String value) {
        // These keys use "presonal_" while the alias and type keys use "personal_"; a getter finds
        // a value only if it uses exactly the same key as its setter.
        PrefsUtil.putConfig(context, "presonal_mobile", value);
    }

    public static String getPersonalId(Context context) {
        return PrefsUtil.getConfig(context, "presonal_id", "");
    }

    public static String getPersonalName(Context context) {
        return PrefsUtil.getConfig(context, "presonal_name", "");
    }

    public static void setPersonalId(Context context, String value) {
        PrefsUtil.putConfig(context, "presonal_id", value);
    }

    public static void setPersonalName(Context context, String value) {
        PrefsUtil.putConfig(context, "presonal_name", value);
    }

    public static void setPersonalPhone(Context context, String value) {
        PrefsUtil.putConfig(context, "presonal_phone", value);
    }

    public static void setPersonalAddress(Context context, String value) {
        PrefsUtil.putConfig(context, "presonal_address", value);
    }

    public static String getHeadImg(Context context) {
        return PrefsUtil.getConfig(context, "head_img", "");
    }

    public static void setHeadImg(Context context, String value) {
        PrefsUtil.putConfig(context, "head_img", value);
    }

    public static void setCurrentCity(Context context, String value) {
        PrefsUtil.putConfig(context, "current_city", value);
    }

    public static void setRechargeId(Context context, String value) {
        PrefsUtil.putConfig(context, "rechargeId", value);
    }

    public static void setPersonalAlias(Context context, String value) {
        PrefsUtil.putConfig(context, "personal_alias", value);
    }

    public static void setPersonalType(Context context, String value) {
        PrefsUtil.putConfig(context, "personal_type", value);
    }

    public static String getPersonalType(Context context) {
        return PrefsUtil.getConfig(context, "personal_type", "");
    }
    /**
     * 清理用户数据
     */
    public static void clearUserData(Context context) {
        setPersonalMobile(context, null);
        setToken(context, null);
        setPersonalAddress(context, null);
        setPersonalId(context, null);
        setPersonalPhone(context, null);
        setPersonalName(context, null);
        clearDeposit(context, null);
        setHeadImg(context, null);
        setCurrentCity(context, null);
        setRechargeId(context, null);
        setPersonalAlias(context, null);
        setPersonalType(context, null);
    }
}
