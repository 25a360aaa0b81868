/*
 * Each key pairs an action with the text it inputs. Input code checks getType to tell the keys
 * that add text from the delete key, and uses getValue as the text to add.
 */
package com.jalribex.freetime.hunter.entity;

/**
 * 金额输入键盘的按键：数字、小数点和删除。
 */
public enum KeyboardEnum {

    one(ActionEnum.add, "1"), two(ActionEnum.add, "2"), three(ActionEnum.add, "3"),
    four(ActionEnum.add, "4"), five(ActionEnum.add, "5"), sex(ActionEnum.add, "6"),
    seven(ActionEnum.add, "7"), eight(ActionEnum.add, "8"), nine(ActionEnum.add, "9"),
    /**
     * dian adds "." through the same add action as the digits, so any limit on decimal points is
     * up to the input code; del carries an empty value.
     */
    zero(ActionEnum.add, "0"), dian(ActionEnum.add, "."), del(ActionEnum.delete, "");

    /** 按键动作 */
    public enum ActionEnum {
        add, delete
    }

    private final ActionEnum type;
    private final String value;

    KeyboardEnum(ActionEnum type, String value) {
        this.type = type;
        this.value = value;
    }

    public ActionEnum getType() {
        return type;
    }

    /** 输入的字符，删除键为 "" */
    public String getValue() {
        return value;
    }
}
