/*
 * Callback a scanner calls once a code is recognized, handing over ZXing's raw result, its parsed
 * form and the barcode bitmap.
 */
package com.jalribex.freetime.hunter.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {
    /**
     * 成功识别二维码后的返回结果
     * @param rawResult
     * @param parsedResult
     * @param barcode
     */
    void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
