package cn.kd9198.segway;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}
