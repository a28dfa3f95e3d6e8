/*
 * Lists the films of one category in a ListView of menu width, one row per VodChanContainer.
 * Clicks and long presses store the position in currentPosition before calling the listener.
 * getFocus reselects that row when the list takes focus again. setData swaps in a new adapter,
 * while refresh and refreshGrid redraw the current rows in place.
 */
package com.galtevel.playerh2n.widget.media;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galtevel.playerh2n.R;
import com.galtevel.playerh2n.model.VodChanContainer;
import com.galtevel.playerh2n.widget.SeriesFocusListener;
import com.galtevel.playerh2n.widget.adapter.HolderAdapter;
import com.galtevel.playerh2n.widget.adapter.ItemViewHolder;

import java.util.List;

/**
 * The films of one category, in the channel row layout. Enter or a click reports onItemClick, a
 * long press onItemLongClick, both with the row's position.
 */
public class VodListView extends FrameLayout implements SeriesFocusListener {

    private ListView listView;
    private BaseAdapter adapter;
    private VodListListener listener;
    /**
     * Last row clicked, long pressed or set through setPosition; starts at the top.
     */
    private int currentPosition = 0;

    public VodListView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_width), ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.color.menu_background);
        listView = new ListView(context);
        addView(listView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentPosition = position;
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                currentPosition = position;
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    public void setData(final List<VodChanContainer> data) {
        adapter = new HolderAdapter<VodChanContainer>(getContext(), R.layout.item_channel, data) {
            @Override
            public void convert(ItemViewHolder holder, VodChanContainer item) {
                // Rows are reused, so every branch sets the overlay's visibility; the shared frame
                // is hidden when the item is neither favourite nor locked.
                if (!item.isFavorite() && !item.isLock()) {
                    holder.findView(R.id.fl_favorite_lock).setVisibility(View.GONE);
                } else {
                    holder.setVisibility(item.isFavorite() ? View.VISIBLE : View.GONE, R.id.iv_favorite);
                    holder.setVisibility(item.isLock() ? View.VISIBLE : View.GONE, R.id.iv_lock);
                    holder.findView(R.id.fl_favorite_lock).setVisibility(View.VISIBLE);
                }
                // The icon is hidden in every film row.
                holder.setVisibility(View.GONE, R.id.im_icon);
                // Html.fromHtml turns tags and entities in the title into plain text. The number
                // is the item's 1-based place in the adapter's items, so the third item shows 3.
                holder.setText(R.id.tv_name, Html.fromHtml(item.getTitle()).toString())
                        .setText(R.id.tv_num, String.valueOf(items.indexOf(item) + 1));
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * The row selected when the list takes focus.
     */
    public void setPosition(int position) {
        currentPosition = position;
        // Only picks the row; focus stays where it is until getFocus or clearSelection.
        listView.setSelection(position);
    }

    public void setOnAction(VodListListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws the rows, e.g. after a favourite or lock change.
     */
    public void refresh() {
        if (adapter != null) {
            // Before setData there is no adapter, so this does nothing.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clearSelection() {
        // Hands focus back to the list without changing the selected row.
        listView.requestFocus();
    }

    @Override
    public void refreshGrid() {
        refresh();
    }

    @Override
    public void getFocus() {
        // The saved row is selected first, so focus lands on it rather than on wherever the list
        // last was.
        listView.setSelection(currentPosition);
        listView.requestFocus();
    }

    public interface VodListListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
