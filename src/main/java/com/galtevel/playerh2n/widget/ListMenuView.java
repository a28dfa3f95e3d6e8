/*
 * Wraps a ListView of Menu items and tracks which row is selected. It draws that row as focused,
 * as selected while focus is elsewhere, or as normal. List selection changes go through select
 * into notifySelection, which reports onSelected only while this view holds focus and then
 * schedules a redraw. Redraws are coalesced: refreshGrid cancels any pending refresh and posts a
 * single one 50 ms later, which calls notifyDataSetChanged so getView reapplies the row states.
 * refreshGrid does nothing until setMenu installs an adapter.
 */
package com.galtevel.playerh2n.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galtevel.playerh2n.R;
import com.galtevel.playerh2n.context.AppContextHolder;
import com.galtevel.playerh2n.util.Logger;
import com.galtevel.playerh2n.model.Menu;

import java.util.List;

public class ListMenuView extends FrameLayout implements SeriesFocusListener
{
	/**
	 * Index of the selected row, -1 until a row is selected; getView reads it to choose row
	 * states.
	 */
	public int selection = -1;
	/**
	 * Set when a selection is reported while focused and kept until clearPending, so the row keeps
	 * state 1 after focus leaves.
	 */
	private boolean pendingFocus = false;

	ListView list;
	private List<Menu> menus;
	BaseAdapter adapter;
	

	public ListMenuView(Context context)
	{
		this(context, null);
	}

	public ListMenuView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ListMenuView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Posted only after refreshGrid has found an adapter, so adapter is set when this runs.
	 */
	private Runnable refreshTask = new Runnable()
	{
		@Override
		public void run()
		{
			adapter.notifyDataSetChanged();
		}
	};

	private void select(int i)
	{
		// Selecting the row that is already selected does nothing.
		if (selection != i) {
			selection = i;
			notifySelection();
		}
	}

	private void notifySelection()
	{
		if (this.hasFocus()) {
			pendingFocus = true;
			if (listener != null) {
				listener.onSelected(selection);
			}
		}

		// Redraws even when unfocused, so row states follow the new selection.
		refreshGrid();
	}

	/**
	 * Restores the list's selection and focus from the stored index without reporting it or
	 * redrawing.
	 */
	@Override public void clearSelection()
	{

		Logger.logf("resume focus");
		list.setSelection(selection);
		list.requestFocus();
	}

	public void setMenu(List<Menu> menus, boolean isPendingFocus)
	{
		this.menus = menus;
		// Each call builds a new adapter over the given list.
		adapter = new BaseAdapter()
		{
			@Override public int getCount()
			{
				return menus.size();
			}

			@Override public Object getItem(int position)
			{
				return menus.get(position);
			}

			@Override public long getItemId(int position)
			{
				return position;
			}

			@Override public View getView(int position, View convertView, ViewGroup parent)
			{
				MenuItem view;
				// Recycled rows are reused as MenuItem instances.
				if (convertView != null) {
					view = (MenuItem) convertView;
				} else {
					view = new MenuItem(getContext());
				}
				view.setData(menus.get(position));

				if (selection == position) {
					// 2 = focused, 1 = selected while the list is unfocused, 0 = normal
					view.setState(hasFocus() ? 2 : (pendingFocus ? 1 : 0));
					if (!hasFocus() && pendingFocus) {
						Logger.logf("%s indicator y %f", menus.get(position).title, view.getY());
					} else {
						Logger.logf("%s indicator hide", menus.get(position).title);
					}
				} else {
					view.setState(0);
				}

				return view;
			}
		};

		// When exactly three children are present, the one at index 2 is removed before the new
		// adapter is set.
		if (this.getChildCount() == 3) {
			removeViewAt(2);
		}

		list.setAdapter(adapter);
		list.setSelector(R.drawable.transparent_bg);

		list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				select(position);
			}

			@Override public void onNothingSelected(AdapterView<?> view)
			{
				Logger.logf("on nothing selected");
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Focus is requested first, so that if the list takes it and the row changed,
				// notifySelection reports onSelected before onClicked.
				list.requestFocus();
				select(position);
				if (listener != null) {
					listener.onClicked(position);
				}
			}
		});
	}

	@Override
	public void refreshGrid()
	{
		if (adapter != null) {
			removeCallbacks(refreshTask);
			// Calls within 50 ms collapse into one refresh; for example, three quick focus changes
			// produce a single notifyDataSetChanged.
			postDelayed(refreshTask, 50);
		}
	}

	public void initView()
	{
		list = new ListView(getContext());
		list.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.menu_background));
		// Lets the list take focus in touch mode too, so a click can focus it.
		list.setFocusableInTouchMode(true);

		if (isInEditMode()) {
			// In the layout editor, the app context holder is filled from this view's context.
			AppContextHolder.appContext = getContext().getApplicationContext();
		}

		addView(list);

		list.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override public void onFocusChange(View view, boolean hasFocus)
			{
				Logger.logf("%s on focus change " + hasFocus, menus == null || menus.isEmpty() ? "" : menus.get(0).title);
				// Row states depend on focus, so gaining or losing it redraws the rows.
				refreshGrid();
			}
		});
	}

	public void clearPending()
	{
		pendingFocus = false;
	}

	@Override
	public void getFocus()
	{
		list.setSelection(selection);
		list.requestFocus();
		// Unlike clearSelection, this also reports the selection and redraws.
		notifySelection();
	}

	public int getSelection()
	{
		return selection;
	}

	MenuListener listener;

	public void setMenuListener(MenuListener listener)
	{
		this.listener = listener;
	}

	public interface MenuListener
	{
		void onSelected(int position);

		void onClicked(int position);
	}
}
