/*
 * Feeds a ListView with one row per extraction-history record, showing its date, drawal amount and
 * status as text. The adapter keeps the list passed in and reads it on every call, so later
 * changes to that list appear only after the list view is told its data changed. Rows are recycled
 * through a Holder kept in each row view's tag.
 */
package com.prironia.business.adapter.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prironia.business.model.MineExtractionModel;
import com.prironia.business.view.framework.BasicActivity;
import com.prironia.ewashbusiness.R;

import java.util.List;

public class MineExtractionHistoryAdapter extends BaseAdapter {
	private BasicActivity basicActivity;
	private List<MineExtractionModel.Data> list ;
	private MineExtractionModel mineExtractionModel ;
	public MineExtractionHistoryAdapter(BasicActivity basicActivity , List<MineExtractionModel.Data> list) {
		this.basicActivity = basicActivity ;
		this.list = list ;
	}
	@Override
	public int getCount() {
		// Both branches yield the list size, so an empty list simply gives zero rows.
		return list.size() == 0 ? 0 : list.size() ;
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
		Holder holder ;
		// A null convertView means no recycled row is available, so a fresh row is inflated and
		// its three text views are cached in a Holder tag; later reuses skip the findViewById
		// lookups.
		if(convertView == null){
			holder = new Holder();

			convertView = View.inflate(basicActivity, R.layout.mine_extraction_history_item, null);

			holder.extraction_history_date = (TextView) convertView.findViewById(R.id.mine_extraction_history_date);
			holder.extraction_history_count = (TextView) convertView.findViewById(R.id.mine_extraction_history_count);
			holder.extraction_history_condition = (TextView) convertView.findViewById(R.id.mine_extraction_history_condition);
			convertView.setTag(holder);	
		} else {
			holder = (Holder) convertView.getTag();
		}

		// A recycled row still shows the previous record's text, so all three fields are rewritten
		// for the current position.
		holder.extraction_history_date.setText(list.get(position).getTxndate());
		holder.extraction_history_count.setText(list.get(position).getDrawal());
		holder.extraction_history_condition.setText(list.get(position).getStatus());
		return convertView;
	}
	/**
	 * Static nested holder for one row's text views; its fields are set once at inflation and
	 * reused on every rebind.
	 */
	public static class Holder {
		public TextView extraction_history_date;
		public TextView extraction_history_count;
		public TextView extraction_history_condition;
	}
}
