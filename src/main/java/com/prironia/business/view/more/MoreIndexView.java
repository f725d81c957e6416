/*
 * Serves as the menu page of the more section. Its exit entry asks for confirmation through a
 * ConfirmDialog and, once confirmed, opens LoginActivity and finishes the current activity. Its
 * about entry swaps in MoreAboutEwashView. The dialog and the login intent are both prepared when
 * the view is created, before any entry can be tapped.
 */
package com.prironia.business.view.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prironia.business.view.framework.BasicFragment;
import com.prironia.business.view.framework.TopFragment;
import com.prironia.business.view.framework.weight.ConfirmDialog;
import com.prironia.business.view.home.LoginActivity;
import com.prironia.ewashbusiness.R;

/**
 * 更多功能主页
 */
public class MoreIndexView extends BasicFragment {

	private Intent intent;
	private ConfirmDialog dialog;
	
	@Override
	protected void setBasicFragment(TopFragment headFragment, OnClickListener menuBtnClickListener) {	
		headFragment.setTopValues("E洗车", menuBtnClickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.more_index, null);
		// Built once per view creation and reused by the confirm handler.
		intent = new Intent(basicActivity, LoginActivity.class);
		findViews(view);
		return view;
	}

	private void findViews(View view) {
		
		// Configured once here; the exit button only shows it, and both dialog buttons dismiss it
		// before acting.
		dialog = ConfirmDialog.getInstance().onCreate(basicActivity);
		dialog.setContent("您确定要退出么？");
		dialog.setSuccess(R.string.success, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
				Toast.makeText(basicActivity, "退出成功", Toast.LENGTH_SHORT).show();
				startActivity(intent);
				// Finishing the hosting activity after starting login removes it from the back
				// stack, so Back does not return here.
				basicActivity.finish();
			}
		});
		dialog.setCancel(R.string.cancel, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});
		
		TextView exitButton = (TextView) view.findViewById(R.id.more_btn_exit);
		exitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.showDialog();
				
			}
		});
		
		RelativeLayout about_ewash = (RelativeLayout) view.findViewById(R.id.about_ewash_rl);
		about_ewash.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				replaceViewToStack(new MoreAboutEwashView());
			}
		});
	}

}
