package com.cyvelix.song.adm;

/** One app of the discover list: its name, its package and its icon's url. **/
public class AdmAppInfo {
    String name;
    String packageName;
    String iconUrl;

    /**
     * Set once here; there are no setters. iconUrl is an absolute url, e.g. the server url plus
     * upload/paint.png.
     */
    public AdmAppInfo(String name, String packageName, String iconUrl) {
        this.name = name;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
