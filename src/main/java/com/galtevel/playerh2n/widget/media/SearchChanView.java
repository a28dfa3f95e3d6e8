/*
 * Search panel for the channel menu: a text field above a ChanViewNew list. Text edits are passed
 * on as search strings, and the list's focus, click and long-click events are forwarded to one
 * SearchViewListener. The caller supplies results through setListData. The up and down keys move
 * focus between the field and the list.
 */
package com.galtevel.playerh2n.widget.media;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playerh2n.R;
import com.galtevel.playerh2n.util.Logger;
import com.galtevel.playerh2n.model.ChanContainer;
import com.galtevel.playerh2n.widget.SeriesFocusListener;
import com.github.mmin18.widget.FlexLayout;

import java.util.List;

public class SearchChanView extends FrameLayout implements SeriesFocusListener {


    @BindView(R.id.search_icon)
    ImageView searchIv;
    @BindView(R.id.search_ed)
    EditText searchEt;
    @BindView(R.id.search_layout)
    FlexLayout flexLayout;

    /**
     * The embedded list. Its package-visible listView is read in dispatchKeyEvent to check that
     * rows exist.
     */
    @BindView(R.id.chan_content)
    ChanViewNew searchContent;

    private SearchViewListener listener;

    /**
     * The last non-null list passed to setListData, returned as is by getDataChans.
     */
    private List<ChanContainer> dataChans;

    public SearchChanView(Context context) {
        this(context, null);
    }

    public SearchChanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchChanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setupView must run first, because bindListeners uses fields that only ButterKnife.bind
        // fills in.
        setupView();
        bindListeners();
    }

    private void bindListeners() {
        // The search background is shown only while the text field has focus.
        searchEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    flexLayout.setBackgroundResource(R.drawable.search_view_shape);
                } else {
                    ViewCompat.setBackground(flexLayout, null);
                }
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends the full current text, not just the change.
                if(listener!=null){
                    listener.onSearchTextChanged(s.toString());
                }
            }
        });

        searchContent.setOnAction(new ChanViewNew.ChanActionListener() {
            @Override
            public void onItemFocused(int position) {
                if(listener!=null){
                    listener.onItemFocused(position);
                }
            }

            @Override
            public void onItemClick(int position) {
                if(listener!=null) {
                    listener.onItemClick(position);
                }
            }

            @Override
            public void onItemLongClick(int position) {
                if(listener!=null) {
                    listener.onItemLongClick(position);
                }
            }

            // Horizontal moves from the embedded list are ignored here.
            @Override
            public void onMoveLeft() {

            }

            @Override
            public void onMoveRight() {

            }
        });
    }

    private void setupView() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_layout, this);
        ButterKnife.bind(this);
        // Uses the same menu_width as ChanViewNew, at full parent height.
        setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_width), ViewGroup.LayoutParams.MATCH_PARENT));
        // Set before any data arrives, so every bound result row shows its icon.
        searchContent.setShowIcon(true);
    }

    @Override
    public void clearSelection() {
        // Restores the list's remembered row and focus rather than clearing anything.
        searchContent.clearSelection();
    }

    @Override
    public void refreshGrid() {

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                Logger.debug("searchChanView down isFocused:" + searchEt.isFocused());
                if (searchEt.isFocused()) {
                    // Down from the text field jumps into the list only if the list has rows. The
                    // event is consumed either way, so focus stays in the field when there are no
                    // results.
                    if(searchContent.listView.getChildCount()>0){
                        searchContent.getFocus();
                    }
                    return true;
                }
            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
                // Up from the first row returns to the text field. Resetting the list position to
                // -1 makes the list's next getFocus start at row 0.
                if(searchContent.hasFocus() && searchContent.getSelection() == 0){
                    searchEt.setFocusable(true);
                    searchEt.requestFocus();
                    searchContent.setCurrentPosition(-1);
                    return true;
                }
            }
        }

        // All other keys, including up and down from elsewhere, follow normal focus movement.
        return super.dispatchKeyEvent(event);

    }

    public List<ChanContainer> getDataChans() {
        return dataChans;
    }

    @Override
    public void getFocus() {
        Logger.debug("SearchChanView getFocus");
        // Initial focus for this panel goes to the text field, not the list.
        searchEt.setFocusable(true);
        searchEt.requestFocus();
    }

    public int getSelection() {
        // Always 0, whatever the list's current row is.
        return 0;
    }

    public void setListData(List<ChanContainer> containers) {
        // A null list is ignored, leaving the previous results on screen.
        if (containers != null) {
            dataChans = containers;
            searchContent.setData(containers);
        }
    }

    public void setSearchViewListener(SearchViewListener listener) {
        this.listener = listener;
    }

    public interface SearchViewListener {
        void onItemClick(int position);

        void onSearchTextChanged(String search);

        void onItemFocused(int position);

        void onItemLongClick(int position);
    }
}
