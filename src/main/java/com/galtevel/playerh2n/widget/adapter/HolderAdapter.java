/*
 * ListView adapter that leaves row binding to a subclass. getView gets a recycled or freshly
 * inflated ItemViewHolder for layoutId, passes it with the item at that position to convert, and
 * returns the holder's root view.
 */
package com.galtevel.playerh2n.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** 基于 ItemViewHolder 的 ListView adapter */
public abstract class HolderAdapter<T> extends BaseAdapter {

    protected  final int layoutId;
    protected List<T> items = new ArrayList<>();
    private Context context;

    public HolderAdapter(Context context, int layoutId, List<T> items) {
        // Keeps the caller's list object itself, so later edits to it show up on the next
        // notifyDataSetChanged.
        this.items = items;
        this.layoutId = layoutId;
        this.context = context;
    }

    public abstract void convert(ItemViewHolder holder, T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so they change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder = ItemViewHolder.obtain(context,convertView,parent,layoutId);
        T item = getItem(position);
        convert(holder,item);
        return holder.getRootView();
    }
}
