/*
 * Wraps one Android Dialog at a time. The displayDialog overloads fill in defaults and funnel into
 * the six-argument form, which closes any dialog this object is showing and builds a new one. That
 * dialog gets the content view, gravity, background colour, optional animation and outside-touch
 * rule, and is stretched to the screen width. Building does not show it; showDialog and
 * dismissDialog check the current state first, so repeated calls have no extra effect. The mDialog
 * field links these calls, so setKeyBack, showDialog and isShowing act on whatever the last
 * successful displayDialog built.
 */
package com.prironia.business.view.framework.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prironia.ewashbusiness.R;

/**
 * Description: 提示对话框<br>
 */
public class DialogUtils {

	private static DialogUtils mInstance;
	private Dialog mDialog;

	public static DialogUtils getInstance() {
		if (mInstance == null) {
			mInstance = new DialogUtils();
		}
		return mInstance;
	}

	/**
	 * Defaults to the bottom of the screen, a transparent background and the pop animation;
	 * outside touches do not cancel it.
	 */
	public void displayDialog(Context context, View view) {
		displayDialog(context, view, Gravity.BOTTOM, Color.TRANSPARENT, true);
	}

	public void displayDialog(Context context, View view, int gravity) {
		displayDialog(context, view, gravity, Color.TRANSPARENT, true);
	}

	public void displayDialog(Context context, View view, int gravity, boolean isAnim, boolean isCancelOnTouchOutside) {
		displayDialog(context, view, gravity, Color.TRANSPARENT, isAnim, isCancelOnTouchOutside);
	}

	/**
	 * Same defaults with a caller-chosen gravity and animation flag; the five-argument form then
	 * sets isCancelOnTouchOutside to false.
	 */
	public void displayDialog(Context context, View view, int gravity, boolean isAnim) {
		displayDialog(context, view, gravity, Color.TRANSPARENT, isAnim);
	}

	/**
	 * 使用dialog来生成一个菜单
	 *
	 * @param view
	 *            菜单视图
	 */
	public void displayDialog(Context context, View view, int gravity, int backGround, boolean isAnim) {
		displayDialog(context, view, gravity, backGround, isAnim, false);
	}

	/**
	 * 使用dialog来生成一个菜单
	 *
	 * @param view
	 *            菜单视图
	 */
	public void displayDialog(Context context, View view, int gravity, int backGround,
			boolean isAnim, boolean isCancelOnTouchOutside) {
		// 防止activity被销毁后出现的异常
		if (context instanceof Activity) {
			// When the Activity is finishing, nothing is built and mDialog keeps its earlier
			// value, which may be null, so a following showDialog shows the older dialog or
			// nothing.
			if (((Activity) context).isFinishing()) {
				return;
			}
		}

		// 防止链式操作对dialog操作进行初始化操作， 需要在此处销毁旧对象
		dismissDialog();

		// The reference is replaced on every call; the preceding dismissDialog closes the dialog
		// this object was showing before.
		mDialog = new Dialog(context, R.style.MenuDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(isCancelOnTouchOutside);
		Window window = mDialog.getWindow();
		// 设置显示位置
		window.setGravity(gravity);
		// 设置背景色
		window.setBackgroundDrawable(new ColorDrawable(backGround));
		if (isAnim) {
			window.setWindowAnimations(R.style.PopMenuAnimation);
		}
		// 以下这两句是为了保证按钮可以水平满屏
		WindowManager.LayoutParams mParams = mDialog.getWindow().getAttributes();

		WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = mWm.getDefaultDisplay();

		// Multiplying by 1.0 keeps the full display width, for example 1080 pixels stays 1080, so
		// the window spans the screen horizontally.
		mParams.width = (int) (mDisplay.getWidth() * 1.0);
		mDialog.getWindow().setAttributes(mParams);
	}

	/**
	 * 监听用户手机返回按钮
	 * @param onKeyListener
	 */
	public void setKeyBack(DialogInterface.OnKeyListener onKeyListener) {
		// Needs a prior successful displayDialog; before that mDialog is null.
		mDialog.setOnKeyListener(onKeyListener);
	}

	public void showDialog() {
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	public void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public boolean isShowing(){
		// Reports false when no dialog has been built yet.
		return mDialog != null ? mDialog.isShowing() : false;
	}

}
