/*
 * Checks that the picture grid inside the home fragment lays out the three bundled pictures three
 * to a row, waits until the images have loaded, and that tapping a cell opens the detail page for
 * that same Picture object.
 */
package com.cyvelix.song.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.cyvelix.song.AppTest;
import com.cyvelix.song.R;
import com.cyvelix.song.device.Device;
import com.cyvelix.song.share.PictureInfoFragment;

import org.junit.Test;

public class PicturesTest extends AppTest {
    @Test
    public void gridShowsTheBundledPicturesThreeToARowAndATapOpensOne() throws Exception {
        PictureListFragment grid = field(shown(), "pictureFragment");
        // rows is given the expected row count of 3 for the grid's RecyclerView.
        RecyclerView list = rows(grid.getView(), R.id.pictures_recyclerView, 3);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("file:///android_asset/picture/green.png", grid.pictures.get(1).getSource());
        // Waits until the third cell has a drawable, so image loading is finished before the tap.
        Device.idleUntil(() -> ((ImageView) list.getChildAt(2)).getDrawable() != null);

        list.getChildAt(1).performClick();
        idle();
        PictureInfoFragment detail = (PictureInfoFragment) shown();
        // assertSame shows that the detail page holds the very Picture from the grid's list, not
        // an equal copy.
        assertSame(grid.pictures.get(1), field(detail, "picture"));
    }
}
