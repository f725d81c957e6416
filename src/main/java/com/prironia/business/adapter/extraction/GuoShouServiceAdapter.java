/*
 * Backs a list of GuoShouItem rows, each with a checkbox, a count stepped by minus and plus
 * buttons, and a score label. getView builds a fresh row on each call and wires two listeners to
 * it. OnCheckChangedListener records the checked flag on the item and resets the count when the
 * box is unchecked, and OnButtonClickListener steps item.count. Both write straight into the items
 * of the list passed to setList, which getCheckItems hands back, so the caller reads the choices
 * from that same list.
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

import com.prironia.business.model.GuoShouItem;
import com.prironia.business.model.GuoShouServiceModel;
import com.prironia.business.view.framework.BasicActivity;
import com.prironia.ewashbusiness.R;

import java.util.ArrayList;
import java.util.List;

public class GuoShouServiceAdapter extends BaseAdapter {
	private static final String tag = "GuoShouServiceAdapter";
	
	/**
	 * Set only through setList, and getCount, getItem and getView read it directly, so setList
	 * must run before the adapter is attached to a list view.
	 */
	private List<GuoShouItem> list;
	private BasicActivity basicActivity;
	/**
	 * Used only in getView, where its service list is indexed by the same position as list, so
	 * both must be in the same order and the model's list must be at least as long.
	 */
	private GuoShouServiceModel guoShouServiceModel;
	
	public GuoShouServiceAdapter(BasicActivity basicActivity,GuoShouServiceModel guoShouServiceModel) {
		this.basicActivity = basicActivity;
		this.guoShouServiceModel = guoShouServiceModel;				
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so the listeners created
		// below always belong to this one row.
		View view = View.inflate(basicActivity, R.layout.extraction_guoshou_service_item,
				null);
		GuoShouItem item = list.get(position);
		//checkbox---服务名称
		CheckBox extraction_service = (CheckBox) view.findViewById(R.id.extraction_guoshou_service);	
		extraction_service.setText(item.name);
	
		Button number_reduce_btn = (Button) view
				.findViewById(R.id.number_reduce_btn);
		TextView extraction_service_account = (TextView) view.findViewById(R.id.extraction_service_account);
		extraction_service_account.setText(String.valueOf(item.count));	
		Button number_plus_btn = (Button) view.findViewById(R.id.number_plus_btn);
		//总积分
		TextView extraction_account_sum = (TextView)view.findViewById(R.id.extraction_account_sum);
		extraction_account_sum.setText(list.get(position).times);
		// The row shows the item's own checked state, so a checked item stays checked, with its
		// buttons enabled, when its row is rebuilt.
		if(item.isChecked){
			extraction_service.setChecked(item.isChecked);
			number_reduce_btn.setEnabled(item.isChecked);
			number_plus_btn.setEnabled(item.isChecked);
		}else{
			extraction_service.setChecked(false);
			number_reduce_btn.setEnabled(false);
			number_plus_btn.setEnabled(false);		
		}
		
		//国寿服务描述	
		TextView extraction_description = (TextView) view.findViewById(R.id.guoshou_extraction_description);
	
		// The description shows the item's name only when the model's service name at this
		// position is longer than five characters; a name of exactly five characters leaves it
		// empty.
		if(guoShouServiceModel.getService().get(position).getPname().length()>5){
			extraction_description.setText(item.name);			
		}else{
			extraction_description.setText("");
		}
	
		
		number_reduce_btn.setTag("-");
		number_plus_btn.setTag("+");
		extraction_service_account.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		// One listener serves both buttons and tells them apart by the "-" and "+" tags set just
		// above.
		OnButtonClickListener listener = new OnButtonClickListener(extraction_account_sum,extraction_service_account,position);
		
		number_reduce_btn.setOnClickListener(listener);
		number_plus_btn.setOnClickListener(listener);
		
		// Attached after the checked state is restored above, so restoring a checked row does not
		// run onCheckedChanged.
		extraction_service.setOnCheckedChangeListener(new OnCheckChangedListener(extraction_service_account, extraction_account_sum, number_plus_btn, number_reduce_btn,item));

		return view;
	}
	
	/**
	 * Returns the whole list, checked and unchecked items alike, so the caller must test isChecked
	 * to find the chosen ones.
	 */
	public List<GuoShouItem> getCheckItems(){
		return list;
	}
	
	class OnCheckChangedListener implements CompoundButton.OnCheckedChangeListener{
		
		private TextView numView;
		private TextView scoreView;
		private Button plusButton;
		private Button reduceButton;
		private GuoShouItem item;
		public OnCheckChangedListener(TextView numView,TextView scoreView,Button plusButton,Button reduceButton,GuoShouItem item){
			this.numView = numView;
			this.scoreView = scoreView;
			this.plusButton = plusButton;
			this.reduceButton = reduceButton;
			this.item = item;
		}
		

		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			// Writing the flag into the item lets a rebuilt row and getCheckItems see the choice.
			item.isChecked =isChecked;
			if(isChecked){
				reduceButton.setEnabled(true);
				plusButton.setEnabled(true);			
			}else{
				reduceButton.setEnabled(false);
				plusButton.setEnabled(false);
				// Unchecking resets the count to 1 and puts the item's times text back in the
				// score label, while checking leaves both as they were.
				item.count = 1;
				numView.setText("1");
				scoreView.setText(item.times);		
			}								
		}
	}

	class OnButtonClickListener implements View.OnClickListener {
		/**
		 * The counter; each click first takes it from item.count, so it steps from the stored
		 * count after the row is rebuilt or the item is unchecked.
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
			GuoShouItem item = list.get(position);
			num = item.count;
			String numString = extraction_service_account.getText().toString();
			// An empty count field is set back to "1" and the click does nothing else, leaving
			// item.count unchanged.
			if (numString == null || numString.equals("")) {
				extraction_service_account.setText("1");
			} else if (v.getTag().equals("-")) {
				num--;
				// Stepping below 1 is refused with a toast and nothing is stored, so the count
				// never drops under 1.
				if(num < 1){
					num = 1;
					Toast.makeText(basicActivity, "请输入一个大于1的数字", Toast.LENGTH_SHORT).show();
				}else{
					// The label shows times minus the new count: with times "10" and count 2, a
					// minus click gives count 1 and shows 9. Integer.parseInt throws
					// NumberFormatException if times is not a whole number.
					extraction_account_sum.setText(String.valueOf((Integer.parseInt(item.times)-num)));
					item.count = num;
					extraction_service_account.setText(String.valueOf(num));
					
				}
			} else if (v.getTag().equals("+")) {
				// Plus has no upper bound; with times "10" and count 2, the count becomes 3 and
				// the label shows 7.
				num++;
				if(num < 1){
					num = 1;
					Toast.makeText(basicActivity, "请输入一个大于1的数字", Toast.LENGTH_SHORT).show();
				}else{
					extraction_account_sum.setText(String.valueOf((Integer.parseInt(item.times)-num)));
					item.count = num;
					extraction_service_account.setText(String.valueOf(num));
				}
				
			}
		}
	}
	
	/**
	 * Stores the caller's list itself, so the listeners' changes to its items are visible to the
	 * caller.
	 */
	public void setList(ArrayList<GuoShouItem> guoshoulist){
		this.list = guoshoulist;
	}
}
