/*
 * Describes a signed request whose action is fixed in the path's query string. toString lays out
 * userId, bankId, payPassword and price in a fixed order, joined by the inherited splitStr.
 * signStr feeds that string to the inherited StrToMap, so the text toString builds is the input to
 * signing.
 */
package com.jalribex.freetime.hunter.request.user;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.SignRequest;

import java.util.Map;

@RequestConfig(path = "user.do?act=wallet_withdraw")
public class TiXianRequest extends SignRequest {
    public TiXianRequest(Context context) {
        super(context);
    }

    private String userId; //用户ID
    private String bankId; //银行卡ID
    private String payPassword; //支取密码
    /**
     * Held as a String, so the amount reaches the signing text exactly as the caller formats it.
     */
    private String price; //支取的金额

    @Override
    public Map<String, Object> signStr() {
        // Depends entirely on toString, so reordering or reformatting its fields changes this map.
        return StrToMap(toString());
    }

    @Override
    public String toString() {
        // All four fields appear here, each in single quotes, and price is last with no trailing
        // splitStr. Any field left unset shows up as the text null.
        return "TiXianRequest{" +
                "userId='" + userId + '\'' + splitStr +
                " bankId='" + bankId + '\'' + splitStr +
                " payPassword='" + payPassword + '\'' + splitStr +
                " price='" + price + '\'' +
                '}';
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
