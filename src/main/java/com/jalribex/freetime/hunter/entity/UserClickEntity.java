/*
 * A ranking entry that holds a user's identity, click counts and rank as public mutable fields
 * with no accessors.
 */
package com.jalribex.freetime.hunter.entity;

public class UserClickEntity {
    public String userId;
    public String nickName;
    public String faceImage;
    public int num;
    public int clickNum;
    public int ranking;
}
