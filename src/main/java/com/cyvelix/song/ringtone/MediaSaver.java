/*
 * Delivers an audio clip to one of several destinations chosen by an integer action: a media scan,
 * a share chooser, a contact's custom ringtone, or a system default ringtone type. save sends a
 * plain file path straight to deliverMedia. For a bundled asset, save first calls extractAsset,
 * which copies it to external storage and passes the resulting path on through PathCallback. Save,
 * contact and ringtone actions report the action itself back through ResultCallback, failures
 * report 4444, and sharing reports nothing. The fields resultUri, values, savedFile and scanner
 * are reused across calls, so one instance carries state from its last call.
 */
package com.cyvelix.song.ringtone;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.cyvelix.song.audio.AudioInfo;

public class MediaSaver {
    Context context;
    File savedFile, storageDir;
    ContentResolver resolver;
    Uri resultUri = null;
    Uri shareUri;
    /**
     * Shared by the MediaStore insert and the contact update, so it is cleared before each use.
     */
    ContentValues values = new ContentValues();
    ResultCallback callback;
    /**
     * Kept in a field because the client callbacks below scan and then disconnect through this
     * same connection.
     */
    MediaScannerConnection scanner;

    public MediaSaver(Context context, ResultCallback callback) {
        this.context = context;
        this.resolver = context.getContentResolver();
        this.callback = callback;
    }

    /**
     * Does nothing when info is null. For an asset, delivery waits until the copy finishes, so it
     * can happen after save has returned. getFileName names both the copied file and the
     * MediaStore title.
     */
    public void save(final AudioInfo info, final int action, final Uri contactsUri) {
        if (info != null) {
            if (info.isAsset()) {
                // Assets
                final String sourceName = info.getSource();
                final String targetName = info.getFileName();
                extractAsset(sourceName, targetName, new PathCallback() {
                    @Override
                    public void onPathReady(String path) {
                        deliverMedia(path, info.getFileName(), action, contactsUri);
                    }
                });
            } else {
                String sourcePath = info.getSource();
                String targetName = info.getFileName();
                deliverMedia(sourcePath, targetName, action, contactsUri);
            }
        }
    }

    /**
     * path must be an absolute file path. The action picks the branch: 1111 scans, 3333 shares, 22
     * sets a custom ringtone on contactsUri, and any other value goes to RingtoneManager as a
     * ringtone type. Any exception is printed and reported as 4444.
     */
    void deliverMedia(final String path, final String name, final int action, Uri contactsUri) {
        Uri mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        try {
            if (action == 1111) {
                //save audio
                scanner = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {
                    public void onMediaScannerConnected() {
                        try {
                            scanner.scanFile(path, null);
                        } catch (Exception e) {
                        }
                    }

                    public void onScanCompleted(String p, Uri u) {
                        scanner.disconnect();
                    }
                });
                scanner.connect();
                // Reported right after connect, before the scan has necessarily run, so success
                // here only means the scan was started.
                callback.onResult(action);
            } else if (action == 3333) {
                Intent share = new Intent(Intent.ACTION_SEND);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    shareUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    shareUri = Uri.parse("file://" + path);
                }
                share.putExtra(Intent.EXTRA_STREAM, shareUri);
                share.setType("audio/*");
                // The chooser opens only if some app accepts the send intent. Otherwise nothing
                // happens and no result is reported.
                if (share.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(Intent.createChooser(share, "Share"));
                }
            } else {
                // Looks for an existing MediaStore row with this file path so the same file is not
                // inserted twice. The first column of the match is read as its id, so id 57 gives
                // the external audio content URI ending in /57.
                Cursor result = resolver.query(mediaUri, null, "_data=?", new String[]{path}, null);
                if (result != null && result.getCount() > 0) {
                    result.moveToFirst();
                    long id = result.getLong(0);
                    resultUri = ContentUris.withAppendedId(mediaUri, id);
                    result.close();
                } else {
                    if (result != null) result.close();
                    values.clear();
                    values.put(MediaStore.Audio.Media.DATA, path);
                    values.put(MediaStore.Audio.Media.TITLE, name);
                    // A new row carries only the path and the title.
                    resultUri = resolver.insert(mediaUri, values);
                }

                // contactsUri is only used here; the other actions pass null.
                if (action == 22) {
                    values.clear();
                    values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, resultUri.toString());
                    resolver.update(contactsUri, values, null, null);
                } else {
                    RingtoneManager.setActualDefaultRingtoneUri(context, action, resultUri);
                }
                callback.onResult(action);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(4444);
        }
    }

    /**
     * Extract asset source to target file
     *
     * @param assetSourceName assets name
     * @param saveName        same as the target file name
     */
    void extractAsset(final String assetSourceName, final String saveName, final PathCallback pathCallback) {
        // External storage plus the package name, the same path RingtoneFragment.onResult rebuilds
        // for its save toast.
        if (storageDir == null) {
            storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName());
        }
        boolean mkdir = storageDir.mkdirs();
        if (!mkdir) {
            storageDir.mkdirs();
        }
        savedFile = new File(storageDir, saveName);
        // A file that exists and is not empty is reused without copying, even if it is stale. A
        // failed copy deletes its partial file, so it gets copied again.
        if (savedFile == null || !savedFile.exists() || savedFile.length() <= 0) {
            // Need to copy the file
            new AsyncTask<String, Integer, String>() {
                @Override
                protected String doInBackground(String... params) {
                    InputStream open = null;
                    FileOutputStream fos = null;
                    try {
                        open = context.getResources().getAssets().open(assetSourceName);
                        fos = new FileOutputStream(savedFile);
                        byte[] buff = new byte[1024];
                        int read;
                        while ((read = open.read(buff)) > 0) {
                            fos.write(buff, 0, read);
                        }
                        fos.flush();
                        fos.close();
                        open.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        try {
                            if (open != null) open.close();
                            if (fos != null) fos.close();
                        } catch (IOException ignored) {
                        }
                        savedFile.delete();
                    }
                    // The path is returned even when the copy failed, so onPostExecute checks the
                    // file again before using it.
                    return savedFile.getAbsolutePath();
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    if (savedFile != null && savedFile.exists() && savedFile.length() > 0) {
                        pathCallback.onPathReady(s);
                    } else {
                        callback.onResult(4444);
                    }

                }
            }.execute();
        } else {
            pathCallback.onPathReady(savedFile.getAbsolutePath());
        }
    }

    public interface ResultCallback {
        void onResult(int result);
    }

    interface PathCallback {
        void onPathReady(String path);
    }
}
