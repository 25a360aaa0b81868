/*
 * Passes the context straight to GetDataRequest and adds nothing; several shown requests extend
 * it.
 */
package com.jalribex.freetime.hunter.request;

import android.content.Context;

public class BaseRequest extends GetDataRequest {
    public BaseRequest(Context cxt) {
        super(cxt);
    }
}
