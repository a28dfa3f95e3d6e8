/*
 * Assigns MainActivity's six view fields from its layout by id, checking each view's type. The
 * constructor throws if any id is missing or has the wrong type. unbind clears every field and
 * throws if called a second time. No click listeners are wired here, so unbind only clears
 * references.
 */
package com.galtevel.playerh2n;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playerh2n.widget.LiveInfoView;
import com.galtevel.playerh2n.widget.MediaControllerView;
import com.galtevel.playerh2n.widget.SUBMenuView;
import com.galtevel.playerh2n.widget.VideoLoadingView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Each lookup names its field in the exception message, which helps trace a layout that lacks
     * an id.
     */
    public MainActivity_ViewBinding(MainActivity target, View view) {
        this.target = target;
        target.loadingView = Utils.findRequiredViewAsType(view, R.id.loading_view, "field 'loadingView'", VideoLoadingView.class);
        target.mVideoView = Utils.findRequiredViewAsType(view, R.id.video_view, "field 'mVideoView'", FrameLayout.class);
        target.mMenuView = Utils.findRequiredViewAsType(view, R.id.menu_view, "field 'mMenuView'", SUBMenuView.class);
        target.infoView = Utils.findRequiredViewAsType(view, R.id.info_view, "field 'infoView'", LiveInfoView.class);
        target.cv = Utils.findRequiredViewAsType(view, R.id.cv, "field 'cv'", MediaControllerView.class);
        target.tvNum = Utils.findRequiredViewAsType(view, R.id.tv_num, "field 'tvNum'", TextView.class);
    }

    /**
     * Nulling the fields lets the views be collected once the activity is done with them.
     */
    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingView = null;
        target.mVideoView = null;
        target.mMenuView = null;
        target.infoView = null;
        target.cv = null;
        target.tvNum = null;
    }
}
