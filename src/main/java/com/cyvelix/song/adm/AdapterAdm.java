/*
 * Binds each app entry to a list row: the name goes into the text view, and Glide loads the icon
 * from its URL.
 */
package com.cyvelix.song.adm;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvelix.song.R;

public class AdapterAdm extends BaseQuickAdapter<AdmAppInfo,BaseViewHolder>{
    AdmFragment fragment;
    public AdapterAdm(AdmFragment fragment) {
        super(R.layout.fragment_adm_item);
        this.fragment=fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, AdmAppInfo item) {

        helper.setText(R.id.adm_item_name, item.getName())
                ;
        // Glide is given the fragment, so pending icon loads follow that fragment's lifecycle.
        Glide.with(fragment).load(item.getIconUrl()).into((ImageView) helper.getView(R.id.adm_item_icon));
    }
}
