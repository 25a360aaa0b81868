package com.jalribex.freetime.hunter.qrcode.camera.open;

/**
 * 支持哪个照相头
 */
public enum CameraFacing {

  /**
   * 后置照相头
   */
  BACK,

  /**
   * 前置照相头
   */
  FRONT
}
