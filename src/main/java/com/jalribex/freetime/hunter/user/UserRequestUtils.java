/*
 * Builds user-profile requests from ids kept in shared preferences and sends each one by GET
 * through RequestManager, whose listener receives the parsed response. The login result is written
 * into the same preferences, and the area checks read either a fetched profile or those stored
 * values. The stored MEMBER_ID ties the parts together: loginSuccess writes it, and the request
 * methods without an explicit id read it back and parse it as an int.
 */
package com.jalribex.freetime.hunter.user;

import android.content.Context;
import android.text.TextUtils;

import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.request.user.GetOtherUserInfoRequest;
import com.jalribex.freetime.hunter.request.user.GetUserInfoRequest;
import com.jalribex.freetime.hunter.response.user.GetOtherUserInfoResponse;
import com.jalribex.freetime.hunter.response.user.GetUserInfoResponse;
import com.jalribex.freetime.hunter.response.user.LoginResponse;
import com.jalribex.freetime.hunter.utils.CommonUtils;

public class UserRequestUtils {

    /**
     * Returns without sending anything, and without ever calling the listener, when no member id
     * is stored, so a caller before login gets no response at all; a stored id that is not a plain
     * integer makes Integer.parseInt throw.
     */
    public static void getUserInfo(Context context, RequestInterface listener) {
        if (TextUtils.isEmpty(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)))
            return;
        GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest(context);
        getUserInfoRequest.setUserId(Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
        RequestManager.builder().setResponse(GetUserInfoResponse.class)
                .setRequestListener(listener).requestByGet(getUserInfoRequest);
    }


    /**
     * Same request as the overload above but for the given id, with no check against the stored
     * member id.
     */
    public static void getUserInfo(Context context, RequestInterface listener, int userId) {
        GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest(context);
        getUserInfoRequest.setUserId(userId);
        RequestManager.builder().setResponse(GetUserInfoResponse.class)
                .setRequestListener(listener).requestByGet(getUserInfoRequest);
    }

    /**
     * Sends the stored member id as the requester, the target id, and the stored LAT and LOT
     * values as coordinates; unlike getUserInfo there is no empty check, so calling it with no
     * stored id makes Integer.parseInt throw.
     */
    public static void getOtherUserInfo(Context context, RequestInterface listener, String toId) {
        GetOtherUserInfoRequest getOtherUserInfoRequest = new GetOtherUserInfoRequest(context);
        getOtherUserInfoRequest.setUserId(Integer.parseInt(
                CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)));
        getOtherUserInfoRequest.setToId(toId);
        getOtherUserInfoRequest.setLat(CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
        getOtherUserInfoRequest.setLng(CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
        RequestManager.builder().setResponse(GetOtherUserInfoResponse.class)
                .setRequestListener(listener).requestByGet(getOtherUserInfoRequest);
    }

    /**
     * login成功后保存用户信息
     */
    public static void loginSuccess(LoginResponse baseResponse) {
        //是否登录
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, true);
        //用户id
        CommonUtils.putString2SP(
                SharedPreferenceConstant.MEMBER_ID, baseResponse.getUser_id());
        //用户手机号
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_PHONE,
                TextUtils.isEmpty(baseResponse.getPhone()) ? baseResponse.getUsername() : baseResponse.getPhone());
        //用户密码
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_PSD,
                baseResponse.getPassword());
        //用户昵称
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_NIKE_NAME,
                baseResponse.getNickname());
        //用户省
        CommonUtils.putString2SP(SharedPreferenceConstant.USERPROVINCE,
                baseResponse.getProvince());
        //用户市
        CommonUtils.putString2SP(SharedPreferenceConstant.USERCITY,
                baseResponse.getCity());
        //用户区
        CommonUtils.putString2SP(SharedPreferenceConstant.USERAREA,
                baseResponse.getDistrict());
        //用户头像
        CommonUtils.putString2SP(SharedPreferenceConstant.FACEIMAGE,
                baseResponse.getFaceimage());
        //生日
        CommonUtils.putString2SP(SharedPreferenceConstant.BIRTHDAY,
                baseResponse.getBirthday());
        // The token and invite code are stored exactly as returned; the phone entry above falls
        // back to the username when the response has no phone.
        CommonUtils.putString2SP(SharedPreferenceConstant.TOKEN,
                baseResponse.getToken());
        CommonUtils.putString2SP(SharedPreferenceConstant.INVITECODE,
                baseResponse.getInviteCode());
        //性别
        CommonUtils.putInt2SP(SharedPreferenceConstant.USER_SEX,
                baseResponse.getSex());
        CommonUtils.putInt2SP(SharedPreferenceConstant.IS_GUARANTEE,
                baseResponse.getIsGuarantee());
        CommonUtils.putInt2SP(SharedPreferenceConstant.IS_SHAKE,
                baseResponse.getIsShake());
        // Server flags are stored as booleans by comparing with 1, so 0, 2 or any other value
        // stores false.
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_PM, baseResponse.getIsRegion() == 1);
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.ISVOICESOHU, baseResponse.getIsVoiceSohu() == 1);
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.ISNEW, baseResponse.getIsNew() == 1);
        // SHOWPHONE follows the same rule: only an is_time value of 1 stores true.
        if (baseResponse.getIs_time() == 1) {
            CommonUtils.putBoolean2SP(SharedPreferenceConstant.SHOWPHONE, true);
        } else {
            CommonUtils.putBoolean2SP(SharedPreferenceConstant.SHOWPHONE, false);
        }

    }


    /**
     * True only when the profile is non-null and province, city and district are all non-empty; a
     * missing district alone gives false.
     */
    public static boolean isHaveArea(GetUserInfoResponse DATA) {
        if (DATA != null && !TextUtils.isEmpty(DATA.getProvince()) && !TextUtils.isEmpty(DATA.getCity())
                && !TextUtils.isEmpty(DATA.getDistrict())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same three-part test, applied to the stored province, city and area values that loginSuccess
     * writes.
     */
    public static boolean isHaveArea() {
        String s1 = CommonUtils.getStringFromSP(SharedPreferenceConstant.USERPROVINCE);
        String s2 = CommonUtils.getStringFromSP(SharedPreferenceConstant.USERCITY);
        String s3 = CommonUtils.getStringFromSP(SharedPreferenceConstant.USERAREA);
        if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2) && !TextUtils.isEmpty(s3)) {
            return true;
        } else {
            return false;
        }
    }
}
