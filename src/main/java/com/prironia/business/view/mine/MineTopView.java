/*
 * Supplies the top bar for the Mine section, setting its title to "我的" ("Mine") and handing the
 * given click listener to TopFragment.
 */
package com.prironia.business.view.mine;

import android.view.View;

import com.prironia.business.view.framework.BasicFragment;
import com.prironia.business.view.framework.TopFragment;

/**
 * 定义我的界面中的TopView
 */
public class MineTopView extends BasicFragment {

	@SuppressWarnings("deprecation")
	@Override
	protected void setBasicFragment(TopFragment headFragment,
			View.OnClickListener listener) {
		headFragment.setTopValues("我的", listener);
	}

}
