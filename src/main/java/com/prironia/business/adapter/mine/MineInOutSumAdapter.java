/*
 * Adapts a list of daily in/out summaries to ListView rows showing the date, incoming transaction
 * count, income, balance, withdrawal count and withdrawal amount. Rows are recycled: a Holder
 * caching the six text views rides in each row's tag, and every bind rewrites all six fields from
 * the record at that position.
 */
package com.prironia.business.adapter.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prironia.business.model.MineInOutModel;
import com.prironia.business.view.framework.BasicActivity;
import com.prironia.ewashbusiness.R;

import java.util.List;

public class MineInOutSumAdapter extends BaseAdapter {
	private BasicActivity basicActivity;
	private List<MineInOutModel.Data> data;


	public MineInOutSumAdapter(BasicActivity basicActivity, List<MineInOutModel.Data> data) {
		this.basicActivity = basicActivity;
		this.data = data;
	}
	@Override
	public int getCount() {
		// One row per record; the list given to the constructor must be non-null by the time the
		// ListView asks for a count.
		return data.size();
	}
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder ;
		if(convertView == null){
			holder = new Holder();

			convertView = View.inflate(basicActivity, R.layout.mine_inout_sum_item, null);
			
			holder.mine_inout_sum_date = (TextView) convertView.findViewById(R.id.mine_inout_sum_date);
			holder.mine_inout_sum_inno = (TextView) convertView.findViewById(R.id.mine_inout_sum_inno);
			holder.mine_inout_sum_income = (TextView) convertView.findViewById(R.id.mine_inout_sum_income);
			holder.mine_inout_sum_balance = (TextView) convertView.findViewById(R.id.mine_inout_sum_balance);
			holder.mine_inout_sum_outno = (TextView) convertView.findViewById(R.id.mine_inout_sum_outno);
			holder.mine_inout_sum_cost = (TextView) convertView.findViewById(R.id.mine_inout_sum_cost);
			convertView.setTag(holder);	
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The record is fetched once and reused for the six setText calls below.
		MineInOutModel.Data da = data.get(position);
		
		holder.mine_inout_sum_date.setText(da.getTxndate());
		// Counts get the Chinese measure word for transactions appended, so a count of "3" shows
		// as "3笔". Income gets a "+" prefix ("50" shows "+50"), and the withdrawal gets "- " with
		// a space ("20" shows "- 20").
		holder.mine_inout_sum_inno.setText(da.getTxncount() + "笔");
		holder.mine_inout_sum_income.setText("+" + da.getIncome());
		holder.mine_inout_sum_balance.setText(da.getBalance());
		holder.mine_inout_sum_outno.setText(da.getDrawalcount() + "笔");
		holder.mine_inout_sum_cost.setText("- " + da.getDrawal());

		return convertView;
	}
	/**
	 * A non-static inner class, so each Holder keeps a reference to its adapter; its fields are
	 * filled once when the row is inflated.
	 */
	public class Holder {
		public TextView mine_inout_sum_date;
		public TextView mine_inout_sum_inno;
		public TextView mine_inout_sum_income;
		public TextView mine_inout_sum_balance;
		public TextView mine_inout_sum_outno;
		public TextView mine_inout_sum_cost;
	}
}
