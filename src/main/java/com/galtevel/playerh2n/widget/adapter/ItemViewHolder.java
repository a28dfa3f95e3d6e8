/*
 * Inflates a row layout without attaching it and stores the holder in the root view's tag, so
 * obtain can fetch it back from a recycled convertView instead of inflating again.
 */
package com.galtevel.playerh2n.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** 复用 convertView 的 holder，实例保存在根 view 的 tag 中 */
public class ItemViewHolder  extends BaseViewHolder{


    public ItemViewHolder(Context context, ViewGroup parent, int layoutResId) {

        super(LayoutInflater.from(context).inflate(layoutResId, parent, false));
        rootView.setTag(this);
    }

    public static ItemViewHolder obtain( Context context,View convertView,ViewGroup parent, int layoutId) {
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder( context,parent, layoutId);
        } else {
            // Assumes convertView came from this class; any other tag fails the cast.
            holder = (ItemViewHolder) convertView.getTag();
        }
        return holder;
    }




}
