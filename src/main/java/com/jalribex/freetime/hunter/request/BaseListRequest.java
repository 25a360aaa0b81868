package com.jalribex.freetime.hunter.request;

import android.content.Context;

/**
 * Base of the paged requests. page is an item offset (the callers send page * pageSize), not a
 * page number. Both stay null until set, and a null value is not sent.
 */
public class BaseListRequest extends BaseRequest {
    private Integer page;
    private Integer pageSize;

    public BaseListRequest(Context cxt) {
        super(cxt);
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
