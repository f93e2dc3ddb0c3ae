package com.quavito.shopkeeper.constant;

import android.os.Environment;

/**
 * 应用配置
 */
public class AppConfig {
    /**
     * 服务器地址；运行和测试时用系统属性 shopkeeper.server 指向本机的服务
     */
    public static String SERVER_URL = System.getProperty("shopkeeper.server", "http://203.0.113.10:53102");

    /**
     * 应用在外部存储上的目录
     */
    public static final String MAIN_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/oneShopkeeper";
}
