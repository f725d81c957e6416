/*
 * Renders the top bar of back, title and help text views and exposes setters and getters so
 * content fragments can configure it. onCreateView must run before any setter or getter is used,
 * because the views are assigned only there. setHasCheck and setHelpView attach drawables, and
 * setNoCheck and setNoHelp remove them and turn off clickability. getBackViewId returns the id
 * that BasicFragment's back listener compares clicks against.
 */
package com.prironia.business.view.framework;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prironia.ewashbusiness.R;

public class TopFragment extends Fragment {
	private TextView backView;
	private TextView titleView;
	private TextView helpView;
	private Drawable check_draw;
	private Drawable help_draw;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View topView = inflater.inflate(R.layout.framework_top_view, null);
		titleView = (TextView) topView.findViewById(R.id.top_title_view);
		backView = (TextView) topView.findViewById(R.id.top_back_view);
		helpView = (TextView) topView.findViewById(R.id.top_help_view);
		return topView;
	}

	public void setHasCheck() {
		check_draw = getResources().getDrawable(R.drawable.top_check_selector);
		// setCompoundDrawables draws nothing without bounds, so bounds are set from the drawable's
		// minimum size.
		check_draw.setBounds(0, 0, check_draw.getMinimumWidth(), check_draw.getMinimumHeight());
		titleView.setCompoundDrawables(null, null, check_draw, null);
	}

	public void setHelpView() {
		helpView.setVisibility(View.VISIBLE);
		help_draw = getResources().getDrawable(R.drawable.question_img);
		help_draw.setBounds(0, 0, help_draw.getMinimumWidth(), help_draw.getMinimumHeight());
		helpView.setCompoundDrawables(help_draw, null, null, null);
	}

	public void setNoCheck() {
		titleView.setFocusable(false);
		// Assigning a click listener later through setOnclickListener makes the view clickable
		// again, so call order matters.
		titleView.setClickable(false);
		titleView.setCompoundDrawables(null, null, null, null);
	}

	public void setNoHelp() {
		// The help view stays visible; only its drawable and clickability are cleared.
		helpView.setFocusable(false);
		helpView.setClickable(false);
		helpView.setCompoundDrawables(null, null, null, null);
	}

	public void setTopValues(CharSequence title, OnClickListener backOnClickListener) {
		titleView.setText(title);
		backView.setOnClickListener(backOnClickListener);
	}

	public void setHelpValues(CharSequence title, OnClickListener backOnClickListener) {
		titleView.setText(title);
		backView.setOnClickListener(backOnClickListener);
		// The help view shares the back listener, which tells the two apart by view id.
		helpView.setOnClickListener(backOnClickListener);
	}

	public void setOnclickListener(OnClickListener onClickListener) {
		backView.setOnClickListener(onClickListener);
		titleView.setOnClickListener(onClickListener);
	}

	public void setNoback() {
		backView.setVisibility(View.GONE);
	}

	public TextView getBackView() {
		return backView;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getHelpView() {
		return helpView;
	}

	public int getBackViewId() {
		// Returns the layout's constant id, regardless of whether the view was inflated.
		return R.id.top_back_view;
	}

	public int getMenuViewId() {
		// Returns a drawable resource id, not a view id.
		return R.drawable.top_check_close;
	}
}
