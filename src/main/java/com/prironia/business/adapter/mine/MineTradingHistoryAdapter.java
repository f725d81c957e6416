/*
 * Binds trading-detail records to ListView rows showing the time, mobile number, product text and
 * points. Each getView either inflates a row and caches its four text views in a Holder tag, or
 * reuses a recycled row's Holder. It then overwrites all four fields from the record at the given
 * position.
 */
package com.prironia.business.adapter.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prironia.business.model.MineTradingModel;
import com.prironia.business.view.framework.BasicActivity;
import com.prironia.ewashbusiness.R;

import java.util.List;

public class MineTradingHistoryAdapter extends BaseAdapter {
	private BasicActivity basicActivity;
	private List<MineTradingModel.Txndetail> txndetailList ;
	public MineTradingHistoryAdapter(BasicActivity basicActivity , List<MineTradingModel.Txndetail> txndetailList) {
		this.basicActivity = basicActivity ;
		this.txndetailList = txndetailList ;
	}
	@Override
	public int getCount() {
		// The row count follows the same list object given to the constructor, so items added to
		// it later appear only after a data-set-changed notification.
		return txndetailList.size();
	}

	@Override
	public Object getItem(int position) {
		return txndetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder ;
		if(convertView == null){
			holder = new Holder();
			convertView = View.inflate(basicActivity, R.layout.mine_trading_history_item, null);
			
			holder.trading_history_date = (TextView) convertView.findViewById(R.id.mine_trading_history_date);
			holder.trading_history_phone = (TextView) convertView.findViewById(R.id.mine_trading_history_phone);
			holder.trading_history_carsize = (TextView) convertView.findViewById(R.id.mine_trading_history_carsize);
			holder.trading_history_cost = (TextView) convertView.findViewById(R.id.mine_trading_history_cost);

			convertView.setTag(holder);	
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Each setText looks the record up again by position. All four fields are rewritten
		// because a recycled row still carries the previous record's text.
		holder.trading_history_date.setText(txndetailList.get(position).getTxntime());
		holder.trading_history_phone.setText(txndetailList.get(position).getMobile());
		holder.trading_history_carsize.setText(txndetailList.get(position).getTxnpro());
		holder.trading_history_cost.setText(txndetailList.get(position).getPoint());
		return convertView;
	}
	public static class Holder {
		public TextView trading_history_date;
		public TextView trading_history_phone;
		public TextView trading_history_carsize;
		public TextView trading_history_cost;
	}
}
