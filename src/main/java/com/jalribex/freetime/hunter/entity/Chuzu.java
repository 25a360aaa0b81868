package com.jalribex.freetime.hunter.entity;

import java.io.Serializable;

/**
 * 可分享的条目（SharePopupWindow 的 model 类型），猎物详情 HunterEntity 即是。
 */
public interface Chuzu extends Serializable {
}
