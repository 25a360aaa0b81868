package com.jalribex.freetime.hunter.request;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.net.app.interfaces.EndpointRequest;

/**
 * Root of the request beans that RequestManager sends. RequestManager turns the bean's
 * properties (public fields and getters) into parameters; the Context kept here has no getter
 * and is ignored by Jackson, so it is never sent.
 */
public class GetDataRequest implements EndpointRequest {
    @JsonIgnore
    private final Context mContext;

    public GetDataRequest(Context context) {
        mContext = context;
    }
}
