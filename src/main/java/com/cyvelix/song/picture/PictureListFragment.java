/*
 * Shows a three-column grid of Picture items and reports taps to the host activity. onAttach
 * creates a PictureLoader and takes the host as PictureListListener. onCreateView then either
 * reuses the pictures already held or asks the loader, which calls onPicturesLoaded to fill both
 * the field and the adapter. The click handler reads the same pictures field, so positions line up
 * with the adapter data.
 */
package com.cyvelix.song.picture;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvelix.song.R;

import java.util.List;

public class PictureListFragment extends Fragment implements PictureLoader.OnPicturesLoadedListener {

    private PictureListListener listener;
    AdapterPictures adapter;
    List<Picture> pictures;
    RecyclerView recyclerView;
    PictureLoader loader;
    Picture selectedPicture;

    public static PictureListFragment newInstance(){
        PictureListFragment fragment = new PictureListFragment();
        return fragment;
    }

    public PictureListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pictures, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.pictures_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        adapter = new AdapterPictures(this);
        recyclerView.setAdapter(adapter);
        //动画设置
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        //重复执行动画
        adapter.isFirstOnly(false);

        // The field outlives the view, so a recreated view reuses the list instead of scanning
        // again, and an empty list counts as not loaded.
        if (pictures != null && pictures.size() > 0) {
            adapter.setNewData(pictures);
        } else {
            // Relies on loader having been set in onAttach(Context) before this runs; otherwise this
            // throws NullPointerException.
            loader.loadPictures(this);
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // position indexes the pictures field, which matches the adapter because both were
                // set from the same list.
                selectedPicture = pictures.get(position);
                listener.onPictureSelected(selectedPicture);
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A fresh loader on each attach starts with an empty cache, so a view with no pictures
        // triggers a new asset scan.
        loader = new PictureLoader(context);

        // A host without PictureListListener makes attaching fail at once rather than at the first
        // tap.
        if (context instanceof PictureListListener) {
            listener = (PictureListListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public interface PictureListListener {
        public void onPictureSelected(Picture picture);
    }

    @Override
    public void onPicturesLoaded(List<Picture> pictures) {
        // Kept for later view rebuilds and for the click handler, which both rely on this same
        // list.
        this.pictures = pictures;
        adapter.setNewData(pictures);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference set in onAttach(Context).
        listener = null;
    }
}
