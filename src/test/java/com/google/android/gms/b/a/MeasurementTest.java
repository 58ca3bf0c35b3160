/*
 * One test builds an a_2 from the application with two strings and two nulls, and after each call
 * asserts answers that depend on what earlier calls passed in, so the order of steps matters. It
 * reads back the two strings, expects e() to grow between calls, stores and reads name/value
 * pairs, registers a Bundle with a trigger name and expects it to turn active after a call naming
 * that trigger, reads back an activity's name, and expects two calls 1500 ms apart to show up in a
 * returned Bundle.
 */
package com.google.android.gms.b.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {
    @Test
    public void eachCallAnswersFromWhatTheCoreWasToldBefore() {
        a_2 measurement = a_2.a(RuntimeEnvironment.getApplication(), "app", "com.example.app", null, null);
        assertEquals("app", measurement.f());
        assertEquals("com.example.app", measurement.d());
        // Repeated a() calls must give equal answers.
        assertEquals(measurement.a(), measurement.a());
        long eventId = measurement.e();
        assertTrue(measurement.e() > eventId);
        assertEquals(25, measurement.c("app"));

        measurement.a("app", "level", (Object) "3");
        measurement.a("app", "_first_open", (Object) 1L);
        // With false, only "level" comes back; with true, "_first_open" is included as well,
        // giving 2 entries, and the name "x" gives an empty map.
        assertEquals(Collections.singletonMap("level", (Object) "3"), measurement.a("app", null, false));
        assertEquals(2, measurement.a("app", null, true).size());
        assertTrue(measurement.a("app", "x", true).isEmpty());

        Bundle vip = new Bundle();
        vip.putString("origin", "app");
        vip.putString("name", "vip");
        vip.putString("value", "gold");
        vip.putString("trigger_event_name", "purchase");
        measurement.a(vip);
        List<Bundle> conditional = measurement.a("app", "v");
        assertEquals(1, conditional.size());
        assertFalse(conditional.get(0).getBoolean("active"));
        // Until an event named after the trigger "purchase" is logged, the entry stays inactive
        // and its value is not readable.
        assertFalse(measurement.a("app", "vip", false).containsKey("vip"));
        measurement.a("app", "purchase", new Bundle());
        assertEquals("gold", measurement.a("app", "vip", false).get("vip"));
        assertTrue(measurement.a("app", "vip").get(0).getBoolean("active"));
        measurement.b("app", "vip", null);
        // After b is called with the name "vip", the query with "v" that found the entry before
        // finds nothing.
        assertTrue(measurement.a("app", "v").isEmpty());
        assertFalse(measurement.a("app", null, false).containsKey("vip"));

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        measurement.a(activity, "Home", null);
        assertEquals("Home", measurement.b());
        assertEquals("Activity", measurement.c());

        measurement.a("banner");
        // Advancing 1500 ms of simulated time between the two calls is what makes exposure_time at
        // least 1500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        measurement.b("banner");
        Bundle answer = measurement.b(new Bundle());
        assertEquals(2, answer.getInt("event_count"));
        assertEquals("ad_exposure", answer.getString("last_event"));
        assertEquals("banner", answer.getBundle("last_params").getString("ad_unit_id"));
        assertTrue(answer.getBundle("last_params").getLong("exposure_time") >= 1500);
        measurement.c(new Bundle());
        // Passing null as the value leaves no value under "level".
        measurement.a("app", "level", (Object) null);
        assertNull(measurement.a("app", null, false).get("level"));
    }
}
