/*
 * Tests the tones tab: the rows' names, mm:ss durations, sizes and row colour, and the single
 * MediaPlayer that previews a tone, pauses, resumes and switches between rows. They also cover how
 * onStop and onDestroy stop and release that player, and how a row tap opens the tone's detail.
 * The durations come from the WAV headers through Device's media info, and the tests run in a
 * non-UTC zone.
 */
package com.cyvelix.song.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvelix.song.AppTest;
import com.cyvelix.song.R;
import com.cyvelix.song.ringtone.RingtoneFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.TimeZone;

public class TonesTest extends AppTest {
    TonesFragment tones;
    RecyclerView list;

    /** A zone half an hour off UTC, where durations must still read as they are. **/
    @Override
    protected void beforeLaunch() {
        // The default zone is JVM-wide, so restoreZone resets it after every test.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void restoreZone() {
        // null makes the JVM fall back to the system zone.
        TimeZone.setDefault(null);
    }

    RecyclerView list() throws Exception {
        tones = field(shown(), "audioFragment");
        // Waits for three laid-out rows and keeps the list for text and icon.
        return list = rows(tones.getView(), R.id.rTones_recyclerView, 3);
    }

    String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    int icon(int row) {
        // The resource id the play button's background was inflated from, read through
        // Robolectric's drawable shadow.
        return shadowOf(list.getChildAt(row).findViewById(R.id.rtones_item_play).getBackground()).getCreatedFromResId();
    }

    @Test
    public void listShowsEachToneWithItsDurationSizeAndColour() throws Exception {
        list();
        String[] names = {"Morning Bell.wav", "Soft Chime.wav", "Night Pulse.wav"};
        // Durations are whole seconds cut down, not rounded: a 1200 ms tone shows 00:01.
        String[] durations = {"00:01", "00:02", "00:03"};
        for (int row = 0; row < 3; row++) {
            assertEquals(names[row], text(row, R.id.rtones_item_name));
            assertEquals(durations[row], text(row, R.id.rtones_item_duration));
            long bytes = app.getAssets().openFd(tones.tones.get(row).getAssetPath()).getLength();
            // Integer division: an asset of 5000 bytes shows "4 kb".
            assertEquals(bytes / 1024 + " kb", text(row, R.id.rtones_item_size));
        }
        assertEquals(0xFF385C6D, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
    }

    @Test
    public void playButtonPreviewsPausesResumesAndSwitches() throws Exception {
        list();
        list.getChildAt(0).findViewById(R.id.rtones_item_play).performClick();
        MediaPlayer player = field(tones, "player");
        assertTrue(player.isPlaying());
        // The preview loops until stopped.
        assertTrue(player.isLooping());
        assertEquals(R.drawable.ic_pause, icon(0));
        // 1200 is the length wavDurationMillis read from the first tone's header.
        assertEquals(1200, player.getDuration());

        // A second tap on the playing row pauses it; a third resumes the same player.
        list.getChildAt(0).findViewById(R.id.rtones_item_play).performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_paly, icon(0));
        list.getChildAt(0).findViewById(R.id.rtones_item_play).performClick();
        assertTrue(player.isPlaying());

        // Tapping another row reuses the same player object, which now reports the third tone's
        // 3100 ms.
        list.getChildAt(2).findViewById(R.id.rtones_item_play).performClick();
        assertTrue(player.isPlaying());
        assertEquals(3100, player.getDuration());
        assertEquals(R.drawable.ic_paly, icon(0));
        assertEquals(R.drawable.ic_pause, icon(2));
        // Only the newly chosen row keeps its playing flag.
        assertFalse(tones.tones.get(0).playing);
    }

    @Test
    public void stopPausesThePreviewAndDestroyReleasesThePlayer() throws Exception {
        list();
        list.getChildAt(1).findViewById(R.id.rtones_item_play).performClick();
        MediaPlayer player = field(tones, "player");
        tones.onStop();
        assertFalse(player.isPlaying());
        assertFalse(tones.tones.get(1).playing);
        // -1 means no row is playing.
        assertEquals(-1, tones.playingPosition);
        tones.onDestroy();
        // END is the state Robolectric gives a released player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(field(tones, "player"));
    }

    @Test
    public void rowTapOpensTheToneDetail() throws Exception {
        list();
        list.getChildAt(1).performClick();
        idle();
        RingtoneFragment detail = (RingtoneFragment) shown();
        // The detail fragment holds the very AudioInfo object from the list, not a copy.
        assertSame(tones.tones.get(1), field(detail, "audioInfo"));
    }
}
