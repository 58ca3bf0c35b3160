/*
 * Opens the ringtone detail page for the first listed tone and exercises each card: ringtone,
 * alarm, notification, contact ringtone, save, share, developer page and the error path.
 * Permissions are simulated: open(true) grants storage and contacts up front, while open(false)
 * leaves them to be requested, and answerPermission feeds the system's reply back into the
 * activity. Copies finish asynchronously, so toastAfterCopy polls for the answering toast. open
 * sets the detail and tone fields that click and saved read, so each test must call it first.
 */
package com.cyvelix.song.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.cyvelix.song.AppTest;
import com.cyvelix.song.R;
import com.cyvelix.song.audio.AudioInfo;
import com.cyvelix.song.audio.TonesFragment;
import com.cyvelix.song.device.Device;
import com.cyvelix.song.home.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

public class RingtoneTest extends AppTest {
    RingtoneFragment detail;
    AudioInfo tone;

    /**
     * When permitted is false nothing is granted, so the first card that needs storage or contacts
     * triggers a runtime permission request.
     */
    void open(boolean permitted) throws Exception {
        if (permitted) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_CONTACTS);
        }
        TonesFragment tones = field(shown(), "audioFragment");
        rows(tones.getView(), R.id.rTones_recyclerView, 3);
        // field is generic, so the element type is given explicitly so that get(0) can return an
        // AudioInfo.
        tone = AppTest.<java.util.List<AudioInfo>>field(tones, "tones").get(0);
        activity.onToneSelected(tone);
        // Idles one second of simulated time so the transition to the detail page has finished
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail = (RingtoneFragment) shown();
    }

    void click(int id) {
        detail.getView().findViewById(id).performClick();
    }

    String toastAfterCopy() throws Exception {
        // Returns as soon as any toast exists, so a test expecting a fresh toast after an earlier
        // one must call ShadowToast.reset first, as missingToneOrFailedCopyAnswersError does.
        Device.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    File saved() {
        // The copied tone is expected at external storage / package name / tone file name; the
        // share test shows the file name "Morning Bell.wav".
        return new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/" + tone.getFileName());
    }

    /** The next intent started for a result with this action, past the permission requests. **/
    Intent startedForResult(String action) {
        ShadowActivity.IntentForResult next;
        // Drains the queue of results-wanted intents, discarding every one whose action differs,
        // such as permission requests. Discarded intents are gone for later calls, and the loop
        // throws when the queue runs out without a match.
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (action.equals(next.intent.getAction())) return next.intent;
        }
        throw new AssertionError("not started: " + action);
    }

    /** Answers the open permission request as the system's permission screen does. **/
    void answerPermission(boolean granted) {
        Intent request = startedForResult("android.content.pm.action.REQUEST_PERMISSIONS");
        // The reply copies the requested names back but carries a single result, so it only
        // answers a request for one permission at a time.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                        request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
    }

    @Test
    public void ringtoneCardCopiesTheToneAndSetsItAsRingtone() throws Exception {
        open(true);
        // With both permissions granted in advance, no runtime request may be made.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        click(R.id.audio_rt);
        assertEquals("Ringtone OK", toastAfterCopy());
        assertTrue(saved().length() > 0);
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        assertTrue(ringtone.toString().startsWith("content://media/external/audio/media/"));
        // The same file again reuses its media row.
        click(R.id.audio_at);
        assertEquals("Alarm OK", ShadowToast.getTextOfLatestToast());
        // The alarm gets the same URI as the ringtone, which is what shows the media row was
        // reused.
        assertEquals(ringtone, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void refusedWriteSettingsShowsRationaleThenSettingsAndRetriesOnReturn() throws Exception {
        open(true);
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // Setting the write-settings app-op to MODE_ERRORED makes the app see the permission as
        // refused, so the notification card must show a rationale whose message ends with the
        // settings action.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        click(R.id.audio_nt);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) rationale.findViewById(android.R.id.message)).getText().toString().endsWith(Settings.ACTION_MANAGE_WRITE_SETTINGS));
        rationale.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = startedForResult(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // The app-op is allowed again before the result is delivered. The result code is
        // RESULT_CANCELED, yet the notification is still set, so the retry on return follows the
        // permission check, not the result code.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("Notification OK", toastAfterCopy());
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
    }

    @Test
    public void refusedStoragePermissionShowsTheRationale() throws Exception {
        open(false);
        click(R.id.audio_save);
        // Storage is the permission asked for first, and denying it must show a rationale that
        // names it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        answerPermission(false);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        assertTrue(((TextView) rationale.findViewById(android.R.id.message)).getText().toString().endsWith(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void contactsCardWritesTheToneOnThePickedContact() throws Exception {
        open(false);
        // The contact card needs storage and then contacts, requested one after the other, and
        // only then opens the contact picker. Each grant is made before its answer so that the
        // app's check after the reply sees it granted.
        click(R.id.audio_ct);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPermission(true);
        assertEquals(Manifest.permission.WRITE_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        answerPermission(true);
        Intent pick = startedForResult(Intent.ACTION_PICK);
        Uri bob = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "2");
        // The picked contact comes back as the result's data URI, and the tone must be written
        // into that contact's custom ringtone column.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(bob));
        assertEquals("Contact ringtone OK", toastAfterCopy());
        try (Cursor contact = app.getContentResolver().query(bob, new String[]{ContactsContract.Contacts.CUSTOM_RINGTONE}, null, null, null)) {
            contact.moveToFirst();
            assertTrue(contact.getString(0).startsWith("content://media/external/audio/media/"));
        }
    }

    @Test
    public void saveCopiesTheToneAndToastsItsPath() throws Exception {
        open(true);
        click(R.id.audio_save);
        assertEquals("Saved to: " + saved().getAbsolutePath(), toastAfterCopy());
        // Equal lengths of the asset and the saved file show the whole tone was copied.
        assertEquals(app.getAssets().openFd(tone.getAssetPath()).getLength(), saved().length());
    }

    @Test
    public void shareSendsAFileProviderUriThroughTheChooser() throws Exception {
        open(true);
        click(R.id.audio_share);
        // The share starts asynchronously after the copy, and the started intent is a chooser
        // whose EXTRA_INTENT holds the actual send.
        Device.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The space in the file name appears as %20 in the FileProvider URI.
        assertEquals("content://com.cyvelix.song.fileprovider/external/com.cyvelix.song/Morning%20Bell.wav", stream.toString());
        List<?> found = app.getPackageManager().queryIntentActivities(send, 0);
        // The first activity that resolves the send intent must be Device.SHARE.
        assertEquals(Device.SHARE.getClassName(), ((android.content.pm.ResolveInfo) found.get(0)).activityInfo.name);
    }

    @Test
    public void developerCardOpensTheDeveloperPageAndBackArrowReturns() throws Exception {
        open(true);
        click(R.id.audio_dp);
        assertEquals("https://play.google.com/store/apps/developer?id=SampleDeveloper", nextStarted().getDataString());
        assertTrue(detail.getView().findViewById(R.id.audio_adbanner).isShown());
        android.support.v7.widget.Toolbar toolbar = detail.getView().findViewById(R.id.audio_toolbar);
        ((android.view.View) field(toolbar, "mNavButtonView")).performClick();
        idle();
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void missingToneOrFailedCopyAnswersError() throws Exception {
        open(true);
        // With no tone set, the ringtone card answers "error" straight away, so the toast is read
        // without polling.
        detail.setAudioInfo(null);
        click(R.id.audio_rt);
        assertEquals("error", ShadowToast.getTextOfLatestToast());
        detail.setAudioInfo(tone);
        // A file where the folder should be: the copy fails.
        assertTrue(saved().getParentFile().createNewFile());
        // The reset is needed because the "error" toast from the step above would otherwise
        // satisfy the poll at once.
        ShadowToast.reset();
        click(R.id.audio_save);
        assertEquals("error", toastAfterCopy());
    }
}
