/*
 * Plain data holder that Gson fills from the JSON text stored under "vendors" in the "formerbound"
 * preferences. The skate activity reads only priest11, priest12 and priest13 from it, and passes
 * them with its three ad ids to AdManager.
 */
package com.prisanex.bluewallpaper.wallpaperhd1;

public class ConfigSettings
{
    public long rapids;

    public long shaped;

    public long voltage;

    public long eyewear;

    public long thrill;

    public String priest11;

    public String priest12;

    public String priest13;

    public String priest14;

    public String priest15;

    public String priest16;

    public String priest21;

    public String priest22;

    public String priest23;

    public String priest24;

    public String priest25;

    public String priest26;

    public String priest31;

    public String priest32;

    public String priest33;

    public String priest34;

    public String priest35;

    public String priest36;

    public String oven;
    public String folds;
    public String freebsd;
    public String slipknot;
}
