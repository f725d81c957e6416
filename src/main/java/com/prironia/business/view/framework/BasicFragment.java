/*
 * Provides the base class for content screens shown inside BasicActivity. In onCreate it caches
 * the host activity, that activity's fragment manager and the TopFragment from its layout, and it
 * listens to back-stack changes until onDestroy. Once the view exists, subclasses set up the top
 * bar in setBasicFragment, and they receive a click listener that pops the back stack or finishes
 * the activity. Helpers swap fragments into the content, home or top containers. Each back-stack
 * change shows or hides the back view, and when the stack is empty it resets the title from the
 * activity's current tab.
 */
package com.prironia.business.view.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.prironia.ewashbusiness.R;

public abstract class BasicFragment extends ProgressFragment implements OnBackStackChangedListener, KeyDownListener {
	protected BasicActivity basicActivity;
	protected FragmentManager fragmentManager;
	protected TopFragment topFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Throws ClassCastException if the host is not a BasicActivity.
		basicActivity = (BasicActivity) getActivity();
		fragmentManager = basicActivity.getSupportFragmentManager();
		getFrameworkSubGroup();
	}

	private void getFrameworkSubGroup() {
		fragmentManager = basicActivity.getSupportFragmentManager();
		// Is null if the layout lacks basic_top_fragment, and onViewCreated would then fail on it.
		topFragment = (TopFragment) fragmentManager.findFragmentById(R.id.basic_top_fragment);

		// Registered on every onCreate and removed again in onDestroy.
		fragmentManager.addOnBackStackChangedListener(this);
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in getFrameworkSubGroup, so a destroyed fragment stops
		// receiving back-stack callbacks.
		fragmentManager.removeOnBackStackChangedListener(this);
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ViewBackClickListener backClickListener = new ViewBackClickListener();
		setBasicFragment(topFragment, backClickListener);
		// The id is read only in onClick, so setting it after the subclass has received the
		// listener still takes effect.
		backClickListener.setBackViewId(topFragment.getBackViewId());
	}

	protected abstract void setBasicFragment(TopFragment topFragment, OnClickListener backClickListener);

	protected void viewToBack() {
		// The immediate pop runs synchronously, so onBackStackChanged fires before this returns.
		fragmentManager.popBackStackImmediate();
	}

	protected void viewToHome() {
		// Each popBackStack call queues one pop; with 3 entries, 3 pops are queued.
		for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
			fragmentManager.popBackStack();
		}
	}

	protected void replaceViewToStack(Fragment fragment) {
		// Shows the back view right away instead of waiting for onBackStackChanged.
		topFragment.getBackView().setVisibility(View.VISIBLE);

		fragmentManager.beginTransaction().replace(R.id.basic_content_frame, fragment).addToBackStack(fragment.getClass().getName()).commit();
	}

	protected void replaceView(Fragment fragment) {
		// No back-stack entry is added, so back navigation skips the replaced screen.
		fragmentManager.beginTransaction().replace(R.id.basic_content_frame, fragment).commit();
	}

	protected void replaceViewAddToStack(Fragment front, Fragment fragment) {
		fragmentManager.beginTransaction().replace(R.id.basic_content_frame, fragment).commit();
	}

	protected void replaceViewWithBottom(Fragment fragment) {
		// Targets the activity's home frame, which is the same container that tab switches
		// replace.
		fragmentManager.beginTransaction().replace(R.id.basic_home_frame, fragment).commit();
	}

	protected void replaceTopView(Fragment fragment) {
		fragmentManager.beginTransaction().replace(R.id.basic_top_fragment, fragment).commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only BACK is consumed, and it shows a toast instead of closing; other keys return false,
		// so BasicActivity falls through to its default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(basicActivity, "您确定要退出么？", Toast.LENGTH_SHORT).show();
			result = true;
		}
		return result;
	}

	private class ViewBackClickListener implements OnClickListener {
		private int backViewId;

		public void setBackViewId(int backViewId) {
			this.backViewId = backViewId;
		}

		@Override
		public void onClick(View viewBackClick) {
			System.out.println("ViewBackClickListener");
			// Clicks from other views that share this listener, such as the help view set in
			// TopFragment.setHelpValues, are ignored.
			if (viewBackClick.getId() == backViewId) {
				if (fragmentManager.getBackStackEntryCount() > 0)
					viewToBack();
				else
					basicActivity.finish();
			}
		}
	}

	@Override
	public void onBackStackChanged() {
		// An empty stack means the tab's root screen is showing, so the back view is hidden, the
		// check and help drawables are cleared and the title follows the current tab.
		if (fragmentManager.getBackStackEntryCount() == 0) {
			topFragment.getBackView().setVisibility(View.GONE);
			topFragment.setNoCheck();
			topFragment.setNoHelp();
			// Relies on a tab being set; BasicActivity's onCreate sets MINE before it commits any
			// content fragment.
			switch (basicActivity.getSwitchTab()) {
			case MINE:
				topFragment.getTitleView().setText("我的");
				break;
			case EXTRACTION:
				topFragment.getTitleView().setText("收款");
				break;
			case MORE:
				topFragment.getTitleView().setText("更多");
				break;
			default:
				break;
			}
		} else {
			topFragment.getBackView().setVisibility(View.VISIBLE);
		}
	}

}
