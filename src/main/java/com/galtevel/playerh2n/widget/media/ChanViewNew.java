/*
 * Channel menu column: a ListView of ChanContainer rows, styled by the selected position, list
 * focus and whether a row was reported focused. Data comes in through setData or the converter
 * setters, which rebuild the adapter and re-attach the list listeners. Selection changes, clicks,
 * long clicks and D-pad left and right go out through one ChanActionListener. Every selection
 * change passes through notifySelection, which may report the focused row and then schedules a
 * debounced adapter refresh so convert redraws the highlight.
 */
package com.galtevel.playerh2n.widget.media;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.galtevel.playerh2n.R;
import com.galtevel.playerh2n.util.ClickThrottle;
import com.galtevel.playerh2n.util.DelayedTask;
import com.galtevel.playerh2n.util.LayoutUtil;
import com.galtevel.playerh2n.util.Logger;
import com.galtevel.playerh2n.model.Cat;
import com.galtevel.playerh2n.model.CatSeries;
import com.galtevel.playerh2n.model.Chan;
import com.galtevel.playerh2n.model.ChanContainer;
import com.galtevel.playerh2n.model.VodChannel;
import com.galtevel.playerh2n.widget.SeriesFocusListener;
import com.galtevel.playerh2n.widget.adapter.HolderAdapter;
import com.galtevel.playerh2n.widget.adapter.ItemViewHolder;

import java.util.List;

public class ChanViewNew extends FrameLayout implements SeriesFocusListener {

    /**
     * The same list object the adapter holds. Its size decides the last-row checks in
     * onItemSelected and getFocus, so setData must run before either.
     */
    private List<ChanContainer> containers;

    private ChanActionListener listener;

    private BaseAdapter adapter;

    ListView listView;

    /**
     * Set when a row is reported focused while the list has focus, and cleared only by
     * resetItemFocus. convert uses it to keep the selected-row style after focus leaves the list.
     */
    private boolean itemFocused = false;

    /**
     * Read each time a row is bound, so a change shows after the next refresh.
     */
    private boolean showIcon = false;

    private boolean atLastItem = false;

    /**
     * Counts D-pad down key events while on the last row; landing on the last row sets it to 1.
     */
    private int downPressCount = 0;

    /**
     * -1 means no row chosen yet; getFocus turns that into 0.
     */
    private int currentPosition = -1;

    /**
     * Redraws the visible rows so convert reapplies the focus and selection backgrounds.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            Logger.debug("update series");
            adapter.notifyDataSetChanged();
        }
    };

    public ChanViewNew(Context context) {
        this(context, null);

    }

    public ChanViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ChanViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListView();
    }

    /**
     * Two-digit, one-based row number: position 0 gives "01", 8 gives "09" and 9 gives "10". Three
     * digits start at position 99.
     */
    private String formatNumber(int position) {
        if (position < 9) {
            return "0" + (position + 1);
        } else {
            return String.valueOf(position + 1);
        }
    }

    private void selectPosition(int position) {
        currentPosition = position;
        notifySelection();
    }

    private DelayedTask handler = new DelayedTask();
    private int clickCount = 0;
    private ClickThrottle clickThrottle = new ClickThrottle(); //隔离连续点击用

    /**
     * Enter or center handling with repeat detection. A press for which
     * clickThrottle.isRapidCall(500L) is false resets the count and schedules onItemClick 550 ms
     * later. Each following rapid press raises clickCount: the first of them calls cancelPending
     * on that delayed click, and the thirtieth fires onItemLongClick once. So a quick double press
     * opens nothing, and thirty rapid presses in a row act as a long click.
     */
    private void handleItemClick(int position) {
        if (clickThrottle.isRapidCall(500L)) {
            clickCount++;
            Logger.info("Channel view on click times " + clickCount);
            if (clickCount == 1) {
                handler.cancelPending(); //取消第一次点击的延迟
            }
            if (clickCount == 30) {
                listener.onItemLongClick(position);
            }
        } else {
            clickCount = 0;
            handler.postDelayed(() -> listener.onItemClick(position), 550L);
        }
    }

    /**
     * Runs on every setData, so it attaches the new adapter and replaces each listener instead of
     * stacking them.
     */
    private void bindListeners() {

        listView.setAdapter(adapter);
        // Transparent selector: row highlighting comes only from the backgrounds set in convert.
        listView.setSelector(R.drawable.transparent_bg);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.debug("ChanViewNaw onItemClick " + position);
                // Focus is requested before selectPosition so that notifySelection sees the list
                // focused and reports onItemFocused ahead of the click.
                listView.requestFocus();
                selectPosition(position); //点击之后就获取焦点
                if (listener != null) {
                    Logger.debug("ChanViewNaw onAction.onItemClick " + currentPosition);
                    listener.onItemClick(currentPosition);
                }
            }
        });
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectPosition(position);
                Logger.debug("ChanViewNew onItemSelected id : " + position + "-- currentPosition:" + currentPosition);

                // Landing on the last row arms the wrap-around: downPressCount starts at 1, and
                // the down-key branch of onKey counts on from there.
                if (position == containers.size() - 1) { // 到了列表最后
                    atLastItem = true;
                    downPressCount = 1;
                } else {
                    downPressCount = 0;
                    atLastItem = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter or center is consumed only when a row is selected and a listener exists,
                // which keeps the ListView from also running its own item click. Otherwise the key
                // falls through.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (listener != null && listView.getSelectedItemPosition() >= 0) {
                        handleItemClick(listView.getSelectedItemPosition());
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    downPressCount++; //多次下键触发回到第一条
                    if (atLastItem && downPressCount == 3) {
                        setPosition(0);
                    }
                }
                // Unhandled keys return false so the ListView still moves its selection.
                return false;
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.debug("ChanViewNaw onItemLongClick " + position);
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    private void notifySelection() {
        Logger.debug("ChanViewNaw onItemSelected position : " + currentPosition);
        //如果当前在listview 自动通知焦点切换
        if (listener != null && listView.isFocused()) {
            itemFocused = true;
            Logger.debug("ChanViewNaw on Item selected position : " + currentPosition);
            listener.onItemFocused(currentPosition);
        }
        refreshGrid();
    }

    @Override
    public void clearSelection() {
        // Reselects currentPosition and focuses the list; nothing is cleared.
        listView.setSelection(currentPosition);
        listView.requestFocus();
    }

    @Override
    public void refreshGrid() {
        if (adapter != null) {
            // Debounce: each call drops the pending refresh and reschedules it 50 ms out, so a
            // burst of selection and focus changes leads to a single notifyDataSetChanged.
            removeCallbacks(refreshTask);
            postDelayed(refreshTask, 50L);
        }
    }

    public void initListView() {
        listView = new ListView(getContext());
        setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_width), ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.info("ChanViewNew focus change " + hasFocus + " positin :" + currentPosition);
                // Focus entering or leaving the list changes which background convert picks, so
                // the rows are redrawn.
                refreshGrid();
            }
        });
        addView(listView);
    }

    public void resetItemFocus() {
        // Clearing the flag makes the current row drop the selected style once the list is not
        // focused.
        itemFocused = false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Left and right are swapped under a right-to-left layout. The event still goes to
            // super, so normal focus movement happens as well.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (listener != null) {
                    if (!LayoutUtil.isRtl(getContext())) {
                        listener.onMoveLeft();
                    } else {
                        listener.onMoveRight();
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (listener != null) {
                    if (LayoutUtil.isRtl(getContext())) {
                        listener.onMoveLeft();
                    } else {
                        listener.onMoveRight();
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void getFocus() {
        Logger.debug("Chan new view getFocus position : " + currentPosition);
        // With no row chosen yet, or with the last row chosen, focus restarts at the top. This
        // needs containers to have been set by setData.
        if (currentPosition == -1 || currentPosition == containers.size() - 1) {
            currentPosition = 0;
        }
        listView.setSelection(currentPosition);
        listView.requestFocus();
        notifySelection();
    }

    public int getSelection() {
        return currentPosition;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setCatSeries(List<CatSeries> catSeries) {
        setData(ChanContainer.convertVodCatSeries(catSeries));
    }

    public void setChannels(List<Chan> channelDatum) {
        setData(ChanContainer.convertChannel(channelDatum));
    }

    /**
     * Only stores the value. The list selection and the listener are untouched until getFocus,
     * setPosition or clearSelection uses it.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setData(List<ChanContainer> data) {
        containers = data;
        // A new adapter is built on each call and attached to the list by bindListeners below.
        adapter = new HolderAdapter<ChanContainer>(getContext(), R.layout.item_channel, data) {
            @Override
            public void convert(ItemViewHolder holder, ChanContainer item) {
                // The favorite/lock frame is hidden when neither flag is set; otherwise each icon
                // shows according to its own flag.
                if (!item.isFavorite() && !item.isLock()) {
                    holder.findView(R.id.fl_favorite_lock).setVisibility(View.GONE);
                } else {
                    holder.setVisibility(item.isFavorite() ? View.VISIBLE : View.GONE, R.id.iv_favorite);
                    holder.setVisibility(item.isLock() ? View.VISIBLE : View.GONE, R.id.iv_lock);
                    holder.findView(R.id.fl_favorite_lock).setVisibility(View.VISIBLE);
                }
                //如果显示图片
                if (showIcon) {
                    // An empty URL shows the default icon directly; otherwise Glide loads the URL
                    // with that icon as placeholder.
                    String iconUrl = item.getIconUrl();
                    if (!TextUtils.isEmpty(iconUrl)) {
                        Glide.with(getContext())
                                .load(iconUrl)
                                .placeholder(R.drawable.defult_icon_lv) //默认图片
                                .into(holder.getImage(R.id.im_icon));

                    } else {
                        holder.setImageResource(R.id.im_icon, R.drawable.defult_icon_lv);
                    }

                } else {
                    holder.setVisibility(View.GONE, R.id.im_icon);

                }
                // Titles are parsed as HTML and shown as plain text. The number comes from the
                // item's index found by indexOf in the list, not from the bound position.
                holder.setText(R.id.tv_name, Html.fromHtml(item.getTitle()).toString())
                        .setText(R.id.tv_num, formatNumber(items.indexOf(item)));
                // The current row gets the focus style while the list has focus. After focus
                // leaves, it gets the selected style if a row was reported focused. Every other
                // row has its background cleared and its text colors set to the default, which
                // also resets recycled rows.
                if (currentPosition == items.indexOf(item) && listView.hasFocus()) {
                    holder.getRootView().setBackgroundResource(R.drawable.item_chan_shape); //焦点状态
                } else if (currentPosition == items.indexOf(item) && !listView.hasFocus() && itemFocused) {
                    holder.getRootView().setBackgroundResource(R.drawable.item_chan_shape_select); //选中状态
                } else {
                    holder.getTextView(R.id.tv_name).setTextColor(ContextCompat.getColor(getContext(), android.R.color.primary_text_dark));
                    holder.getTextView(R.id.tv_num).setTextColor(ContextCompat.getColor(getContext(), android.R.color.primary_text_dark));
                    ViewCompat.setBackground(holder.getRootView(), null);
                }
            }


        };
        bindListeners();
    }

    public void setOnAction(ChanActionListener listener) {

        this.listener = listener;
    }

    public void setPackages(List<Cat> cats) {
        setData(ChanContainer.convertCat(cats));
    }

    public void setPosition(int newPosition) {
        // Unlike setCurrentPosition, this moves the list selection, takes focus and notifies, so
        // the listener hears onItemFocused.
        currentPosition = newPosition;
        listView.setSelection(currentPosition);
        listView.requestFocus();
        notifySelection();
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public void setVodChan(List<Cat> data) {
        setData(ChanContainer.convertCat(data));
    }

    public void setVodChannels(List<VodChannel> channelDatum) {
        bindListeners();
    }

    public interface ChanActionListener {
        void onMoveLeft();

        void onItemFocused(int position);

        void onMoveRight();

        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
