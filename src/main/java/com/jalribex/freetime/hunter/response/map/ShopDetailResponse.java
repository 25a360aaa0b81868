/*
 * Response for one shop's detail: shop entries, a merchant info list, a service flag and the
 * user's info. Each field is private behind a plain getter and setter, with no checks.
 */
package com.jalribex.freetime.hunter.response.map;

import com.jalribex.freetime.hunter.response.BaseResponse;

import java.util.ArrayList;

public class ShopDetailResponse extends BaseResponse {

    private ArrayList<ShopType1Bean> items;
    private ArrayList<MerchantBean> merchantInfo;
    /**
     * Because userType is a primitive int, a value never set and an explicit 0 both read as 0,
     * which the existing comment treats as no service.
     */
    private int userType;//	int	用户是否对这家店有服务,用户的分销账号是否对该店家存在佣金
    //留空或者为0 为没有服务
    //1为有服务
    private ShopUserInfoBean userInfo;

    public ArrayList<MerchantBean> getMerchantInfo() {
        return merchantInfo;
    }

    public void setMerchantInfo(ArrayList<MerchantBean> merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public ShopUserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ShopUserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public ArrayList<ShopType1Bean> getItems() {
        return items;
    }

    public void setItems(ArrayList<ShopType1Bean> items) {
        this.items = items;
    }
}
