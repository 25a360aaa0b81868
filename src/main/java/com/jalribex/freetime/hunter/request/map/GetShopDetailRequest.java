/*
 * Holds the fields for the merchant.do path with act merchant_detail, plus lookId, userId, source
 * and status. It extends BaseRequest rather than SignRequest, so none of these is signed or
 * timestamped by the shown code. lookId and userId stay null until set.
 */
package com.jalribex.freetime.hunter.request.map;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

@RequestConfig(path = "merchant.do")
public class GetShopDetailRequest extends BaseRequest {
    public GetShopDetailRequest(Context cxt) {
        super(cxt);
    }

    /**
     * The act value lives in a field rather than in the annotation path, so setAct can replace it
     * per instance.
     */
    public String act = "merchant_detail";
    public String lookId;
    public String userId;
    /**
     * Stays norvoto unless the caller sets another value; status defaults to 0.
     */
    public String source = "norvoto";
    public int status;
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLookId() {
        return lookId;
    }

    public void setLookId(String lookId) {
        this.lookId = lookId;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
