/*
 * Connects VodSeriesView's eight annotated view fields to the inflated layout and clears them
 * again. ButterKnife.bind in VodSeriesView.initView finds this class by name and passes the view
 * as both target and source, so every lookup searches the view's own children.
 */
package com.galtevel.playerh2n.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playerh2n.R;

public class VodSeriesView_ViewBinding implements Unbinder {
    private VodSeriesView target;

    /**
     * Each lookup finds the id under source and casts it; a missing view or a wrong type raises an
     * error naming the quoted field.
     */
    public VodSeriesView_ViewBinding(VodSeriesView target, View source) {
        this.target = target;

        target.info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'info'", TextView.class);
        target.lead = Utils.findRequiredViewAsType(source, R.id.tv_lead, "field 'lead'", TextView.class);
        target.infoContent = Utils.findRequiredViewAsType(source, R.id.tv_info_content, "field 'infoContent'", TextView.class);
        target.tvLead = Utils.findRequiredViewAsType(source, R.id.tv_lead_content, "field 'tvLead'", TextView.class);
        target.seriesLogo = Utils.findRequiredViewAsType(source, R.id.series_logo, "field 'seriesLogo'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", RecyclerView.class);
        target.gvItem = Utils.findRequiredViewAsType(source, R.id.gv_item, "field 'gvItem'", GridView.class);
    }

    /**
     * Works only once: the target reference is dropped first, so a second call throws, and then
     * each field is nulled so its view can be released.
     */
    @Override
    public void unbind() {
        VodSeriesView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.info = null;
        target.lead = null;
        target.infoContent = null;
        target.tvLead = null;
        target.seriesLogo = null;
        target.tvTitle = null;
        target.rvMenu = null;
        target.gvItem = null;
    }
}
