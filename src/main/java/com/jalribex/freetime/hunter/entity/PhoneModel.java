/*
 * Exposes only the read-only sort letter, used as the key for grouping and ordering contacts.
 */
package com.jalribex.freetime.hunter.entity;

/**
 * 通讯录联系人，按拼音首字母排序。
 */
public class PhoneModel {
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }
}
