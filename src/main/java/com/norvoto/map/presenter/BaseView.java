package com.norvoto.map.presenter;

import org.jetbrains.annotations.NotNull;

/**
 * 地图模块 MVP 的 View 基接口：Presenter 建好后通过 setPresenter 交给界面。
 * A Java interface with a @NotNull parameter, which Kotlin reads as non-null even where the
 * contract passes a nullable type argument (CreateShopContract.CreateShopUI : BaseView<Presenter?>,
 * whose activity overrides setPresenter(presenter: Presenter)).
 */
public interface BaseView<T> {
    void setPresenter(@NotNull T presenter);
}
