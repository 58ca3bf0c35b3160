package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Play services' measurement core (no registry serves it): nothing is sent anywhere;
 * it keeps in memory what it is told. Events, user properties (names starting with "_" are
 * internal; at most MAX_USER_PROPERTIES others), conditional user properties (set at once, or when
 * their trigger_event_name is logged), the current screen, ad exposures (ending one logs
 * "ad_exposure") and event ids that grow. Under the short names the measurement wrapper calls.
 */
public class l {
    static final int MAX_USER_PROPERTIES = 25;

    private final String origin;
    private final String appId;
    private final String appInstanceId;
    private final List<Bundle> events = new ArrayList<>();
    private final Map<String, Object> userProperties = new HashMap<>();
    private final List<Bundle> conditionalProperties = new ArrayList<>();
    private final Map<String, Long> adExposures = new HashMap<>();
    private String screenName;
    private String screenClass;
    private long lastEventId = SystemClock.elapsedRealtime();

    private l(String origin, String appId, String appInstanceId) {
        this.origin = origin;
        this.appId = appId;
        this.appInstanceId = appInstanceId != null ? appInstanceId : UUID.randomUUID().toString();
    }

    /** A core for this app: origin of its calls, its app id, and its instance id (made if null). **/
    public static l a(Context context, String origin, String appId, String appInstanceId, Bundle bundle) {
        return new l(origin, appId, appInstanceId);
    }

    /** The measurement wrapper over this core. **/
    public com.google.android.gms.b.a.a_2 a() {
        return new com.google.android.gms.b.a.a_2(this);
    }

    /** App instance id. **/
    public String e() {
        return appInstanceId;
    }

    /** Current screen name. **/
    public String f() {
        return screenName;
    }

    /** Current screen class. **/
    public String c() {
        return screenClass;
    }

    /** App id. **/
    public String b() {
        return appId;
    }

    /** Origin this core was made for. **/
    public String g() {
        return origin;
    }

    /** Next event id. **/
    public long d() {
        return ++lastEventId;
    }

    /** Max user properties an origin may set. **/
    public int c(String origin) {
        return MAX_USER_PROPERTIES;
    }

    /** Sets the current screen; the class defaults to the activity's. **/
    public void a(Activity activity, String screenName, String screenClass) {
        this.screenName = screenName;
        this.screenClass = screenClass != null ? screenClass : activity.getClass().getSimpleName();
    }

    /** Logs an event and activates the conditional properties it triggers. **/
    public void a(String origin, String name, Bundle params) {
        Bundle event = new Bundle();
        event.putString("origin", origin);
        event.putString("name", name);
        event.putBundle("params", params);
        events.add(event);
        for (Bundle property : conditionalProperties) {
            if (name.equals(property.getString("trigger_event_name")) && !property.getBoolean("active")) {
                activate(property);
            }
        }
    }

    /** Sets a user property; a null value removes it. **/
    public void a(String origin, String name, Object value, boolean fromApp) {
        if (value == null) {
            userProperties.remove(name);
        } else if (name.startsWith("_") || userProperties.containsKey(name) || publicPropertyCount() < MAX_USER_PROPERTIES) {
            userProperties.put(name, value);
        }
    }

    /** User properties whose names start with prefix (null: all), internal ones only if asked. **/
    public Map<String, Object> a(String origin, String prefix, boolean includeInternal) {
        Map<String, Object> found = new HashMap<>();
        for (Map.Entry<String, Object> entry : userProperties.entrySet()) {
            String name = entry.getKey();
            if ((includeInternal || !name.startsWith("_")) && (prefix == null || name.startsWith(prefix))) {
                found.put(name, entry.getValue());
            }
        }
        return found;
    }

    /** Sets a conditional user property (origin, name, value, trigger_event_name), replacing one of the same name. **/
    public void a(Bundle property) {
        Bundle copy = new Bundle(property);
        b(copy.getString("origin"), copy.getString("name"), null);
        copy.putLong("creation_timestamp", System.currentTimeMillis());
        copy.putBoolean("active", false);
        conditionalProperties.add(copy);
        if (copy.getString("trigger_event_name") == null) {
            activate(copy);
        }
    }

    /** Conditional user properties of origin (null: any) whose names start with prefix (null: all). **/
    public List<Bundle> a(String origin, String prefix) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle property : conditionalProperties) {
            if ((origin == null || origin.equals(property.getString("origin")))
                    && (prefix == null || property.getString("name", "").startsWith(prefix))) {
                found.add(new Bundle(property));
            }
        }
        return found;
    }

    /** Clears the conditional user property name of origin, and its user property if it was active. **/
    public void b(String origin, String name, Bundle params) {
        for (Iterator<Bundle> it = conditionalProperties.iterator(); it.hasNext(); ) {
            Bundle property = it.next();
            if (name.equals(property.getString("name"))
                    && (origin == null || origin.equals(property.getString("origin")))) {
                if (property.getBoolean("active")) userProperties.remove(name);
                it.remove();
            }
        }
    }

    /** Begins the exposure of an ad unit. **/
    public void a(String adUnitId) {
        adExposures.put(adUnitId, SystemClock.elapsedRealtime());
    }

    /** Ends the exposure of an ad unit, logging "ad_exposure" with its id and length in ms. **/
    public void b(String adUnitId) {
        Long begun = adExposures.remove(adUnitId);
        if (begun == null) return;
        Bundle params = new Bundle();
        params.putString("ad_unit_id", adUnitId);
        params.putLong("exposure_time", SystemClock.elapsedRealtime() - begun);
        a(origin, "ad_exposure", params);
    }

    /** An action; with a response, the events logged so far and the last one's name and params. **/
    public Bundle a(Bundle action, boolean withResponse) {
        if (!withResponse) return null;
        Bundle response = new Bundle(action);
        response.putInt("event_count", events.size());
        if (!events.isEmpty()) {
            Bundle last = events.get(events.size() - 1);
            response.putString("last_event", last.getString("name"));
            response.putBundle("last_params", last.getBundle("params"));
        }
        return response;
    }

    private void activate(Bundle property) {
        property.putBoolean("active", true);
        a(property.getString("origin"), property.getString("name"), property.get("value"), true);
    }

    private int publicPropertyCount() {
        int count = 0;
        for (String name : userProperties.keySet()) if (!name.startsWith("_")) count++;
        return count;
    }
}
