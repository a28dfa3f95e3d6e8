/*
 * Shows Menu items in a five-column GridView. The selected item is the global
 * AppConstants.contentType, so the choice is shared with other code that reads that field, such as
 * the category popup's radio buttons. Grid selection and clicks go through select, which writes
 * the field and, only when the value changed, schedules a redraw and reports onSelected if the
 * view holds focus. Redraws are coalesced into one notifyDataSetChanged 50 ms after the last
 * request. getView draws the selected item as focused or selected depending on focus, and Center
 * or Enter on the grid reports onClicked directly.
 */
package com.galtevel.playerh2n.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.galtevel.playerh2n.R;
import com.galtevel.playerh2n.context.AppContextHolder;
import com.galtevel.playerh2n.util.AppConstants;
import com.galtevel.playerh2n.util.Logger;
import com.galtevel.playerh2n.model.Menu;

import java.util.List;

public class RootMenuView extends FrameLayout implements SeriesFocusListener
{
	private GridView grid;
	private List<Menu> menus;
	private BaseAdapter adapter;

	public RootMenuView(Context context) {
		this(context, null);
	}

	public RootMenuView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RootMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void select(int i) {
		// Choosing the same type again does nothing, so there is no redraw and no onSelected.
		if (AppConstants.contentType != i) {
			AppConstants.contentType = i;
			notifySelection();
		}
	}

	private void init() {
		grid = new GridView(getContext());
		grid.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.menu_background));
		// Lets the grid take focus in touch mode too.
		grid.setFocusableInTouchMode(true);

		if (isInEditMode()) {
			// In the layout editor, the app context holder is filled from this view's context.
			AppContextHolder.appContext = getContext().getApplicationContext();
		}

		addView(grid);

		grid.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override public void onFocusChange(View view, boolean hasFocus) {
				Logger.log("onFocusChange : " + hasFocus);
				// Item state depends on focus, so focus changes redraw the grid.
				refreshGrid();
			}
		});
	}

	private void notifySelection()
	{
		// No pending flag is kept here: the selected item shows state 1 whenever the grid is
		// unfocused.
		refreshGrid();
		if (this.hasFocus()) {
			Logger.logf("rootMenuView hasFocus");
			if (listener != null) {
				listener.onSelected(AppConstants.contentType);
			}
		}

	}

	/**
	 * Restores the grid's selection and focus from contentType without reporting or redrawing.
	 */
	@Override public void clearSelection() {

		Logger.logf("rootMenuView resume focus");
		grid.setSelection(AppConstants.contentType);
		grid.requestFocus();
	}

	@Override
	public void refreshGrid() {
		if (adapter != null) {
			removeCallbacks(refreshTask);
			postDelayed(refreshTask, 50);
		}
	}

	/**
	 * Behaves exactly like getFocus.
	 */
	public void ensureFocus() {
		getFocus();
	}

	@Override
	public void getFocus()
	{
		Logger.logf("rootMenuView getFocus");
		// A value of -1 means no type has been chosen yet, so the first item is used.
		if (AppConstants.contentType == -1) {
			AppConstants.contentType = 0;
		}
		grid.setSelection(AppConstants.contentType);
		grid.requestFocus();
		// select is bypassed here, so the current type is reported even when it did not change.
		notifySelection();
	}

	public int getSelection()
	{
		return AppConstants.contentType;
	}

	public void setMenu(List<Menu> menus)
	{
		this.menus = menus;

		adapter = new BaseAdapter()
		{
			@Override public int getCount() {
				return menus.size();
			}

			@Override public Object getItem(int position) {
				return menus.get(position);
			}

			@Override public long getItemId(int position) {
				return position;
			}

			@Override public View getView(int position, View convertView, ViewGroup parent) {
				MenuItem view;
				if (convertView != null) {
					view = (MenuItem) convertView;
				} else {
					view = new MenuItem(getContext());
				}
				view.setData(menus.get(position));
				// Example: with contentType 2, item 2 gets state 2 while the grid is focused and 1
				// otherwise; all other items get 0.
				view.setState(AppConstants.contentType == position
						? (hasFocus() ? 2 : 1) : 0);
				return view;
			}
		};

		grid.setAdapter(adapter);
		// Positions run row by row, so position 7 is row 1, column 2, counting from 0.
		grid.setNumColumns(5);
		grid.setSelector(R.drawable.transparent_bg);

		grid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				Logger.log("RootMenuView onItemSelected");
				select(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// onClicked fires even when the clicked item was already selected.
				select(position);
				if (listener != null) {
					listener.onClicked(position);
				}
			}
		});

		// Center and Enter report the grid's selected position, which may be -1 when no item is
		// selected. They are consumed, so the grid does not report the same click again on key up.
		grid.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
			{
				Logger.log("onKeylistener");
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
							|| keyCode == KeyEvent.KEYCODE_ENTER) {
						if (listener != null) {
							listener.onClicked(grid.getSelectedItemPosition());
						}
						return true;
					}
				}
				return false;
			}

		});
	}


	private Runnable refreshTask = new Runnable()
	{
		@Override
		public void run()
		{
			// adapter is non-null here, because refreshGrid posts only after checking it.
			adapter.notifyDataSetChanged();
		}
	};


	/**
	 * May stay null; it is checked before each callback.
	 */
	private RootMenuListener listener;

	public void setOnMenuListener(RootMenuListener l)
	{
		listener = l;
	}

	/**
	 * onSelected receives the content type just stored; onClicked receives the clicked or
	 * currently selected grid position.
	 */
	public interface RootMenuListener
	{
		void onSelected(int position);

		void onClicked(int position);
	}
}
