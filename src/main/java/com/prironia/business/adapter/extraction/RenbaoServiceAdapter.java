/*
 * Lists the RenBaoServiceModel's services as rows, each holding one radio button labelled with the
 * service's pname.
 */
package com.prironia.business.adapter.extraction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.prironia.business.model.RenBaoServiceModel;
import com.prironia.business.view.framework.BasicActivity;
import com.prironia.ewashbusiness.R;

import java.util.HashMap;

public class RenbaoServiceAdapter extends BaseAdapter {
	private HashMap<Integer, Integer> map;
	private BasicActivity basicActivity;
	private RenBaoServiceModel renBaoServiceModel;
	/**
	 * Overwritten on every getView call, so it holds the pid of whichever row was built last.
	 */
	private String pid;

	public RenbaoServiceAdapter(BasicActivity basicActivity,
			RenBaoServiceModel renBaoServiceModel, String pid,
			HashMap<Integer, Integer> map) {
		this.basicActivity = basicActivity;
		this.renBaoServiceModel = renBaoServiceModel;
		this.pid = pid;
		this.map = map;
	}

	@Override
	public int getCount() {
		// Count and items come straight from the model's service list, so the rows follow that
		// list as it stands when the list view asks.
		return renBaoServiceModel.getService().size();
	}

	@Override
	public Object getItem(int position) {
		return renBaoServiceModel.getService().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated each time and no listener is attached here, so tapping a radio
		// button changes none of this adapter's fields.
		View view = View.inflate(basicActivity,
				R.layout.extraction_renbao_service_item, null);
		RadioButton renbao_service = (RadioButton) view
				.findViewById(R.id.renbao_service_dala);
		renbao_service.setText(renBaoServiceModel.getService().get(position)
				.getPname());
		pid = renBaoServiceModel.getService().get(position).getPid();
		return view;
	};

}
