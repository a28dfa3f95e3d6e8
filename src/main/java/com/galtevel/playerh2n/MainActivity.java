/*
 * Plays one live channel or one film at a time on a SurfaceView it makes itself, and reacts to
 * remote keys and EventBus messages. onCreate applies the saved font scale, builds and sizes the
 * surface, and starts the last or default channel. Every later start goes through play(Chan) or
 * play(VodChan), which set the current item and then call startPlayer. startPlayer releases any
 * earlier player before it builds a new one from the "decoder" preference. Messages can replay the
 * current item, resize the surface, rebuild the screen or refresh the EPG, and onDestroy undoes
 * the registration, timers, player and subscription.
 */
package com.galtevel.playerh2n;

import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevel.playerh2n.model.Chan;
import com.galtevel.playerh2n.model.ChanAndVodMessage;
import com.galtevel.playerh2n.model.ChangeVedioLayout;
import com.galtevel.playerh2n.model.DecodeMessage;
import com.galtevel.playerh2n.model.RefashEPGMessage;
import com.galtevel.playerh2n.model.RefashMessage;
import com.galtevel.playerh2n.model.VodChan;
import com.galtevel.playerh2n.network.ApiClient;
import com.galtevel.playerh2n.util.AppConstants;
import com.galtevel.playerh2n.util.ChannelRepository;
import com.galtevel.playerh2n.util.DelayedTask;
import com.galtevel.playerh2n.util.Logger;
import com.galtevel.playerh2n.util.Prefs;
import com.galtevel.playerh2n.widget.CategoryPopup;
import com.galtevel.playerh2n.widget.LiveInfoView;
import com.galtevel.playerh2n.widget.MediaControllerView;
import com.galtevel.playerh2n.widget.OptionsView;
import com.galtevel.playerh2n.widget.SUBMenuView;
import com.galtevel.playerh2n.widget.VideoLoadingView;
import com.galtevel.playerh2n.widget.VoiceAndLightProgressDialog;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;

import butterknife.ButterKnife;
import io.reactivex.disposables.Disposable;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The player screen: plays a live channel or a film, and joins the menu, the info overlay and
 * the media controller. Prefs "decoder" chooses the player: 0 hardware (ExoPlayer), 1 software
 * (ijk).
 */
public class MainActivity extends BaseActivity {

    /**
     * Views of activity_main, read only after ButterKnife.bind in onCreate; tvNum holds the
     * channel digits typed so far.
     */
    VideoLoadingView loadingView;
    FrameLayout mVideoView;
    SUBMenuView mMenuView;
    LiveInfoView infoView;
    MediaControllerView cv;
    TextView tvNum;

    /**
     * Created in onCreate and added to mVideoView; both players draw into its holder, and
     * applyScreenSize replaces its layout params.
     */
    private SurfaceView surfaceView;
    /**
     * At most one of exoPlayer and ijkPlayer is non-null, because startPlayer releases both before
     * it creates the one the decoder preference picks.
     */
    private SimpleExoPlayer exoPlayer;
    private IjkMediaPlayer ijkPlayer;
    /**
     * Once anything plays, exactly one of currentChan and currentVod is set, since each play
     * method clears the other; onDecoder uses them to restart the same item.
     */
    private Chan currentChan;
    private VodChan currentVod;
    /**
     * Subscription of the latest EPG refresh; onDestroy disposes it.
     */
    private Disposable epgSubscription;
    /**
     * Built on the first volume key and reused for later presses.
     */
    private VoiceAndLightProgressDialog volumeDialog;
    /**
     * Timers for the typed channel number and for closing the volume dialog; onDestroy cancels
     * whatever either still has pending.
     */
    private final DelayedTask numTask = new DelayedTask();
    private final DelayedTask volumeTask = new DelayedTask();
    /** The focused view when the key in dispatch arrived. */
    private View keyFocus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The font size factor kept by the font panel ("0.75f" .. "1.3f") scales all text.
        String size = Prefs.getString("size");
        // A null or empty value keeps the system font scale; a value that is not a number makes
        // parseFloat throw.
        if (!TextUtils.isEmpty(size)) {
            Configuration config = getResources().getConfiguration();
            config.fontScale = Float.parseFloat(size);
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        // The scale is set before super.onCreate and setContentView, so the views inflated below
        // already use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The surface is made in code so applyScreenSize can give it FrameLayout params centred in
        // mVideoView.
        surfaceView = new SurfaceView(this);
        mVideoView.addView(surfaceView);
        // With no saved value, index 0 fills the whole video area.
        applyScreenSize(Prefs.getInt("screen_size", 0));
        // Registration lasts until onDestroy, so the @Subscribe methods below get messages only in
        // between.
        EventBus.getDefault().register(this);

        // Starts with the channel whose title was saved as "last_channel", else the repository's
        // default; if neither is found the menu stays unfilled and nothing plays.
        Chan chan = ChannelRepository.findChanByTitle(Prefs.getString("last_channel"));
        if (chan == null) {
            chan = ChannelRepository.getDefaultChan();
        }
        if (chan != null) {
            // The menu lists the channels that share the starting channel's category.
            mMenuView.setChannels(chan, ChannelRepository.getChansByCatId(chan.getCatId()));
            play(chan);
        }
    }

    /**
     * Live item: currentVod is cleared before startPlayer, because startPlayer hands the player to
     * the MediaControllerView field only while currentVod is set.
     */
    private void play(Chan chan) {
        currentChan = chan;
        currentVod = null;
        cv.setVisibility(View.GONE);
        infoView.setData(chan);
        startPlayer(chan.channelUrl);
    }

    /**
     * Film item: currentVod is set before startPlayer so the new player is handed to the
     * MediaControllerView field; the live info overlay is hidden.
     */
    private void play(VodChan vod) {
        currentVod = vod;
        currentChan = null;
        infoView.hide();
        startPlayer(vod.channelUrl);
    }

    /**
     * The loading view stays up until the new player reports back; any decoder value other than 1
     * picks ExoPlayer.
     */
    private void startPlayer(String url) {
        // Releasing first stops the old stream before a new one is prepared on the same surface.
        releasePlayer();
        loadingView.setVisibility(View.VISIBLE);
        try {
            if (Prefs.getInt("decoder", 0) == 1) {
                ijkPlayer = new IjkMediaPlayer();
                // The display is set before prepareAsync, and playback starts only in the prepared
                // callback, which also hides the loading view.
                ijkPlayer.setDisplay(surfaceView.getHolder());
                ijkPlayer.setOnPreparedListener(mp -> {
                    loadingView.setVisibility(View.GONE);
                    mp.start();
                });
                ijkPlayer.setDataSource(url);
                ijkPlayer.prepareAsync();
                if (currentVod != null) {
                    cv.setMediaPlayerIJk(ijkPlayer);
                }
            } else {
                exoPlayer = new SimpleExoPlayer(this);
                exoPlayer.setVideoSurfaceHolder(surfaceView.getHolder());
                // The lambda ignores its arguments, so the first state callback of any kind hides
                // the loading view.
                exoPlayer.addListener((playWhenReady, playbackState) -> loadingView.setVisibility(View.GONE));
                // With playWhenReady set before prepare, ExoPlayer starts on its own once it is
                // ready.
                exoPlayer.setPlayWhenReady(true);
                exoPlayer.prepare(Uri.parse(url));
                if (currentVod != null) {
                    cv.setMediaPlayer(exoPlayer);
                }
            }
        } catch (IOException | RuntimeException e) {
            Logger.logError(e, "play " + url);
            loadingView.setVisibility(View.GONE);
        }
    }

    private void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
        if (ijkPlayer != null) {
            ijkPlayer.release();
            ijkPlayer = null;
        }
    }

    /**
     * Screen size panel: 0 default and 1 full screen fill the video area, 2 and 3 fit 16:9 and
     * 4:3 into it.
     */
    private void applyScreenSize(int index) {
        // Any index other than 2 or 3 keeps MATCH_PARENT, and the fitted box is measured against
        // the display, not mVideoView. Example at 1920x1080 with index 3: 1080 * 4/3 = 1440,
        // min(1920, 1440) = 1440, then 1440 / (4/3) = 1080, which gives a centred 1440x1080 box.
        // At 800x1280 with index 2: 1280 * 16/9 is about 2275, so the width is 800 and the height
        // 800 / (16/9) = 450.
        int width = FrameLayout.LayoutParams.MATCH_PARENT;
        int height = FrameLayout.LayoutParams.MATCH_PARENT;
        if (index == 2 || index == 3) {
            float ratio = index == 2 ? 16f / 9 : 4f / 3;
            int w = getResources().getDisplayMetrics().widthPixels;
            int h = getResources().getDisplayMetrics().heightPixels;
            width = Math.min(w, (int) (h * ratio));
            height = (int) (width / ratio);
        }
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Taken before super dispatches the key to the views and then to onKeyDown, so onKeyDown
        // can tell whether handling the key moved the focus.
        keyFocus = getWindow().getDecorView().findFocus();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Digits build a channel number; it is picked 2 s after the last digit.
            tvNum.setVisibility(View.VISIBLE);
            // Each digit appends to the shown number: keys 1 then 2 leave "12", and the delayed
            // run passes 12 to selectChannelAt and clears the field.
            tvNum.append(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
            numTask.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMenuView.selectChannelAt(Integer.parseInt(tvNum.getText().toString()));
                    tvNum.setText("");
                    tvNum.setVisibility(View.GONE);
                }
            }, 2000);
            return true;
        }
        // KEYCODE_DPAD_UP to KEYCODE_DPAD_RIGHT are exactly the four arrow keys, so while the menu
        // is open no arrow reaches the switch below.
        if (mMenuView.getVisibility() == View.VISIBLE && keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_RIGHT) {
            // An arrow that the open menu acted on (it moved the focus itself, or stepped the
            // options row) is consumed; the others move the focus among its panels' views.
            if (getWindow().getDecorView().findFocus() != keyFocus || keyFocus instanceof OptionsView) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        // With the menu closed, menu, centre and enter open it, up and down step through channels,
        // left and right go to the film controls or the category popup, and the volume keys change
        // the music stream.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                mMenuView.showMenu();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                mMenuView.playNextChannel();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                mMenuView.playPreviousChannel();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // For a film the key goes to the MediaControllerView field, and its answer becomes
                // this method's result.
                if (currentVod != null) {
                    cv.show();
                    return cv.dispatchKeyEvent(event);
                }
                showCategoryPopup();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Flag 0 moves the volume by one step without the system volume UI; the app's
                // dialog shows the new level against the stream maximum instead.
                AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, keyCode == KeyEvent.KEYCODE_VOLUME_UP
                        ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
                if (volumeDialog == null) {
                    volumeDialog = new VoiceAndLightProgressDialog(this);
                }
                volumeDialog.setProgress(audio.getStreamVolume(AudioManager.STREAM_MUSIC),
                        audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                volumeDialog.show();
                // The dialog closes 3 s after the press that posted this task.
                volumeTask.postDelayed(volumeDialog::dismiss, 3000);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void showCategoryPopup() {
        // With no option data from the menu there is nothing to list, so no popup opens.
        if (mMenuView.getOptionData() == null) {
            return;
        }
        new CategoryPopup(this, mMenuView.getOptionData()).setListener(new CategoryPopup.CategoryPopupListener() {
            @Override
            public void onDismissed() {
            }

            @Override
            public void onRadioChecked(int position) {
                // The section opens as the same section chosen in the root menu would.
                AppConstants.contentType = position;
                // The section is stored first, and then the menu is opened and its left column
                // reset.
                mMenuView.showMenu();
                mMenuView.resetLeftMenu();
            }

            @Override
            public void onUserInteraction() {
            }

            @Override
            public void onCategoryChanged(int position) {
                // Moves the menu's selected category to the one picked in the popup.
                mMenuView.setOptionPosition(position);
            }
        });
    }

    @Subscribe
    public void onPlay(ChanAndVodMessage message) {
        // Type 0 plays the live channel; any other type plays the film.
        if (message.type == 0) {
            play(message.chan);
        } else {
            play(message.vodChan);
        }
    }

    /** The font panel kept the factor under "size"; its index is kept for the panel to show again. */
    @Subscribe
    public void onFontSize(RefashMessage message) {
        // recreate rebuilds the screen, so onCreate reads "size" again and inflates the views at
        // the new scale.
        Prefs.putString("tv_size", String.valueOf(message.size));
        recreate();
    }

    @Subscribe
    public void onDecoder(DecodeMessage message) {
        // Nothing in the message is used: the current item is replayed and startPlayer reads the
        // new decoder preference. With nothing playing, nothing happens.
        if (currentVod != null) {
            play(currentVod);
        } else if (currentChan != null) {
            play(currentChan);
        }
    }

    @Subscribe
    public void onScreenSize(ChangeVedioLayout message) {
        // The index is applied as sent; applyScreenSize gives the resulting sizes.
        applyScreenSize(message.index);
    }

    @Subscribe
    public void onRefreshEpg(RefashEPGMessage message) {
        final String code = Prefs.getString("active_code");
        // The EPG call needs the code's password from the first call, hence the flatMap; on
        // success the EPG is saved and the overlay redrawn for a live channel, and an error is
        // only logged.
        epgSubscription = ApiClient.getPwdInfo(code)
                .flatMap(pwdInfo -> ApiClient.getEpgInfo(code, pwdInfo.getCodepass()))
                .subscribe(epgResult -> {
                    ChannelRepository.saveEpgResult(epgResult);
                    if (currentChan != null) {
                        infoView.setData(currentChan);
                    }
                }, throwable -> Logger.logError(throwable, ""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps later EventBus posts from reaching this destroyed screen.
        EventBus.getDefault().unregister(this);
        numTask.cancelPending();
        volumeTask.cancelPending();
        releasePlayer();
        if (epgSubscription != null) {
            epgSubscription.dispose();
        }
    }
}
