/*
 * ButterKnife binding for SearchChanView. It fills the search icon, text field, flex container and
 * embedded ChanViewNew from the inflated layout, and clears them on unbind.
 */
package com.galtevel.playerh2n.widget.media;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playerh2n.R;
import com.github.mmin18.widget.FlexLayout;

public class SearchChanView_ViewBinding implements Unbinder {
  private SearchChanView target;

  public SearchChanView_ViewBinding(SearchChanView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so search_layout must
    // contain all four ids.
    target.flexLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'flexLayout'", FlexLayout.class);
    target.searchIv = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIv'", ImageView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_ed, "field 'searchEt'", EditText.class);
    target.searchContent = Utils.findRequiredViewAsType(source, R.id.chan_content, "field 'searchContent'", ChanViewNew.class);
  }

  @Override
  public void unbind() {
    SearchChanView target = this.target;
    // Unbinding twice throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flexLayout = null;
    target.searchIv = null;
    target.searchEt = null;
    target.searchContent = null;
  }
}
