/*
 * Shows the downloaded apps in a RecyclerView and opens the store page of a tapped app. onAttach
 * creates the adapter and loader, and onCreateView needs both, so attach must come first. The view
 * reuses a list kept from an earlier load or asks the loader. The loader calls back onAppsLoaded,
 * which stores the list and hands it to the adapter.
 */
package com.cyvelix.song.adm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvelix.song.R;
import com.cyvelix.song.home.AdManager;

import java.util.List;

public class AdmFragment extends Fragment implements AdmAppLoader.AppsLoadListener{

   public static AdmFragment newInstance(){
       return new AdmFragment();
   }

   AdapterAdm adapter;
    List<AdmAppInfo>apps;
   AdmAppLoader loader;



    public AdmFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
       View root = inflater.inflate(R.layout.fragment_adm, container, false);
        final RecyclerView recycler=(RecyclerView)root.findViewById(R.id.adm_recyclerView);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        adapter.isFirstOnly(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes apps, the same list the adapter displays, so the tapped row
                // and its entry match.
                openStore(true,apps.get(position).getPackageName());

            }
        });
        // When the view is rebuilt while the fragment lives on, the kept list is shown again
        // without a new request.
        if(apps!=null&&apps.size()>0)
            adapter.setNewData(apps);
        else
            loader.loadApps(this);
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The adapter gets this fragment so Glide can tie icon loads to it.
        adapter=new AdapterAdm(this);
        loader=new AdmAppLoader(context);
    }

    @Override
    public void onAppsLoaded(List<AdmAppInfo> apps) {
        this.apps=apps;
        adapter.setNewData(apps);
    }

    private Intent intent;
    /**
     * The intent is built once and reused, and only its data changes per call. With isapp true it
     * opens the details page for the package; with false it searches the store for the developer's
     * apps.
     */
    void openStore(boolean isapp,String pckg){

        if(intent==null)
            intent=new Intent(Intent.ACTION_VIEW);
        if(isapp)
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+pckg));
        else
            intent.setData(Uri.parse("https://play.google.com/store/search?q=pub:"+AdManager.developerName));
        // The intent starts only if some installed activity can handle it; otherwise the tap does
        // nothing.
        if(intent.resolveActivity(getActivity().getPackageManager())!=null)
            startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}
