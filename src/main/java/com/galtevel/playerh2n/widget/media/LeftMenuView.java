/*
 * Builds the vertical navigation column of a remote-driven player: a root menu row at the top, and
 * beneath it the rows for the chosen section (live categories and channels, VOD films or series,
 * favorites, settings or search). Each row is a SeriesFocusListener that is added both as a child
 * view and to the containers list, in the same order, so trimContainers can drop everything below
 * a row from both at once. Database reads run on the io scheduler and deliver on the main thread.
 * The latest chain is kept in subscription, so a newer choice can call dispose() on an older load
 * before that load adds a row. dispatchKeyEvent moves focus between rows on D-pad keys, and
 * results leave the view through the AddMenuListener, AddVodListener and OnLeftMenuListener
 * callbacks set by the host.
 */
package com.galtevel.playerh2n.widget.media;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galtevel.playerh2n.LoginActivity;
import com.galtevel.playerh2n.R;
import com.galtevel.playerh2n.model.Cat;
import com.galtevel.playerh2n.model.CatSeries;
import com.galtevel.playerh2n.model.CatUtils;
import com.galtevel.playerh2n.model.Chan;
import com.galtevel.playerh2n.model.ChanContainer;
import com.galtevel.playerh2n.model.Menu;
import com.galtevel.playerh2n.model.MovieInfo;
import com.galtevel.playerh2n.model.PwdInfo;
import com.galtevel.playerh2n.model.RefashEPGMessage;
import com.galtevel.playerh2n.model.UserInfo;
import com.galtevel.playerh2n.model.VersionInfo;
import com.galtevel.playerh2n.model.VodChan;
import com.galtevel.playerh2n.model.VodChanContainer;
import com.galtevel.playerh2n.model.VodChans;
import com.galtevel.playerh2n.network.ApiClient;
import com.galtevel.playerh2n.util.AppConstants;
import com.galtevel.playerh2n.util.ChannelRepository;
import com.galtevel.playerh2n.util.DensityUtils;
import com.galtevel.playerh2n.util.Logger;
import com.galtevel.playerh2n.util.Prefs;
import com.galtevel.playerh2n.widget.AutoStartView;
import com.galtevel.playerh2n.widget.DaysRemainingView;
import com.galtevel.playerh2n.widget.DecodeSetView;
import com.galtevel.playerh2n.widget.FavoriteLockDialog;
import com.galtevel.playerh2n.widget.FontSetView;
import com.galtevel.playerh2n.widget.ListMenuView;
import com.galtevel.playerh2n.widget.LockPasswordView;
import com.galtevel.playerh2n.widget.OptionsView;
import com.galtevel.playerh2n.widget.RootMenuView;
import com.galtevel.playerh2n.widget.ScreenSetView;
import com.galtevel.playerh2n.widget.SeriesFocusListener;
import com.galtevel.playerh2n.widget.SoftwareUpdateView;
import com.galtevel.playerh2n.widget.UseTutorialView;
import com.galtevel.playerh2n.widget.VodSeriesView;
import com.github.mmin18.widget.FlexLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements SeriesFocusListener so the host can treat the whole column as one focus target:
 * getFocus places focus on the row picked by innerPosition, and clearSelection hands selection to
 * the last row once a section is fully built.
 */
public class LeftMenuView extends LinearLayout implements SeriesFocusListener {

    /**
     * Root menu row, created in initMenu during construction, so it is added before any other row
     * and sits at containers index 0; onSelected trims everything below it.
     */
    private RootMenuView menuView;
    /**
     * One OptionsView shared by the live and VOD sections. It is created lazily and re-added after
     * trimContainers removes it, so its current place is always found with containers.indexOf
     * rather than stored.
     */
    private OptionsView optionsView;
    /**
     * Rows in the same order as the child views: every addView in this class is paired with a
     * containers.add, and trimContainers removes the same range from both, so containers.get(i) is
     * child i.
     */
    private List<SeriesFocusListener> containers;
    /**
     * Index into containers of the row that getFocus should focus. Key handling moves it up and
     * down, and addChanView sets it to 2 (menu row 0, options row 1, channel grid 2) when it
     * restores the playing channel.
     */
    private int innerPosition = 0;
    /**
     * Root menu entry last selected, matching the switch in onSelected: 0 live, 1 VOD, 2
     * favorites, 3 settings, 4 search. clearSelection, dispatchKeyEvent and getOptionsData all
     * branch on it.
     */
    public int menuPosition = 0;
    private UserInfo userInfo;
    /**
     * Live categories, sorted by name and kept after the first load, so later visits to the live
     * section call showOptions directly without querying again.
     */
    private List<Cat> cats;
    private List<Integer> positions = new ArrayList<>();
    /**
     * Index into cats of the category shown in the options row. Both the options arrows and
     * left/right in the channel grid move it with wrap-around at both ends.
     */
    private int catIndex = 0;
    /**
     * The two fixed VOD entries, Films then Series, rebuilt by each showVodMenu call.
     */
    private List<Cat> seriesCats;
    /**
     * Index into seriesCats (0 Films, 1 Series). It keeps its value between visits unless
     * showVodMenu finds the current VOD's parent id and sets it from that.
     */
    private int seriesIndex = 0;
    /**
     * Only the most recent load is held. Each new load overwrites it, and trimContainers calls dispose()
     * on whatever is held when a section is rebuilt.
     */
    private Disposable subscription;
    /**
     * Host of the side panel: settings views are shown through it rather than added as rows here.
     */
    private AddMenuListener addMenuListener;
    private OnLeftMenuListener onLeftMenuListener;
    /**
     * Channel being played and the list it was played from. They are set by playChan or
     * setCurrentChan, and addChanView compares against them to reselect the playing channel.
     */
    private Chan currentChan;
    private List<Chan> channels;
    /**
     * Playing VOD item. It steers preselection in the VOD grids and lists, and getFocus picks row
     * 0 when it is set and AppConstants.contentType is 1.
     */
    private VodChan currentVod;
    private List<VodChan> vodChans;
    /**
     * Receives the VOD panels (movie list, episode view) and is told to clear them; every
     * dispose-then-clear step in this class runs only when it is set.
     */
    private AddVodListener addVodListener;
    /**
     * Shared error callback for the Rx chains. Passing it to subscribe means a failed query, or an
     * exception thrown in an onNext consumer, is logged instead of reaching RxJava's global error
     * handler.
     */
    private Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            Logger.logError(throwable, "");
        }
    };

    public LeftMenuView(Context context) {
        this(context, null);
    }

    public LeftMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. isInEditMode skips the repository lookup when the view is drawn
     * by the layout preview, and init then builds the root menu row.
     */
    public LeftMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        containers = new ArrayList<>();
        userInfo = isInEditMode() ? null : ChannelRepository.getCurrentUser();

        init();
    }

    /**
     * Takes a count of seconds since the epoch, keeping only the part before the first "==" if
     * there is one. It multiplies by 1000 to get milliseconds for Date, then formats with the
     * default locale and time zone. Any text that is not a whole number makes Long.parseLong throw
     * NumberFormatException.
     */
    private String formatTime(String timestamp) {
        if (timestamp.contains("==")) {
            timestamp = timestamp.split("==")[0];
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date(Long.parseLong(timestamp) * 1000));
    }

    /**
     * Removes every row below index from both the views and containers. Example: with [menu,
     * options, grid] and index 1, removeViews(2, 1) and subList(2, 3).clear() leave [menu,
     * options]. It then calls dispose() on the pending load, so a result requested for a removed
     * row cannot add a row afterward.
     */
    private void trimContainers(int index) {
        removeViews(index + 1, getChildCount() - index - 1);
        containers.subList(index + 1, containers.size()).clear();
        if (subscription != null) {
            subscription.dispose();
        }
    }

    /**
     * Builds the VOD row below the options row for seriesCats entry index. Films (categoryId 2,
     * parentId 202) loads Cats under parent 202 and calls addVodCatView with typeId 2. Series
     * (categoryId 1, parentId 201) loads CatSeries under parent 201 and calls addSeriesView with
     * typeId 1.
     */
    private void showSubCategories(final int index, final List<Cat> cats) {
        // Raw Observable and Consumer let the two branches, which emit different list types, share
        // the single subscribe call at the end.
        Observable observable;
        Consumer onNext;
        // parentId is a boxed Long. Comparing it with an int literal unboxes it, so a null
        // parentId throws here.
        if (cats.get(index).parentId == 202) {
            // The repository read runs on the io scheduler, and the list reaches onNext on the
            // main thread, where views may be added.
            observable = Observable.just(cats.get(index).parentId.intValue()).flatMap(new Function<Integer, Observable<List<Cat>>>() {
                @Override
                public Observable<List<Cat>> apply(Integer integer) throws Exception {
                    return Observable.just(integer == 202 ? ChannelRepository.getCatsByParentId(cats.get(index).parentId) : CatUtils.CatSeries2Cat(ChannelRepository.getCatSeriesByParentId(201)));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            onNext = new Consumer<List<Cat>>() {
                @Override
                public void accept(List<Cat> list) throws Exception {
                    addVodCatView(list, cats.get(index).categoryId);
                }
            };
        } else {
            observable = Observable.just(cats.get(index).parentId.intValue()).flatMap(new Function<Integer, Observable<List<CatSeries>>>() {
                @Override
                public Observable<List<CatSeries>> apply(Integer integer) throws Exception {
                    return Observable.just(ChannelRepository.getCatSeriesByParentId(201));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            onNext = new Consumer<List<CatSeries>>() {
                @Override
                public void accept(List<CatSeries> seriesList) throws Exception {
                    addSeriesView(seriesList, cats.get(index).categoryId);
                }
            };
        }
        // Only one of the two chains is kept. Switching options replaces it, and the caller's
        // trimContainers has already called dispose() on the previous one.
        subscription = observable.subscribe(onNext, errorHandler);
    }

    /**
     * Shows the live section. initMenu passes 200 as the parent id. Cached categories are reused
     * at once; otherwise they are loaded on io, sorted, cached and shown. With an empty result,
     * showOptions throws at cats.get(0) inside the consumer, the error is logged, and no options
     * row is added.
     */
    private void showCategories(long position) {
        if (cats != null && cats.size() > 0) {
            showOptions(cats);
        } else {
            subscription = Observable.just(position)
                    .flatMap(new Function<Long, Observable<List<Cat>>>() {
                        @Override
                        public Observable<List<Cat>> apply(Long position) throws Exception {
                            return Observable.just(ChannelRepository.getCatsByParentId(position));
                        }
                    })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<java.util.List<Cat>>() {
                        @Override
                        public void accept(List<Cat> cats) throws Exception {
                            // Sorting comes before caching, so catIndex and getOptionsData always
                            // refer to the sorted order.
                            cats = sortCatsByName(cats);
                            LeftMenuView.this.cats = cats;
                            showOptions(cats);
                        }
                    }, errorHandler);
        }
    }

    /**
     * Long-press dialog for a live channel, seeded with its current favorite and lock flags.
     * Favoriting and locking take effect at once. Unlocking first opens a password dialog, and the
     * flag is cleared only in onUnlocked. The EPG toggle only posts a RefashEPGMessage(1) on the
     * default EventBus.
     */
    private void showFavoriteDialog(Chan chan, final ChanViewNew chanViewNew) {
        FavoriteLockDialog dialog = new FavoriteLockDialog(getContext(), chan.isFavorite, chan.isLock);
        dialog.show();
        // The flag setters go through a ChanContainer wrapping the channel, and refreshGrid
        // redraws the grid to show the new state.
        final ChanContainer container = new ChanContainer(chan);
        dialog.setListener(new FavoriteLockDialog.FavoriteLockListener() {
            @Override
            public void onFavoriteToggle(boolean isSelected) {
                container.setIsFavorite(isSelected);
                chanViewNew.refreshGrid();
            }

            @Override
            public void onLockToggle(boolean isSelected) {
                if (isSelected) {
                    container.setIsLock(isSelected);
                    chanViewNew.refreshGrid();
                } else {
                    final Dialog lockDialog = new Dialog(getContext(), R.style.DialogTheme);
                    LockPasswordView lockPasswordView = new LockPasswordView(getContext());
                    lockDialog.setContentView(lockPasswordView);
                    lockDialog.show();
                    lockPasswordView.setAction(new LockPasswordView.UnlockListener() {
                        @Override
                        public void onUnlocked() {
                            Logger.info("on enter");
                            lockDialog.dismiss();
                            container.setIsLock(false);
                            chanViewNew.refreshGrid();
                        }
                    });
                }
            }

            @Override
            public void onEpgToggle(boolean isSelected) {
                EventBus.getDefault().post(new RefashEPGMessage(1));
            }
        });
    }

    /**
     * Routes a favorites-grid long press to the shared dialog that works on any ChanContainer.
     */
    private void handleFavoriteAction(ChanContainer container, SeriesFocusListener chanViewNew) {
        showFavoriteLockDialog(container, chanViewNew);
    }

    /**
     * Details dialog for a movie returned by loadVodInfo, sized to 68% of screen width and 63.3%
     * of height. Example: on 1920×1080 the casts give 1305×683 (1305.6 and 683.64 truncated).
     * Enter, D-pad center or a click on the logo plays the item through notifyVodSelected, then
     * closes the dialog.
     */
    private void showMovieDialog(final MovieInfo movie) {
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        VodMovieView movieView = new VodMovieView(getContext());
        movieView.setData(movie);
        dialog.setContentView(movieView);
        // getWindow can return null, so the size is set only when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout((int) (0.68 * DensityUtils.getScreenWidth()), (int) (0.633 * DensityUtils.getScreenHeight()));
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    notifyVodSelected(movie.getVodChan());
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        movieView.setAction(new VodMovieView.VodMovieListener() {
            @Override
            public void onLogoClick() {
                notifyVodSelected(movie.getVodChan());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Start of the VOD play path: an optional password dialog, then loadVodPassword, then
     * loadVodInfo, then showMovieDialog, and finally notifyVodSelected when the user confirms in
     * that dialog.
     */
    private void playVodChan(final VodChan vodChan) {
        if (vodChan.isLock) {
            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
            LockPasswordView passwordView = new LockPasswordView(getContext());
            dialog.setContentView(passwordView);
            dialog.show();
            passwordView.setAction(new LockPasswordView.UnlockListener() {
                @Override
                public void onUnlocked() {
                    Logger.info("on enter");
                    dialog.dismiss();
                    loadVodPassword(vodChan);
                }
            });
        } else {
            loadVodPassword(vodChan);
        }
    }

    /**
     * Builds the episode view for a series. An empty list shows nothing. When the playing VOD is
     * in the list, its series and sets strings pick the season and episode; Integer.parseInt
     * throws if either is not a whole number.
     */
    private void showVodSeries(VodChans vodChans) {
        if (vodChans.channels.size() > 0) {
            VodSeriesView vodSeriesView = new VodSeriesView(getContext());
            if (vodChans.channels.contains(currentVod)) {
                vodSeriesView.setSeason(Integer.parseInt(currentVod.getSeries()));
            }
            vodSeriesView.setData(vodChans);
            if (vodChans.channels.contains(currentVod)) {
                vodSeriesView.setPositions(Integer.parseInt(currentVod.getSets()));
            }
            // The view is handed over only while focus is in a channel grid or the search view, so
            // a load that finishes after focus has moved elsewhere shows nothing.
            if (getFocusedChild() instanceof ChanViewNew || getFocusedChild() instanceof SearchChanView) {
                if (addVodListener != null) {
                    addVodListener.showSeriesView(vodSeriesView, vodChans.channels);
                }
            }
        }
    }

    /**
     * Loads the movies of one film category on io. Collections.reverse changes the returned list
     * in place before it is wrapped in a VodChans and passed to showVodChanView.
     */
    private void showMovies(Long typeId) {
        subscription = Observable.just(typeId).flatMap(new Function<Long, Observable<List<VodChan>>>() {
            @Override
            public Observable<List<VodChan>> apply(Long typeId) throws Exception {
                return Observable.just(ChannelRepository.queryVodChansByCatAndType(typeId, "movie"));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<List<VodChan>>() {
                    @Override
                    public void accept(List<VodChan> vodChans) throws Exception {
                        Collections.reverse(vodChans);
                        VodChans movies = new VodChans();
                        movies.channels = vodChans;
                        showVodChanView(movies);

                    }
                }, errorHandler);
    }

    /**
     * Loads the items of one category with the given channel type on io and shows them as
     * episodes. Every call in this class passes "series" as the code.
     */
    private void showVodChannels(Long typeId, final String code) {
        Logger.debug("current category :" + typeId + "--" + code);
        subscription = Observable.just(typeId).flatMap(new Function<Long, Observable<List<VodChan>>>() {
            @Override
            public Observable<List<VodChan>> apply(Long typeId) throws Exception {
                return Observable.just(ChannelRepository.queryVodChansByCatAndType(typeId, code));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<VodChan>>() {
            @Override
            public void accept(List<VodChan> vodChans) throws Exception {
                VodChans episodes = new VodChans();
                episodes.channels = vodChans;
                showVodSeries(episodes);

            }
        }, errorHandler);
    }

    /**
     * Requests "get_vod_info" for the item's channelId with the activation code and stored
     * password. The reply is tagged with the VodChan and its title, so the dialog can play the
     * item and show its name.
     */
    private void loadVodInfo(final String activeCode, final String savedCode, final VodChan vodChan) {
        subscription = ApiClient.getMovieInfo(activeCode, savedCode, "get_vod_info", vodChan.channelId).subscribe(new Consumer<MovieInfo>() {
            @Override
            public void accept(MovieInfo movie) throws Exception {
                movie.setVodChan(vodChan);
                movie.setMovieName(vodChan.channelTitle);
                showMovieDialog(movie);
            }
        }, errorHandler);
    }

    /**
     * Favorites row. Its items can be channels, VOD items or series. Focusing a series loads its
     * episodes, clicking plays a channel or VOD item or opens a series, and a long press opens the
     * favorite/lock dialog.
     */
    private void addContainerView(final List<ChanContainer> items) {
        final ChanViewNew favoriteChanView = new ChanViewNew(getContext());
        favoriteChanView.setShowIcon(true);
        favoriteChanView.setData(items);
        containers.add(favoriteChanView);
        addView(favoriteChanView);

        favoriteChanView.setOnAction(new ChanViewNew.ChanActionListener() {
            @Override
            public void onItemFocused(int position) {
                // The episode panel is cleared on every focus move, so the panel for the previous
                // item does not stay while the new one loads.
                if (addVodListener != null) {
                    addVodListener.clearSeriesView();
                }
                openSeriesItem(items, position);

            }

            @Override
            public void onItemClick(int position) {
                onContainerItem(items, position);
            }

            @Override
            public void onItemLongClick(int position) {
                handleFavoriteAction(items.get(position), favoriteChanView);
            }

            @Override
            public void onMoveRight() {

            }

            @Override
            public void onMoveLeft() {

            }

        });
    }

    /**
     * Click on a favorites item, dispatched by the type of the wrapped object. For a channel, the
     * channel list of its category is queried directly on the calling thread and not through the
     * io scheduler. A locked series asks for the password before its episodes load.
     */
    private void onContainerItem(List<ChanContainer> items, int position) {

        Object object = items.get(position).getChanOrCat();
        if (object instanceof Chan) {
            final Chan chan = (Chan) object;
            playChanWithLock(chan, ChannelRepository.getChansByCatId(chan.catId));
        } else if (object instanceof VodChan) {
            VodChan vodChan = (VodChan) object;
            playVodChan(vodChan);
        } else if (object instanceof CatSeries) {
            final CatSeries series = (CatSeries) object;

            if (series.isLock == false) {
                showVodChannels(series.categoryId, "series");
            } else {
                final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
                LockPasswordView passwordView = new LockPasswordView(getContext());
                dialog.setContentView(passwordView);
                dialog.show();
                passwordView.setAction(new LockPasswordView.UnlockListener() {
                    @Override
                    public void onUnlocked() {
                        Logger.info("on enter");
                        dialog.dismiss();
                        showVodChannels(series.categoryId, "series");
                    }
                });
            }
        }

    }

    /**
     * Channel grid for one live category. A click plays the channel (with a password prompt if it
     * is locked), and a long press opens the favorite/lock dialog. Left and right switch to the
     * previous or next category: the options row is updated, this grid is removed by
     * trimContainers, and a new one is loaded.
     */
    private void addChanView(final List<Chan> chans, final Cat cat) {

        final ChanViewNew chanViewNew = new ChanViewNew(getContext());
        chanViewNew.setShowIcon(true);
        chanViewNew.setChannels(chans);

        addView(chanViewNew);
        containers.add(chanViewNew);

        chanViewNew.setOnAction(new ChanViewNew.ChanActionListener() {
            @Override
            public void onItemFocused(int position) {

            }

            @Override
            public void onItemClick(int position) {
                Chan chan = chans.get(position);
                playChanWithLock(chan, chans);
            }

            @Override
            public void onItemLongClick(int position) {
                showFavoriteDialog(chans.get(position), chanViewNew);
            }

            @Override
            public void onMoveLeft() {
                // Wrap-around: with 5 categories, left from catIndex 0 sets it to 5 and the
                // decrement gives 4.
                if (catIndex < 1) {
                    catIndex = cats.size();
                }
                catIndex--;

                optionsView.setOption(cats.get(catIndex).getCategoryName());
                trimContainers(containers.indexOf(optionsView));
                loadChansForCat(catIndex, cats);
                optionsView.showPrevious();

            }

            @Override
            public void onMoveRight() {
                // Wrap-around: with 5 categories, right from catIndex 4 passes the test (4 > 3),
                // sets -1, and the increment gives 0.
                if (catIndex > cats.size() - 2) {
                    catIndex = -1;
                }
                catIndex++;

                optionsView.setOption(cats.get(catIndex).getCategoryName());
                trimContainers(containers.indexOf(optionsView));
                loadChansForCat(catIndex, cats);
                optionsView.showNext();

            }
        });

        // The playing channel is reselected only when this grid's first channel id matches the
        // first id of the list it was played from, meaning the same category. An empty chans list
        // throws here once currentChan is set.
        if (currentChan != null && chans.get(0).channelId.intValue() == channels.get(0).channelId.intValue()) {
            // Runs 100 ms later, after this method has returned and the grid has been added.
            // innerPosition 2 makes getFocus target this grid row.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    int pos = chans.indexOf(currentChan);
                    Logger.debug("find current position : " + pos);
                    if (pos >= 0) {
                        innerPosition = 2;
                        chanViewNew.setPosition(pos);
                    }
                }
            }, 100);
        }
    }

    /**
     * Grid of film categories (typeId 2 from showSubCategories). If the playing VOD is a movie,
     * its category is looked up among the Cats under parent typeId + 200 (2 + 200 = 202, the list
     * shown here) and selected 100 ms later. indexOf relies on Cat equality, and -1 leaves the
     * selection alone.
     */
    private void addVodCatView(final List<Cat> cats, final Long typeId) {
        final ChanViewNew catView = new ChanViewNew(getContext());
        catView.setShowIcon(false);
        catView.setVodChan(cats);
        addView(catView);
        containers.add(catView);
        long catId = getCurrentVodCatId();
        int selectedIndex = -1;

        if (currentVod != null && currentVod.getChannelType().equals(AppConstants.typeMovie)) {
            List<Cat> catList = ChannelRepository.getCatsByParentId(typeId + 200);
            int cindex = catList.indexOf(ChannelRepository.findCatById(catId));
            if (cindex != -1) {
                selectedIndex = cindex;
            }
            if (selectedIndex != -1) {
                final int finalSelectedIndex = selectedIndex;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug("add vodChanView setPosition");
                        catView.setPosition(finalSelectedIndex);
                    }
                }, 100);
            }
        }

        catView.setOnAction(new ChanViewNew.ChanActionListener() {
            @Override
            public void onMoveLeft() {

            }

            @Override
            public void onMoveRight() {

            }

            @Override
            public void onItemFocused(int position) {
                Logger.debug("vodChanView onItemSelect " + position + " typeId :" + String.valueOf(typeId));
                Cat cat = cats.get(position);
                if (typeId == 2) {
                    if (addVodListener != null) {
                        if (subscription != null) {
                            subscription.dispose();
                            subscription = null;
                        }
                        addVodListener.clearVodView();
                    }
                    showMovies(cat.categoryId);
                } else {
                    if (addVodListener != null) {
                        if (subscription != null) {
                            subscription.dispose();
                            subscription = null;
                        }
                        addVodListener.clearSeriesView();
                    }

                    if (cats.get(position).isLock == false) {
                        showVodChannels(cat.categoryId, "series");
                    }
                }
            }

            @Override
            public void onItemClick(final int position) {
                if (cats.get(position).isLock && typeId == 1) {
                    final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
                    LockPasswordView passwordView = new LockPasswordView(getContext());
                    dialog.setContentView(passwordView);
                    dialog.show();
                    passwordView.setAction(new LockPasswordView.UnlockListener() {
                        @Override
                        public void onUnlocked() {
                            Logger.info("on enter");
                            dialog.dismiss();
                            showVodChannels(cats.get(position).categoryId, "series");
                        }
                    });
                }
            }

            @Override
            public void onItemLongClick(int position) {
                if (typeId == 1) {
                    showFavoriteLockDialog(new ChanContainer(CatUtils.Cat2CatSeries(cats.get(position))), catView);
                }
            }
        });
    }

    /**
     * Sorts by name, ignoring case, then maps each sorted name back to the first Cat not yet listed
     * whose name matches exactly, so categories sharing a name each come out once. A null name
     * makes the sort throw.
     */
    private List<Cat> sortCatsByName(List<Cat> alist) {
        List<Cat> catList = new ArrayList<>();
        String[] catName = new String[alist.size()];
        for (int i = 0; i < alist.size(); i++) {
            catName[i] = alist.get(i).categoryName;
        }
        // Arrays.sort on objects is stable, so names that compare equal keep their input order.
        // Example: "b", "A", "a" becomes "A", "a", "b", and the loop below returns the Cats named
        // A, a and b in that order.
        Arrays.sort(catName, String.CASE_INSENSITIVE_ORDER);
        for (String s : catName) {
            for (int i = 0; i < alist.size(); i++) {
                if (s.equals(alist.get(i).categoryName) && !catList.contains(alist.get(i))) {
                    catList.add(alist.get(i));
                    break;
                }
            }
        }
        return catList;
    }

    /**
     * Loads the channels of cats[index] on io, using the category id narrowed to int, and adds
     * their grid on the main thread. Callers run trimContainers first, which calls dispose() on
     * the previous load, so only the latest category's grid is added.
     */
    private void loadChansForCat(final int index, final List<Cat> cats) {
        subscription = Observable.just(cats.get(index).getCategoryId().intValue()).
                flatMap(new Function<Integer, Observable<List<Chan>>>() {
                    @Override
                    public Observable<List<Chan>> apply(Integer id) throws Exception {
                        return Observable.just(ChannelRepository.getChansByCatId(id));
                    }
                }).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<List<Chan>>() {
                    @Override
                    public void accept(List<Chan> chans) throws Exception {
                        Logger.debug("asyn show");
                        addChanView(chans, cats.get(index));
                    }
                }, errorHandler);
    }

    /**
     * Plays at once when unlocked; otherwise playback waits for onUnlocked from a password dialog.
     */
    private void playChanWithLock(final Chan chan, final List<Chan> chans) {
        if (chan.isLock) {
            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
            LockPasswordView passwordView = new LockPasswordView(getContext());
            dialog.setContentView(passwordView);
            dialog.show();
            passwordView.setAction(new LockPasswordView.UnlockListener() {
                @Override
                public void onUnlocked() {
                    dialog.dismiss();
                    playChan(chan, chans);
                }
            });
        } else {
            playChan(chan, chans);
        }
    }

    /**
     * Favorite/lock dialog for any ChanContainer, refreshing whichever row is passed in. Locking
     * applies at once; unlocking needs the password first. The EPG toggle only posts a
     * RefashEPGMessage(1).
     */
    private void showFavoriteLockDialog(final ChanContainer container, final SeriesFocusListener chanViewNew) {
        FavoriteLockDialog dialog = new FavoriteLockDialog(getContext(), container.isFavorite(), container.isLock());
        dialog.show();
        dialog.setListener(new FavoriteLockDialog.FavoriteLockListener() {
            @Override
            public void onFavoriteToggle(boolean isSelected) {
                container.setIsFavorite(isSelected);
                chanViewNew.refreshGrid();
            }

            @Override
            public void onLockToggle(boolean isSelected) {
                if (isSelected) {
                    container.setIsLock(isSelected);
                    chanViewNew.refreshGrid();
                } else {
                    final Dialog lockDialog = new Dialog(getContext(), R.style.DialogTheme);
                    LockPasswordView lockPasswordView = new LockPasswordView(getContext());
                    lockDialog.setContentView(lockPasswordView);
                    lockDialog.show();
                    lockPasswordView.setAction(new LockPasswordView.UnlockListener() {
                        @Override
                        public void onUnlocked() {
                            Logger.info("on enter");
                            lockDialog.dismiss();
                            container.setIsLock(false);
                            chanViewNew.refreshGrid();
                        }
                    });
                }
            }

            @Override
            public void onEpgToggle(boolean isSelected) {
                EventBus.getDefault().post(new RefashEPGMessage(1));
            }

        });
    }

    /**
     * The VOD password is cached in Prefs under the activation code itself as key. When none is
     * stored, it is fetched with getPwdInfo, stored, and then used. A null reply or one with an
     * empty codepass stores nothing and shows nothing.
     */
    private void loadVodPassword(final VodChan vodChan) {
        final String activeCode = Prefs.getString("active_code");
        final String savedCode = Prefs.getString(activeCode, "");
        if (!TextUtils.isEmpty(savedCode)) {
            loadVodInfo(activeCode, savedCode, vodChan);
        } else {
            subscription = ApiClient.getPwdInfo(activeCode).subscribe(new Consumer<PwdInfo>() {
                @Override
                public void accept(PwdInfo pwdInfo) throws Exception {
                    if (pwdInfo != null && !TextUtils.isEmpty(pwdInfo.getCodepass())) {
                        Prefs.putString(activeCode, pwdInfo.getCodepass());
                        loadVodInfo(activeCode, pwdInfo.getCodepass(), vodChan);
                    }
                }
            }, errorHandler);
        }
    }

    /**
     * Movie list for a film category. The playing VOD is preselected when it is in the list, and
     * the view is handed over only while focus is in a channel grid.
     */
    private void showVodChanView(VodChans chans) {
        VodListView vodListView = new VodListView(getContext());
        vodListView.setData(VodChanContainer.convertVodChannel(chans.channels));
        if (currentVod != null) {
            int position = chans.channels.indexOf(currentVod);
            Logger.debug("initVodChanView pos:" + position);
            if (position != -1) {
                vodListView.setPosition(position);
            }
        }
        if (getFocusedChild() instanceof ChanViewNew) {
            if (addVodListener != null) {
                addVodListener.showVodView(vodListView, chans);
            }
        }
    }

    /**
     * Focus handler for favorites items. It acts only on series: unlocked ones load their
     * episodes, and locked ones ask for the password first.
     */
    private void openSeriesItem(List<ChanContainer> items, int position) {

        Object object = items.get(position).getChanOrCat();
        if (object instanceof Chan) {
        } else if (object instanceof VodChan) {
        } else if (object instanceof CatSeries) {
            final CatSeries series = (CatSeries) object;

            if (series.isLock == false) {
                showVodChannels(series.categoryId, "series");
            } else {
                final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
                LockPasswordView passwordView = new LockPasswordView(getContext());
                dialog.setContentView(passwordView);
                dialog.show();
                passwordView.setAction(new LockPasswordView.UnlockListener() {
                    @Override
                    public void onUnlocked() {
                        Logger.info("on enter");
                        dialog.dismiss();
                        showVodChannels(series.categoryId, "series");
                    }
                });
            }
        }
    }

    /**
     * Grid of series categories (typeId 1 from showSubCategories). Focusing one clears the episode
     * panel and loads episodes unless it is locked. Clicking a locked one asks for the password,
     * and a long press opens the favorite/lock dialog.
     */
    private void addSeriesView(final List<CatSeries> seriesList, final Long typeId) {
        final ChanViewNew seriesView = new ChanViewNew(getContext());
        seriesView.setShowIcon(false);
        seriesView.setCatSeries(seriesList);
        addView(seriesView);
        containers.add(seriesView);
        long catId = getCurrentVodCatId();
        Logger.debug("add vodChanView catId:" + catId);

        seriesView.setOnAction(new ChanViewNew.ChanActionListener() {
            @Override
            public void onMoveLeft() {

            }

            @Override
            public void onMoveRight() {

            }

            @Override
            public void onItemFocused(int position) {
                Logger.debug("vodChanView onItemSelect " + position + " typeId :" + String.valueOf(typeId));
                CatSeries cat = seriesList.get(position);
                if (typeId == 2) {
                    if (addVodListener != null) {
                        if (subscription != null) {
                            subscription.dispose();
                            subscription = null;
                        }
                        addVodListener.clearVodView();
                    }
                    showMovies(cat.categoryId);
                } else {
                    if (addVodListener != null) {
                        if (subscription != null) {
                            subscription.dispose();
                            subscription = null;
                        }
                        addVodListener.clearSeriesView();
                    }

                    if (seriesList.get(position).isLock == false) {
                        showVodChannels(cat.categoryId, "series");
                    }
                }
            }

            @Override
            public void onItemClick(final int position) {
                if (seriesList.get(position).isLock && typeId == 1) {
                    final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
                    LockPasswordView passwordView = new LockPasswordView(getContext());
                    dialog.setContentView(passwordView);
                    dialog.show();
                    passwordView.setAction(new LockPasswordView.UnlockListener() {
                        @Override
                        public void onUnlocked() {
                            Logger.info("on enter");
                            dialog.dismiss();
                            showVodChannels(seriesList.get(position).categoryId, "series");
                        }
                    });
                }
            }

            @Override
            public void onItemLongClick(int position) {
                if (typeId == 1) {
                    showFavoriteLockDialog(new ChanContainer(seriesList.get(position)), seriesView);
                }
            }
        });


        // If the playing VOD is a series, its category is looked up under parent typeId + 200 (1 +
        // 200 = 201, the list shown here) and selected 100 ms later. -1 leaves the selection
        // alone.
        if (currentVod != null && currentVod.getChannelType().equals(AppConstants.typeSeries)) {
            List<CatSeries> catList = ChannelRepository.getCatSeriesByParentId(typeId + 200);
            final int cindex = catList.indexOf(ChannelRepository.findCatSeriesById(catId));
            if (cindex != -1) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug("add vodChanView setPosition");
                        seriesView.setPosition(cindex);
                    }
                }, 100);
            }
        }
    }

    /**
     * With no OnLeftMenuListener set, nothing is recorded or played. Otherwise the title is saved
     * under "last_channel", and the channel and its list become the current ones used to reselect
     * it later.
     */
    private void playChan(Chan chan, List<Chan> chans) {
        if (onLeftMenuListener != null) {
            Prefs.putString("last_channel", chan.channelTitle);
            currentChan = chan;
            this.channels = chans;
            onLeftMenuListener.onPlayChan(chan, chans);
        }
    }

    private void notifyVodSelected(VodChan chan) {
        if (onLeftMenuListener != null) {
            onLeftMenuListener.onPlayVod(chan);
        }
    }

    /**
     * Adds the options row and the first channel grid for the live section. The starting category
     * is the one holding the playing channel, or index 0. The options arrows use the same
     * wrap-around as left and right in the grid, and every new call replaces the row's listener.
     */
    private void showOptions(final List<Cat> cats) {

        catIndex = findCurrentCatIndex(cats);
        Logger.debug("currentID : " + catIndex);

        if (optionsView == null) {
            optionsView = new OptionsView(getContext());
        }

        optionsView.setOption(cats.get(catIndex).getCategoryName());
        optionsView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen._56dp)));
        addView(optionsView);
        containers.add(optionsView);

        loadChansForCat(catIndex, cats);
        optionsView.setOptionListener(new OptionsView.OptionListener() {
            @Override
            public void onPrevious() {
                if (catIndex < 1) {
                    catIndex = cats.size();
                }
                catIndex--;

                optionsView.setOption(cats.get(catIndex).getCategoryName());
                trimContainers(containers.indexOf(optionsView));
                loadChansForCat(catIndex, cats);
            }

            @Override
            public void onNext() {
                if (catIndex > cats.size() - 2) {
                    catIndex = -1;
                }
                catIndex++;

                optionsView.setOption(cats.get(catIndex).getCategoryName());
                trimContainers(containers.indexOf(optionsView));
                loadChansForCat(catIndex, cats);
            }
        });
    }

    /**
     * Returns the first index whose category id equals the playing channel's category. With no
     * match, including when no channel is playing (-1 from getCurrentChanCatId), it returns 0.
     */
    private int findCurrentCatIndex(List<Cat> cats) {
        int fposition = 0;
        long target = getCurrentChanCatId();
        Logger.debug("category_id : " + target);
        for (int i = 0; i < cats.size(); i++) {
            if (target == cats.get(i).getCategoryId()) {
                fposition = i;
                break;
            }
        }
        return fposition;
    }

    private void init() {
        setOrientation(VERTICAL);
        initMenu();
    }

    /**
     * Five entries whose order matches the switch in onSelected. Selecting one clears the side
     * panel, trims every row below the menu, resets innerPosition and builds that section. A click
     * goes through the same path.
     */
    private void initMenu() {
        List<Menu> menus = new ArrayList<>();
        menus.add(createMenu(R.string.live_channels, R.drawable.live_normal, R.drawable.live_select, R.drawable.live_focus));
        menus.add(createMenu(R.string.vod_films, R.drawable.vod_normal, R.drawable.vod_select, R.drawable.vod_focus));
        menus.add(createMenu(R.string.favorite, R.drawable.favorite_normal, R.drawable.favorite_select, R.drawable.favorite_focus));
        menus.add(createMenu(R.string.settings, R.drawable.settings_normal, R.drawable.settings_select, R.drawable.settings_focus));
        menus.add(createMenu(R.string.search, R.drawable.search_normal, R.drawable.search_select, R.drawable.search_focus));


        menuView = new RootMenuView(getContext());
        menuView.setMenu(menus);
        menuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        containers.add(menuView);
        addView(menuView);

        menuView.setOnMenuListener(new RootMenuView.RootMenuListener() {
            @Override
            public void onSelected(int position) {
                if (addMenuListener != null) {
                    addMenuListener.clearMenu();
                }

                // Trimming first also calls dispose() on any load still pending from the previous
                // section.
                trimContainers(containers.indexOf(menuView));

                menuPosition = position;
                innerPosition = 0;
                Logger.debug("LeftMenu listene onFouceChange position : " + position);

                switch (position) {
                    case 0:
                        showCategories(200);
                        break;
                    case 1:
                        showVodMenu();
                        break;
                    case 2:
                        showFavorites();
                        break;
                    case 3:
                        showSettings();
                        break;
                    case 4:
                        showSearch();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onClicked(int position) {
                Logger.debug("onItemClick");
                onSelected(position);
            }

        });
    }

    /**
     * Search row. Results list channels, then series, then movies. A click plays a movie through
     * playVodChan. For a channel, its category list is loaded on io and then played through
     * playChanWithLock.
     */
    private void showSearch() {
        final SearchChanView searchView = new SearchChanView(getContext());
        addView(searchView);
        containers.add(searchView);

        searchView.setSearchViewListener(new SearchChanView.SearchViewListener() {
            @Override
            public void onItemClick(int position) {
                List<ChanContainer> chans = searchView.getDataChans();
                if (chans != null && chans.size() > position) {
                    ChanContainer chanContainer = chans.get(position);
                    if (chanContainer.getType().equals("movie") && chanContainer.getVodChan() != null) {
                        playVodChan(chanContainer.getVodChan());
                    } else if (chanContainer.getType().equals("chan") && chanContainer.getChannel() != null) {
                        final Chan chan = chanContainer.getChannel();
                        Observable.just(chan).flatMap(new Function<Chan, Observable<List<Chan>>>() {
                            @Override
                            public Observable<List<Chan>> apply(Chan chan) throws Exception {
                                return Observable.just(ChannelRepository.getChansByCatId(chan.getCatId()));
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<List<Chan>>() {
                                    @Override
                                    public void accept(List<Chan> chanList) throws Exception {
                                        playChanWithLock(chan, chanList);

                                    }
                                });
                    }
                }
            }

            @Override
            public void onSearchTextChanged(String key) {
                // A search still running for older text is dropped, so its late results cannot
                // replace newer ones.
                if (subscription != null) {
                    subscription.dispose();
                }
                // searching starts at two characters
                if (!TextUtils.isEmpty(key) && key.length() >= 2) {
                    subscription = Observable.just(key).
                            flatMap(new Function<String, Observable<List<ChanContainer>>>() {
                                @Override
                                public Observable<List<ChanContainer>> apply(String s) throws Exception {
                                    Logger.debug("search chans searching");
                                    // The three repository searches run together on io. The merged
                                    // list is delivered on the main thread and replaces the view's
                                    // data.
                                    List<Chan> chans = ChannelRepository.searchChans(s);
                                    List<VodChan> movies = ChannelRepository.searchMovies(s);
                                    List<CatSeries> seriesList = ChannelRepository.searchCatSeries(s);
                                    List<ChanContainer> ret = ChanContainer.convertChannel(chans);
                                    ret.addAll(ChanContainer.convertVodCatSeries(seriesList));
                                    ret.addAll(ChanContainer.convertVodChan(movies));
                                    return Observable.just(ret);
                                }
                            }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<ChanContainer>>() {
                                @Override
                                public void accept(List<ChanContainer> chans) throws Exception {
                                    Logger.debug("search chans size :" + chans.size());
                                    searchView.setListData(chans);
                                }
                            }, errorHandler);
                } else {
                    // Text shorter than two characters empties the results instead of searching.
                    searchView.setListData(new ArrayList<>());
                }
            }

            @Override
            public void onItemFocused(int position) {
                List<ChanContainer> chans = searchView.getDataChans();
                // A position outside the current results is ignored, because the data can change
                // while the selection moves.
                if (chans == null || chans.size() <= position) {
                    return;
                }

                ChanContainer chanContainer = chans.get(position);
                String type = chanContainer.getType();

                if (addMenuListener != null) {
                    // The pending load gets dispose() and the side panel is cleared on each focus
                    // move, before the focused item's content may load.
                    if (subscription != null) {
                        subscription.dispose();
                        subscription = null;
                    }
                    addMenuListener.clearMenu();
                }

                Logger.debug("Search onItemClick type: " + type);
                // Moving the selection acts only on unlocked series ("cat"). Other types are handled by
                // onItemClick.
                if (TextUtils.isEmpty(type)) return;

                switch (type) {
                    case "cat":
                        CatSeries series = chanContainer.getCatSeries();

                        if (series != null && series.isLock == false) {
                            showVodChannels(series.categoryId, "series");
                        }
                        break;

                }

            }

            @Override
            public void onItemLongClick(int position) {
                Logger.debug("SearchChanView onItemLongClick: " + position);
                final List<ChanContainer> chans = searchView.getDataChans();
                showFavoriteLockDialog(chans.get(position), searchView.searchContent);
            }
        });
    }

    /**
     * Settings list with eight entries. Selecting one clears the side panel, calls dispose() on
     * the pending load and shows that setting's panel. Entry 3, factory reset, has no panel; it
     * acts only on click, through showResetDialog.
     */
    private void showSettings() {
        ListMenuView listMenuView = new ListMenuView(getContext());
        List<Menu> menuList = new ArrayList<>();
        menuList.add(createMenu(R.string.software_update, R.drawable.ic_update_n, R.drawable.ic_update_n, R.drawable.ic_update_f));
        menuList.add(createMenu(R.string.days_remaining, R.drawable.ic_days_remaining_n, R.drawable.ic_days_remaining_n, R.drawable.ic_days_remaining_f));
        menuList.add(createMenu(R.string.use_tutorial, R.drawable.ic_use_tutorial_n, R.drawable.ic_use_tutorial_n, R.drawable.ic_use_tutorial_f));
        menuList.add(createMenu(R.string.factory_reset, R.drawable.ic_factory_reset_n, R.drawable.ic_factory_reset_n, R.drawable.ic_factory_reset_s));
        menuList.add(createMenu(R.string.auto_start, R.drawable.ic_auto_start_n, R.drawable.ic_auto_start_n, R.drawable.ic_auto_start_f));
        menuList.add(createMenu(R.string.font_size, R.drawable.ic_font_set_n, R.drawable.ic_font_set_n, R.drawable.ic_font_set_f));
        menuList.add(createMenu(R.string.screen_size, R.drawable.screen_n, R.drawable.screen_n, R.drawable.screen_f));
        menuList.add(createMenu(R.string.decoder, R.drawable.ic_decoder_n, R.drawable.ic_decoder_n, R.drawable.ic_decoder_f));


        listMenuView.setMenu(menuList, false);
        listMenuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(listMenuView);
        containers.add(listMenuView);

        listMenuView.setMenuListener(new ListMenuView.MenuListener() {
            @Override
            public void onSelected(int position) {
                if (addMenuListener != null) {
                    addMenuListener.clearMenu();
                    if (subscription != null) {
                        subscription.dispose();
                    }

                }

                switch (position) {
                    case 0:
                        showSoftwareUpdate();
                        break;
                    case 1:
                        showDaysRemaining();
                        break;
                    case 2:
                        showUseTutorial();
                        break;
                    case 4:
                        showAutoStart();
                        break;
                    case 5:
                        showFontSet();
                        break;
                    case 6:
                        showScreenSet();
                        break;
                    case 7:
                        showDecodeSet();
                        break;
                }
            }

            @Override
            public void onClicked(int position) {
                if (position == 3) {
                    showResetDialog();
                }
            }
        });
    }

    /**
     * Returns -1 when no VOD is playing.
     */
    private long getCurrentVodCatId() {
        if (currentVod == null) {
            return -1;
        }

        return currentVod.getCatId();
    }

    private long getCurrentChanCatId() {
        if (currentChan == null) {
            return -1;
        }
        return currentChan.getCatId();
    }

    /**
     * Finds the parent id of the playing VOD's category. Movies are looked up as Cat and anything
     * else as CatSeries. Returns -1 when no VOD is playing.
     */
    private long getCurrentVodParentId() {
        if (currentVod == null) {
            return -1;
        }

        long catId = currentVod.getCatId();
        long parentId;
        if (currentVod.getChannelType().equals("movie")) {
            parentId = ChannelRepository.findCatById(catId).getParentId();
        } else {
            parentId = ChannelRepository.findCatSeriesById(catId).getParentId();
        }
        return parentId;
    }

    private void showDecodeSet() {
        DecodeSetView setView = new DecodeSetView(getContext());
        // Every settings panel takes the menu_sub_width width and full height and is shown only
        // through addMenuListener.
        setView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        if (addMenuListener != null) {
            addMenuListener.addMenu(setView);
        }
    }

    private void showScreenSet() {
        ScreenSetView setView = new ScreenSetView(getContext());
        setView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        if (addMenuListener != null) {
            addMenuListener.addMenu(setView);
        }
    }

    /**
     * Reset confirmation. Yes wipes the database through ChannelRepository.resetDatabase, swaps
     * the prompt for the result view, and opens the login screen after 2000 ms. No only closes the
     * dialog.
     */
    private void showResetDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_reset);
        final View btnYes = dialog.findViewById(R.id.btn_yes);
        final View btnNo = dialog.findViewById(R.id.btn_no);
        final View fContent = dialog.findViewById(R.id.fl_content);
        final View fResult = dialog.findViewById(R.id.fl_result);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_no:
                        dialog.dismiss();
                        break;
                    case R.id.btn_yes:
                        ChannelRepository.resetDatabase();
                        fContent.setVisibility(GONE);
                        fResult.setVisibility(VISIBLE);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gotoLogin();
                            }
                        }, 2000);
                        break;
                }
            }
        };

        btnNo.setOnClickListener(onClickListener);
        btnYes.setOnClickListener(onClickListener);

        // If the dialog is closed while the result view shows, meaning the reset has already run,
        // login opens at once.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (fResult.getVisibility() == View.VISIBLE) {
                    gotoLogin();
                }
            }
        });

        dialog.show();
    }

    private void showFontSet() {
        FontSetView fontSetView = new FontSetView(getContext());
        fontSetView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        if (addMenuListener != null) {
            addMenuListener.addMenu(fontSetView);
        }
    }

    /**
     * Opens LoginActivity and, when the context is an Activity, finishes it so the player screen
     * is closed.
     */
    private void gotoLogin() {
        Intent fIntent = new Intent(getContext(), LoginActivity.class);
        getContext().startActivity(fIntent);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * Auto-start panel. On key down, left while the panel has focus returns selection to the last
     * row (the settings list), and down is consumed so focus cannot leave the box that way. Key up
     * events are not handled here.
     */
    private void showAutoStart() {
        final AutoStartView autoStartView = new AutoStartView(getContext());
        autoStartView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        if (addMenuListener != null) {
            addMenuListener.addMenu(autoStartView);
        }

        autoStartView.getBox().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && autoStartView.hasFocus()) {
                    containers.get(containers.size() - 1).clearSelection();
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                }

                return false;
            }
        });
    }

    private void showUseTutorial() {
        UseTutorialView fontSetView = new UseTutorialView(getContext());
        fontSetView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        if (addMenuListener != null) {
            addMenuListener.addMenu(fontSetView);
        }
    }

    /**
     * Shows the activation code and the stored "active_msg" value, formatted as a date and time by
     * formatTime.
     */
    private void showDaysRemaining() {
        DaysRemainingView daysRemainingView = new DaysRemainingView(getContext());
        daysRemainingView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        String code = Prefs.getString("active_code");
        String msg = Prefs.getString("active_msg");
        msg = formatTime(msg);
        daysRemainingView.setInfo(code, msg);
        if (addMenuListener != null) {
            addMenuListener.addMenu(daysRemainingView);
        }
    }

    /**
     * Software update panel. Version info is requested at once and filled in when it arrives;
     * keeping the chain in subscription lets the next settings selection call dispose() on it.
     * Left or up on the button is always consumed, and on key down selection returns to the
     * settings list.
     */
    private void showSoftwareUpdate() {
        final SoftwareUpdateView softwareUpdateView = new SoftwareUpdateView(getContext());
        subscription = ApiClient.getVersionInfo().subscribe(new Consumer<VersionInfo>() {
            @Override
            public void accept(VersionInfo versionInfo) {
                softwareUpdateView.setVersionInfo(versionInfo);
            }
        }, errorHandler);

        softwareUpdateView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));

        softwareUpdateView.getBtn().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        containers.get(containers.size() - 1).clearSelection();
                    }
                    return true;
                }

                return false;
            }
        });

        if (addMenuListener != null) {
            addMenuListener.addMenu(softwareUpdateView);
        }
    }

    /**
     * Favorites are read on the calling thread and shown in a single row.
     */
    private void showFavorites() {
        addContainerView(ChannelRepository.getFavorites());
    }

    /**
     * Builds the options row and the first VOD grid. seriesIndex follows the playing VOD's parent
     * id (201 gives 1 Series, 202 gives 0 Films); with any other id it keeps its last value. With
     * two entries, both arrows toggle: onPrevious goes 0 to 2 to 1, and onNext goes 1 to -1 to 0.
     */
    private void showVodMenu() {
        long parentId = -1;
        if (currentVod != null) {
            parentId = getCurrentVodParentId();
            Logger.debug("current parent position:" + parentId);
        }
        if (parentId == 201L) {
            seriesIndex = 1;
        } else if (parentId == 202L) {
            seriesIndex = 0;
        }

        seriesCats = new ArrayList<>();
        seriesCats.add(new Cat(2L, "Films", 202L, false, false));
        seriesCats.add(new Cat(1L, "Series", 201L, false, false));

        if (optionsView == null) {
            optionsView = new OptionsView(getContext());
        }

        optionsView.setOption(seriesCats.get(seriesIndex).getCategoryName());
        optionsView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen._56dp)));
        addView(optionsView);
        containers.add(optionsView);

        showSubCategories(seriesIndex, seriesCats);
        optionsView.setOptionListener(new OptionsView.OptionListener() {
            @Override
            public void onPrevious() {
                if (seriesIndex < 1) {
                    seriesIndex = seriesCats.size();
                }


                // Calls dispose() on the pending load and clears the VOD panel before the index changes.
                // The same order is used in onNext.
                if (addVodListener != null) {
                    if (subscription != null) {
                        subscription.dispose();
                        subscription = null;
                    }
                    addVodListener.clearVodView();
                }

                seriesIndex--;

                optionsView.setOption(seriesCats.get(seriesIndex).getCategoryName());
                trimContainers(containers.indexOf(optionsView));
                showSubCategories(seriesIndex, seriesCats);
            }

            @Override
            public void onNext() {
                if (seriesIndex > seriesCats.size() - 2) {
                    seriesIndex = -1;
                }

                if (addVodListener != null) {
                    if (subscription != null) {
                        subscription.dispose();
                        subscription = null;
                    }
                    addVodListener.clearVodView();
                }

                seriesIndex++;

                optionsView.setOption(seriesCats.get(seriesIndex).getCategoryName());
                trimContainers(containers.indexOf(optionsView));
                showSubCategories(seriesIndex, seriesCats);
            }
        });

    }

    /**
     * The image ids pass through unchanged, so their order, the normal, select and focus drawables
     * as the callers give them, is what Menu receives.
     */
    public Menu createMenu(int nameId, int... imageIds) {
        return new Menu(getResources().getString(nameId), imageIds);
    }

    /**
     * Hands selection to the last row only when the section is fully built: three rows (menu,
     * options, grid) for live and VOD, and two rows for favorites, settings and search. In any
     * other state it does nothing.
     */
    @Override
    public void clearSelection() {
        Logger.debug("LeftMenuView resumeFocus");
        switch (menuPosition) {
            case 0:
            case 1:
                if (containers.size() == 3) {
                    containers.get(containers.size() - 1).clearSelection();
                }
                break;
            case 2:
            case 3:
            case 4:
                if (containers.size() == 2) {
                    containers.get(containers.size() - 1).clearSelection();
                }
                break;
        }
    }

    /**
     * Handles D-pad key down events to move focus between rows. Returning true consumes the event;
     * returning false without calling super keeps it from the children and reports it as not
     * consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                Logger.debug("LeftMenuView KeyEvent UP & containers.size : " + containers.size());
                SeriesFocusListener seriesFocusListener;
                View fView = getFocusedChild();
                if (fView != null && fView instanceof SeriesFocusListener) {
                    if (fView instanceof ChanViewNew && ((ChanViewNew) fView).getSelection() == 0) {
                        // top row of a list: hand the focus back to the container above
                        ((ChanViewNew) fView).resetItemFocus();
                        if (addMenuListener != null) {
                            addMenuListener.clearMenu();
                        }
                        // Row index 1 is the one above a grid that sits at row 2. The focus itself
                        // moves through clearSelection on the previous row.
                        innerPosition = 1;
                        seriesFocusListener = (SeriesFocusListener) fView;
                        int index = containers.indexOf(seriesFocusListener);

                        if (index > 0) {
                            AppConstants.optionStepPending = false;
                            containers.get(index - 1).clearSelection();
                        }
                        return false;
                    } else if (fView instanceof ChanViewNew && ((ChanViewNew) fView).getSelection() > 0) {
                        // In favorites the grid is row 1 directly under the menu; elsewhere grids
                        // are row 2.
                        innerPosition = menuPosition == 2 ? 1 : 2;
                        return super.dispatchKeyEvent(event);
                    } else if (menuPosition == 3) {
                        // A settings list not at its top item handles up itself. At its top item,
                        // the side panel is cleared and the list's pending state is reset before
                        // the event goes to the children.
                        if (fView instanceof ListMenuView) {
                            ListMenuView menuView = (ListMenuView) fView;
                            if (menuView.selection != 0) {
                                innerPosition = 1;
                                return super.dispatchKeyEvent(event);
                            }
                            if (addMenuListener != null) {
                                addMenuListener.clearMenu();
                            }
                            menuView.clearPending();
                        }
                    } else if (menuPosition == 4) {
                        if (fView instanceof SearchChanView) {
                            View kView = ((SearchChanView) fView).getFocusedChild();
                            // Up inside a result grid is left to the search view. Up from the
                            // search input area also ends with super at the bottom.
                            if (!(kView instanceof FlexLayout) && (kView instanceof ChanViewNew)) {
                                return super.dispatchKeyEvent(event);
                            }
                        }
                    } else {
                        // Covers the remaining cases, such as the options row under live or VOD.
                        // Focus steps one container up, and the pending load has dispose() called on it.
                        innerPosition--;
                        seriesFocusListener = (SeriesFocusListener) fView;
                        int index = containers.indexOf(seriesFocusListener);

                        if (index > 0) {
                            AppConstants.optionStepPending = false;
                            containers.get(index - 1).clearSelection();
                            if (subscription != null) {
                                subscription.dispose();
                            }
                            return true;
                        }
                    }

                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                View fView = getFocusedChild();
                if (fView != null && fView instanceof SeriesFocusListener) {
                    SeriesFocusListener fListener = (SeriesFocusListener) fView;
                    // Resets innerPosition to the index of the focused row before it is
                    // incremented, so a stale value cannot push focus past the next row.
                    if (fListener instanceof RootMenuView) {
                        innerPosition = 0;
                    }

                    if (fListener instanceof OptionsView) {
                        innerPosition = 1;
                    }

                    int index = containers.indexOf(fListener);
                    // Down moves focus to the next row. Example: with [menu, options, grid] and
                    // focus on options (index 1), innerPosition becomes 2 and the grid gets focus.
                    // In search the event is consumed; elsewhere it returns false so the children
                    // do not also act on it.
                    if (menuPosition == 4 && index >= 0 && index < containers.size() - 1) {
                        innerPosition = innerPosition + 1;
                        AppConstants.optionStepPending = false;
                        Logger.debug("searchChanView index :" + String.valueOf(index + 1));
                        containers.get(index + 1).getFocus();
                        return true;
                    } else if (index >= 0 && index < containers.size() - 1) {
                        innerPosition = innerPosition + 1;
                        Logger.debug("LeftMenuView KeyEvent Down & containers.size : " + containers.size() + "  innerPosition: " + innerPosition);
                        AppConstants.optionStepPending = false;
                        containers.get(index + 1).getFocus();
                        return false;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                View fView = getFocusedChild();
                if (fView != null && fView instanceof SeriesFocusListener) {
                    SeriesFocusListener seriesFocusListener = (SeriesFocusListener) fView;
                    // On the options row, left and right set AppConstants.optionStepPending. Left
                    // then focuses the same row and consumes the event; right calls clearSelection
                    // on it and returns false.
                    if (seriesFocusListener instanceof OptionsView) {
                        int index = containers.indexOf(seriesFocusListener);
                        AppConstants.optionStepPending = true;
                        containers.get(index).getFocus();
                        Logger.debug("LeftMenuView KeyEvent KEYCODE_DPAD_LEFT & containers.size : " + containers.size() + "  intex : " + index);
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View fView = getFocusedChild();
                if (fView != null && fView instanceof SeriesFocusListener) {
                    SeriesFocusListener seriesFocusListener = (SeriesFocusListener) fView;
                    if (seriesFocusListener instanceof OptionsView) {
                        int index = containers.indexOf(seriesFocusListener);
                        AppConstants.optionStepPending = true;
                        containers.get(index).clearSelection();
                        Logger.debug("LeftMenuView KeyEvent KEYCODE_DPAD_RIGHT & containers.size : " + containers.size() + "  index : " + index);
                        return false;
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Clamps innerPosition at 0, then, when it is within the child count, lets
     * AppConstants.contentType override it. 4 gives row 1 and 0 gives row 0. 1 gives row 0 when a
     * VOD is playing, or row 2 when none is playing and at least three rows exist. When
     * innerPosition is at or past the child count, nothing is focused.
     */
    @Override
    public void getFocus() {
        int childCount = getChildCount();
        Logger.debug("innerPosition : " + innerPosition + "---child count :" + childCount);
        if (innerPosition < 0) {
            innerPosition = 0;
        }
        if (innerPosition < childCount) {
            if (AppConstants.contentType == 4) {
                innerPosition = 1;
            }
            if (AppConstants.contentType == 0) {
                innerPosition = 0;
            }
            if (AppConstants.contentType == 1) {
                if (currentVod == null && childCount >= 3) {
                    innerPosition = 2;
                }
                if (currentVod != null) {
                    innerPosition = 0;
                }
            }
            containers.get(innerPosition).getFocus();
        }
    }

    public int getMenuPosition() {
        return menuPosition;
    }

    @Override
    public void refreshGrid() {

    }

    /**
     * Returns the option list and the selected index for live (cats, catIndex) or VOD (seriesCats,
     * seriesIndex), or null when that list is not loaded or another section is open.
     */
    public CategoryStore getOptionsData() {
        if (menuPosition == 0 || menuPosition == 1) {
            if (menuPosition == 0) {
                if (cats != null && cats.size() > 0) {
                    return new CategoryStore(cats, catIndex);
                }
            }
            if (menuPosition == 1) {
                if (seriesCats != null && seriesCats.size() > 0) {
                    return new CategoryStore(seriesCats, seriesIndex);
                }
            }
        }

        return null;

    }

    public int getSelection() {
        return 0;
    }

    /**
     * Returns focus handling to the root menu row.
     */
    public void refreshMenu() {
        if (menuView != null) {
            menuView.ensureFocus();
        }
    }

    /**
     * Lets the host report what is playing, so the next channel grid can reselect it and
     * showOptions can start on its category.
     */
    public void setCurrentChan(Chan chan, List<Chan> channels) {
        this.currentChan = chan;
        this.channels = channels;
    }

    public void setCurrentVod(VodChan chan, List<VodChan> channels) {
        this.currentVod = chan;
        this.vodChans = channels;
    }

    public void setAddMenuListener(AddMenuListener addMenuListener) {
        this.addMenuListener = addMenuListener;
    }

    public void setAddVodListener(AddVodListener addVodListener) {
        this.addVodListener = addVodListener;
    }

    public void setOnLeftMenuAction(OnLeftMenuListener onLeftMenuListener) {
        this.onLeftMenuListener = onLeftMenuListener;
    }

    /**
     * Needs optionsView and the list for the current section already loaded, because position
     * indexes that list directly. The pending load has dispose() called on it, and the VOD panel is
     * cleared first, whenever a VOD listener is set.
     */
    public void setOptionPosition(int position) {
        if (addVodListener != null) {
            if (subscription != null) {
                subscription.dispose();
                subscription = null;
            }
            addVodListener.clearVodView();
        }

        if (menuPosition == 0) {
            this.catIndex = position;
            optionsView.setOption(cats.get(catIndex).getCategoryName());
            optionsView.showPrevious();
            // Updates the label before removing the old grid, then loads the chosen category's
            // grid, the same order the arrow handlers use.
            trimContainers(containers.indexOf(optionsView));
            loadChansForCat(catIndex, cats);

        } else if (menuPosition == 1) {
            this.seriesIndex = position;
            optionsView.setOption(seriesCats.get(seriesIndex).getCategoryName());
            optionsView.showPrevious();
            trimContainers(containers.indexOf(optionsView));
            showSubCategories(seriesIndex, seriesCats);
        }
    }

    /**
     * Side panel host: clearMenu removes the current panel, and addMenu shows one built by a
     * settings entry.
     */
    public interface AddMenuListener {
        public void clearMenu();

        public void addMenu(SeriesFocusListener view);

    }

    /**
     * VOD panel host. The clear methods run before new content loads, and the show methods receive
     * a built view with its items.
     */
    public interface AddVodListener {
        public void clearVodView();

        public void clearSeriesView();

        public void showSeriesView(SeriesFocusListener view, List<VodChan> vodChans);

        public void showVodView(SeriesFocusListener view, VodChans vodChans);
    }

    /**
     * Playback target. playChan and notifyVodSelected call it only when it is set.
     */
    public interface OnLeftMenuListener {
        public void onPlayChan(Chan chan, List<Chan> channels);

        public void onPlayVod(VodChan chan);
    }
}
