package com.cyvelix.song.share;

/**
 * Status codes reported to a {@link ShareStatusListener} while an image action runs.
 *
 */

public class ShareStatus {

  public static int WALLPAPER_SET = 0;
  public static int RUNNING = 10;
  public static int SAVED = 1;
  public static int SHARE_READY = 2;
  public static int ERROR = 3;

  /**
   * The fragment receives these codes after each action, sometimes from an AsyncTask's
   * onPostExecute.
   */
  public interface ShareStatusListener {
    void onStatusChanged(int status);
  }

}
