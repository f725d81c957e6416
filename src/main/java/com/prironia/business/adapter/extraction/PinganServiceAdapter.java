/*
 * Backs a list of Item rows whose checkbox, count buttons and score label keep count, totalScore
 * and isChecked in each Item, plus a running total in the account_sum view passed in. getView
 * builds a fresh row and shares one OnButtonClickListener between its two buttons. The same
 * listener is given to OnCheckChangedListener as an INotifyNum, so unchecking can reset the item's
 * count and totalScore. Both listeners finish by rewriting account_sum from getTotalScore, except
 * on the early returns in onClick. The isEnable flag, set in the constructor or by setEnable,
 * decides whether rows can be checked at all.
 */
package com.prironia.business.adapter.extraction;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prironia.business.model.Item;
import com.prironia.business.model.PingAnServiceModel;
import com.prironia.business.view.framework.BasicActivity;
import com.prironia.ewashbusiness.R;

import java.util.List;

/**
 * Like the GuoShou adapter, but it keeps each item's totalScore equal to count times score and
 * writes the sum over checked items into the shared account_sum view.
 */
public class PinganServiceAdapter extends BaseAdapter {
	private List<Item> list;
	/**
	 * Unboxed in getView, so it must not be null; it is read each time a row is built.
	 */
	private Boolean isEnable;
	private BasicActivity basicActivity;
	/**
	 * Owned by the caller's screen; both listeners write the sum of the checked items into it.
	 */
	private TextView account_sum;
	private PingAnServiceModel pingAnServiceModel;

	public PinganServiceAdapter(BasicActivity basicActivity,
			PingAnServiceModel pingAnServiceModel, TextView account_sum,
			Boolean ischecked) {
		this.basicActivity = basicActivity;
		this.pingAnServiceModel = pingAnServiceModel;
		this.account_sum = account_sum;
		isEnable = ischecked;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(basicActivity,
				R.layout.extraction_pingan_service_item, null);
		Item item = list.get(position);
		CheckBox extraction_service = (CheckBox) view
				.findViewById(R.id.extraction_service);
		extraction_service.setText(item.name);
		Button number_reduce_btn = (Button) view
				.findViewById(R.id.number_reduce_btn);
		TextView extraction_service_account = (TextView) view
				.findViewById(R.id.extraction_service_account);
		extraction_service_account.setText(String.valueOf(item.count));
		Button number_plus_btn = (Button) view
				.findViewById(R.id.number_plus_btn);
		// 总积分
		TextView extraction_account_sum = (TextView) view
				.findViewById(R.id.extraction_account_sum);
		// The row shows the stored totalScore, so a count kept from earlier shows its matching
		// score after the row is rebuilt.
		extraction_account_sum.setText(item.totalScore + "积分");
		// When disabled, the box is shown unchecked but item.isChecked keeps its value, so
		// getTotalScore and getCheckItems still count an item that was checked earlier.
		if (isEnable) {
			extraction_service.setEnabled(true);
			extraction_service.setChecked(item.isChecked);
			number_reduce_btn.setEnabled(item.isChecked);
			number_plus_btn.setEnabled(item.isChecked);
		} else {
			extraction_service.setEnabled(false);
			extraction_service.setChecked(false);
			number_reduce_btn.setEnabled(false);
			number_plus_btn.setEnabled(false);
		}
		number_reduce_btn.setTag("-");
		number_plus_btn.setTag("+");
		extraction_service_account.setInputType(InputType.TYPE_CLASS_NUMBER);

		OnButtonClickListener listener = new OnButtonClickListener(
				extraction_account_sum, extraction_service_account, position);
		number_reduce_btn.setOnClickListener(listener);
		number_plus_btn.setOnClickListener(listener);
		// Attached after setChecked, so restoring a checked row does not run onCheckedChanged,
		// which would reset count to 1.
		extraction_service
				.setOnCheckedChangeListener(new OnCheckChangedListener(
						extraction_service_account, extraction_account_sum,
						number_plus_btn, number_reduce_btn, item, listener));
		return view;
	}

	class OnCheckChangedListener implements CompoundButton.OnCheckedChangeListener {

		private TextView numView;
		private TextView scoreView;
		private Button plusButton;
		private Button reduceButton;
		private Item item;
		private INotifyNum notifyNum;

		public OnCheckChangedListener(TextView numView, TextView scoreView,
				Button plusButton, Button reduceButton, Item item,
				INotifyNum notifyNum) {
			this.numView = numView;
			this.scoreView = scoreView;
			this.plusButton = plusButton;
			this.reduceButton = reduceButton;
			this.item = item;
			this.notifyNum = notifyNum;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			item.isChecked = isChecked;
			if (isChecked) {
				reduceButton.setEnabled(true);
				plusButton.setEnabled(true);
				// Checking sets count to 1 but leaves totalScore alone, so a value kept from
				// earlier still counts toward the total.
				item.count = 1;
			} else {
				reduceButton.setEnabled(false);
				plusButton.setEnabled(false);
				item.count = 1;
				numView.setText("1");
				// Calls into this row's button listener to reset num, count and totalScore, so the
				// unchecked item carries score as its totalScore and its next step starts from 1.
				notifyNum.notifyNum();
				scoreView.setText(item.score + "积分");
			}
			// Example: two checked items with totalScore 60 and 20 show 80, and unchecking the
			// first leaves 20.
			account_sum.setText(String.valueOf(getTotalScore()));
		}
	}

	/**
	 * Sums totalScore over the checked items only; an empty or unset list gives 0.
	 */
	public int getTotalScore() {
		int num = 0;
		if (list != null) {
			for (Item item : list) {
				if (item.isChecked) {
					num += item.totalScore;
				}
			}
		}
		return num;
	}

	class OnButtonClickListener implements View.OnClickListener, INotifyNum {
		/**
		 * Reloaded from item.count on each click, so its starting value matters only until the
		 * first click.
		 */
		private int num = 1;
		private TextView extraction_account_sum;

		private TextView extraction_service_account;

		private int position;

		public OnButtonClickListener(TextView extraction_account_sum,
				TextView extraction_service_account, int position) {
			this.extraction_account_sum = extraction_account_sum;
			this.extraction_service_account = extraction_service_account;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Item item = list.get(position);
			num = item.count;
			String numString = extraction_service_account.getText().toString();
			// An empty count field is refilled with "1", and the click returns before touching the
			// item or the total.
			if (numString == null || numString.equals("")) {
				extraction_service_account.setText("1");
				return;
			} else if (v.getTag().equals("-")) {
				num--;
				// Stepping below 1 shows a toast and returns, leaving count, totalScore and the
				// total as they were.
				if (num < 1) {
					num = 1;
					Toast.makeText(basicActivity, "请输入一个大于1的数字",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					// Example: with score 20 and num 3, totalScore is 60 and the row shows "60积分".
					item.totalScore = num * item.score;
					extraction_account_sum.setText(item.totalScore + "积分");
					item.count = num;
					extraction_service_account.setText(String.valueOf(num));

				}
			} else if (v.getTag().equals("+")) {
				// Plus has no upper limit, and num times score is plain int arithmetic, so a very
				// large count or score would overflow.
				num++;
				if (num < 1) {
					num = 1;
					Toast.makeText(basicActivity, "请输入一个大于1的数字",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					item.totalScore = num * item.score;
					extraction_account_sum.setText(item.totalScore + "积分");
					item.count = num;
					extraction_service_account.setText(String.valueOf(num));
				}

			}
			// Reached only after a successful step, and it recomputes the total from every checked
			// item rather than adjusting it by this row's change.
			account_sum.setText(String.valueOf(getTotalScore()));
		}

		/**
		 * Sets num, count and totalScore back to the single-unit values, keeping all three
		 * consistent with each other.
		 */
		@Override
		public void notifyNum() {
			Item item = list.get(position);
			num = 1;
			item.count = num;
			item.totalScore = item.score;
		}
	}

	/**
	 * Returns the whole list, unchecked items included, once any item is checked, and returns null
	 * when no item is checked, the list is empty or setList was never called.
	 */
	public List<Item> getCheckItems() {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Item item = list.get(i);
				if (item.isChecked == true) {
					return list;
				}
			}
		}
		return null;
	}

	/**
	 * Stores the caller's list itself, so the listeners change its items in place.
	 */
	public void setList(List<Item> list) {
		this.list = list;
	}

	/**
	 * Implemented by OnButtonClickListener, so OnCheckChangedListener can reset the row's counter
	 * through this single method.
	 */
	interface INotifyNum {
		void notifyNum();
	}

	/**
	 * Only rows built after this call see the new value; rows already on screen keep their enabled
	 * state until getView runs for them again.
	 */
	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	public void setNotify() {

	}

}
