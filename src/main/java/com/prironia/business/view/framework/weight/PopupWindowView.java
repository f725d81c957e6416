/*
 * Shows a full-screen drop-down list of stores under an anchor view, marking chosen rows with a
 * check icon. The constructor keeps the context and a position-keyed selection map owned by the
 * caller. onCreate copies the stores into list, builds the list view with a PopAdapter over that
 * same list, and creates the PopupWindow. update, show, dismiss, setOnDismissListener and
 * isShowing all use popupWindow or popAdapter, so they require onCreate first.
 */
package com.prironia.business.view.framework.weight;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prironia.business.model.Store;
import com.prironia.ewashbusiness.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 弹出的Windows
 * 
 */
public class PopupWindowView {

	/** 加载器 */
	private LayoutInflater inflater;
	/** 弹出窗口 */
	private PopupWindow popupWindow;
	private Context context;
	/** 数据源 */
	private List<Store> list = new ArrayList<Store>();
	/** 选中标示 */
	private HashMap<Integer, Integer> map;
	public PopAdapter popAdapter;

	/**
	 * 
	 * @param context
	 *            环境
	 * @param map
	 *            选中标示
	 */
	public PopupWindowView(Context context, HashMap<Integer, Integer> map) {
		this.context = context;
		// The map is held by reference, so entries the caller later adds or removes appear on the
		// next getView; only whether a position key exists matters, not its value.
		this.map = map;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 
	 * @param stores
	 *            商店列表
	 * @param onItemClickListener
	 *            监听器
	 */
	public void onCreate(List<Store> stores,
			OnItemClickListener onItemClickListener) {
		// Appends to whatever list already holds, so a second onCreate call keeps the earlier
		// stores as well.
		list.addAll(stores);
		
		View rootView = inflater.inflate(R.layout.popupwindow_listview, null);
		ListView popListView = (ListView) rootView
				.findViewById(R.id.popupwindow_listview);
		// 覆盖层设为半透明
		TextView tv_cover =(TextView)rootView.
				findViewById(R.id.tv_cover);
		// Alpha runs from 0 to 255, so 100 leaves the cover about 39 percent opaque.
		tv_cover.getBackground().setAlpha(100);  
		// The adapter gets the very list object this class keeps, which is what lets update
		// refresh rows by changing list in place.
		popAdapter = new PopAdapter(context, list);
		popListView.setAdapter(popAdapter);

		// 参数2,3：指PopupWindow的大小
		popupWindow = new PopupWindow(rootView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 点击外面的区域不会dismiss
		popupWindow.setOutsideTouchable(false);
		// 获得焦点
		popupWindow.setFocusable(true);
		// 设置listview监听器
		popListView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * 更新数据
	 * 
	 * @param data
	 *            数据源
	 */
	public void update(Collection<? extends Store> data) {
		// Clearing and refilling the shared list, rather than assigning a new one, keeps the
		// adapter reading current data; the elements are copied in, so later changes to the passed
		// collection do not reach list.
		list.clear();
		list.addAll(data);
		popAdapter.notifyDataSetChanged();
	}

	/**
	 * 弹出对象
	 * 
	 * @param parent
	 *            锚点视图
	 */
	public void show(View parent) {
		// Places the window below the anchor view parent.
		popupWindow.showAsDropDown(parent);
	}

	/**
	 * 释放窗口
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * 监听对象
	 * 
	 * @param onDismissListener
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		popupWindow.setOnDismissListener(onDismissListener);
	}

	/**
	 * 是否打开
	 * 
	 * @return
	 */
	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	class PopAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<Store> stores;

		public PopAdapter(Context context, List<Store> stores) {
			inflater = LayoutInflater.from(context);
			this.stores = stores;
		}

		@Override
		public int getCount() {
			return stores.size();
		}

		@Override
		public Object getItem(int position) {
			return stores.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the id, matching the keys of the selection map.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder=null;
			// Rows are recycled through the Holder tag, so findViewById runs only when a row is
			// first inflated.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(
						R.layout.mine_change_trading_item, null);
				holder.change_store = (TextView) convertView
						.findViewById(R.id.change_store_text);
				holder.checked_icon = (ImageView) convertView
						.findViewById(R.id.checked_icon);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.change_store.setText(stores.get(position).getStorename());
			// Example: with map {2→1}, row 2 shows the icon and every other row hides it;
			// INVISIBLE still keeps the icon's space in the row.
			holder.checked_icon.setVisibility(map.get(position)==null?View.INVISIBLE:View.VISIBLE);

			return convertView;
		}

		public class Holder {
			public TextView change_store;
			public ImageView checked_icon;

		}
	}
	
	public static enum PopGravity {
		LEFT, RIGHT
	}
}
