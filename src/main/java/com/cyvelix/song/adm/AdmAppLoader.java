package com.cyvelix.song.adm;

import a.ab;
import a.e;
import a.f;
import a.q;
import a.w;
import a.z;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the app list once and keeps it in memory; later calls return the cached list without
 * touching the network.
 */
public class AdmAppLoader {
    List<AdmAppInfo>apps=new ArrayList<>();
    Context context;
    public AdmAppLoader(Context context) {
        this.context=context;

    }
    public void loadApps(final AppsLoadListener listener){
        // A non-empty cache is handed back synchronously on the caller's thread; only network
        // results are posted to the main looper.
        if(apps.size()>0)
            listener.onAppsLoaded(apps);
        else{
            w client = new w();
            // Form body asks for the first page of up to 30 entries for label "A".
            q formBody = new q.a_2()
                    .a("appLabel", "A")
                    .a("page", "1")
                    .a("rows", "30")
                    .a();
            client.a(new z.a_2()
                    .a("http:///203.0.113.10:8080/what/appAction!getByappLabelPage.action")
                    .a(formBody)
                    .a()
            ).a(new f() {
                @Override
                public void a(e call, IOException e) {
                    // On network failure the listener still gets called, with whatever the cache
                    // holds, which is empty on the first load.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAppsLoaded(apps);
                        }
                    });
                }

                @Override
                public void a(e call, ab response) {
                    String res = response.e().d();
                    try {
                        JSONArray jsa = new JSONArray(res);
                        try {
                            // The cache is cleared only after the body parses as a JSON array, so
                            // a malformed reply leaves earlier entries in place.
                            apps.clear();
                            for(int i=0;i<jsa.length();i++){

                                JSONObject jso=jsa.getJSONObject(i);
                                // A missing "appName", "pacageName" or "appPath" key throws,
                                // aborting the loop with a partly filled list and no listener
                                // call.
                                apps.add(new AdmAppInfo(jso.getString("appName"),jso.getString("pacageName"),"http://203.0.113.10:8080/what/upload/"+jso.getString("appPath")));
                            }
                            // Listener calls are posted to the main thread because this callback
                            // runs on the HTTP client's worker thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onAppsLoaded(apps);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }  catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    call.a();
                }
            });

        }
    }
    public interface AppsLoadListener{
        public void onAppsLoaded(List<AdmAppInfo> apps);
    }
}
