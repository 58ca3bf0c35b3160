package com.cyvelix.song.c;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.cyvelix.song.R;

/** Helper class to handle all permission requests. **/
public class PermissionHelper {

    Fragment fragment;
    /** The permission of this helper's last request, which a settings retry checks again. **/
    public String pendingPermission;
    boolean awaitingSettings = false;

    // Permissions and actions that can be requested:
    public static String WRITE_STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static String WRITE_SETTINGS_ACTION = Settings.ACTION_MANAGE_WRITE_SETTINGS;
    public static String WRITE_CONTACTS_PERMISSION = Manifest.permission.WRITE_CONTACTS;

    // Callback used when pending permission requests succeed.
    PermissionCallback callback;

    // The rationale dialog we show, when permission was not granted.
    AlertDialog.Builder rationaleDialog;

    public PermissionHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Retries the pending request after the user was sent to a settings screen. **/
    public void retryPendingRequest(int requestCode) {
        // Only acts after the user was sent to a settings screen, so an ordinary result callback
        // cannot trigger a second rationale.
        if (awaitingSettings) {

            // The callback reports the permission that was pending.
            if (hasPermission(pendingPermission)) {
                // Permission has now been granted, run the success callback.
                callback.onPermissionGranted(new String[]{pendingPermission}, requestCode);
            } else {
                showRationale(pendingPermission, requestCode, false);
            }
            // Cleared after either outcome, so one return from settings gives one retry.
            awaitingSettings = false;
        }
    }

    /** Checks whether we already have permission to perform an action. **/
    public boolean hasPermission(String permission) {
        // Before API 23 everything counts as granted; WRITE_SETTINGS is checked with
        // Settings.System.canWrite because it is not a runtime permission. A null permission is
        // only granted below API 23.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (permission != null && permission.equals(WRITE_SETTINGS_ACTION)
                ? Settings.System.canWrite(fragment.getContext())
                : permission != null && ContextCompat.checkSelfPermission(fragment.getContext(), permission) == PackageManager.PERMISSION_GRANTED);
    }

    /** Request a permission. Below Marshmallow the callback is invoked immediately. **/
    public void requestPermission(int requestCode, String permission, PermissionCallback callback) {
        // Stored before any check so the granted path and the later result callbacks use the same
        // callback.
        this.callback = callback;
        pendingPermission = permission;
        if (hasPermission(pendingPermission)) {
            callback.onPermissionGranted(new String[]{pendingPermission}, requestCode);
        } else {
            // WRITE_SETTINGS cannot be requested through the runtime dialog, so the rationale is
            // shown first and leads to the settings screen.
            if (pendingPermission.equals(WRITE_SETTINGS_ACTION)) {
                // Show rationale and request permission.
                showRationale(pendingPermission, requestCode, true);
            } else {
                requestPermissionNow(pendingPermission, requestCode);
            }
        }
    }

    /** Implement the onRequest result code to handle notifying the callbacks on success. **/
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Success needs exactly one result; an empty result (a cancelled request) matches neither
        // branch and is ignored.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Successfully got permission
            if (callback != null)
                callback.onPermissionGranted(permissions, requestCode);
        } else if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // We did not get the permission requested, check if we can show a rationale.
            boolean canRequest = ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), permissions[0]);
            // When shouldShowRequestPermissionRationale is false the rationale's OK button opens
            // app settings instead of asking again.
            showRationale(permissions[0], requestCode, canRequest);
        }
    }

    /** Requests the given permission from the user. **/
    public void requestPermissionNow(String permission, int requestCode) {
        fragment.requestPermissions(new String[]{permission}, requestCode);
    }

    /** Requests a permission or opens the settings page for the user to change permissions. **/
    public void requestOrOpenSettings(String permission, int requestCode, boolean canRequest) {
        if (canRequest) {
            requestPermissionNow(permission, requestCode);
        } else {
            // Set before leaving the app so retryPendingRequest re-checks on return.
            awaitingSettings = true;
            openAppSettings(requestCode, permission);
        }
    }

    /** Opens the WRITE_SETTINGS dialog to allow the user to manually change the permission. **/
    public void openWriteSettings(int requestCode) {
        Intent intent = new Intent(WRITE_SETTINGS_ACTION);
        intent.setData(Uri.parse("package:" + fragment.getActivity().getPackageName()));
        // Only starts the settings screen if some activity can handle it, otherwise nothing
        // happens.
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /** Opens the application settings page for the user to change permissions. **/
    void openAppSettings(int requestCode, String permission) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /** Show a rationale dialog for the user to accept/deny the permission. **/
    public void showRationale(final String permission, final int requestCode, final boolean canRequest) {

        // The builder is reused between calls; every setter below runs again so each dialog
        // reflects the current permission and request code.
        if (rationaleDialog == null) {
            rationaleDialog = new AlertDialog.Builder(fragment.getContext());
        }
        rationaleDialog.setIcon(R.mipmap.ic_launcher);
        rationaleDialog.setNegativeButton(R.string.per_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {}
        });
        rationaleDialog.setPositiveButton(R.string.per_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (permission.equals(WRITE_SETTINGS_ACTION)) {
                    awaitingSettings = true;
                    openWriteSettings(requestCode);
                } else {
                    requestOrOpenSettings(permission, requestCode, canRequest);
                }
            }
        });
        rationaleDialog.setTitle(R.string.per_title);
        // The requested permission string is appended to the message text.
        rationaleDialog.setMessage(fragment.getString(R.string.per_content)+ " " +permission);

        rationaleDialog.create().show();
    }

    /** Callback used when the permissions have been granted. **/
    public interface PermissionCallback {
        public void onPermissionGranted(String[] permission, int requestCode);
    }
}
