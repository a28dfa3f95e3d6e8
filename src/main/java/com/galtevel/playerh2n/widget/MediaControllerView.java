/*
 * An on-screen playback controller that works with either an ExoPlayer or an IJK player, and only
 * one is active at a time. The player setters start a self-repeating refresh that copies duration,
 * position and play state into the seek bar, time labels and play icon every 500 ms. D-pad keys,
 * the previous and next buttons and seekByRatio all funnel into seekToPosition. That method moves
 * the bar first and seeks the player shortly after. Three track buttons report clicks through
 * VodSelectListener, and the whole view hides itself 8000 ms after being shown or touched by a
 * key.
 */
package com.galtevel.playerh2n.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playerh2n.R;
import com.galtevel.playerh2n.util.ClickThrottle;
import com.galtevel.playerh2n.util.DelayedTask;
import com.galtevel.playerh2n.util.Logger;
import com.google.android.exoplayer2.SimpleExoPlayer;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;

public class MediaControllerView extends FrameLayout {
    @BindView(R.id.video_vod)
    TextView videoVod;
    @BindView(R.id.audio_vod)
    TextView audioVod;
    @BindView(R.id.subtitle_vod)
    TextView subtitleVod;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.sb)
    SeekBar sb;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.iv_previous)
    ImageView ivPrevious;
    @BindView(R.id.iv_play)
    ImageView ivPlay;

    /**
     * Carries the periodic refresh: seekToPosition and both refresh methods post to it, the bar's
     * drag start cancels it, and detaching cancels it.
     */
    DelayedTask refreshTimer=new DelayedTask();
    /**
     * Delays the real player seek by 550 ms after the bar and current-time label have already been
     * moved.
     */
    DelayedTask seekTimer=new DelayedTask();
    /**
     * Used only to set the view GONE 8000 ms after show or any dispatched key event.
     */
    private DelayedTask hideTimer=new DelayedTask();
    private VodSelectListener infoListener;
    /**
     * The two setters keep at most one of exoPlayer and ijkPlayer non-null; every player branch
     * tests exoPlayer first.
     */
    SimpleExoPlayer exoPlayer;
    AbstractMediaPlayer ijkPlayer;

    /**
     * Gives the focused track button the selected background and removes it on focus loss;
     * attached to all three track buttons in initView.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    v.setBackgroundResource(R.drawable.btn_bg_selected);
                }
                else{
                    ViewCompat.setBackground(v, null);
                }
        }
    };

    /**
     * Maps the clicked track button to its type constant and passes both to the listener; clicks
     * are dropped while no listener is set.
     */
    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (infoListener != null) {

                if(v==videoVod){
                    infoListener.onVodSelected(VodSelectListener.VOD_TYPE_VIDEO, videoVod);
                }
                else if(v==audioVod){
                    infoListener.onVodSelected(VodSelectListener.VOD_TYPE_AUDIO, audioVod);
                }
                else if(v==subtitleVod){
                    infoListener.onVodSelected(VodSelectListener.VOD_TYPE_SUB, subtitleVod);
                }
            }
        }
    };

    public MediaControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both constructors end in initView, so the bound child views and their listeners exist before
     * any setter runs.
     */
    public MediaControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Clamps position to 0..duration of the active player, shows it on the bar and label at once,
     * then seeks 550 ms later. For example, -3000 puts the bar at 0 and the label at 00:00. Does
     * nothing if neither player is set.
     */
    private void seekToPosition(int position){
        if(exoPlayer!=null){
            // The refresh is re-armed at 600 ms, 50 ms after the deferred seek fires.
            refreshTimer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshExoProgress();
                }
            },600L);

            if(position<0){
                // Setting progress in code reports fromUser false, so the bar's change listener
                // does not seek here; only the delayed task does.
                sb.setProgress(0);
            }
            else if(position>exoPlayer.getDuration()){
                sb.setProgress((int) exoPlayer.getDuration());
            }
            else{
                sb.setProgress(position);
            }
            tvCurrent.setText(formatTime(sb.getProgress()));

            seekTimer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Seeks to the bar's value rather than position, so the clamped value is what
                    // reaches the player.
                    exoPlayer.seekTo(sb.getProgress());
                }
            },550);
        }
        else if(ijkPlayer!=null){
            refreshTimer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshIjkProgress();
                }
            },600L);

            if(position<0){
                sb.setProgress(0);
            }
            else if(position>ijkPlayer.getDuration()){
                sb.setProgress((int) ijkPlayer.getDuration());
            }
            else{
                sb.setProgress(position);
            }
            tvCurrent.setText(formatTime(sb.getProgress()));

            seekTimer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ijkPlayer.seekTo(sb.getProgress());
                }
            },550);
        }
    }

    private void requestFocusOn(TextView view){
        view.setFocusable(true);
        view.requestFocus();
    }

    /**
     * Adds one leading zero below 10: 7 gives "07", 42 stays "42".
     */
    private String padTwoDigits(int v){
        if(v<10){
            return "0"+v;
        }
        return String.valueOf(v);
    }

    private void initView(){
        final LayoutInflater inflater= LayoutInflater.from(getContext());
        inflater.inflate(R.layout.media_controller_layout,this);
        // Binding has to follow inflation because the bound views are looked up among the children
        // just inflated into this layout.
        ButterKnife.bind(this);

        ivNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seekForward();
            }
        });
        ivPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBackward();
            }
        });
        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek directly, and each one then refreshes and reschedules the
                // progress loop.
                if(fromUser){
                    if(exoPlayer!=null){
                        exoPlayer.seekTo(progress);
                        refreshExoProgress();
                    }
                    else if(ijkPlayer!=null){
                        ijkPlayer.seekTo(progress);
                        refreshIjkProgress();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A drag cancels the pending refresh; the next fromUser change restarts it through
                // the refresh call.
                refreshTimer.cancelPending();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sb.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Left steps back and right steps forward on key down only; the matching key up is
                // still consumed, and other keys fall through.
                switch(keyCode){
                    case KeyEvent.KEYCODE_DPAD_LEFT://negative
                        if(event.getAction()== KeyEvent.ACTION_DOWN){
                            seekBackward();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT://positive
                        if(event.getAction()== KeyEvent.ACTION_DOWN){
                            seekForward();
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        videoVod.setOnFocusChangeListener(focusListener);
        audioVod.setOnFocusChangeListener(focusListener);
        subtitleVod.setOnFocusChangeListener(focusListener);

        videoVod.setOnClickListener(clickListener);
        audioVod.setOnClickListener(clickListener);
        subtitleVod.setOnClickListener(clickListener);
    }

    /**
     * Shared burst state: seekForward and seekBackward both advance seekStepCount and move
     * seekPosition. seekByRatio also adds to seekPosition, so a quick mix of presses builds on one
     * running target.
     */
    private int seekStepCount=0;
    private int seekPosition=0;
    /**
     * When ClickThrottle.isSharedRapidCall(550) reports false, resets the count and targets the
     * current position plus 5 s. Otherwise the stride grows with the count: 1-9 add 5 s, 10-29 add
     * 15 s, 30-59 add 1 min, 60 and up add 3 min. From 10 s, a first press gives 15 s, and nine
     * rapid presses add 45 s, reaching 1:00. Skips players without a positive duration.
     */
    private void seekForward(){
        if(exoPlayer!=null) {
            if (exoPlayer.getDuration() <= 0) return;

            if(ClickThrottle.isSharedRapidCall(550)){

                seekStepCount++;

                if(seekStepCount<10){
                    seekPosition+=5000;//5s
                }
                else if(seekStepCount<30){
                    seekPosition+=15000;//15s
                }
                else if(seekStepCount<60){
                    seekPosition+=60000;//1min
                }
                else{
                    seekPosition+=180000;//3min
                }
            }
            else{

                seekStepCount=0;

                seekPosition=(int) (exoPlayer.getCurrentPosition()+5000);//5s
            }
        }
        else if(ijkPlayer!=null) {
            if (ijkPlayer.getDuration() <= 0) return;

            if(ClickThrottle.isSharedRapidCall(550)){

                seekStepCount++;

                if(seekStepCount<10){
                    seekPosition+=5000;//5s
                }
                else if(seekStepCount<30){
                    seekPosition+=15000;//15s
                }
                else if(seekStepCount<60){
                    seekPosition+=60000;//1min
                }
                else{
                    seekPosition+=180000;//3min
                }
            }
            else{

                seekStepCount=0;

                seekPosition=(int) (ijkPlayer.getCurrentPosition()+5000);//5s
            }
        }
        // Reached even when no player is set; seekToPosition then ignores the call.
        seekToPosition(seekPosition);
    }

    /**
     * Mirrors seekForward with the same reset and stride rules but subtracts, so the target may
     * drop below zero; seekToPosition clamps it to 0.
     */
    private void seekBackward(){
        if(exoPlayer!=null) {
            if (exoPlayer.getDuration() <= 0) return;

            if(ClickThrottle.isSharedRapidCall(550)){

                seekStepCount++;

                if(seekStepCount<10){
                    seekPosition-=5000;//5s
                }
                else if(seekStepCount<30){
                    seekPosition-=15000;//15s
                }
                else if(seekStepCount<60){
                    seekPosition-=60000;//1min
                }
                else{
                    seekPosition-=180000;//3min
                }
            }
            else{

                seekStepCount=0;

                seekPosition=(int) (exoPlayer.getCurrentPosition()-5000);//5s
            }
        }
        else if(ijkPlayer!=null) {
            if (ijkPlayer.getDuration() <= 0) return;

            if(ClickThrottle.isSharedRapidCall(550)){

                seekStepCount++;

                if(seekStepCount<10){
                    seekPosition-=5000;//5s
                }
                else if(seekStepCount<30){
                    seekPosition-=15000;//15s
                }
                else if(seekStepCount<60){
                    seekPosition-=60000;//1min
                }
                else{
                    seekPosition-=180000;//3min
                }
            }
            else{

                seekStepCount=0;

                seekPosition=(int) (ijkPlayer.getCurrentPosition()-5000);//5s
            }
        }
        seekToPosition(seekPosition);
    }

    /**
     * Copies bar range, bar position, play icon and both labels from the IJK player, then reposts
     * itself after 500 ms. The repost also happens with no player or zero duration, so the loop
     * runs until refreshTimer is cancelled.
     */
    private void refreshIjkProgress() {
        if (ijkPlayer != null && ijkPlayer.getDuration() > 0) {
            sb.setMax((int) ijkPlayer.getDuration());
            sb.setProgress((int) ijkPlayer.getCurrentPosition());

            // The pause icon shows while isPlaying is true, the start icon otherwise.
            if (ijkPlayer.isPlaying()) {
                ivPlay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vod_pause));
            } else {
                ivPlay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vod_start_play));
            }

            tvTotal.setText(formatTime(ijkPlayer.getDuration()));
            tvCurrent.setText(formatTime(ijkPlayer.getCurrentPosition()));
        }

        refreshTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshIjkProgress();
            }
        },500L);
    }

    /**
     * Same loop as the IJK refresh, but the icon follows getPlayWhenReady, so the pause icon also
     * shows while playback is requested but still buffering.
     */
    private void refreshExoProgress() {
        if (exoPlayer != null && exoPlayer.getDuration() > 0) {
            sb.setMax((int) exoPlayer.getDuration());
            sb.setProgress((int) exoPlayer.getCurrentPosition());

            if (exoPlayer.getPlayWhenReady()) {
                ivPlay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vod_pause));
            } else {
                ivPlay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vod_start_play));
            }

            tvTotal.setText(formatTime(exoPlayer.getDuration()));
            tvCurrent.setText(formatTime(exoPlayer.getCurrentPosition()));
        }

        refreshTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshExoProgress();
            }
        },500L);
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds, dropping leftover milliseconds;
     * the hour field appears only when non-zero. 3725000 gives hour 1, leaving 125000, then minute
     * 2, leaving 5000, then second 5, so "01:02:05". 65000 gives "01:05".
     */
    public String formatTime(long millis){
        int hour=(int)(millis/(60*60*1000));
        millis-=hour*(60*60*1000);
        int min=(int)millis/(60*1000);
        millis-=min*(60*1000);
        int sec=(int)millis/1000;
        if(hour>0){
            return String.format("%s:%s:%s",padTwoDigits(hour),padTwoDigits(min),padTwoDigits(sec));
        }
        return String.format("%s:%s",padTwoDigits(min),padTwoDigits(sec));
    }

    /**
     * Shows only once the active player reports a positive duration, and each showing arms the
     * 8000 ms hide.
     */
    public void show() {
        Logger.info("player: " + exoPlayer + " ijkplayer : " + ijkPlayer);
        if ((exoPlayer != null && exoPlayer.getDuration() > 0) || (ijkPlayer != null && ijkPlayer.getDuration() > 0)) {
            setVisibility(View.VISIBLE);
            hideAfterDelay();
        }
    }

    /**
     * The offset is ratio times half the duration, capped at 200000 ms. Duration 600000 with ratio
     * 0.1 gives min(200000, 300000) * 0.1 = 20000 ms; duration 100000 with ratio 0.5 gives 25000.
     * A negative ratio seeks back. In a rapid burst the offset adds to seekPosition, otherwise to
     * the current position. This path makes the view visible without arming the hide timer.
     */
    public void seekByRatio(float ratio) {
        Logger.debug("seek " + ratio);
        int currPosition;
        int progress;
        if (exoPlayer != null) {
            if (exoPlayer.getDuration() <= 0) return;

            setVisibility(View.VISIBLE);
            currPosition= (int) exoPlayer.getCurrentPosition();
            progress=(int)(Math.min(200000,exoPlayer.getDuration()/2)*ratio);

            if(ClickThrottle.isSharedRapidCall(550)){
                seekPosition+=progress;
            }
            else{
                seekPosition=currPosition+progress;
            }
        } else if (ijkPlayer != null) {
            if (ijkPlayer.getDuration() <= 0) return;

            setVisibility(View.VISIBLE);
            currPosition= (int) ijkPlayer.getCurrentPosition();
            progress=(int)(Math.min(200000,ijkPlayer.getDuration()/2)*ratio);

            if(ClickThrottle.isSharedRapidCall(550)){
                seekPosition+=progress;
            }
            else{
                seekPosition=currPosition+progress;
            }
        }
        seekToPosition(seekPosition);
    }

    /**
     * Unknown types are ignored in both branches. Showing also stores the type as the view's tag.
     */
    public void setVodVisible(int type,boolean visible){
        if(visible){
            TextView vod=null;
            switch (type){
                case VodSelectListener.VOD_TYPE_VIDEO:
                    vod=videoVod;
                    break;
                case VodSelectListener.VOD_TYPE_AUDIO:
                    vod=audioVod;
                    break;
                case VodSelectListener.VOD_TYPE_SUB:
                    vod=subtitleVod;
                    break;
                default:
                    break;
            }
            if(vod==null){
                return;
            }
            vod.setVisibility(View.VISIBLE);
            vod.setTag(type);
        }
        else{
            TextView vod=null;
            switch (type){
                case VodSelectListener.VOD_TYPE_VIDEO:
                    vod=videoVod;
                    break;
                case VodSelectListener.VOD_TYPE_AUDIO:
                    vod=audioVod;
                    break;
                case VodSelectListener.VOD_TYPE_SUB:
                    vod=subtitleVod;
                    break;
                default:
                    break;
            }
            if(vod==null){
                return;
            }
            vod.setVisibility(View.GONE);
        }
    }

    public void hideAfterDelay() {
        hideTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        },8000);
    }

    /**
     * The play icon is not touched here; the next refresh picks up the new state from the player.
     */
    public void togglePlayPause() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(!exoPlayer.getPlayWhenReady());
        }
        else if(ijkPlayer!=null){
            if (ijkPlayer.isPlaying()) {
                ijkPlayer.pause();
            }
            else {
                ijkPlayer.start();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Every dispatched key event, down or up, re-arms the hide timer.
        hideAfterDelay();

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // From a focused subtitle button, left moves to audio, or else video. From audio it
            // moves to video if visible, otherwise nothing moves. With video focused or no track
            // button focused, it seeks back and focuses the bar. The key down is consumed in every
            // case, so children never see it.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (subtitleVod.getVisibility() == VISIBLE && subtitleVod.isFocused()) {
                    if (audioVod.getVisibility() == VISIBLE) {
                        requestFocusOn(audioVod);
                    }
                    else if(videoVod.getVisibility()==VISIBLE){
                        requestFocusOn(videoVod);
                    }
                }
                else if(audioVod.getVisibility() == VISIBLE && audioVod.isFocused()){
                    if(videoVod.getVisibility()==VISIBLE){
                        requestFocusOn(videoVod);
                    }
                }
                else{
                    seekBackward();

                    sb.setFocusable(true);
                    sb.requestFocus();
                }
                return true;
            }
            else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (videoVod.getVisibility() == VISIBLE && videoVod.isFocused()) {
                    if (audioVod.getVisibility() == VISIBLE) {
                        requestFocusOn(audioVod);
                    }
                    else if(subtitleVod.getVisibility()==VISIBLE){
                        requestFocusOn(subtitleVod);
                    }
                }
                else if(audioVod.getVisibility() == VISIBLE && audioVod.isFocused()){
                    if(subtitleVod.getVisibility()==VISIBLE){
                        requestFocusOn(subtitleVod);
                    }
                }
                else{
                    seekForward();

                    sb.setFocusable(true);
                    sb.requestFocus();
                }
                return true;
            }
            else if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN){//focus on progressBar
                if(!videoVod.isFocused()&&
                !audioVod.isFocused()&&
                !subtitleVod.isFocused()){
                    return true;
                }
                sb.setFocusable(true);
                sb.requestFocus();
                return true;
            }
            else if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP){//focus on one of vod
                if(videoVod.getVisibility()==VISIBLE){
                    requestFocusOn(videoVod);
                }
                else if(audioVod.getVisibility()==VISIBLE){
                    requestFocusOn(audioVod);
                }
                else if(subtitleVod.getVisibility()==VISIBLE){
                    requestFocusOn(subtitleVod);
                }
                return true;
            }
        }

        // Key ups and all other keys take the normal dispatch path to the children.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Stops the self-repeating refresh so it no longer touches this view after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        refreshTimer.cancelPending();
    }

    /**
     * Makes ExoPlayer the active player, drops any IJK player so the branches pick Exo, and starts
     * the refresh loop at once.
     */
    public void setMediaPlayer(SimpleExoPlayer player){
        exoPlayer=player;
        ijkPlayer=null;
        refreshExoProgress();
    }

    /**
     * Same as setMediaPlayer for an IJK player, clearing any ExoPlayer.
     */
    public void setMediaPlayerIJk(AbstractMediaPlayer player){
        ijkPlayer=player;
        exoPlayer=null;
        refreshIjkProgress();
    }

    public void setOnInfoListener(VodSelectListener infoListener){
        this.infoListener=infoListener;
    }

    /**
     * The int constants identify which track button was clicked and are the values setVodVisible
     * accepts.
     */
    public interface VodSelectListener{
        int VOD_TYPE_VIDEO=1;
        int VOD_TYPE_AUDIO=4;
        int VOD_TYPE_SUB=6;

        void onVodSelected(int type,TextView vod);
    }
}
