package com.cn.elrefen.chinaconstruction;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
