package com.norvoto.map.presenter;

/**
 * 地图模块 MVP 的 Presenter 基接口（各 Contract 的 Presenter 继承它）
 */
public interface BasePresenter {
}
