package com.jalribex.freetime.hunter.find;

/**
 * 页面和 MvpModel 之间的中间层（目前页面直接调用 MvpModel）
 */
public class MvpPresenter {
}
