/*
 * Screen for one audio clip, offering ringtone, notification, alarm, contact-ringtone, save and
 * share actions, plus a link to the developer's store page. Each click goes through performAction,
 * which asks PermissionHelper for the permissions that action needs and then hands the clip to
 * MediaSaver. The contact action first opens a contact picker and resumes in onActivityResult.
 * MediaSaver reports back through onResult, which shows a toast per action. setAudioInfo must be
 * called before the cards are used, and permissionHelper and saver exist only after
 * onActivityCreated.
 */
package com.cyvelix.song.ringtone;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyvelix.song.R;
import com.cyvelix.song.audio.AudioInfo;
import com.cyvelix.song.home.AdManager;
import com.cyvelix.song.c.PermissionHelper;

public class RingtoneFragment extends Fragment implements MediaSaver.ResultCallback{
    PermissionHelper permissionHelper;
    AudioInfo audioInfo;

    CardView ringtoneCard, notificationCard, contactsCard, alarmCard, saveCard, developerCard;
    ImageView shareView;
    MediaSaver saver;
    AdManager adBanner;
    private FragmentListener listener;
    private Toolbar toolbar;
    private Intent storeIntent;
    /**
     * Request code for the contact picker started from performAction; onActivityResult matches
     * results against it.
     */
    int contactPickCode = 8989;

    public static RingtoneFragment newInstance() {
        return new RingtoneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adioinfo, container, false);

        RelativeLayout bannerLayout = (RelativeLayout) view.findViewById(R.id.audio_adbanner);
        // Kept across view recreation, so a new view reuses the same ad manager.
        if (adBanner == null) {
            adBanner = new AdManager(getContext());
        }

        adBanner.showBannerAd(getContext(), bannerLayout);
        // Set toolbar
        toolbar = (Toolbar) view.findViewById(R.id.audio_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar); // Use the toolbar as the action bar
        android.support.v7.app.ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (toolbar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        setHasOptionsMenu(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        ringtoneCard = (CardView) view.findViewById(R.id.audio_rt);
        notificationCard = (CardView) view.findViewById(R.id.audio_nt);
        contactsCard = (CardView) view.findViewById(R.id.audio_ct);
        alarmCard = (CardView) view.findViewById(R.id.audio_at);
        developerCard = (CardView) view.findViewById(R.id.audio_dp);
        saveCard = (CardView) view.findViewById(R.id.audio_save);
        shareView = (ImageView) view.findViewById(R.id.audio_share);

        // Each card passes its action code to performAction, and MediaSaver.deliverMedia branches
        // on the same codes. Ringtone, notification and alarm use their RingtoneManager types;
        // contact uses 22, save 1111 and share 3333.
        ringtoneCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAction(RingtoneManager.TYPE_RINGTONE, audioInfo);
            }
        });
        notificationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAction(RingtoneManager.TYPE_NOTIFICATION, audioInfo);
            }
        });
        contactsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAction(22, audioInfo);
            }
        });
        alarmCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAction(RingtoneManager.TYPE_ALARM, audioInfo);
            }
        });
        saveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAction(1111, audioInfo);
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAction(3333, audioInfo);
            }
        });

        // Opens the developer listing rather than a single app's page.
        developerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(false, null);
            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the permission helper first, whatever its code; a
        // contact pick is then handled below.
        permissionHelper.retryPendingRequest(requestCode);
        if (requestCode == contactPickCode && data != null) {
            Uri contactData = data.getData();
            // Query the display name
            Cursor cursor = null;
            String[] queryFields = new String[]{ContactsContract.Contacts.DISPLAY_NAME};
            try{
                // The display-name query only confirms that the picked URI resolves to a contact;
                // the name itself is never read. A failed query leaves cursor null, and then
                // nothing is saved.
                cursor = getActivity().getContentResolver().query(contactData, queryFields, null, null, null);
            }catch (Exception e){}

            // Double-check that you actually got results
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // deliverMedia writes the clip's MediaStore URI into this contact's custom
                // ringtone.
                saver.save(audioInfo, 22, contactData);
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A null clip reports 4444 at once, which onResult shows as an error. Otherwise storage write
     * permission is requested first for every action. Each branch then asks for what it still
     * needs: contacts for 22, the settings permission for ringtone types, and nothing more for
     * save and share.
     */
    void performAction(final int action, final AudioInfo info) {
        if (info != null) {
            permissionHelper.requestPermission(action, PermissionHelper.WRITE_STORAGE_PERMISSION, new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermissionGranted(String[] permissions, int requestCode) {
                    //deliver media.
                    if (action == 22) {
                        // CONTACTS
                        permissionHelper.requestPermission(action, PermissionHelper.WRITE_CONTACTS_PERMISSION, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onPermissionGranted(String[] permissions, int requestCode) {
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                // If no app can pick a contact, the action ends without any
                                // result.
                                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                    startActivityForResult(intent, contactPickCode);
                                }
                            }
                        });
                    } else if (action == 1111 || action == 3333) {
                        //save audio || share audio
                        saver.save(info, action, null);
                    } else {
                        // ringtone,notification,alarm settings.
                        permissionHelper.requestPermission(action, PermissionHelper.WRITE_SETTINGS_ACTION, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onPermissionGranted(String[] permissions, int requestCode) {
                                // This branch uses the request code handed back by the helper as
                                // the action, where the other branches use action itself.
                                saver.save(info, requestCode, null);
                            }
                        });
                    }
                }
            });
        } else {
            onResult(4444);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards grant results to PermissionHelper, which issued the requests made in
        // performAction.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentListener; any other host fails here with a
        // RuntimeException.
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    public interface FragmentListener {
    }

    /**
     * Must be set before a card is clicked, since onResult also reads it to build the save toast.
     */
    public void setAudioInfo(AudioInfo audioInfo) {
        this.audioInfo = audioInfo;
    }

    /**
     * Reuses one VIEW intent and only swaps its data. openDetail picks an app's details page by
     * appPageName; otherwise the developer page named by AdManager.developerName is used. Nothing
     * opens when no app can handle the link.
     */
    void openStorePage(boolean openDetail, String appPageName) {
        if (storeIntent == null) {
            storeIntent = new Intent(Intent.ACTION_VIEW);
        }
        if (openDetail) {
            storeIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPageName));
        } else {
            storeIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + AdManager.developerName));
        }
        if (storeIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(storeIntent);
        }
    }

    @Override
    public void onResult(int result) {
        // Results can arrive after the fragment is gone, such as after the asset copy. The isAdded()
        // guard keeps getContext() and getString() from being used then.
        if (isAdded()) {
            // Results carry the action code that was performed, so each branch matches one action;
            // 4444 and any unmatched code fall to the error toast.
            if (result == RingtoneManager.TYPE_RINGTONE) {
                Toast toast = Toast.makeText(getContext(), getString(R.string.home_tab_ring) + " OK", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (result == RingtoneManager.TYPE_NOTIFICATION) {
                Toast toast = Toast.makeText(getContext(), getString(R.string.audio_rt_notification) + " OK", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (result == 22) {
                Toast toast = Toast.makeText(getContext(), getString(R.string.audio_rt_contacts) + " OK", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (result == RingtoneManager.TYPE_ALARM) {
                Toast toast = Toast.makeText(getContext(), getString(R.string.audio_rt_alarm) + " OK", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (result == 1111) {
                // For an asset this path must match the directory MediaSaver.extractAsset writes to:
                // external storage, then the package name, then the file name. A file stays where it is.
                String targetPath = !audioInfo.isAsset() ? audioInfo.getSource() : Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getContext().getPackageName() + "/" + audioInfo.getFileName();
                Toast toast = Toast.makeText(getContext(), getString(R.string.photo_save_path) + targetPath, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any use of permissionHelper or saver, from a click or an activity result, needs this to
        // have run first.
        permissionHelper = new PermissionHelper(this);
        saver = new MediaSaver(getActivity(), this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the fragment no longer holds the activity after detaching.
        listener = null;
    }
}
