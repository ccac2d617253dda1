package com.prisanex.bluewallpaper.wallpaperhd1;

/**
 * Pairs updateTime with a sukhdev object.
 */
public class ConfigData {
    public long updateTime;
    public sukhdev settings;
}
