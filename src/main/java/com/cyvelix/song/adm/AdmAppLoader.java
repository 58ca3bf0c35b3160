/*
 * Fetches a list of apps from the app server, keeps it in memory and hands it to a listener. The
 * first call posts a form to the server through OkHttp, which runs it off the main thread. The
 * callback parses the reply, a JSON array, into AdmAppInfo entries and posts the listener call to
 * the main looper. Once the list holds entries, later calls on the same loader answer from it with
 * no request.
 */
package com.cyvelix.song.adm;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvelix.song.home.AdManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdmAppLoader {
    /**
     * This is the cache. The same list object is passed to every listener rather than a copy, so a
     * caller holding it sees any later clear or refill made here.
     */
    List<AdmAppInfo>apps=new ArrayList<>();
    Context context;
    public AdmAppLoader(Context context) {
        this.context=context;

    }
    public void loadApps(final AppsLoadListener listener){
        // On the cached path the listener runs at once on the caller's thread. The network path
        // instead posts it to the main looper.
        if(apps.size()>0)
            listener.onAppsLoaded(apps);
        else{
            OkHttpClient client = new OkHttpClient();
            // The form fields ask for page 1, with rows 30 and appLabel A.
            FormBody formBody = new FormBody.Builder()
                    .add("appLabel", "A")
                    .add("page", "1")
                    .add("rows", "30")
                    .build();
            client.newCall(new Request.Builder()
                    .url(AdManager.appServerUrl + "appAction!getByappLabelPage.action")
                    .post(formBody)
                    .build()
            ).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On network failure or a reply that isn't the app list the listener still
                    // gets called, with whatever the cache holds, which is empty on the first load.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAppsLoaded(apps);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reading the body consumes it, so it is read once into a string before
                    // parsing.
                    String res = response.body().string();
                    try {
                        // A reply that isn't a JSON array throws here. The outer catch then
                        // reports it as a failure, and the cache stays unchanged.
                        JSONArray jsa = new JSONArray(res);
                        try {
                            apps.clear();
                            for(int i=0;i<jsa.length();i++){

                                // Each icon URL is built as the server URL plus "upload/" plus the
                                // entry's appPath value.
                                JSONObject jso=jsa.getJSONObject(i);
                                // A missing "appName", "pacageName" or "appPath" key throws; the
                                // partly filled list is then emptied and answered as a failure.
                                apps.add(new AdmAppInfo(jso.getString("appName"),jso.getString("pacageName"),AdManager.appServerUrl+"upload/"+jso.getString("appPath")));
                            }
                            // OkHttp callbacks run on a worker thread, so the listener call is
                            // posted to the main looper before it can touch views.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onAppsLoaded(apps);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            apps.clear();
                            // Calling onFailure directly reuses its main-thread delivery. After
                            // the clear, the listener receives an empty list.
                            onFailure(call, new IOException(e));
                        }  catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFailure(call, new IOException(e));
                    }
                    call.cancel();
                }
            });

        }
    }
    /**
     * Receives the loader's own cached list, either on the main thread after a request or straight
     * from the cache.
     */
    public interface AppsLoadListener{
        public void onAppsLoaded(List<AdmAppInfo> apps);
    }
}
