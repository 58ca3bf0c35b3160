/*
 * Wraps a hand-written g subclass, Mapper, in ll and checks through the ky type that each answer
 * is the Mapper's value or the same object, and that each call carrying a view reaches Mapper.
 * Mapper records each received call as a string built from view tags, so the final list shows both
 * order and arguments. A second test wraps an empty g and expects null answers for images, icon,
 * media, choices view, video controller and headline.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.a.b_2;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.mediation.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MapperAdapterTest {
    /**
     * Returns a fixed green drawable, the parsed URI and 2.0 from c(), so the test can check that
     * these come out unchanged after rewrapping.
     */
    static class Image extends com.google.android.gms.ads.formats.c.b_2 {
        final Drawable drawable = new ColorDrawable(0xFF00FF00);
        final Uri uri;

        Image(String uri) {
            this.uri = Uri.parse(uri);
        }

        public Drawable a() { return drawable; }
        public Uri b() { return uri; }
        public double c() { return 2.0; }
    }

    /** A mapper as an ad network adapter writes it, keeping each call it receives. **/
    static class Mapper extends g {
        /**
         * Each callback appends one entry, and the test compares the whole list, so order counts.
         */
        final List<String> calls = new ArrayList<>();
        final View media = new View(RuntimeEnvironment.getApplication());
        final View adChoices = new View(RuntimeEnvironment.getApplication());
        final Image icon = new Image("https://ads.example/icon.png");
        /**
         * The same btb instance is expected back from ad.m(), though Mapper hands it out inside a
         * new VideoController on every g() call.
         */
        final btb controller = new btb();
        final Bundle extras = new Bundle();

        public String i() { return "Headline"; }
        public String k() { return "Body"; }
        public String m() { return "Install"; }
        public String o() { return "Store"; }
        public String p() { return "Free"; }
        public double n() { return 4.5; }
        /**
         * Two images: a fresh one first, then the icon.
         */
        public List<com.google.android.gms.ads.formats.c.b_2> j() {
            return Arrays.<com.google.android.gms.ads.formats.c.b_2>asList(new Image("https://ads.example/1.png"), icon);
        }
        public com.google.android.gms.ads.formats.c.b_2 l() { return icon; }
        public View d() { return media; }
        public View f() { return adChoices; }
        public VideoController g() { return new VideoController(controller); }
        public Bundle c() { return extras; }
        public boolean a() { return true; }
        public boolean b() { return false; }
        public void e() { calls.add("impression"); }
        public void a(View view) { calls.add("click " + view.getTag()); }
        public void b(View view) { calls.add("track " + view.getTag()); }
        public void c(View view) { calls.add("untrack " + view.getTag()); }
        /**
         * Key sets are printed as they are; each map holds at most one key, so the text is fixed.
         */
        public void a(View view, Map<String, View> clickable, Map<String, View> impressable) {
            calls.add("track " + view.getTag() + " " + clickable.keySet() + " " + impressable.keySet());
        }
    }

    @Test
    public void callsReachTheMapperAndAnswersAreRewrapped() {
        Mapper mapper = new Mapper();
        ky ad = new ll(mapper);
        assertEquals("Headline", ad.a());
        assertEquals("Body", ad.c());
        assertEquals("Install", ad.e());
        assertEquals(4.5, ad.f(), 0);
        assertEquals("Store", ad.g());
        assertEquals("Free", ad.h());
        assertTrue(ad.j());
        assertSame(mapper.extras, ad.l());
        List<?> images = ad.b();
        assertEquals(2, images.size());
        // Each image comes back as a cf that keeps the Mapper image's URI and the 2.0 from c().
        cf first = (cf) images.get(0);
        assertEquals("https://ads.example/1.png", first.b().toString());
        assertEquals(2.0, first.c(), 0);
        assertSame(mapper.icon.drawable, ad.d().a());
        assertSame(mapper.controller, ad.m());
        // b_2.a applied to ad.n() and ad.p() must give back the very media and choices views from
        // Mapper.
        assertSame(mapper.media, b_2.a(ad.n()));
        assertSame(mapper.adChoices, b_2.a(ad.p()));
        // q() and o() are expected to be null even though Mapper returns values from all its
        // methods.
        assertNull(ad.q());
        assertNull(ad.o());

        View view = new View(RuntimeEnvironment.getApplication());
        view.setTag("v");
        HashMap<String, View> clickable = new HashMap<>();
        clickable.put("headline", view);
        // The calls run in the same order as the expected list at the end: impression, click,
        // track, untrack, then track with the view maps.
        ad.i();
        ad.b(b_2.a(view));
        ad.c(b_2.a(view));
        ad.a(b_2.a(view));
        ad.a(b_2.a(view), b_2.a(clickable), b_2.a(new HashMap<String, View>()));
        assertEquals(Arrays.asList("impression", "click v", "track v", "untrack v", "track v [headline] []"), mapper.calls);
    }

    @Test
    public void missingImagesIconMediaAndVideoAnswerNull() {
        // An anonymous g with no overrides checks the answers when the mapper supplies nothing.
        ky ad = new ll(new g() {
        });
        assertNull(ad.b());
        assertNull(ad.d());
        assertNull(ad.n());
        assertNull(ad.p());
        assertNull(ad.m());
        assertNull(ad.a());
    }
}
