/*
 * Shows one series as a horizontal menu of seasons above a six-column episode grid, with the
 * cover, cast and plot fetched from the network. The public setData(VodChans) starts the info
 * request, sets the title and calls the private setData. That method groups the channels by
 * series, sorts each group by episode, wires the key, click and focus listeners and fills the
 * grid. selectedRange and selectedEpisode are shared by both adapters, the listeners and
 * dispatchKeyEvent, and together decide which season label and which cell are highlighted.
 * setSeason must be called before setData to choose the opening season.
 */
package com.galtevel.playerh2n.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galtevel.playerh2n.R;
import com.galtevel.playerh2n.network.ApiClient;
import com.galtevel.playerh2n.util.LayoutUtil;
import com.galtevel.playerh2n.util.ChannelRepository;
import com.galtevel.playerh2n.util.Logger;
import com.galtevel.playerh2n.util.Prefs;
import com.galtevel.playerh2n.util.DensityUtils;
import com.galtevel.playerh2n.model.CatSeries;
import com.galtevel.playerh2n.model.PwdInfo;
import com.galtevel.playerh2n.model.SeriesEpisodes;
import com.galtevel.playerh2n.model.VodChan;
import com.galtevel.playerh2n.model.VodChans;
import com.galtevel.playerh2n.widget.adapter.ItemViewHolder;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 功能：系列选择界面
 */
public class VodSeriesView extends FrameLayout implements SeriesFocusListener {

    @BindView(R.id.gv_item)
    GridView gvItem;
    @BindView(R.id.rv_menu)
    RecyclerView rvMenu;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.series_logo)
    ImageView seriesLogo;
    @BindView(R.id.tv_info)
    TextView info;
    @BindView(R.id.tv_lead)
    TextView lead;
    @BindView(R.id.tv_info_content)
    TextView infoContent;
    @BindView(R.id.tv_lead_content)
    TextView tvLead;
    /**
     * Receives the chosen episode; while null, taps and centre presses only update the grid.
     */
    private OnChannelSelectedListener channelListener;
    /**
     * Created in setData and null until then, which refreshGrid checks before scheduling a redraw.
     */
    private EpisodeGridAdapter episodeAdapter;
    /**
     * Index into the grouped list built in setData, not the series number itself; setSeason stores
     * season minus one here, and setData resolves it.
     */
    private int selectedRange = 0;//集数选择菜单焦点
    /**
     * Position within the current group's grid, where -1 means none and getFocus turns it into 0;
     * EpisodeGridAdapter.getView reads it to decide the highlight.
     */
    private int selectedEpisode = -1;//集数展示当前集焦点
    /**
     * Holds only the most recent request: loadSeriesInfo may replace the password request with the
     * info request, and onDetachedFromWindow disposes whichever one is current.
     */
    private Disposable seriesRequest;

    public VodSeriesView(Context context) {
        this(context, null);
    }

    public VodSeriesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodSeriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Appends a 1 dp wide, full-height view in the bound colour as a child of this layout; the
     * argument becomes its left padding.
     */
    private void addDivider(int padding) {
        View viewDivider = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(1.0F), LinearLayout.LayoutParams.MATCH_PARENT);
        viewDivider.setPadding(padding, 0, 0, 0);
        viewDivider.setLayoutParams(params);
        viewDivider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.item_chan_bound));
        addView(viewDivider);
    }

    /**
     * Shared error callback for both network requests. It only logs, so on failure the cover and
     * text views keep whatever they showed before.
     */
    Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) throws Exception {
            Logger.logError(e, "");
        }
    };

    /**
     * The password is cached in prefs under the active code itself as the key. With a cached value
     * the info request goes out at once. Otherwise the password is fetched first, stored, and then
     * used; a null reply or an empty password stops there with no info request.
     */
    private void loadSeriesInfo(final long catId) {
        final String code = Prefs.getString("active_code");
        //加载密码
        String pwd = Prefs.getString(code, "");
        if (!TextUtils.isEmpty(pwd)) {//如果存在密码
            requestSeriesInfo(code, pwd, catId);
        } else {//重新请求
            seriesRequest = ApiClient.getPwdInfo(code).subscribe(new Consumer<PwdInfo>() {
                @Override
                public void accept(PwdInfo pwdInfo) throws Exception {
                    if (pwdInfo != null && !TextUtils.isEmpty(pwdInfo.getCodepass())) {//如果存在密码
                        Prefs.putString(code, pwdInfo.getCodepass());
                        requestSeriesInfo(code, pwdInfo.getCodepass(), catId);
                    }
                }
            }, errorHandler);

        }
    }

    /**
     * 请求剧集情况
     */
    private void requestSeriesInfo(final String code, String pwd, final Long catId) {
        // catId is narrowed with intValue, so only its low 32 bits reach the request. The callback
        // loads body.info.cover through Glide and fills the cast and plot text.
        seriesRequest = ApiClient.getSeriesEpisodes(code, pwd, "get_series_info", catId.intValue())
                .subscribe(new Consumer<SeriesEpisodes>() {
                           @Override
                           public void accept(SeriesEpisodes body) throws Exception {
                               Glide.with(getContext())
                                       .load(body.info.cover)
                                       .into(seriesLogo);
                               lead.setText("Lead:");
                               info.setText("Introduction:");
                               tvLead.setText(body.info.cast);
                               infoContent.setText(body.info.plot);
                           }
                       }, errorHandler);

    }


    /**
     * Swaps the grid to another group, then rebinds every menu item so the season highlight
     * follows selectedRange.
     */
    private void refreshEpisodes(List<VodChan> items, int rangeNum) {
        updateEpisodeAdapter(items, rangeNum);
        rvMenu.getAdapter().notifyDataSetChanged();
    }

    private void updateEpisodeAdapter(List<VodChan> items, int rangeNum) {

        episodeAdapter.setItems(items, rangeNum);
    }

    /**
     * Inflates the layout into this FrameLayout and binds the annotated fields; every other method
     * relies on those fields being set.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.vod_series_layout, this);
        ButterKnife.bind(this);

    }

    private void scrollMenuToSelection() {
        rvMenu.scrollToPosition(selectedRange);
    }

    /**
     * With six columns, positions 0 to 5 form the top row, so 5 is in it and 6 is not; -1, meaning
     * no selection, also counts as the top row.
     */
    private boolean isInFirstRow() {

        return selectedEpisode <= 5;
    }

    /**
     * Builds the season groups and wires both lists. Every series and sets value must parse as an
     * int, and there must be at least one channel, since ranges.get(selectedRange) fails on an
     * empty list.
     */
    private void setData(final List<VodChan> channelItems) {
        addDivider(0);
        //按系列重新分类
        final List<List<VodChan>> ranges = new ArrayList<>();
        // Series keys are kept in numeric order, so "2" comes before "10".
        Map<String, String> tempRanges = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return Integer.valueOf(o1).compareTo(Integer.valueOf(o2));
            }
        });
        // First pass collects the distinct series values in numeric order; only the map's keys
        // matter.
        for (int i = 0; i < channelItems.size(); i++) {
            VodChan item = channelItems.get(i);
            tempRanges.put(item.getSeries(), "");
        }
        // Second pass scans the whole list once per series. Example: items with series 2, 1, 2 and
        // sets 5, 1, 3 give the groups S1 holding [1] and S2 holding [3, 5] after sorting.
        for (String key : tempRanges.keySet()) {
            List<VodChan> subRanges = new ArrayList<>();
            for (int j = 0; j < channelItems.size(); j++) {
                VodChan item = channelItems.get(j);
                if (key.equals(item.getSeries())) {
                    subRanges.add(item);
                }
            }
            //集数进行排序
            Collections.sort(subRanges, new Comparator<VodChan>() {
                @Override
                public int compare(VodChan o1, VodChan o2) {
                    // Episodes are compared as numbers, so "2" sorts before "10".
                    return Integer.valueOf(o1.getSets()).compareTo(Integer.valueOf(o2.getSets()));
                }
            });
            // Each key was taken from an item, so every group holds at least one item, and
            // RangeMenuAdapter relies on that when it reads get(0).
            ranges.add(subRanges);
        }
        Logger.log("current series has :" + tempRanges.size());

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvMenu.setLayoutManager(manager);
        // Leaves 24 dp after each season label in the horizontal menu; the draw hooks only call
        // super.
        rvMenu.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, DensityUtils.dpToPx(24.0F), 0);

            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }
        });
        rvMenu.setFocusable(true);
        final RangeMenuAdapter rangeAdapter = new RangeMenuAdapter(ranges);
        rvMenu.setAdapter(rangeAdapter);

        // A tap selects that season directly. Focus and scrolling are posted so that they run
        // after the grid and menu have handled the data change.
        rangeAdapter.setOnRangeClickListener(new OnRangeClickListener() {
            @Override
            public void onRangeClick(View view, int index) {
                selectedRange = index;
                refreshEpisodes(ranges.get(selectedRange), selectedRange);
                post(new Runnable() {
                          @Override
                          public void run() {
                              rvMenu.requestFocus();
                              scrollMenuToSelection();
                          }
                      }
                );
            }
        });


        // Left and right step through the seasons one at a time; on a TV device right means next,
        // and on other devices the two directions are swapped. Every handled case returns true,
        // even at either end, so focus never leaves the menu sideways and the RIGHT case cannot
        // fall into LEFT. Example: with three seasons at index 2, pressing next returns true and
        // changes nothing.
        rvMenu.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (LayoutUtil.isTvDevice(getContext())) {
                                // getItemCount equals ranges.size(), so this stops at the last
                                // group.
                                if (selectedRange >= rvMenu.getAdapter().getItemCount() - 1) {
                                    return true;
                                } else {
                                    selectedRange++;
                                    refreshEpisodes(ranges.get(selectedRange), selectedRange);
                                    post(new Runnable() {
                                              @Override
                                              public void run() {
                                                  rvMenu.requestFocus();
                                                  scrollMenuToSelection();
                                              }
                                          }
                                    );
                                    return true;
                                }
                            } else {
                                if (selectedRange <= 0) {
                                    return true;
                                } else {
                                    selectedRange--;
                                    refreshEpisodes(ranges.get(selectedRange), selectedRange);
                                    post(new Runnable() {
                                              @Override
                                              public void run() {
                                                  rvMenu.requestFocus();
                                                  scrollMenuToSelection();
                                              }
                                          }
                                    );
                                    return true;
                                }
                            }
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (LayoutUtil.isTvDevice(getContext())) {
                                if (selectedRange <= 0) {

                                    return true;
                                } else {
                                    selectedRange--;
                                    refreshEpisodes(ranges.get(selectedRange), selectedRange);
                                    post(new Runnable() {
                                              @Override
                                              public void run() {
                                                  rvMenu.requestFocus();
                                                  scrollMenuToSelection();
                                              }
                                          }
                                    );
                                    return true;
                                }
                            } else {
                                if (selectedRange >= rvMenu.getAdapter().getItemCount() - 1) {
                                    return true;
                                } else {
                                    selectedRange++;
                                    refreshEpisodes(ranges.get(selectedRange), selectedRange);
                                    post(new Runnable() {
                                              @Override
                                              public void run() {
                                                  rvMenu.requestFocus();
                                                  scrollMenuToSelection();
                                              }
                                          }
                                    );
                                    return true;
                                }
                            }
                    }
                }
                // Up and down presses never reach here while the menu has focus, because
                // dispatchKeyEvent on this view consumes them first.
                return false;
            }
        });

        // onBindViewHolder picks colours from rvMenu.hasFocus(), so each gain or loss of focus
        // needs a full rebind.
        rvMenu.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                rangeAdapter.notifyDataSetChanged();
            }
        });

        // Intercepts nothing and ignores touches, so touches reach the item click listeners as
        // usual.
        rvMenu.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // This runs only when the stored index is past the last group. The season number
        // (selectedRange + 1) is then matched against each group's parsed series value, and the
        // last match wins; with no match the first group is shown. Example: setSeason(5) with 3
        // groups looks for a group whose series is 5. Series must be numeric here or parseInt
        // throws.
        if (selectedRange >= ranges.size()) {
            final int finalRange = selectedRange + 1;
            selectedRange = 0;
            for (int i = 0; i < ranges.size(); i++) {
                List<VodChan> list = ranges.get(i);
                if (list.size() > 0 && Integer.parseInt(list.get(0).getSeries()) == finalRange) {
                    selectedRange = i;
                }
            }

        }
        // The index may already be valid as set by setSeason; a season below 1 leaves it negative,
        // and get throws.
        episodeAdapter = new EpisodeGridAdapter(gvItem, ranges.get(selectedRange), 0);
        // Must stay in step with the first-row check in isInFirstRow, which expects 6 columns.
        gvItem.setNumColumns(6);
        // A centre press reports the grid's selected cell in the current group to the listener and
        // is always consumed.
        gvItem.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            // Only logged: the season index times 20 plus the grid position, for
                            // example index 1 and position 3 give 23.
                            int index = selectedRange * 20 + gvItem.getSelectedItemPosition();
                            Logger.debug("onItemChoose " + index);
                            if (channelListener != null) {
                                List<VodChan> items = episodeAdapter.getItems();
                                channelListener.onChannelSelected(items.get(gvItem.getSelectedItemPosition()));
                            }
                            return true;
                    }
                }
                return false;
            }
        });
        // Touch path: the tapped cell becomes the selection, the grid takes focus and redraws, and
        // then the listener gets that episode.
        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.log("vodSeriesView item Click ");

                selectedEpisode = position;
                getFocus();
                refreshGrid();
                if (channelListener != null) {
                    List<VodChan> items = episodeAdapter.getItems();
                    channelListener.onChannelSelected(items.get(position));
                }
            }
        });

        // D-pad path: keeps selectedEpisode in step with the grid, so getView and isInFirstRow see
        // the cell under focus.
        gvItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Logger.log("vodSeriesView on gridView select position " + position);
                selectedEpisode = position;
                refreshGrid();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Logger.log("vodSeriesView nothing select position");

            }
        });

        //处理gridView 焦点问题
        gvItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                Logger.log("gvItem onFocusChange: " + b);
                // Redraws on both gain and loss, because the selected background appears only
                // while the grid has focus.
                refreshGrid();
            }
        });
        gvItem.setAdapter(episodeAdapter);

    }

    /**
     * Rebinds every grid cell; it is scheduled through refreshGrid rather than run directly.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            episodeAdapter.notifyDataSetChanged();
        }
    };


    @Override
    public void clearSelection() {

    }

    /**
     * Debounced: removing any pending task before posting means several calls within 50 ms, such
     * as a focus change followed by a selection change, end in a single rebind. Before setData the
     * adapter is null, and nothing is scheduled.
     */
    @Override
    public void refreshGrid() {
        if (episodeAdapter != null) {
            removeCallbacks(refreshTask);
            postDelayed(refreshTask, 50);
        }
    }

    /**
     * Runs before the focused child sees the key, so vertical moves between menu and grid are
     * decided here. Up from the grid's top row jumps to the menu and clears the episode selection,
     * so the next entry into the grid starts at cell 0; up inside the menu is swallowed. Down from
     * the menu enters the grid. Other keys, and up from lower rows, take the normal route.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                Logger.log("vodSeriesView up");

                if (gvItem.isFocused() && isInFirstRow()) {
                    rvMenu.setFocusable(true);
                    rvMenu.requestFocus();
                    selectedEpisode = -1;
                    return true;
                } else if (rvMenu.isFocused()) {
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                Logger.log("vodSeriesView down");

                if (rvMenu.isFocused()) {
                    getFocus();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Selects selectedEpisode, or cell 0 when there is none, and gives the grid focus; the grid's
     * focus listener then schedules the redraw.
     */
    @Override
    public void getFocus() {
        Logger.log("vodSeriesView getFocus :" + selectedEpisode);
        if (selectedEpisode == -1) {
            selectedEpisode = 0;
        }
        gvItem.setSelection(selectedEpisode);
        gvItem.setFocusable(true);
        gvItem.requestFocus();

    }

    /**
     * Can be -1 after focus has moved up to the menu.
     */
    public int getGvPosition() {
        return selectedEpisode;
    }

    /**
     * Reports the season index only while the menu itself holds focus.
     */
    public int getRvFocusedPos() {
        if (rvMenu.isFocused()) {
            return selectedRange;
        } else {
            return -1;
        }
    }

    /**
     * Returns a constant 0 regardless of either selection.
     */
    public int getSelection() {
        return 0;
    }

    public interface OnChannelSelectedListener {

        public void onChannelSelected(VodChan item);
    }


    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setAction(OnChannelSelectedListener action) {
        this.channelListener = action;
    }

    /**
     * Shows one label per season group and turns clicks into group indexes. The adapter itself is
     * the click listener on every item root, and each bind tags the root with its position, which
     * onClick reads back.
     */
    private class RangeMenuAdapter extends RecyclerView.Adapter implements OnClickListener {
        /**
         * The same list object that setData built, so indexes here match the indexes there.
         */
        private List<List<VodChan>> ranges;
        private OnRangeClickListener rangeClickListener;

        public RangeMenuAdapter(List<List<VodChan>> ranges) {
            this.ranges = ranges;
        }

        @Override
        public int getItemCount() {
            return ranges.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemViewHolder holder = new ItemViewHolder(getContext(), parent, R.layout.item_rv);
            holder.getRootView().setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder vh = (ItemViewHolder) holder;
                // The label is S followed by the group's series value, for example S2; get(0)
                // cannot fail because no group is empty.
                vh.setText(R.id.tv_range, "S" + ranges.get(position).get(0).getSeries());
                Logger.log("vodSeriesView rvFocusePosition : " + selectedRange + " position :" + position + " hasFocus: " + rvMenu.hasFocus());

                // Three looks: the selected item with menu focus gets white text on the selected
                // background, the selected item without focus gets accent text and no background,
                // and all others get white text and no background.
                if (selectedRange == position && rvMenu.hasFocus()) {
                    ((TextView) vh.findView(R.id.tv_range)).setTextColor(getResources().getColor(R.color.white));
                    vh.findView(R.id.tv_range).setBackgroundResource(R.drawable.item_rv_bg_s);
                } else {
                    if (selectedRange == position && !rvMenu.hasFocus()) {
                        ((TextView) vh.findView(R.id.tv_range)).setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        ((TextView) vh.findView(R.id.tv_range)).setTextColor(getResources().getColor(R.color.white));
                    }
                    ViewCompat.setBackground(vh.findView(R.id.tv_range), null);
                }

                // Each bind rewrites the tag, so a recycled view always reports its current
                // position.
                vh.getRootView().setTag(position);
            }
        }

        public void setOnRangeClickListener(OnRangeClickListener rangeClickListener) {
            this.rangeClickListener = rangeClickListener;
        }

        @Override
        public void onClick(View v) {
            if (rangeClickListener != null) {
                // The tag is an Integer set in onBindViewHolder, which runs before the item can be
                // clicked.
                rangeClickListener.onRangeClick(v, (int) v.getTag());
            }
        }
    }

    /**
     * Grid adapter for one season group; setItems swaps the group in place, so the same adapter
     * serves every season.
     */
    public class EpisodeGridAdapter extends BaseAdapter {

        /**
         * Kept by reference to the group list; getItems hands that same list to the selection
         * code.
         */
        List<VodChan> items;
        private int offset;
        private GridView grid;

        public EpisodeGridAdapter(GridView grid, List<VodChan> items, int offset) {
            this.items = items;
            this.offset = offset;
            this.grid = grid;
        }

        /**
         * Private, yet callable from VodSeriesView because this is a nested class; it notifies the
         * grid itself.
         */
        private void setItems(List<VodChan> items, int offset) {
            this.items = items;
            this.offset = offset;
            notifyDataSetChanged();
        }

        public List<VodChan> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given, so text and background are set on every call to
         * overwrite what a recycled cell showed. Each cell shows the episode's sets value. Only
         * the cell at selectedEpisode, and only while the grid has focus, gets the selected
         * background.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = null;
            if (convertView == null) {
                tv = (TextView) LayoutInflater.from(grid.getContext()).inflate(R.layout.item_series, grid, false);
            } else {
                tv = (TextView) convertView;
            }
            tv.setText(items.get(position).getSets());

            if (position == selectedEpisode && grid.hasFocus()) {
                Logger.log("vodSeriesView item hasFocus");
                tv.setBackgroundResource(R.drawable.tv_series_bg_s);
            } else {
                if (position == selectedEpisode && !grid.hasFocus()) {
                }
                tv.setBackgroundResource(R.drawable.tv_series_bg_n);
            }
            return tv;

        }
    }

    /**
     * Implemented in setData to switch the grid to the clicked season.
     */
    public interface OnRangeClickListener {
        void onRangeClick(View v, int range);
    }


    /**
     * Takes a 1-based episode number within the current group: setPositions(3) selects cell 2, and
     * 0 gives -1, which getFocus turns into cell 0. It also moves focus into the grid.
     */
    public void setPositions(int position) {
        Logger.log("vodseriesView setPosition :" + position);
        selectedEpisode = position - 1;
        getFocus();
    }

    /**
     * Takes a 1-based season and stores it as an index. When setData runs, an index below the
     * group count is used as is, so setSeason(2) with three groups shows the second group in
     * sorted order whatever its series value. A larger index goes through the series match in
     * setData.
     */
    public void setSeason(int season) {
        selectedRange = season - 1;
    }

    /**
     * Cancels the current request so that its callback no longer updates views after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (seriesRequest != null) {
            seriesRequest.dispose();
        }
    }

    /**
     * The first channel's catId picks the category for the title and for the series info request;
     * an empty channel list fails at get(0).
     */
    public void setData(VodChans channels) {
        VodChan item = channels.channels.get(0);
        CatSeries category = ChannelRepository.findCatSeriesById(item.catId.longValue());
        loadSeriesInfo(item.catId.longValue());
        tvTitle.setText(category.getCategoryName());
        setData(channels.channels);
    }
}
