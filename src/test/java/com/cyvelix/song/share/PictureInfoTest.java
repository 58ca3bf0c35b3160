/*
 * Opens the picture detail page for a bundled asset and drives its floating action menu by item
 * index (0 wallpaper, 1 save, 2 share, 3 rate), and in one test calls the actions helper directly
 * with another picture. Native graphics mode makes bitmaps decode with real pixels, so getPixel
 * can check colours and sizes. Loading, copying and setting the wallpaper finish asynchronously,
 * so toast() and Device.idleUntil poll for the result.
 */
package com.cyvelix.song.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.cyvelix.song.AppTest;
import com.cyvelix.song.R;
import com.cyvelix.song.device.Device;
import com.cyvelix.song.model.GlideRequestManager;
import com.cyvelix.song.model.ImageLoader;
import com.cyvelix.song.picture.Picture;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureInfoTest extends AppTest {
    PictureInfoFragment detail;

    void open(String name) {
        activity.onPictureSelected(new Picture(name, "file:///android_asset/picture/" + name, "picture/" + name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail = (PictureInfoFragment) shown();
    }

    String toast() throws Exception {
        Device.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static byte[] bytes(InputStream in) throws Exception {
        // Wrapping the given stream in try-with-resources closes it even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void detailShowsThePictureAtScreenSizeThroughTheAppsGlideApi() throws Exception {
        open("blue.png");
        // ImageLoader.with must hand back the app's own GlideRequestManager rather than a plain
        // Glide one.
        assertTrue(ImageLoader.with(detail) instanceof GlideRequestManager);
        ImageView image = detail.getView().findViewById(R.id.fragment_pictureinfo_iv);
        Device.idleUntil(() -> image.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The picture is expected scaled to the fragment's screenSize in both width and height.
        assertEquals(detail.screenSize.x, shown.getWidth());
        assertEquals(detail.screenSize.y, shown.getHeight());
        // The pixel at (5, 5) must match the expected ARGB value for this asset.
        assertEquals(0xFF1E88E5, shown.getPixel(5, 5));
    }

    @Test
    public void wallpaperItemSetsTheDecodedPicture() throws Exception {
        open("red.png");
        // Index 0 sets the wallpaper; the stored wallpaper must have the screen width and the
        // asset's colour.
        detail.onRFACItemIconClick(0, null);
        assertEquals("Wallpaper ok", toast());
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(detail.screenSize.x, wallpaper.getWidth());
        assertEquals(0xFFE53935, wallpaper.getPixel(5, 5));
    }

    @Test
    public void saveCopiesIntoPicturesAndAnswersWaitWhileRunning() throws Exception {
        open("green.png");
        // The label click and the icon click both start a save for item 1. The second arrives
        // while the first is still running and must answer "Wait......" at once.
        detail.onRFACItemLabelClick(1, null);
        detail.onRFACItemIconClick(1, null);
        assertEquals("Wait......", ShadowToast.getTextOfLatestToast());
        File saved = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "green.png");
        // Polls for the "Saved to: " prefix, because the "Wait......" toast already exists and
        // would end a plain toast() poll.
        Device.idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Saved to: "));
        assertEquals("Saved to: " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(bytes(app.getAssets().open("picture/green.png")), bytes(new java.io.FileInputStream(saved)));
    }

    @Test
    public void shareSendsAFileProviderUriAndRateOpensTheStoreListing() throws Exception {
        open("blue.png");
        detail.onRFACItemIconClick(2, null);
        Device.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.cyvelix.song.fileprovider", stream.getAuthority());
        // Reading the FileProvider URI through the content resolver must return exactly the
        // asset's bytes.
        assertArrayEquals(bytes(app.getAssets().open("picture/blue.png")), bytes(app.getContentResolver().openInputStream(stream)));

        detail.onRFACItemIconClick(3, null);
        assertEquals("https://play.google.com/store/apps/details?id=com.cyvelix.song", nextStarted().getDataString());
    }

    @Test
    public void actionsAgainOnAnotherPictureSaveShareAndSetThatPicture() throws Exception {
        open("green.png");
        Picture red = new Picture("red.png", "file:///android_asset/picture/red.png", "picture/red.png");
        byte[] redBytes = bytes(app.getAssets().open(red.getAssetPath()));
        detail.actions.saveImage(detail.picture);
        assertTrue(toast().startsWith("Saved to: "));
        detail.actions.saveImage(red);
        File saved = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "red.png");
        // Waits for the file itself, since the toast from the first save is still the latest
        // toast.
        Device.idleUntil(saved::exists);
        assertArrayEquals(redBytes, bytes(new java.io.FileInputStream(saved)));

        detail.actions.shareImage(detail.picture);
        Device.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Removes the first share from the queue so that the next one read is the share of
        // red.png.
        nextStarted();
        detail.actions.shareImage(red);
        Device.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Uri stream = nextStarted().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(redBytes, bytes(app.getContentResolver().openInputStream(stream)));

        // Reset so that toast() waits for the toast from this wallpaper call, not the previous
        // one.
        ShadowToast.reset();
        detail.actions.setWallpaper(detail.picture.getSource());
        assertEquals("Wallpaper ok", toast());
        ShadowToast.reset();
        detail.actions.setWallpaper(red.getSource());
        assertEquals("Wallpaper ok", toast());
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(0xFFE53935, wallpaper.getPixel(5, 5));
    }

    @Test
    public void failedCopyAnswersError() throws Exception {
        // An asset name with no bundled file makes the save fail and answer "error".
        open("missing.png");
        detail.onRFACItemIconClick(1, null);
        assertEquals("error", toast());
    }
}
