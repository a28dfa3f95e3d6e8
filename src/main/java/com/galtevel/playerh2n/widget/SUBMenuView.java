/*
 * Shows a remote-driven side menu as a horizontal stack of focusable panels: the left menu is
 * always first, and its callbacks push further panels (settings pickers, a VOD list, a series
 * grid) to its right. The containers list mirrors the child views in the same order, and
 * removeContainersFrom trims both together. Left and right keys either move focus to the next
 * panel or pop panels back off the stack, with the direction flipped for right-to-left layouts.
 * Playback requests leave as EventBus messages, and the current live or VOD list is kept here for
 * previous and next. A timer hides the menu after 8 s without key or touch activity.
 */
package com.galtevel.playerh2n.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galtevel.playerh2n.R;
import com.galtevel.playerh2n.util.AppConstants;
import com.galtevel.playerh2n.util.ChannelRepository;
import com.galtevel.playerh2n.util.DelayedTask;
import com.galtevel.playerh2n.util.DensityUtils;
import com.galtevel.playerh2n.util.LayoutUtil;
import com.galtevel.playerh2n.util.Logger;
import com.galtevel.playerh2n.util.Prefs;
import com.galtevel.playerh2n.model.Chan;
import com.galtevel.playerh2n.model.ChanAndVodMessage;
import com.galtevel.playerh2n.model.ChanContainer;
import com.galtevel.playerh2n.model.ChangeVedioLayout;
import com.galtevel.playerh2n.model.DecodeMessage;
import com.galtevel.playerh2n.model.MovieInfo;
import com.galtevel.playerh2n.model.PwdInfo;
import com.galtevel.playerh2n.model.RefashEPGMessage;
import com.galtevel.playerh2n.model.RefashMessage;
import com.galtevel.playerh2n.model.VodChan;
import com.galtevel.playerh2n.model.VodChans;
import com.galtevel.playerh2n.network.ApiClient;
import com.galtevel.playerh2n.widget.media.CategoryStore;
import com.galtevel.playerh2n.widget.media.LeftMenuView;
import com.galtevel.playerh2n.widget.media.VodListView;
import com.galtevel.playerh2n.widget.media.VodMovieView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Panels placed after the left menu must implement SeriesFocusListener, because focus moves and
 * pops go through that interface's getFocus and clearSelection.
 */
public class SUBMenuView extends LinearLayout {

    /**
     * Live-channel state. onPlayChan and startVodPlayback each null the other pair, so usually
     * only live or only VOD state is set; setChannels and setVodChannels leave the other pair
     * untouched.
     */
    private Chan currentChan;
    private List<Chan> chans;
    private VodChan currentVod;
    private List<VodChan> vodChans;

    /**
     * Holds the most recent network subscription; removeContainersFrom disposes it so a late reply
     * does not fill a panel that has just been removed.
     */
    private Disposable disposable;

    private LeftMenuView leftMenu;

    /**
     * Parallel to the child views: index 0 is leftMenu, and index i matches child i as long as
     * every addView is paired with containers.add.
     */
    private List<SeriesFocusListener> containers = new ArrayList<>();
    /**
     * Set to -1 until showMenu first finds a focused child; afterwards 0 means leftMenu and 1
     * means the panel after it, and showMenu uses it to choose which container takes focus.
     */
    private int focusIndex = -1;

    /**
     * A failed password or movie-info call leaves the detail view without data and tells the user
     * to check the network.
     */
    Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            Toast.makeText(getContext(), R.string.check_network, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shared by scheduleHide, cancelHide and hideMenu, so each of them acts on the same pending
     * hide.
     */
    private DelayedTask hideTimer = new DelayedTask();

    public SUBMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SUBMenuView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs for every key event, both ACTION_DOWN and ACTION_UP, before dispatchKeyEvent decides
     * anything else.
     */
    private void handleKeyActivity(KeyEvent event) {
        if (shouldRestartHideTimer(event.getKeyCode())) {
            scheduleHide();
        }
    }

    /**
     * 播放频道
     */
    private void playChannel(Chan chan) {
        Prefs.putString("last_channel", chan.channelTitle);
        EventBus.getDefault().post(new ChanAndVodMessage(0, chan, null));
    }

    /**
     * A locked item asks for the password before its details open; playVodAfterLock checks isLock
     * again, so playing it asks a second time.
     */
    private void requestVodPlay(VodChan chan) {
        if (chan.isLock) {
            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
            LockPasswordView lockPasswordView = new LockPasswordView(getContext());
            dialog.setContentView(lockPasswordView);
            dialog.show();

            lockPasswordView.setAction(new LockPasswordView.UnlockListener() {
                @Override
                public void onUnlocked() {
                    Logger.debug("on enter");
                    dialog.dismiss();
                    showVodDialog(chan);
                }
            });
        } else {
            showVodDialog(chan);
        }
    }

    /**
     * The password is cached in Prefs under the active code itself. On the first call it is
     * fetched and stored; later calls skip the fetch.
     */
    private void prepareVodInfo(final VodChan chan, final VodMovieView view) {
        final String activeCode = Prefs.getString("active_code");
        final String pwd = Prefs.getString(activeCode, "");

        if (TextUtils.isEmpty(pwd)) {
            disposable = ApiClient.getPwdInfo(activeCode).subscribe(new Consumer<PwdInfo>() {
                @Override
                public void accept(PwdInfo pwdInfo) throws Exception {
                    // A reply with no codepass does nothing: nothing is cached, no toast is shown,
                    // and the detail view stays empty.
                    if (pwdInfo != null && !TextUtils.isEmpty(pwdInfo.getCodepass())) {
                        String pwd = pwdInfo.getCodepass();
                        Prefs.putString(activeCode, pwd);
                        fetchMovieInfo(activeCode, pwd, chan, view);
                    }
                }
            }, errorConsumer);
        } else {
            fetchMovieInfo(activeCode, pwd, chan, view);
        }
    }

    /**
     * Changes go through a ChanContainer that wraps the item, and the list is refreshed after each
     * one so its marks update.
     */
    private void showFavoriteDialog(final VodChan chan, final VodListView listView) {
        FavoriteLockDialog dialog = new FavoriteLockDialog(getContext(), chan.isFavorite, chan.isLock);
        dialog.show();

        dialog.setListener(new FavoriteLockDialog.FavoriteLockListener() {
            private ChanContainer container = new ChanContainer(chan);

            @Override
            public void onFavoriteToggle(boolean isFavorite) {
                container.setIsFavorite(isFavorite);
                listView.refresh();
            }

            @Override
            public void onLockToggle(boolean isLock) {
                // Locking takes effect at once; unlocking only happens after the password dialog
                // reports success.
                if (isLock) {
                    container.setIsLock(isLock);
                    listView.refresh();
                } else {
                    final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
                    LockPasswordView lockPasswordView = new LockPasswordView(getContext());
                    dialog.setContentView(lockPasswordView);
                    dialog.show();

                    lockPasswordView.setAction(new LockPasswordView.UnlockListener() {
                        @Override
                        public void onUnlocked() {
                            Logger.debug("on enter");
                            dialog.dismiss();
                            container.setIsLock(false);
                            listView.refresh();
                        }
                    });
                }
            }

            @Override
            public void onEpgToggle(boolean isEpg) {
                // Posts the same message whatever isEpg is.
                EventBus.getDefault().post(new RefashEPGMessage(1));
            }
        });
    }

    /**
     * The active code is passed as the username. The item and its title are stamped onto the reply
     * before it reaches the view.
     */
    private void fetchMovieInfo(String username, String pwd, final VodChan chan, final VodMovieView view) {
        disposable = ApiClient.getMovieInfo(username, pwd, "get_vod_info", chan.channelId).subscribe(new Consumer<MovieInfo>() {
            @Override
            public void accept(MovieInfo info) throws Exception {
                info.setVodChan(chan);
                info.setMovieName(chan.channelTitle);

                view.setData(info);
            }
        }, errorConsumer);
    }

    /**
     * The dialog is sized from the screen: on 1920x1080 it is (int)(1920*0.68)=1305 by
     * (int)(1080*0.633)=683 pixels.
     */
    private void showVodDialog(final VodChan chan) {
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);

        VodMovieView view = new VodMovieView(getContext());
        // Starts the request before the dialog shows; the reply fills the view asynchronously, and
        // a failure leaves it blank and shows the network toast.
        prepareVodInfo(chan, view);

        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout((int) (DensityUtils.getScreenWidth() * 0.68), (int) (DensityUtils.getScreenHeight() * 0.633));
        }

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only select keys are consumed; returning false for the rest keeps the dialog's
                // default handling, such as Back closing it.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        playVodAfterLock(chan);
                        dialog.dismiss();
                        return true;
                    default:
                        return false;
                }
            }
        });

        view.setAction(new VodMovieView.VodMovieListener() {
            @Override
            public void onLogoClick() {
                playVodAfterLock(chan);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The menu is hidden first, so a cancelled password dialog leaves the menu closed and nothing
     * playing.
     */
    private void playVodAfterLock(final VodChan chan) {
        setVisibility(GONE);
        if (chan.isLock) {
            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
            LockPasswordView lockPasswordView = new LockPasswordView(getContext());
            dialog.setContentView(lockPasswordView);
            dialog.show();

            lockPasswordView.setAction(new LockPasswordView.UnlockListener() {
                @Override
                public void onUnlocked() {
                    dialog.dismiss();
                    startVodPlayback(chan);
                }
            });
        } else {
            startVodPlayback(chan);
        }
    }

    /**
     * Navigation and back keys restart the auto-hide timer. When the left menu's position is 4
     * (search), the timer is cancelled instead and not restarted, so the menu stays up.
     */
    private boolean shouldRestartHideTimer(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_BACK:
                if (leftMenu != null && leftMenu.getMenuPosition() == 4) {
                    cancelHide();
                    return false;
                } else {
                    return true;
                }

            default:
                return false;
        }
    }

    /**
     * Keeps children 0..start and removes the rest. Example: 4 children with start 0 calls
     * removeViews(1, 3) and clears containers from index 1, leaving only leftMenu.
     */
    private void removeContainersFrom(int start) {
        // Views and containers are trimmed by the same range, which keeps the index pairing
        // intact.
        this.removeViews(start + 1, getChildCount() - start - 1);
        containers.subList(start + 1, containers.size()).clear();

        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Drops live state, then loads the item's sibling list by category and type so leftMenu can
     * mark the current item. Any channel type other than "movie" is treated as "series".
     */
    private void startVodPlayback(VodChan chan) {
        Prefs.putString("last_channel", chan.channelTitle);

        this.currentChan = null;
        chans = null;
        leftMenu.setCurrentChan(null, null);

        currentVod = chan;
        String type;
        long catId;
        if (chan.getChannelType().equals("movie")) {
            type = "movie";
            catId = chan.getCatId();
        } else {
            type = "series";
            catId = chan.getCatId();
        }

        vodChans = ChannelRepository.getVodChansByCatAndType(catId, type);
        leftMenu.setCurrentVod(currentVod, vodChans);
        // Type 1 carries a VOD item; playChannel sends type 0 with a live channel.
        EventBus.getDefault().post(new ChanAndVodMessage(1, null, chan));

    }

    private void initView() {
        setOrientation(HORIZONTAL);
        createLeftMenu();
    }

    /**
     * leftMenu gets a fixed width from menu_width and full height. It is registered as container 0
     * before any panel can be added.
     */
    private void createLeftMenu() {
        this.leftMenu = new LeftMenuView(this.getContext());
        this.leftMenu.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.menu_width), ViewGroup.LayoutParams.MATCH_PARENT));
        containers.add(leftMenu);
        this.addView(leftMenu);

        this.leftMenu.setOnLeftMenuAction(new LeftMenuView.OnLeftMenuListener() {
            @Override
            public void onPlayChan(Chan chan, List<Chan> chans) {
                // The menu is hidden before playing, so the player is visible at once.
                setVisibility(GONE);

                SUBMenuView.this.chans = chans;
                SUBMenuView.this.currentChan = chan;
                leftMenu.setCurrentChan(SUBMenuView.this.currentChan, SUBMenuView.this.chans);

                SUBMenuView.this.currentVod = null;
                SUBMenuView.this.vodChans = null;
                leftMenu.setCurrentVod(null, null);

                playChannel(chan);
            }

            @Override
            public void onPlayVod(VodChan chan) {
                startVodPlayback(chan);
            }
        });

        this.leftMenu.setAddMenuListener(new LeftMenuView.AddMenuListener() {
            @Override
            public void clearMenu() {
                // Each clear removes every panel after leftMenu, so a new choice replaces the old
                // panels instead of stacking on them.
                removeContainersFrom(containers.indexOf(leftMenu));
            }

            @Override
            public void addMenu(SeriesFocusListener view) {
                containers.add(view);
                addView((View) view);

                if (view instanceof FontSetView) {
                    ((FontSetView) view).setOnitemClick(new FontSetView.SizeSelectListener() {
                        @Override
                        public void onSizeSelected(final int size) {
                            // The font size message is posted 500 ms after the selection.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new RefashMessage(size));
                                }
                            }, 500);
                        }
                    });
                } else if (view instanceof DecodeSetView) {
                    ((DecodeSetView) view).setOnitemClick(new DecodeSetView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            //解码模式
                            EventBus.getDefault().post(new DecodeMessage(index));

                        }
                    });
                } else if (view instanceof ScreenSetView) {
                    ((ScreenSetView) view).setOnitemClick(new ScreenSetView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            // 画面布局
                            EventBus.getDefault().post(new ChangeVedioLayout(index));
                        }
                    });
                }
            }
        });

        this.leftMenu.setAddVodListener(new LeftMenuView.AddVodListener() {
            @Override
            public void clearVodView() {
                removeContainersFrom(containers.indexOf(leftMenu));
            }

            @Override
            public void showVodView(SeriesFocusListener view, final VodChans group) {
                // The view must be a VodListView; any other type fails this cast.
                final VodListView listView = (VodListView) view;
                addView(listView);
                containers.add(view);

                listView.setOnAction(new VodListView.VodListListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes group.channels directly, so the list must show the
                        // group's items in the same order.
                        VodChan chan = group.channels.get(position);
                        requestVodPlay(chan);
                    }

                    @Override
                    public void onItemLongClick(int position) {
                        showFavoriteDialog(group.channels.get(position), listView);
                    }
                });
            }

            @Override
            public void showSeriesView(SeriesFocusListener view, List<VodChan> channels) {
                // A view of any other type is neither added nor registered.
                if (view instanceof VodSeriesView) {
                    final VodSeriesView v = (VodSeriesView) view;
                    addView(v);
                    containers.add(view);

                    v.setAction(new VodSeriesView.OnChannelSelectedListener() {
                        @Override
                        public void onChannelSelected(VodChan channel) {
                            // Marks the panel after leftMenu as the place to return focus when
                            // showMenu runs next.
                            focusIndex = 1;
                            playVodAfterLock(channel);
                        }
                    });
                }
            }

            @Override
            public void clearSeriesView() {
                removeContainersFrom(containers.indexOf(leftMenu));
            }
        });
    }

    /**
     * Cancels the pending hide so it cannot fire after the menu is reopened.
     */
    public void hideMenu() {
        hideTimer.cancelPending();
        setVisibility(View.GONE);
    }

    /**
     * index is 1-based. For example, 3 plays chans.get(2), while 0 or anything above chans.size()
     * is ignored.
     */
    public void selectChannelAt(int index) {
        if (chans != null && index <= chans.size() && index > 0) {
            currentChan = chans.get(index - 1);
            leftMenu.setCurrentChan(currentChan, chans);
            playChannel(currentChan);
        }
    }

    /**
     * Unlike onPlayChan, the VOD state is left as it was.
     */
    public void setChannels(Chan currentChan, List<Chan> chans) {
        this.currentChan = currentChan;
        this.chans = chans;
        leftMenu.setCurrentChan(this.currentChan, this.chans);
    }

    /**
     * Unlike startVodPlayback, the live state is left as it was and nothing is played.
     */
    public void setVodChannels(VodChan currentVod, List<VodChan> vodChans) {
        this.currentVod = currentVod;
        this.vodChans = vodChans;
        leftMenu.setCurrentVod(currentVod, vodChans);
    }


    /**
     * Returns at once if already visible, so the timer is not restarted. With no focused child the
     * deepest panel gets focus; otherwise focusIndex is used after its corrections.
     */
    public void showMenu() {
        if (this.getVisibility() == View.VISIBLE) return;
        this.setVisibility(View.VISIBLE);


        scheduleHide();

        View v = this.getFocusedChild();//查看子VIEW 的焦点
        //参考自遥控器移动焦点上下左右的处理方式
        Logger.log("SUBMenuView position : " + focusIndex + " v is " + v);
        int i = 0;
        if (v == null) {
            i = containers.size() - 1;
        } else {
            /*
                FocusIndex 默认设置为0， 那么第一界面获取LeftMenuView焦点
             */
            if (focusIndex == -1) {
                focusIndex = 0;
            }
            // A stale 1 with only leftMenu left would point past the last container, so it falls
            // back to 0.
            if (getChildCount() == 1 && focusIndex >= 1) focusIndex = 0;
            // While VOD content is active, focus always returns to leftMenu.
            if (AppConstants.contentType == 1 && currentVod != null) {
                focusIndex = 0;
            }
            i = focusIndex;
        }
        containers.get(i).getFocus();
    }

    public void setOptionPosition(int index) {
        if (leftMenu != null) {
            this.leftMenu.setOptionPosition(index);
        }
    }

    /**
     * 入口进来，开始消失定时器
     */
    public void scheduleHide() {
        // After 8000 ms only the visibility changes; the panel stack stays as it was for the next
        // showMenu.
        hideTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        }, 8000);
    }

    public void cancelHide(){
        hideTimer.cancelPending();
    }

    /**
     * Each touch that reaches this view restarts the timer; the touch itself still goes to the
     * children as usual.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        scheduleHide();
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * Only ACTION_DOWN is handled here. Up, down and select go straight to the children, Left and
     * Right move focus along the stack or pop panels, and Back hides the menu.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        handleKeyActivity(event);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                return super.dispatchKeyEvent(event);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                Logger.log("SubMenuView KeyEvent LEFT & containers.size : " + containers.size());

                // Right-to-left layout: LEFT moves focus to the next container in the stack when
                // there is one.
                if (LayoutUtil.isRtl(getContext())){
                    View v = this.getFocusedChild();
                    if (v != null && v instanceof SeriesFocusListener) {
                        //这段代码的理解需要注意顺序，放置后面位置受邀修改
                        focusIndex = 0;
                        // With only leftMenu present, the key is left to default handling.
                        // focusIndex ends at 0 on that path and at 1 on every other path.
                        if (v instanceof LeftMenuView && getChildCount() == 1) return super.dispatchKeyEvent(event);
                        focusIndex = 1;
                        int i = containers.indexOf(v);
                        // When the focused panel is already the last one, nothing moves and the
                        // key falls through to default handling.
                        if (i >= 0 && i < containers.size() - 1) {
                            containers.get(i + 1).getFocus();
                            return true;
                        }
                    }

                }else {
                    View v = this.getFocusedChild();
                    if (v != null && v instanceof SeriesFocusListener) {
                        if (v instanceof LeftMenuView && getChildCount() == 1) {
                            focusIndex = 0;
                            return super.dispatchKeyEvent(event);
                        } else if (v instanceof VodSeriesView) {
                            focusIndex = 1;

                            VodSeriesView view = (VodSeriesView) v;
                            int gvPosition = view.getGvPosition();
                            int rvFocusedPos = view.getRvFocusedPos();

                            if (gvPosition == 0 || gvPosition == 6 || gvPosition == 12 || gvPosition == 18) {
                                if (rvFocusedPos != -1 && rvFocusedPos != 0) {
                                    return super.dispatchKeyEvent(event);
                                }
                            } else {
                                return super.dispatchKeyEvent(event);
                            }
                        }
                        // Pops the focused panel and every panel after it, and clears the
                        // selection in the panel before it. Example: with [leftMenu, list, series]
                        // and focus on series, list is cleared and removeViews(2, 1) runs. If
                        // leftMenu itself is focused (i == 0), the key falls through.
                        focusIndex = 0;
                        int i = containers.indexOf(v);
                        if (i > 0) {
                            containers.get(i - 1).clearSelection();
                            removeContainersFrom(i);
                            return true;
                        }
                    }
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                Logger.log("SubMenuView KeyEvent RIGHT & containers.size : " + containers.size());

                // Left-to-right layout: RIGHT takes the role LEFT has in right-to-left, and vice
                // versa.
                if (!LayoutUtil.isRtl(getContext())){
                    // Forward move in left-to-right layouts; it follows the same steps as the
                    // right-to-left Left branch.
                    View v = this.getFocusedChild();//查看子VIEW 的焦点
                    if (v != null && v instanceof SeriesFocusListener) {
                        //这段代码的理解需要注意顺序，放置后面位置受邀修改
                        focusIndex = 0;
                        if (v instanceof LeftMenuView && getChildCount() == 1) return super.dispatchKeyEvent(event);
                        focusIndex = 1;
                        int i = containers.indexOf(v);
                        if (i >= 0 && i < containers.size() - 1) {
                            containers.get(i + 1).getFocus();
                            return true;
                        }
                    }

                }else {
                    // Back move in right-to-left layouts; it repeats the Left-key pop logic,
                    // including the series-view position check.
                    View v = this.getFocusedChild();
                    if (v != null && v instanceof SeriesFocusListener) {
                        if (v instanceof LeftMenuView && getChildCount() == 1) {
                            focusIndex = 0;
                            return super.dispatchKeyEvent(event);
                        } else if (v instanceof VodSeriesView) {
                            focusIndex = 1;
                            VodSeriesView view = (VodSeriesView) v;
                            int gvPosition = view.getGvPosition();
                            int rvFocusedPos = view.getRvFocusedPos();

                            if (gvPosition == 0 || gvPosition == 6 || gvPosition == 12 || gvPosition == 18) {
                                if (rvFocusedPos != -1 && rvFocusedPos != 0) {
                                    return super.dispatchKeyEvent(event);
                                }
                            } else {
                                return super.dispatchKeyEvent(event);
                            }

                        }
                        focusIndex = 0;
                        int i = containers.indexOf(v);
                        if (i > 0) {
                            containers.get(i - 1).clearSelection();
                            removeContainersFrom(i);
                            return true;
                        }
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back hides the menu but keeps the panel stack, so the next showMenu returns to
                // the same panels.
                setVisibility(GONE);
                return true;
            }
        }
        // Up events and keys not handled above reach the children unchanged.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Redraws leftMenu only; panels already added stay in place.
     */
    public void resetLeftMenu() {
        if (leftMenu != null) {
            leftMenu.refreshMenu();
        }
    }

    /**
     * Wraps around: with 5 channels, index 0 plays chans.get(4). If currentChan is not in the list
     * (index -1), nothing happens.
     */
    public void playPreviousChannel() {
        if (chans == null || currentChan == null) return;

        int index = chans.indexOf(currentChan);
        Logger.log("mChans.size :" + chans.size() + "current index : " + index);
        if (index != -1) {
            Chan chan = null;
            if (index > 0 && index < chans.size()) {
                chan = chans.get(index - 1);
            } else {
                chan = chans.get(chans.size() - 1);
            }
            currentChan = chan;
            leftMenu.setCurrentChan(currentChan, chans);
            playChannel(currentChan);
        }
    }

    /**
     * Wraps around: with 5 channels, index 4 plays chans.get(0). A currentChan missing from the
     * list does nothing.
     */
    public void playNextChannel() {

        if (chans == null || currentChan == null) {
            return;
        }

        int index = chans.indexOf(currentChan);
        Logger.log("mChans.size :" + chans.size() + "current index : " + index);
        if (index != -1) {
            Chan chan = null;
            if (index < chans.size() - 1 && index >= 0) {
                chan = chans.get(index + 1);
            } else {
                chan = chans.get(0);
            }
            currentChan = chan;
            leftMenu.setCurrentChan(currentChan, chans);
            playChannel(currentChan);
        }
    }

    /**
     * Returns whatever leftMenu holds, or null when there is no leftMenu.
     */
    public CategoryStore getOptionData(){
        if(leftMenu != null){
           return leftMenu.getOptionsData();
        }
        return null;
    }

    /**
     * Only logs the change; no state depends on it.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.log("submenu onVisibilityChanged: " + visibility);
    }
}
