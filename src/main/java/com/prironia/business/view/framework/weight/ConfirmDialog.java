/*
 * Builds a centered confirmation dialog with a title, a message and two buttons, shared as one
 * object reached through getInstance. onCreate inflates the layout, binds the four views and hands
 * the root view to a new DialogUtils, which builds the window without showing it. The chained
 * setters then fill in texts and click listeners, and showDialog and dismissDialog pass straight
 * through to that DialogUtils. Every setter and both show calls need onCreate to have run first,
 * because the views and dataDialog stay null until then.
 */
package com.prironia.business.view.framework.weight;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.prironia.ewashbusiness.R;

/**
 * 确认对话框
 *
 */
public class ConfirmDialog {

	/**
	 * Lazily created in getInstance; onCreate and every setter return this shared object so calls
	 * can be chained on it.
	 */
	private static ConfirmDialog instance;       // 创建唯一对象
	/**
	 * Replaced by a fresh DialogUtils on each onCreate call; showDialog and dismissDialog act on
	 * the most recent one.
	 */
	private DialogUtils dataDialog;              // 对话框

	private TextView prompt;                     // 提示框
	private Button success;                      // 确定
	private Button cancel;                       // 取消
	private TextView content;                    // 内容

	public static ConfirmDialog getInstance() {
		if (instance == null) {
			instance = new ConfirmDialog();
		}
		return instance;
	}

	/**
	 * Requires onCreate first, otherwise prompt is null and setText throws a NullPointerException;
	 * the same holds for the other setters.
	 */
	public ConfirmDialog setTitle(CharSequence title) {
		prompt.setText(title);
		return instance;
	}

	public ConfirmDialog setTitle(int resId) {
		prompt.setText(resId);
		return instance;
	}

	public ConfirmDialog setContent(CharSequence contentValue) {
		content.setText(contentValue);
		return instance;
	}

	public ConfirmDialog setContent(int resId) {
		content.setText(resId);
		return instance;
	}

	/**
	 * Replaces both the button text and its listener; nothing here closes the dialog on click, so
	 * a listener that should close it has to call dismissDialog.
	 */
	public ConfirmDialog setSuccess(CharSequence successValue, OnClickListener clickListener) {
		success.setText(successValue);
		success.setOnClickListener(clickListener);
		return instance;
	}

	public ConfirmDialog setSuccess(int resId, OnClickListener clickListener) {
		success.setText(resId);
		success.setOnClickListener(clickListener);
		return instance;
	}

	public ConfirmDialog setCancel(CharSequence cancelValue, OnClickListener clickListener) {
		cancel.setText(cancelValue);
		cancel.setOnClickListener(clickListener);
		return instance;
	}

	public ConfirmDialog setCancel(int resId, OnClickListener clickListener) {
		cancel.setText(resId);
		cancel.setOnClickListener(clickListener);
		return instance;
	}

	@SuppressWarnings("deprecation")
	public ConfirmDialog onCreate(Context context) {
		// 加载对象控件
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.framework_confirm_dialog, null);

		prompt = (TextView) rootView.findViewById(R.id.confirm_dialog_prompt);
		content = (TextView) rootView.findViewById(R.id.confirm_dialog_content);
		success = (Button) rootView.findViewById(R.id.confirm_dialog_success);
		cancel = (Button) rootView.findViewById(R.id.confirm_dialog_cancel);

		dataDialog = new DialogUtils();
		// The four-argument call passes gravity and isAnim false, which DialogUtils forwards with
		// a transparent background and then with isCancelOnTouchOutside false, so a tap outside
		// does not close it.
		dataDialog.displayDialog(context, rootView, Gravity.CENTER, false);

		// Returns the static instance, so onCreate should be called on the object obtained from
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
