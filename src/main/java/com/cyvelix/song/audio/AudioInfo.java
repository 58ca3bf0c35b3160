package com.cyvelix.song.audio;

/**
 * One tone: its display name (also the file name it is saved under), where it is read from, its
 * duration in milliseconds and its size in bytes. playing marks the row whose preview is running.
 */
public class AudioInfo {
    boolean isAsset;
    /**
     * Cleared on the old row when another preview starts or the fragment stops.
     */
    boolean playing;
    int id;
    String name;
    String path;
    /**
     * duration is in ms, e.g. 1200 for a 1.2 s tone. size is in bytes and shows as size/1024 kb.
     */
    int duration;
    long size;

    public AudioInfo(boolean isAsset, boolean playing, int id, String name, String path, int duration, long size) {
        this.isAsset = isAsset;
        this.playing = playing;
        this.id = id;
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.size = size;
    }

    public boolean isAsset() {
        return isAsset;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getName() {
        return name;
    }

    /**
     * The same as the display name, so a tone is saved under the name it is listed by.
     */
    public String getFileName() {
        return name;
    }

    /** The asset path for a bundled tone, otherwise the file path. **/
    public String getSource() {
        return path;
    }

    public String getAssetPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }
}
