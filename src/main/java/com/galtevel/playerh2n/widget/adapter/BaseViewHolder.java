/*
 * Wraps a row's root view and remembers child lookups by id, so repeated binds of a recycled row
 * skip findViewById. The chained setters for text, visibility and image all find their targets
 * through findView and return this, so calls can be strung together.
 */
package com.galtevel.playerh2n.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id. A null lookup result is not stored, so a missing id is searched again on
     * every call.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    protected View rootView;

    public BaseViewHolder(View view) {
        super(view);
        this.rootView = view;
    }

    public View getRootView() {
        return this.rootView;
    }

    public BaseViewHolder setText(int viewId, String value) {
        TextView view = getTextView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setVisibility(int showState, int... viewIds) {
        View view = null;
        for (int i = 0; i < viewIds.length; i++) {
            view = findView(viewIds[i]);
            view.setVisibility(showState);
        }
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getImageView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * The cast is unchecked: the caller's target type must match the real view, or a
     * ClassCastException surfaces at the call site.
     */
    public <V extends View> V findView(int viewId) {
        if (viewCache.get(viewId) == null) {
            viewCache.put(viewId, rootView.findViewById(viewId));
        }
        return (V) viewCache.get(viewId);
    }

    public TextView getTextView(int viewId) {
        return findView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return findView(viewId);
    }

    //给glide 用
    public ImageView getImage(int viewId){
        return getImageView(viewId);
    }
}
