/*
 * Describes a request whose action is fixed in the path's query string, with no fields of its own.
 */
package com.jalribex.freetime.hunter.request.user;

import android.content.Context;

import com.net.app.interfaces.RequestConfig;
import com.jalribex.freetime.hunter.request.BaseRequest;

@RequestConfig(path = "user.do?act=search_keyword")
public class GetSearchKeyDataRequest extends BaseRequest {
    public GetSearchKeyDataRequest(Context context) {
        super(context);
    }
}
