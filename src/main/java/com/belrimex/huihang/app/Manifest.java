/*
 * Declares the app-scoped push-message permission name as a compile-time constant.
 */
package com.belrimex.huihang.app;

/**
 * 自定义
 *
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.belrimex.huihang.app.permission.JPUSH_MESSAGE";
    }
}
