package com.prisanex.bluewallpaper.wallpaperhd1;

/**
 * Pairs updateTime with a ConfigSettings object.
 */
public class ConfigData {
    public long updateTime;
    public ConfigSettings settings;
}
