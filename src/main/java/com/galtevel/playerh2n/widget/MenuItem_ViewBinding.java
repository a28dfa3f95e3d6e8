/*
 * Binds a MenuItem's icon ImageView and title TextView from source into its fields. unbind clears
 * both and throws if called a second time.
 */
package com.galtevel.playerh2n.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playerh2n.R;

public class MenuItem_ViewBinding implements Unbinder {
    private MenuItem target;

    /**
     * Both views are required, so a missing id fails here instead of leaving a field null.
     */
    public MenuItem_ViewBinding(MenuItem target, View source) {
        this.target = target;
        target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
        target.tvMenu = Utils.findRequiredViewAsType(source, R.id.tv_menu, "field 'tvMenu'", TextView.class);
    }

    @Override
    public void unbind() {
        MenuItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivMenu = null;
        target.tvMenu = null;
    }
}
