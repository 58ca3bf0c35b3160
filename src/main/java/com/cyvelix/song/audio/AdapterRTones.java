/*
 * Binds each tone to a row with its name, duration as mm:ss and size in kilobytes. The row
 * background is taken in turn from a fixed color palette, and the play button shows an icon
 * matching the tone's playing flag. Taps on the play button are sent to the adapter's child click
 * listener, not the row listener.
 */
package com.cyvelix.song.audio;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvelix.song.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class AdapterRTones extends BaseQuickAdapter<AudioInfo,BaseViewHolder> {
    /**
     * Duration is in milliseconds, shown as minutes and seconds; for example 95000 shows "01:35".
     * Times of an hour or more wrap around the minutes. Formatted in UTC, so no zone offset shifts it.
     */
    SimpleDateFormat durationFormat=new SimpleDateFormat("mm:ss");
    public AdapterRTones() {
        super(R.layout.fragment_rtones_item);
        durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * The index advances on every bind rather than following the row position. A row's color
     * therefore depends on bind order and can differ when the row is bound again.
     */
    int colorIndex=0;
    @Override
    protected void convert(BaseViewHolder helper, AudioInfo item) {
        // The index wraps once it passes the end. With the 40 colors below, the 41st bind takes
        // the first color again.
        if(colorIndex >= colors.length)
            colorIndex = 0;
        helper.setText(R.id.rtones_item_name, item.getName())
                .setBackgroundColor(R.id.rtones_item_rl,Color.parseColor(colors[colorIndex++]))
                .setText(R.id.rtones_item_duration,durationFormat.format(item.getDuration()))
                .setText(R.id.rtones_item_size,item.getSize()/ 1024+" kb")
        .addOnClickListener(R.id.rtones_item_play)
                ;
        // The icon is set on every bind, so a recycled row never keeps another tone's pause icon.
        if(item.playing)
            helper.setBackgroundRes(R.id.rtones_item_play,R.drawable.ic_pause);
        else
            helper.setBackgroundRes(R.id.rtones_item_play,R.drawable.ic_paly);
    }
    /**
     * These are ARGB hex strings, parsed by Color.parseColor on each bind.
     */
    String[] colors={
            "#FF557262",
            "#FF385C6D",
            "#FF9E659D",
            "#FF552F56",
            "#FF9E5B6F",
            "#FF16A674",
            "#FF8CCAA9",
            "#FF55420D",
            "#FFF1A092",
            "#FF9C596D",
            "#FF9D649B",
            "#FF552E55",
            "#FF3B6478",
            "#FF385B6C",
            "#FFF1A193",
            "#FF9D649A",
            "#FF81B7CA",
            "#FF0598D6",
            "#FFDDD78E",
            "#FF385B6D",
            "#FF52CC6C",
            "#FF547162",
            "#FFCAC9C1",
            "#FF4F544C",
            "#FF82B8CB",
            "#FF89D7CF",
            "#FF985885",
            "#FF9B5E90",
            "#FF583A67",
            "#FFC06D85",
            "#FFA5A207",
            "#FF481E5A",
            "#FF667F63",
            "#FF88D6CF",
            "#FF698064",
            "#FF5026AD",
            "#FF9FCB72",
            "#FF82B8CB",
            "#FF8EC9A9",
            "#FF6E0707",

    };
}
