/*
 * Keeps one shared, centered loading dialog. onCreate inflates the loading layout into a new
 * DialogUtils with a transparent background, no animation and outside touches that do not cancel
 * it; showDialog and dismissDialog forward to that object. onCreate must run before either of
 * them.
 */
package com.prironia.business.view.framework.weight;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.prironia.ewashbusiness.R;

/**
 * 加载dialog
 *
 */
public class LoadingDialog {

	private static LoadingDialog instance;       // 创建唯一对象
	private DialogUtils dataDialog;              // 对话框

	public static LoadingDialog getInstance() {
		if (instance == null) {
			instance = new LoadingDialog();
		}
		return instance;
	}

	@SuppressWarnings("deprecation")
	public LoadingDialog onCreate(Context context) {
		// 加载对象控件
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.framework_loading_dialog, null);

		dataDialog = new DialogUtils();
		// The five-argument form forwards with isCancelOnTouchOutside false.
		dataDialog.displayDialog(context, rootView, Gravity.CENTER, Color.TRANSPARENT, false);

		// Returns the static instance, so onCreate should be called on the object from
		// getInstance.
		return instance;
	}

	public void showDialog() {
		dataDialog.showDialog();
	}

	public void dismissDialog() {
		dataDialog.dismissDialog();
	}

}
