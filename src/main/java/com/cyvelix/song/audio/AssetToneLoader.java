/*
 * Builds the tone list from the audio files in the "mysounds" assets folder, reading them off the
 * main thread in an AsyncTask. onPostExecute hands the list to a listener on the main thread. Each
 * file is prepared in a short-lived MediaPlayer only to read its duration. Its display name is the
 * entry at the same index in the names string array, plus the file's last four characters.
 */
package com.cyvelix.song.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import com.cyvelix.song.R;

import java.util.ArrayList;
import java.util.List;

public class AssetToneLoader  {

    /**
     * This is the cache. Once filled, later loadTones calls return this same list object
     * synchronously.
     */
    List<AudioInfo> tones=new ArrayList<>();
    Context context;
    AssetManager assets;
    /**
     * Display names are matched to asset files by index, in the order assets.list returns the
     * files.
     */
    String[] names;

    MediaPlayer player;

    public AssetToneLoader(Context context) {
        this.context=context;
        assets=context.getAssets();

        names=context.getResources().getStringArray(R.array.names);
    }

    AssetFileDescriptor fileDescriptor;
    String[] files;
    private String extension;
    AudioInfo tone;
    public void loadTones(final TonesLoadListener listener){
        if(tones.size()>0)
            listener.onTonesLoaded(tones);
        else {
            AsyncTask<String, Void, List<AudioInfo>> asyncTask=new AsyncTask<String, Void, List<AudioInfo>>() {
                @Override
                protected List<AudioInfo> doInBackground(String... strings) {
                    try {
                        files = assets.list(
                                "mysounds");

                        for (int i = 0; i < files.length; i++) {
                            fileDescriptor = assets.openFd("mysounds/" + files[i]);
                            player = new MediaPlayer();
                            player.reset();
                            player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getDeclaredLength());
                            // prepare is synchronous, which is acceptable here because the loop
                            // runs on the background thread; getDuration needs a prepared player.
                            player.prepare();
                            extension = files[i];
                            // Takes the last four characters as the extension, so "bell.mp3" gives
                            // ".mp3". A name under four characters throws and ends the loop.
                            extension = extension.substring(extension.length() - 4, extension.length());
                            // Duration comes from the player in milliseconds, and the asset's byte
                            // length feeds the kb label.
                            tone = new AudioInfo(true, false, i, names[i] + extension, "mysounds/" + files[i], player.getDuration(), fileDescriptor.getLength());
                            tones.add(tone);
                            // Releasing right away keeps the loop from holding a native player for
                            // each file.
                            player.release();
                            player = null;
                            fileDescriptor.close();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return tones;
                }

                @Override
                protected void onPostExecute(List<AudioInfo> audioInfos) {
                    super.onPostExecute(audioInfos);
                    // onPostExecute runs on the main thread, so the listener may update views
                    // directly.
                    listener.onTonesLoaded(audioInfos);
                }
            };
            asyncTask.execute();

        }


    }

    public interface TonesLoadListener{
        public void onTonesLoaded(List<AudioInfo> tones);
    }
}
