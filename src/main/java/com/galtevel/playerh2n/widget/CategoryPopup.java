/*
 * Shows a focusable popup where the user picks one of five content types from a radio group and
 * steps through the categories of a shared CategoryStore with the left and right arrow keys. The
 * constructor inflates the layout, wires the listeners, shows the popup and starts an 8 second
 * dismiss timer, so a listener set later through setListener is only consulted by later events.
 * Focus gains and arrow presses restart the timer and report onUserInteraction; arrow presses also
 * write the new index back to the store and report onCategoryChanged. Checking a radio button
 * dismisses the popup before reporting the chosen type, and each dismissal drops the activity
 * reference and reports onDismissed.
 */
package com.galtevel.playerh2n.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevel.playerh2n.R;
import com.galtevel.playerh2n.util.AppConstants;
import com.galtevel.playerh2n.util.DelayedTask;
import com.galtevel.playerh2n.util.Logger;
import com.galtevel.playerh2n.widget.media.CategoryStore;

public class CategoryPopup extends PopupWindow
{
	/**
	 * Used only to inflate the layout; set to null in the dismiss listener.
	 */
	private Activity activity;
	/**
	 * Shared store: the popup reads its category list and current index, and writes the index back
	 * when an arrow is pressed. When it is null or empty, the option row is hidden.
	 */
	private CategoryStore categories;
	/**
	 * May stay null; each callback checks it before use.
	 */
	private CategoryPopupListener listener;
	private DelayedTask timer = new DelayedTask();

	public CategoryPopup(Activity activity, CategoryStore categories)
	{
		this.activity = activity;
		this.categories = categories;
		// Building also shows the popup, so constructing one displays it at once.
		buildView();
	}

	// (Re)starts the 8 second auto-dismiss timer.
	public void scheduleDismiss()
	{

		timer.postDelayed(new Runnable()
		{
			@Override public void run()
			{
				// Closing the popup runs the dismiss listener, which reports onDismissed.
				dismiss();
			}
		}, 8000);
	}

	public void setListener(CategoryPopupListener listener)
	{
		this.listener = listener;
	}

	private void buildView()
	{

		// Inflated with no parent, so the width and height set on the popup below decide its size.
		View view = LayoutInflater.from(activity).inflate(R.layout.menu_layout, null);
		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.menu_layout);
		final RadioButton menuOne = (RadioButton) view.findViewById(R.id.menu_one);
		final RadioButton menuTwo = (RadioButton) view.findViewById(R.id.menu_two);
		final RadioButton menuThree = (RadioButton) view.findViewById(R.id.menu_three);
		final RadioButton menuFour = (RadioButton) view.findViewById(R.id.menu_four);
		final RadioButton menuFive = (RadioButton) view.findViewById(R.id.menu_five);
		final RelativeLayout optionLayout = (RelativeLayout) view.findViewById(R.id.option_layout);
		final ImageButton leftOption = (ImageButton) view.findViewById(R.id.left_option);
		final ImageButton rightOption = (ImageButton) view.findViewById(R.id.right_option);
		final TextView optionContent = (TextView) view.findViewById(R.id.option_content);

		// Shared by both arrow buttons. It acts only on key down of the left and right arrows, and
		// it returns false in every case so default key handling, such as focus movement, still
		// runs.
		View.OnKeyListener keyListener = new View.OnKeyListener()
		{
			@Override public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
			{
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
						scheduleDismiss();
						if (listener != null) {
							listener.onUserInteraction();
						}

						Logger.log("onKey option left");
						// step back, wrapping to the last category
						int currentIndex = categories.getCurrentIndex();
						// Wraps around: with 3 categories, index 0 becomes 3, and the decrement
						// then makes it 2.
						if (currentIndex < 1) {
							currentIndex = categories.getCategories().size();
						}
						currentIndex--;
						categories.setCurrentIndex(currentIndex);
						optionContent.setText(categories.getCategories().get(currentIndex).getCategoryName());
					} else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
						scheduleDismiss();
						if (listener != null) {
							listener.onUserInteraction();
						}
						Logger.log("onKey option right");
						// step forward, wrapping to the first category
						int currentIndex = categories.getCurrentIndex();
						// Wraps around: with 3 categories, index 2 is above 1 and becomes -1, and
						// the increment then makes it 0.
						if (currentIndex > categories.getCategories().size() - 2) {
							currentIndex = -1;
						}
						currentIndex++;
						categories.setCurrentIndex(currentIndex);
						optionContent.setText(categories.getCategories().get(currentIndex).getCategoryName());
					} else {
						// Other keys leave the index unchanged and skip onCategoryChanged.
						return false;
					}

					if (listener != null) {
						// Reports the index just stored by either arrow branch.
						listener.onCategoryChanged(categories.getCurrentIndex());
					}
				}

				return false;
			}
		};

		leftOption.setOnKeyListener(keyListener);
		rightOption.setOnKeyListener(keyListener);

		// Clicks are only logged; category changes come from the key listener.
		View.OnClickListener clickListener = new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				Logger.log(view == leftOption ? "left option" : "right option");
			}
		};
		leftOption.setOnClickListener(clickListener);
		rightOption.setOnClickListener(clickListener);

		// The option text shows the category at the store's current index, and the row appears
		// only when there is at least one category.
		if (categories != null && categories.getCategories() != null && categories.getCategories().size() > 0) {
			optionContent.setText(categories.getCategories().get(categories.getCurrentIndex()).getCategoryName());
			optionLayout.setVisibility(View.VISIBLE);
		} else {
			optionLayout.setVisibility(View.GONE);
		}

		// Marks and focuses the button matching the global content type. Values outside 0 to 4
		// leave no button marked. The checked-change listener is attached only after this.
		radioGroup.setOnCheckedChangeListener(null);
		if (AppConstants.contentType == 0) {
			menuOne.setSelected(true);
			menuOne.requestFocus();
		} else if (AppConstants.contentType == 1) {
			menuTwo.setSelected(true);
			menuTwo.requestFocus();
		} else if (AppConstants.contentType == 2) {
			menuThree.setSelected(true);
			menuThree.requestFocus();
		} else if (AppConstants.contentType == 3) {
			menuFour.setSelected(true);
			menuFour.requestFocus();
		} else if (AppConstants.contentType == 4) {
			menuFive.setSelected(true);
			menuFive.requestFocus();
		}

		// Gaining focus on any of the five radio buttons or either arrow counts as interaction and
		// pushes the auto-dismiss back.
		View.OnFocusChangeListener onFocusListener = new View.OnFocusChangeListener()
		{
			@Override public void onFocusChange(View view, boolean hasFocus)
			{
				Logger.log("radioOne onfocus " + hasFocus);
				if (hasFocus) {
					scheduleDismiss();
					if (listener != null) {
						listener.onUserInteraction();
					}
				}
			}
		};
		menuOne.setOnFocusChangeListener(onFocusListener);
		menuTwo.setOnFocusChangeListener(onFocusListener);
		menuThree.setOnFocusChangeListener(onFocusListener);
		menuFour.setOnFocusChangeListener(onFocusListener);
		menuFive.setOnFocusChangeListener(onFocusListener);
		leftOption.setOnFocusChangeListener(onFocusListener);
		rightOption.setOnFocusChangeListener(onFocusListener);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// The popup closes before the chosen type is reported.
				dismiss();

				// A checked id that matches none of the five buttons is reported as 0.
				int contentType = 0;

				if (menuOne.getId() == checkedId) {
					contentType = 0;
				} else if (menuTwo.getId() == checkedId) {
					contentType = 1;
				} else if (menuThree.getId() == checkedId) {
					contentType = 2;
				} else if (menuFour.getId() == checkedId) {
					contentType = 3;
				} else if (menuFive.getId() == checkedId) {
					contentType = 4;
				}

				if (listener != null) {
					listener.onRadioChecked(contentType);
				}
			}
		});

		setContentView(view);

		setHeight(RadioGroup.LayoutParams.WRAP_CONTENT);
		setWidth(RadioGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the radio buttons and arrows receive D-pad keys.
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// PopupWindow needs a background drawable before outside touches and the back key can
		// dismiss it on older platform versions.
		setBackgroundDrawable(new BitmapDrawable());

		// Horizontally centered, with no offset.
		showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);

		// The timer starts only after the popup is shown.
		scheduleDismiss();
		setOnDismissListener(new OnDismissListener()
		{
			@Override public void onDismiss()
			{
				// Drops the activity reference once the popup is closed.
				activity = null;
				if (listener != null) {
					listener.onDismissed();
				}
			}
		});
	}

	/**
	 * onRadioChecked receives a content type from 0 to 4; onCategoryChanged receives the store's
	 * new index.
	 */
	public interface CategoryPopupListener
	{
		void onDismissed();

		void onRadioChecked(int position);

		void onUserInteraction();

		void onCategoryChanged(int position);
	}
}
