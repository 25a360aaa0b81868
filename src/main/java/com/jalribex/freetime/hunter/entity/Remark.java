package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;

/**
 * 技能详情的留言（remark_list[]）。
 */
public class Remark implements Serializable {
}
