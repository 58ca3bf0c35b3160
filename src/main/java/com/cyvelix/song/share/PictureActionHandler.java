package com.cyvelix.song.share;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.RequestOptions;
import com.cyvelix.song.picture.Picture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This is a helper class that handles all the actions that can be done to an image,
 * like sharing or saving.
 *
 */

public class PictureActionHandler {

  Activity activity;
  RequestOptions requestOptions;
  ShareStatus.ShareStatusListener callback;

  AsyncTask<Bitmap, Void, Bitmap> wallpaperTask;
  WallpaperManager wallpaperManager;
  Bitmap bitmap;

  AsyncTask shareTask;
  AsyncTask saveTask;

  File picturesDir;
  File savedFile;
  String savedPath;

  public PictureActionHandler(Activity activity, RequestOptions requestOptions,
      ShareStatus.ShareStatusListener
          callback) {
    this.activity = activity;
    this.requestOptions = requestOptions;
    this.callback = callback;
  }

  public void openStoreListing() {
    // Opens the app's own store page; nothing happens if no app can handle the link.
    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(uri);
    if (intent.resolveActivity(activity.getPackageManager()) != null) {
      activity.startActivity(intent);
    }
  }


  /** IMAGE ACTIONS **/

  /**
   * Save the image asynchronously
   */
  void saveImage(final Picture picture) {
    // The task captures the picture of its call; a task runs only once, so a finished one is
    // replaced and the new call's picture is saved.
    if (saveTask == null || saveTask.getStatus() == AsyncTask.Status.FINISHED) {
      saveTask = new AsyncTask() {
        @Override
        protected Object doInBackground(Object[] params) {
          savedPath = copyPictureToStorage(picture);
          return savedPath;
        }

        @Override
        protected void onPostExecute(Object o) {
          super.onPostExecute(o);
          if (savedPath != null) {
            MediaScannerConnection.scanFile(activity, new String[]{savedPath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                  @Override
                  public void onScanCompleted(String s, Uri uri) {
                  }
                });
            callback.onStatusChanged(ShareStatus.SAVED);
          } else {
            callback.onStatusChanged(ShareStatus.ERROR);
          }
        }
      };
    }
    // A running task answers RUNNING; the new task reports SAVED or ERROR when it is done.
    if (saveTask.getStatus() == AsyncTask.Status.FINISHED) {
      callback.onStatusChanged(ShareStatus.SAVED);
    } else if (saveTask.getStatus() == AsyncTask.Status.RUNNING) {
      callback.onStatusChanged(ShareStatus.RUNNING);
    } else {
      saveTask.execute();
    }
  }

  /**
   * Loads the image and sets it as wallpaper in the background.
   *
   * @param source image source to be loaded
   */
  public void setWallpaper(String source) {
    if (wallpaperTask == null || wallpaperTask.getStatus() == AsyncTask.Status.FINISHED) {
      // Like the save task, a task runs only once: a finished one is replaced, and the cached
      // bitmap is dropped so that the new source is decoded.
      bitmap = null;
      wallpaperManager = WallpaperManager.getInstance(activity);
      wallpaperTask = new AsyncTask<Bitmap, Void, Bitmap>() {
        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
          try {
            // A failed set returns null, which is reported as ERROR.
            wallpaperManager.setBitmap(bitmaps[0]);
          } catch (IOException e) {
            e.printStackTrace();
            return null;
          }
          return bitmaps[0];
        }

        @Override
        protected void onPostExecute(Bitmap resource) {
          super.onPostExecute(resource);
          callback.onStatusChanged(resource != null ? ShareStatus.WALLPAPER_SET : ShareStatus.ERROR);
        }
      };
    }
    // The decoded bitmap is cached only through the FINISHED branch; until then each call decodes
    // the source again.
    if (bitmap == null) {
      Glide.with(activity).asBitmap().apply(requestOptions).load(source).into(new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> trans) {
          if (wallpaperTask.getStatus() == AsyncTask.Status.FINISHED) {
            if (bitmap == null) {
              bitmap = resource;
            }
            callback.onStatusChanged(ShareStatus.WALLPAPER_SET);
          } else if (wallpaperTask.getStatus() == AsyncTask.Status.RUNNING) {
            callback.onStatusChanged(ShareStatus.RUNNING);
          } else {
            // A second decode that finishes before the task starts reaches the else branch again,
            // and execute then throws IllegalStateException.
            wallpaperTask.execute(resource);
          }
        }
      });
    } else {
      if (wallpaperTask.getStatus() == AsyncTask.Status.FINISHED) {
        callback.onStatusChanged(ShareStatus.WALLPAPER_SET);
      } else if (wallpaperTask.getStatus() == AsyncTask.Status.RUNNING) {
        callback.onStatusChanged(ShareStatus.RUNNING);
      } else {
        wallpaperTask.execute(bitmap);
      }
    }
  }

  /**
   * Save the image asynchronously and then launches an share intent.
   */
  public void shareImage(final Picture picture) {
    // Like the save task, a finished share task is replaced, so each call shares its own picture.
    if (shareTask == null || shareTask.getStatus() == AsyncTask.Status.FINISHED) {
      shareTask = new AsyncTask() {
        @Override
        protected Object doInBackground(Object[] params) {
          savedPath = copyPictureToStorage(picture);
          return savedPath;
        }

        @Override
        protected void onPostExecute(Object o) {
          super.onPostExecute(o);
          if (savedPath != null) {
            Intent share = new Intent(Intent.ACTION_SEND);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
              uri =
                  FileProvider.getUriForFile(activity,
                      activity.getPackageName() + ".fileprovider",
                      new File(savedPath));
              share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
              share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
              uri = Uri.parse("file://" + savedPath);
            }
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType("image/*");
            if (share.resolveActivity(activity.getPackageManager()) != null) {
              activity.startActivity(Intent.createChooser(share, "Share"));
            }
          } else {
            callback.onStatusChanged(ShareStatus.ERROR);
          }
        }
      };
    }
    // A running task answers RUNNING; the new task sends the share intent or reports ERROR.
    if (shareTask.getStatus() == AsyncTask.Status.FINISHED) {
      if (savedPath != null) {
        Intent share = new Intent(Intent.ACTION_SEND);
        Uri uri;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          uri =
              FileProvider.getUriForFile(activity,
                  activity.getPackageName() + ".fileprovider",
                  new File(savedPath));
          share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
          uri = Uri.parse("file://" + savedPath);
        }

        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("image/*");
        if (share.resolveActivity(activity.getPackageManager()) != null) {
          activity.startActivity(Intent.createChooser(share, "Share"));
        }
      }
    } else if (shareTask.getStatus() == AsyncTask.Status.RUNNING) {
      callback.onStatusChanged(ShareStatus.RUNNING);
    } else {
      shareTask.execute();
    }
  }

  /**
   * Copies a picture from assets to the local storage path for pictures.
   *
   * @param picture to handle
   * @return the path of the copied file, or null if copying failed
   */
  String copyPictureToStorage(Picture picture) {
    // The directory is looked up once and cached; getExternalFilesDir returns null when storage
    // isn't available.
    if (picturesDir == null
        && activity != null
        && activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) != null) {
      try {
        picturesDir =
            new File(
                activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
      } catch (Exception ignored) {
      }
    }
    if (picturesDir != null) {
      picturesDir.mkdirs();
    }
    try {
      savedFile = new File(picturesDir, picture.getFileName());
    } catch (Exception ignored) {
    }
    // A file already on disk is returned as it is, without copying again; a failed copy leaves
    // none behind.
    if (savedFile.exists()) {
      return savedFile.getAbsolutePath();
    }
    InputStream in = null;
    FileOutputStream out = null;
    try {
      in = activity.getResources().getAssets().open(picture.getAssetPath());
      out = new FileOutputStream(savedFile);
      // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the loop.
      byte[] buffer = new byte[1024];
      int read = in.read(buffer);
      while (read > 0) {
        out.write(buffer, 0, read);
        read = in.read(buffer);
      }
      out.flush();
      out.close();
      in.close();
    } catch (IOException e) {
      e.printStackTrace();
      try {
        if (in != null) in.close();
        if (out != null) out.close();
      } catch (IOException ignored) {
      }
      savedFile.delete();
      return null;
    }
    return savedFile.getAbsolutePath();
  }


}
