/*
 * Shows the confirmation screen that follows a withdrawal request, and sends the user to the home
 * view from either its return button or the hardware back key. The key listener is registered with
 * the host activity when the view is built and cleared in onDestroy, so back handling is active
 * only while this fragment is alive.
 */
package com.prironia.business.view.mine;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prironia.business.view.framework.BasicFragment;
import com.prironia.business.view.framework.KeyDownListener;
import com.prironia.business.view.framework.TopFragment;
import com.prironia.ewashbusiness.R;

public class MineApplyCommitView extends BasicFragment implements
		View.OnClickListener, KeyDownListener {

	@Override
	protected void setBasicFragment(TopFragment headFragment,
			View.OnClickListener clickListener) {
		headFragment.setTopValues("提现申请", clickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mine_commit_success, null);
		findViews(rootView);
		return rootView;
	}

	private void findViews(View rootView) {
		Button return_index = (Button) rootView
				.findViewById(R.id.mine_return_index);
		return_index.setOnClickListener(this);
		basicActivity.registKeyListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// A back press goes home and returns true to mark the key as consumed. Any other key is
		// passed on to the base class's onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			viewToHome();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		basicActivity.unRegistKeyListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The return button takes the same path as the back key, so both exits land on the home
		// view.
		case R.id.mine_return_index:
			viewToHome();
			break;
		default:
			break;
		}
	}

}
