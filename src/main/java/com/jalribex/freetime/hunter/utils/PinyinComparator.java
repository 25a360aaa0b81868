/*
 * Orders PhoneModel, UserInfo and LogisticsEntity items by their sort letters, placing "@" entries
 * first and "#" entries last and comparing all other letters as plain strings. The type of the
 * first argument picks the branch, and the second argument is cast to that same type, so a sorted
 * list should hold only one of these types. Any other type yields 0, so its items compare as
 * equal.
 */
package com.jalribex.freetime.hunter.utils;

import com.jalribex.freetime.hunter.entity.PhoneModel;
import com.jalribex.freetime.hunter.entity.UserInfo;
import com.jalribex.freetime.hunter.response.LogisticsEntity;

import java.util.Comparator;

public class PinyinComparator<T> implements Comparator<T> {

    public int compare(T o1, T o2) {
        if (o1 instanceof PhoneModel) {
            // Example: o1 "@" against o2 "B" returns -1, and o1 "B" against o2 "#" also returns
            // -1. This test runs first, so "@" against "#" gives -1.
            if (((PhoneModel) o1).getSortLetters().equals("@")
                    || ((PhoneModel) o2).getSortLetters().equals("#")) {
                return -1;
            } else if (((PhoneModel) o1).getSortLetters().equals("#")
                    || ((PhoneModel) o2).getSortLetters().equals("@")) {
                return 1;
            } else {
                // Neither side is "@" or "#" here, so ordinary String order applies and "A" comes
                // before "B".
                return ((PhoneModel) o1).getSortLetters().compareTo(((PhoneModel) o2).getSortLetters());
            }
        } else if (o1 instanceof UserInfo) {
            if (((UserInfo) o1).getSortLetters().equals("@")

                    || ((UserInfo) o2).getSortLetters().equals("#")) {

                return -1;

            } else if (((UserInfo) o1).getSortLetters().equals("#")

                    || ((UserInfo) o2).getSortLetters().equals("@")) {

                return 1;

            } else {

                return ((UserInfo) o1).getSortLetters().compareTo(((UserInfo) o2).getSortLetters());

            }
        } else if (o1 instanceof LogisticsEntity) {
            if (((LogisticsEntity) o1).getSortLetters().equals("@")

                    || ((LogisticsEntity) o2).getSortLetters().equals("#")) {

                return -1;

            } else if (((LogisticsEntity) o1).getSortLetters().equals("#")

                    || ((LogisticsEntity) o2).getSortLetters().equals("@")) {

                return 1;

            } else {

                return ((LogisticsEntity) o1).getSortLetters().compareTo(((LogisticsEntity) o2).getSortLetters());

            }
        } else {
            return 0;
        }
    }

}
