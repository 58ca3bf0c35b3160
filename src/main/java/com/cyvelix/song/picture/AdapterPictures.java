/*
 * Fills each grid cell by loading the Picture's source into the cell's ImageView with Glide, tied
 * to the owning fragment's lifecycle. One centerCrop options object is shared by every cell.
 */
package com.cyvelix.song.picture;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvelix.song.R;

public class AdapterPictures extends BaseQuickAdapter<Picture, BaseViewHolder> {
    RequestOptions options;
    PictureListFragment fragment;

    public AdapterPictures(PictureListFragment fragment) {
        super(R.layout.fragment_pictures_item);
        this.fragment = fragment;
        // Built once and reused on every bind, and centerCrop fills the ImageView and trims
        // whatever overflows.
        options = new RequestOptions().centerCrop();
    }

    @Override
    protected void convert(BaseViewHolder helper, Picture picture) {
        loadImage(helper, picture);
    }

    protected void loadImage(BaseViewHolder helper, Picture picture) {
        // When a recycled view gets a new load, Glide cancels that view's earlier request, so fast
        // scrolling shows no stale images.
        Glide.with(fragment)
                .load(picture.getSource())
                .apply(options)
                .into((ImageView)helper.getView(R.id.pictures_item));
    }
}
