package com.jalribex.freetime.hunter.ui;

import com.jalribex.freetime.hunter.qrcode.QrCodeActivity;

/**
 * 扫一扫（钱包、订单“扫码确认”）：与首页扫码同一流程，由 QrCodeActivity 处理：
 * 收款码 ScanType02 → pay_code → Pay2OthersActivity，服务码 ScanType03 → 开始服务，ScanType01 → 加好友。
 * Nothing is handed back to the caller, so MyWalletActivity's onActivityResult gets no data and
 * does not run its own pay_code lookup a second time.
 */
public class SaoActivity extends QrCodeActivity {
}
