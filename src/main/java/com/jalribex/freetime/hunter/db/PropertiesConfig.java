/*
 * Caches one instance per path string. Each instance loads its XML properties file once, when it
 * is created, and rewrites the whole file on every setProperty. Reads come only from memory, so
 * later changes made to the file by other means are not seen. Instance lookup, and every get and
 * set, is synchronized.
 */
package com.jalribex.freetime.hunter.db;

import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 存在 XML 属性文件里的键值配置（聊天对象的昵称、头像等），每个文件一个实例。
 * 文件按 path 的文件名放在应用自己的 files 目录里（不在别的应用可读写的外部存储上）。
 * 文件读写失败时只在内存里保留。
 */
public class PropertiesConfig {
    /**
     * Instances are keyed by the path exactly as passed, so two paths with the same file name
     * share one file but get separate in-memory copies.
     */
    private static final Map<String, PropertiesConfig> INSTANCES = new HashMap<>();

    private final File file;
    private final Properties properties = new Properties();

    private PropertiesConfig(String path) {
        // Only the last part of the path is kept; for example, "/sdcard/client_config.xml" becomes
        // client_config.xml under getFilesDir(). This needs MyApplication to have been created
        // first.
        file = new File(MyApplication.getInstance().getFilesDir(), new File(path).getName());
        if (file.isFile()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                properties.loadFromXML(in);
            } catch (IOException e) {
                // A read failure is logged, and the instance is still created and cached.
                LogUtil.e("PropertiesConfig", "读取配置失败 " + path + ": " + e);
            } finally {
                close(in);
            }
        }
    }

    public static synchronized PropertiesConfig getInstance(String path) {
        PropertiesConfig config = INSTANCES.get(path);
        if (config == null) {
            config = new PropertiesConfig(path);
            INSTANCES.put(path, config);
        }
        return config;
    }

    /**
     * 取值，没有时为 null
     */
    public synchronized String getProperty(String key) {
        return key == null ? null : properties.getProperty(key);
    }

    /**
     * 保存键值并写回文件；null 值按 "" 保存
     */
    public synchronized void setProperty(String key, String value) {
        if (key == null) {
            return;
        }
        // The value is stored in memory before the write, so getProperty returns it even if
        // writing the file fails.
        properties.setProperty(key, value == null ? "" : value);
        OutputStream out = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // FileOutputStream truncates the file, and the complete property set is written each
            // time.
            out = new FileOutputStream(file);
            properties.storeToXML(out, null, "UTF-8");
        } catch (IOException e) {
            LogUtil.e("PropertiesConfig", "写入配置失败 " + file + ": " + e);
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
