/*
 * Connects FavoriteLockDialog to its layout. Each of the three required text views is looked up by
 * id, cast into the dialog's field and given a debouncing click listener that calls the matching
 * handler. The views are kept here so unbind can detach their listeners and clear the fields.
 * unbind works once; a second call throws.
 */
package com.galtevel.playerh2n.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtevel.playerh2n.R;

public class FavoriteLockDialog_ViewBinding implements Unbinder {
  private FavoriteLockDialog target;

  private View viewFavorites;

  private View viewLock;

  private View viewEpg;

  public FavoriteLockDialog_ViewBinding(final FavoriteLockDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with the quoted field and method text if the
    // id is absent, so a layout without it fails at bind time.
    view = Utils.findRequiredView(source, R.id.tv_favorites, "field 'tvFavorites' and method 'onFavorite'");
    target.tvFavorites = Utils.castView(view, R.id.tv_favorites, "field 'tvFavorites'", TextView.class);
    viewFavorites = view;
    // DebouncingOnClickListener drops a click that arrives before the previous accepted one has
    // been re-enabled on the main thread, so a quick double tap calls onFavorite once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lock, "field 'tvLock' and method 'onLock'");
    target.tvLock = Utils.castView(view, R.id.tv_lock, "field 'tvLock'", TextView.class);
    viewLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLock();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_epg, "field 'tvEPG' and method 'onEpg'");
    target.tvEPG = Utils.castView(view, R.id.tv_epg, "field 'tvEPG'", TextView.class);
    viewEpg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEpg();
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteLockDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the views makes a repeated unbind fail at the check above rather than
    // reach the nulled views.
    this.target = null;

    target.tvFavorites = null;
    target.tvLock = null;
    target.tvEPG = null;

    // Removing the listeners stops later clicks from calling handlers on a dialog that has been
    // unbound.
    viewFavorites.setOnClickListener(null);
    viewFavorites = null;
    viewLock.setOnClickListener(null);
    viewLock = null;
    viewEpg.setOnClickListener(null);
    viewEpg = null;
  }
}
