package com.jalribex.freetime.hunter.utils;

import android.Manifest;

/**
 * 运行时权限组
 */
public class PermissionUtil {

    /**
     * 读写存储（选图、保存图片）
     */
    public static final String[] mFilePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
