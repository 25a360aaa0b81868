/*
 * Storage settings read by UploadTask.objectUrl: when endpoint is non-empty the URL is endpoint
 * plus bucketName plus the key, and otherwise urlPrefix plus the key. The class is Serializable
 * and holds only String fields.
 */
package com.jalribex.freetime.hunter.response.user;

import java.io.Serializable;

/**
 * app_param 回复里的 OSS 配置（ossParam），UploadTask 据此拼出上传地址。
 */
public class OssParamBean implements Serializable {
    /** 如 http://img.example */
    private String endpoint;
    private String bucketName;
    /** 文件的访问前缀，没有 endpoint 时用它 */
    private String urlPrefix;

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }
}
