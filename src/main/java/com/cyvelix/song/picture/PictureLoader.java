package com.cyvelix.song.picture;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PictureLoader {
    Context context;
    public interface OnPicturesLoadedListener{
        public void onPicturesLoaded(List<Picture> downloadPictures);
    }

    /**
     * Set by the first load that delivers and handed as the same list object to every later listener.
     */
    List<Picture> pictures = new ArrayList<>();

    public PictureLoader(Context context){
        this.context = context;
    }

    public void loadPictures(final OnPicturesLoadedListener listener){
        // A non-empty cache answers at once on the calling thread. An empty asset folder leaves
        // the list empty, so every call scans again.
        if (pictures.size() > 0) {
            listener.onPicturesLoaded(pictures);
        }else{
            new AsyncTask<String, Void, List<Picture>>() {
                @Override
                protected List<Picture> doInBackground(String... params) {
                    AssetManager assets = context.getAssets();
                    // Each scan fills its own list, so a second scan neither repeats nor races the shown one.
                    List<Picture> found = new ArrayList<>();
                    try {
                        String[] files = assets.list("picture");
                        for (int i = 0; i < files.length; i++) {
                            found.add(new Picture(files[i], "file:///android_asset/picture/" + files[i], "picture/" + files[i]));
                        }
                    } catch (IOException e) {
                        // On IOException whatever was added so far is still delivered.
                        e.printStackTrace();
                    }

                    return found;
                }

                // Runs on the UI thread, and so does the listener.
                @Override
                protected void onPostExecute(List<Picture> downloadPictures) {
                    super.onPostExecute(downloadPictures);
                    pictures = downloadPictures;

                    listener.onPicturesLoaded(downloadPictures);
                }

            }.execute(new String[0]);
        }
    }


}
