/*
 * Lists the bundled tones, plays a preview of a tone in a looping MediaPlayer and reports the
 * chosen tone to the host activity. onAttach requires the host to implement ToneSelectListener and
 * creates the loader that onCreateView asks for tones. A play-button tap either toggles the tone
 * at playingPosition or resets the previous row's icon and starts the new tone. Focus loss, onStop
 * and onDestroy pause or release the single shared player. The playing flag on each AudioInfo
 * decides which icon the adapter binds.
 */
package com.cyvelix.song.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvelix.song.R;

import java.io.IOException;
import java.util.List;

public class TonesFragment extends Fragment implements AssetToneLoader.TonesLoadListener{
    public static TonesFragment newInstance(){
        return new TonesFragment();
    }
    AdapterRTones adapter;
    AssetToneLoader loader;
    /**
     * This is the last tone tapped, by row or by play button. The focus listener and onStop clear
     * its playing flag.
     */
    AudioInfo selectedTone;
    ProgressBar progressBar;
    /**
     * This is the loader's own cached list, so flag changes made here persist across view
     * recreation.
     */
    List<AudioInfo> tones;
    private ToneSelectListener listener;
    RecyclerView recyclerView;
    private AssetFileDescriptor fileDescriptor;
    private MediaPlayer player;

    /**
     * Position of the last tone started from its play button, or -1 when none; reset when the
     * fragment stops.
     */
    int playingPosition=-1;

    public TonesFragment() {

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_rtones, container, false);
         recyclerView=(RecyclerView)root.findViewById(R.id.rTones_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        progressBar=(ProgressBar)root.findViewById(R.id.rTones_progressbar);

        adapter=new AdapterRTones();

        recyclerView.setAdapter(adapter);
        // When the view is rebuilt, the kept list is shown and the progress bar hidden, with no
        // reload.
        if(tones!=null&&tones.size()>0) {
            adapter.setNewData(tones);
            progressBar.setVisibility(View.GONE);
        }
        else
            loader.loadTones(this);

        // One player serves every preview in this view, and starting another tone resets it.
        player=new MediaPlayer();

        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);

       adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
           @Override
           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // A row tap reports the tone to the host. It also clears the last played tone's
               // flag, so that row shows the play icon the next time it is bound.
               selectedTone=tones.get(position);
               if(playingPosition!=-1)
                   tones.get(playingPosition).setPlaying(false);
               listener.onToneSelected(selectedTone);
           }
       });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                selectedTone=tones.get(position);

                // A second tap on the row already at playingPosition toggles pause and resume
                // instead of reloading the file.
                if(playingPosition==position){

                    if (player.isPlaying()) {
                        player.pause();
                        selectedTone.setPlaying(false);

                    }
                    else{//resume or start

                        // Focus is requested before resuming, so the focus listener can pause
                        // again if another app takes the stream.
                        audioManager.requestAudioFocus(focusListener,
                                // Use the music stream.
                                AudioManager.STREAM_MUSIC,
                                // Request permanent focus.
                                AudioManager.AUDIOFOCUS_GAIN);

                        selectedTone.setPlaying(true);

                        player.start();

                    }
                    // getViewByPosition finds only rows currently laid out, and the icon follows
                    // the flag just set above.
                    playButton=(AppCompatImageView) TonesFragment.this.adapter.getViewByPosition(recyclerView, position, R.id.rtones_item_play);

                    if(selectedTone.playing){
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else
                        playButton.setBackgroundResource(R.drawable.ic_paly);
                }
                else {
                    // If the old row is on screen its icon is swapped directly. Otherwise
                    // notifyItemChanged rebinds it later from its cleared flag.
                    if(playingPosition!=-1){
                        tones.get(playingPosition).setPlaying(false);
                       playButton=(AppCompatImageView) TonesFragment.this.adapter.getViewByPosition(recyclerView, playingPosition, R.id.rtones_item_play);
                        if(playButton!=null){
                            playButton.setBackgroundResource(R.drawable.ic_paly);
                        }
                        else {
                            TonesFragment.this.adapter.notifyItemChanged(playingPosition);
                        }

                    }

                    try {
                        audioManager.requestAudioFocus(focusListener,
                                // Use the music stream.
                                AudioManager.STREAM_MUSIC,
                                // Request permanent focus.
                                AudioManager.AUDIOFOCUS_GAIN);
                        // reset returns the player to its idle state from any state, which lets a
                        // new data source be set.
                        player.reset();
                        fileDescriptor = loader.assets.openFd( selectedTone.getAssetPath());
                        player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getDeclaredLength());
                        // MediaPlayer allows the descriptor to be closed once setDataSource
                        // returns.
                        fileDescriptor.close();
                        // Looping repeats the preview until it is paused or another tone replaces
                        // it.
                        player.setLooping(true);
                        player.prepare();
                        player.start();

                        selectedTone.setPlaying(true);

                    } catch (IOException e) {
                        // IO failures are only logged.
                        e.printStackTrace();
                    }
                     playButton=(AppCompatImageView) TonesFragment.this.adapter.getViewByPosition(recyclerView, position, R.id.rtones_item_play);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                }
                // The position is recorded after both branches, so the next tap on this row
                // toggles rather than restarts.
                playingPosition=position;

            }
        });

        return root;
    }



    /**
     * This is the last play button looked up, and the focus listener resets its icon on focus
     * loss.
     */
    private  ImageView playButton;

    private AudioManager audioManager;
    /**
     * Permanent and transient loss both pause and give up focus. Other changes, such as regaining
     * focus, are ignored, so playback resumes only on a new tap.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener=new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Pause playback and give up focus
                    if(player != null && player.isPlaying()){
                        player.pause();
                        selectedTone.setPlaying(false);
                        if(playButton!=null){
                            playButton.setBackgroundResource(R.drawable.ic_paly);
                        }
                    }

                    audioManager.abandonAudioFocus(focusListener);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Pause playback and give up focus
                    if(player != null && player.isPlaying()){
                        player.pause();
                        selectedTone.setPlaying(false);
                        if(playButton!=null){
                            playButton.setBackgroundResource(R.drawable.ic_paly);
                        }
                    }
                    audioManager.abandonAudioFocus(focusListener);
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Tone selections go to the host, so a host without ToneSelectListener fails at attach
        // time.
        if(context instanceof  ToneSelectListener)
            listener=(ToneSelectListener)context;
        else throw new RuntimeException(context.toString()+" must implement OnFragmentInteractionListener");
        // The existing loader is kept on reattach, so its cached tones survive.
        if(loader==null)
            loader=new AssetToneLoader(context);
    }

    public interface ToneSelectListener{
        public void onToneSelected(AudioInfo audioInfo);

    }

    @Override
    public void onTonesLoaded(List<AudioInfo> tones) {
        // The kept list is the loader's cache, and onCreateView shows it again after a rebuild.
        this.tones=tones;
        adapter.setNewData(tones);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The audio manager is fetched in onCreate, before any tap can request focus.
        audioManager=(AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
    }



    @Override
    public void onStop() {
        super.onStop();
        // Playback pauses when the fragment stops, and the row is rebound to show the play icon.
        if(player != null&&player.isPlaying()){
            player.pause();
            selectedTone.setPlaying(false);
            adapter.notifyItemChanged(playingPosition);
        }
        // With the position reset, the first tap after returning starts a tone fresh instead of
        // toggling.
        playingPosition=-1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released when the fragment is destroyed and set to null so the focus listener
        // skips it.
        if(player != null){
            player.release();
            player = null;
        }

    }
}
