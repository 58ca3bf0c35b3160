/*
 * Shows one picture full screen and offers four actions on it from a floating label menu: set as
 * wallpaper, save, share and open the store listing. The host context must implement
 * FragmentListener, and setPicture must be called before the view is created, because onCreateView
 * loads the picture at once. onAttach measures the display and builds one set of request options.
 * The same options are used to show the image and, through PictureActionHandler, to decode the
 * wallpaper. Menu clicks are dispatched by item position to the handler, which reports back
 * through onStatusChanged, where each status becomes a toast.
 */
package com.cyvelix.song.share;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.cyvelix.song.R;
import com.cyvelix.song.model.ImageLoader;
import com.cyvelix.song.c.PermissionHelper;
import com.cyvelix.song.picture.Picture;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that shows a single picture with a floating action menu for it.
 *
 */

public class PictureInfoFragment extends Fragment
    implements ShareStatus.ShareStatusListener,
        PermissionHelper.PermissionCallback,
        RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {

  // index of the last pressed menu item, used again once a permission is granted
  int pendingAction;
  /**
   * Full display size in pixels, measured in onAttach; it sets the decode size of every image
   * load.
   */
  Point screenSize;
  Picture picture;
  PictureActionHandler actions;
  RequestOptions requestOptions;
  /**
   * Set in onAttach and cleared in onDetach; nothing else in this class reads it.
   */
  private FragmentListener listener;
  private RapidFloatingActionButton fabButton;
  private RapidFloatingActionHelper fabHelper;
  private RapidFloatingActionLayout fabLayout;

  /**
   * The argument bundle is left empty, so the picture reaches the fragment only through
   * setPicture.
   */
  public static PictureInfoFragment newInstance() {
    PictureInfoFragment fragment = new PictureInfoFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View view = inflater.inflate(R.layout.fragment_pictureinfo, container, false);
    setupFloatingButton(view);
    loadImage(view);
    return view;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
      String[] permissions,
      int[] grantResults) {
    // Passes the result to the superclass unchanged; no request code is checked here.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Defensive programming to ensure activity implements listener.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A context that is not a FragmentListener fails with a RuntimeException during attach, before
    // any action can run.
    if (context instanceof FragmentListener) {
      listener = (FragmentListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnFragmentInteractionListener");
    }
    this.screenSize = new Point();
    // getRealSize reports the whole display, including system bar areas. On a 1080x1920 screen the
    // options become override(1080, 1920) with a center crop, so the image fills the screen.
    getActivity().getWindowManager().getDefaultDisplay().getRealSize(this.screenSize);
    requestOptions =
        new RequestOptions().override(this.screenSize.x, this.screenSize.y).format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888).centerCrop();
    // The handler gets these same options, so the wallpaper bitmap is decoded at the same screen
    // size, and this fragment receives its status codes.
    actions = new PictureActionHandler(getActivity(), requestOptions, this);
  }

  public void setPicture(Picture picture) {
    this.picture = picture;
  }

  void loadImage(View view) {
    ImageView image = (ImageView) view.findViewById(R.id.fragment_pictureinfo_iv);
    // With no picture set, the view stays empty and only an error toast is shown.
    if (picture != null) {
      ImageLoader
          .with(this)
          .load(picture.getSource())
          .apply(requestOptions)
          .into(image);
    } else {
      Toast.makeText(this.getContext(), "error", Toast.LENGTH_SHORT).show();
    }
  }

  /*** PermissionCallback implementation **/

  @Override
  public void onPermissionGranted(String[] permissionName, int permissionRequested) {
    // Repeats the last menu choice: 1 saves and 2 shares; any other pending value does nothing.
    if (pendingAction == 1) {
      actions.saveImage(picture);
    } else if (pendingAction == 2) {
      actions.shareImage(picture);
    }
  }

  void setupFloatingButton(View view) {
    fabLayout = (RapidFloatingActionLayout) view.findViewById(R.id.pictureinfo_rfal);
    fabButton = (RapidFloatingActionButton) view.findViewById(R.id.pictureinfo_rfab);
    RapidFloatingActionContentLabelList rfaContent =
        new RapidFloatingActionContentLabelList(this.getContext());
    rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
    // Each item's wrapper value equals its list position, 0 to 3, and the click handlers act on
    // that position, so reordering these items changes which action each one runs.
    List<RFACLabelItem> items = new ArrayList<>();
    items.add(new RFACLabelItem<Integer>().setLabel(getString(R.string.home_tab_image))
        .setResId(R.drawable.ic_wallpaper)
        .setIconNormalColor(0xffd84315)
        .setIconPressedColor(0xffbf360c)
        .setWrapper(0));
    items.add(new RFACLabelItem<Integer>().setLabel(getString(R.string.photo_save))
        .setResId(R.drawable.ic_save)
        .setIconNormalColor(0xff4e342e)
        .setIconPressedColor(0xff3e2723)
        .setLabelSizeSp(14)
        .setWrapper(1));
    items.add(new RFACLabelItem<Integer>().setLabel(getString(R.string.photo_share))
        .setResId(R.drawable.ic_share)
        .setIconNormalColor(0xff056f00)
        .setIconPressedColor(0xff0d5302)
        .setLabelColor(0xff056f00)
        .setWrapper(2));
    items.add(new RFACLabelItem<Integer>().setLabel(getString(R.string.nav_review))
        .setResId(R.drawable.ic_rate)
        .setIconNormalColor(0xff056f00)
        .setIconPressedColor(0xff0d5302)
        .setLabelColor(0xff056f00)
        .setWrapper(3));
    rfaContent.setItems(items).setIconShadowColor(0xff888888);
    // build() ties the layout, the button and the label content together; the result is kept in
    // fabHelper.
    fabHelper =
        new RapidFloatingActionHelper(this.getContext(), fabLayout, fabButton, rfaContent).build();
  }

  @Override
  public void onStatusChanged(int status) {
    // Toasts are shown only while isAdded() is true, since a callback may arrive after the fragment is
    // gone; SHARE_READY shows no toast.
    if (isAdded()) {
      if (status == ShareStatus.WALLPAPER_SET) {
        Toast.makeText(this.getContext(), getString(R.string.home_tab_image) + " ok", Toast.LENGTH_SHORT)
            .show();
      } else if (status == ShareStatus.RUNNING) {
        Toast.makeText(this.getContext(), "Wait......", Toast.LENGTH_SHORT).show();
      } else if (status == ShareStatus.SAVED) {
        // The path shown is rebuilt from the same pictures directory and file name the handler
        // copies into; it is not taken from the save result.
        String saveLocation = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
            + "/"
            + picture.getFileName();
        Toast.makeText(this.getContext(), getString(R.string.photo_save_path) + saveLocation, Toast.LENGTH_LONG)
            .show();
      } else if (status == ShareStatus.ERROR) {
        Toast.makeText(this.getContext(), "error", Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
  }

  @Override
  public void onRFACItemIconClick(int position, RFACLabelItem item) {
    // The position is stored before dispatch so that onPermissionGranted can repeat save or share
    // later. Position 0 and the save and share branches need picture to be set.
    pendingAction = position;
    if (pendingAction == 0) {
      actions.setWallpaper(picture.getSource());
    } else if (pendingAction == 3) {
      actions.openStoreListing();
    } else {
      if (pendingAction == 1) {
        actions.saveImage(picture);
      } else if (pendingAction == 2) {
        actions.shareImage(picture);
      }
    }
  }

  @Override
  public void onRFACItemLabelClick(int position, RFACLabelItem item) {
    // Label clicks run the same dispatch as icon clicks, so both parts of an item behave alike.
    pendingAction = position;
    if (pendingAction == 0) {
      actions.setWallpaper(picture.getSource());
    } else if (pendingAction == 3) {
      actions.openStoreListing();
    } else {
      if (pendingAction == 1) {
        actions.saveImage(picture);
      } else if (pendingAction == 2) {
        actions.shareImage(picture);
      }
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Dropping the reference means the fragment no longer holds the host context after detach.
    listener = null;
  }

  public interface FragmentListener {
  }

}
