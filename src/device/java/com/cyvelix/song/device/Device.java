/*
 * Supplies, under Robolectric, the device behaviour the app's tests rely on, set up by one call to
 * install before the app starts. install marks external storage mounted and routes every media
 * file descriptor to a key whose duration comes from wavDurationMillis. It also registers four
 * handler activities with their intent filters, and the Media and Contacts providers at the media
 * store and contacts authorities. idleUntil lets the main looper and background threads run until
 * a condition holds. startAppListServer launches a local HTTP server process and writes its
 * address into AdManager's static url, and the caller must destroy the returned process.
 */
package com.cyvelix.song.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;

import com.cyvelix.song.home.AdManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The device's part, which Robolectric (the host) leaves out: mounted external storage, the media
 * decoder's answer for each tone (its duration read from the WAV file itself), the apps that take
 * the app's intents (store and browser, share targets, settings screens, a contact picker), a
 * contacts provider, the media store of the Android versions the app targets (which takes a file's
 * path in _data), and the app-list server stand-in at a loopback port.
 */
public final class Device {
    /**
     * Components that install registers with intent filters, so the package manager resolves the
     * app's implicit intents to them; each takes one family of intents.
     */
    public static final ComponentName STORE = new ComponentName("com.android.vending", "Store");
    public static final ComponentName SHARE = new ComponentName("com.example.share", "Share");
    public static final ComponentName SETTINGS = new ComponentName("com.android.settings", "Settings");
    public static final ComponentName PICKER = new ComponentName("com.android.contacts", "Picker");

    /**
     * Static members only; never instantiated.
     */
    private Device() {
    }

    public static void install(Application app) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric calls this transform for each file descriptor data source and uses the
        // returned string as its key.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            // The key pairs the descriptor object's identity with the offset, so two tones packed
            // in one asset file at different offsets get separate entries.
            String key = "fd:" + System.identityHashCode(fd) + "@" + offset;
            // Registers a duration read from the file's own header and a preparation delay of 0,
            // so a prepared player reports the real length at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(key),
                    new ShadowMediaPlayer.MediaInfo(wavDurationMillis(fd, offset), 0));
            return key;
        });
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Implicit activity starts need CATEGORY_DEFAULT, which filter adds to each filter built
        // here.
        IntentFilter view = filter(Intent.ACTION_VIEW);
        view.addDataScheme("http");
        view.addDataScheme("https");
        add(pm, STORE, view);
        // Takes a send of any MIME type.
        add(pm, SHARE, typed(Intent.ACTION_SEND, "*/*"));
        // Both settings screens are opened with a package: uri, so both filters need that scheme.
        for (String action : new String[]{Settings.ACTION_MANAGE_WRITE_SETTINGS, Settings.ACTION_APPLICATION_DETAILS_SETTINGS}) {
            IntentFilter settings = filter(action);
            settings.addDataScheme("package");
            add(pm, SETTINGS, settings);
        }
        IntentFilter pick = filter(Intent.ACTION_PICK);
        pick.addDataScheme("content");
        // A null port matches the authority on any port.
        pick.addDataAuthority(ContactsContract.AUTHORITY, null);
        add(pm, PICKER, pick);
        // Registering at the real authorities makes the app's ContentResolver calls reach these
        // classes.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    private static IntentFilter filter(String action) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    /**
     * Wraps the checked MalformedMimeTypeException as unchecked, so callers in install need no try
     * block.
     */
    private static IntentFilter typed(String action, String type) {
        IntentFilter filter = filter(action);
        try {
            filter.addDataType(type);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalArgumentException(e);
        }
        return filter;
    }

    private static void add(ShadowPackageManager pm, ComponentName component, IntentFilter filter) {
        // The activity must be known before a filter can be attached to it.
        pm.addActivityIfNotPresent(component);
        pm.addIntentFilterForActivity(component, filter);
    }

    /** The length of the WAV file at offset of fd: its data chunk's size over its byte rate. **/
    static int wavDurationMillis(FileDescriptor fd, long offset) {
        try {
            // A positional read at offset leaves the channel's position alone, and 256 bytes must
            // hold every chunk header up to the data chunk.
            FileChannel channel = new FileInputStream(fd).getChannel();
            ByteBuffer header = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
            channel.read(header, offset);
            long byteRate = 0;
            // Chunks begin at byte 12, after the RIFF id, its size and the WAVE id. Each has a
            // 4-byte id and a little-endian 4-byte size, so the next begins 8 + size further on.
            // The loop ends once a chunk header would pass the bytes actually read.
            for (int chunk = 12; chunk + 8 <= header.position(); chunk += 8 + header.getInt(chunk + 4)) {
                String id = new String(header.array(), chunk, 4, "US-ASCII");
                // The byte rate sits 8 bytes into the fmt body, at chunk + 16.
                if (id.equals("fmt ")) byteRate = header.getInt(chunk + 16);
                // The data size is multiplied into a long before dividing, to avoid int overflow.
                // Example: 52920 data bytes at a byte rate of 44100 give 52920000 / 44100 = 1200
                // ms. A data chunk seen before fmt is skipped because byteRate is still 0.
                if (id.equals("data") && byteRate > 0) return (int) (header.getInt(chunk + 4) * 1000L / byteRate);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Reached when no data chunk follows an fmt chunk within the bytes read.
        throw new IllegalArgumentException("not a WAV file");
    }

    /** Runs the main looper and waits for background work until done answers true, at most 10 s. **/
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // Each round sleeps 10 ms so background threads can progress, then runs the tasks posted
        // to the main looper. 1000 rounds make about 10 s.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a condition met in the last round still passes.
        if (!done.call()) throw new AssertionError("timed out");
    }

    /** Starts the app-list server stand-in on a free loopback port and points the app at it. **/
    public static Process startAppListServer() throws IOException {
        int port;
        // Port 0 lets the system pick a free port; the socket is closed so the child process can
        // bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The java launcher runs the single source file directly. Merging stderr into stdout lets
        // one reader see all of its output.
        Process server = new ProcessBuilder(java, "stubs/applist/AppListServer.java", String.valueOf(port))
                .redirectErrorStream(true).start();
        // Blocks until the child prints its first line, so the app's requests are not sent before
        // the process has started up.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // A static shared by the whole app; tests that change it must set it back.
        AdManager.appServerUrl = "http://127.0.0.1:" + port + "/what/";
        return server;
    }

    /** The device's media store: one row for each file path, with its title, under each table's uri. **/
    public static class Media extends ContentProvider {
        /**
         * Rows are kept in insert order for every table uri, since the uri is ignored.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            // Ids run 1, 2, 3 in insert order, matching the position appended to the returned uri.
            row.put(MediaStore.MediaColumns._ID, rows.size() + 1);
            rows.add(row);
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        /** Answers the selection "_data=?" or none, with the _id column first. **/
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Always these three columns in this order, whatever projection is asked for; sort
            // order is ignored.
            String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : rows) {
                // Any non-null selection is treated as "_data=?": the selection text is not
                // parsed, and args[0] is compared with each row's path.
                if (selection == null || row.getAsString(MediaStore.MediaColumns.DATA).equals(args[0])) {
                    cursor.addRow(new Object[]{row.get(columns[0]), row.get(columns[1]), row.get(columns[2])});
                }
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // No rows are ever changed or removed; both methods report 0.
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** The device's contacts: a name and a custom ringtone each, read and written by uri. **/
    public static class Contacts extends ContentProvider {
        final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Two seeded contacts, ids 1 and 2, with no custom ringtone.
            rows.add(new String[]{"1", "Alice", null});
            rows.add(new String[]{"2", "Bob", null});
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.CUSTOM_RINGTONE};
            // Without a projection all three columns are returned.
            MatrixCursor cursor = new MatrixCursor(projection == null ? columns : projection);
            for (String[] row : rows) {
                // A uri with more than one path segment, such as contacts/2, selects the single
                // row whose id is its last segment; the table uri returns every row.
                if (uri.getPathSegments().size() > 1 && !row[0].equals(uri.getLastPathSegment())) continue;
                Object[] values = new Object[cursor.getColumnCount()];
                for (int i = 0; i < values.length; i++) {
                    // Each requested column is looked up by its position in the full column list.
                    values[i] = row[Arrays.asList(columns).indexOf(cursor.getColumnName(i))];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            int count = 0;
            for (String[] row : rows) {
                // Matches only on the uri's last segment, so updating through the table uri
                // changes nothing and returns 0.
                if (row[0].equals(uri.getLastPathSegment())) {
                    row[2] = values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE);
                    count++;
                }
            }
            return count;
        }

        @Override
        public String getType(Uri uri) {
            // An item uri answers the single-contact type and the table uri answers the directory
            // type.
            return uri.getPathSegments().size() > 1
                    ? ContactsContract.Contacts.CONTENT_ITEM_TYPE : ContactsContract.Contacts.CONTENT_TYPE;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }
}
