/*
 * Response nesting one AddShootingModel under result; the breakdown is reached through getResult,
 * beside the inherited status.
 */
package com.jalribex.freetime.hunter.response.huner;

import com.jalribex.freetime.hunter.response.BaseResponse;

public class AddShootingNumResponse extends BaseResponse {

    public AddShootingModel result;

    public AddShootingModel getResult() {
        return result;
    }

    public void setResult(AddShootingModel result) {
        this.result = result;
    }
}
