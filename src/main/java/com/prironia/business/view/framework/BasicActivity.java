/*
 * Hosts the app's main screen, which is a bottom tab bar plus a home frame whose content depends
 * on the selected tab. On creation it finds the BottomFragment declared in the layout and
 * registers itself as that fragment's tab callback. It then shows the MINE tab. Each tab change
 * records the tab and swaps a fresh fragment into the home frame. Key presses go first to at most
 * one registered KeyDownListener, and the activity's default handling runs only if that listener
 * returns false.
 */
package com.prironia.business.view.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.android.volley.Response.Listener;
import com.prironia.business.model.MineIndexModel;
import com.prironia.business.view.extraction.ExtractionIndexView;
import com.prironia.business.view.framework.BottomFragment.INotifyViewChange;
import com.prironia.business.view.framework.BottomFragment.ViewChange;
import com.prironia.business.view.mine.MineIndexView;
import com.prironia.business.view.more.MoreIndexView;
import com.prironia.ewashbusiness.R;

public class BasicActivity extends FragmentActivity implements INotifyViewChange, Listener<MineIndexModel> {
	/**
	 * Last tab passed to onNotifyViewChange; BasicFragment reads it through getSwitchTab to pick
	 * the title when its back stack empties.
	 */
	private ViewChange change;
	/**
	 * Only one listener is held; registering replaces any previous one.
	 */
	private KeyDownListener keyDownListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.framework_basic_activiy);

		BottomFragment bottomFragment = (BottomFragment) getSupportFragmentManager().findFragmentById(R.id.basic_bottom_fragment);
		bottomFragment.setNotifyViewChange(this);

		// Runs on every onCreate, including recreation, so the home frame always starts on MINE.
		onNotifyViewChange(ViewChange.MINE);
	}

	@Override
	public void onNotifyViewChange(ViewChange change) {
		this.change = change;

		switch (change) {
		case MINE:
			// A new instance is created on each switch, so state from the previous tab's fragment
			// is not kept.
			this.changeFragment(R.id.basic_home_frame, new MineIndexView());
			break;
		case EXTRACTION:
			this.changeFragment(R.id.basic_home_frame, new ExtractionIndexView());
			break;
		case MORE:
			this.changeFragment(R.id.basic_home_frame, new MoreIndexView());
			break;

		default:
			break;
		}
	}

	public ViewChange getSwitchTab() {
		return change;
	}

	public void registKeyListener(KeyDownListener keyDownListener) {
		this.keyDownListener = keyDownListener;
	}

	public void unRegistKeyListener() {
		keyDownListener = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Example: if the listener returns true for BACK, super.onKeyDown is skipped and the
		// activity does not close; if it returns false or no listener is set, the default handling
		// runs.
		if (keyDownListener != null)
			result = keyDownListener.onKeyDown(keyCode, event);
		if (result)
			result = true;
		else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	private void changeFragment(int beforeId, Fragment targetFragment) {
		// Replace removes whatever occupies the frame, and tagging with the class name lets the
		// fragment be found by tag; commit is asynchronous, so the swap happens after this
		// returns.
		this.getSupportFragmentManager().beginTransaction().replace(beforeId, targetFragment, targetFragment.getClass().getName()).setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
	}

	@Override
	public void onResponse(MineIndexModel mineIndexModel) {
	}

}
