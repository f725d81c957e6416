/*
 * Shows the 关于E洗车 about page by loading a fixed web address into a WebView with built-in zoom
 * controls. setBasicFragment sets the title and menu listener on the shared header, and
 * onCreateView inflates the layout and starts the page load through findViews.
 */
package com.prironia.business.view.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.prironia.business.view.framework.BasicFragment;
import com.prironia.business.view.framework.TopFragment;
import com.prironia.ewashbusiness.R;

/**
 * 关于E洗车 页面
 */
public class MoreAboutEwashView extends BasicFragment {
	
	private TopFragment headFragment;

	@Override
	protected void setBasicFragment(TopFragment headFragment, OnClickListener menuBtnClickListener) {
		this.headFragment = headFragment;
		headFragment.setTopValues("关于E洗车", menuBtnClickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.more_about_ewash, null);
		findViews(view);
		return view;
	}

	private void findViews(View view) {
		WebView webView = (WebView) view.findViewById(R.id.more_about_ewash);
		// Turns on zoom controls before the load so they apply to the loaded page.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl("http://oa.company.example/appweb.php?id=3");
	}
}
