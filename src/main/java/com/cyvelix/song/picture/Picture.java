package com.cyvelix.song.picture;

/** A bundled picture: its file name, the uri Glide loads and its path inside the assets. **/
public class Picture {
    String fileName;
    String source;
    String assetPath;

    public Picture(String fileName, String source, String assetPath) {
        this.fileName = fileName;
        this.source = source;
        this.assetPath = assetPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSource() {
        return source;
    }

    public String getAssetPath() {
        return assetPath;
    }
}
