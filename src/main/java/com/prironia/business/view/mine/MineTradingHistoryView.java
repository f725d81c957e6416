/*
 * Shows a user's transaction history as a pull-to-refresh list, fetching pages from the QUERYTXN
 * endpoint with the credentials read from the hosting activity's intent. Every request goes
 * through initData and every reply comes back to onResponse, which either appends a page or
 * replaces the whole list and adapter, depending on isLoadMore. When flag is 1, the title opens a
 * store picker whose first entry is a blank-id "全部" placeholder; the real stores are added from
 * the first successful reply, and picking one restarts at page 1 for that store. When flag is 2,
 * every request uses tid as the store id. The fields page, isLoadMore and storeID are shared by
 * the refresh callbacks, the picker and onResponse.
 */
package com.prironia.business.view.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prironia.business.adapter.mine.MineTradingHistoryAdapter;
import com.prironia.business.model.LoginInfoModel;
import com.prironia.business.model.MineTradingModel;
import com.prironia.business.model.MineTradingModel.Txndetail;
import com.prironia.business.model.Store;
import com.prironia.business.view.framework.BasicFragment;
import com.prironia.business.view.framework.TopFragment;
import com.prironia.business.view.framework.weight.LoadingDialog;
import com.prironia.business.view.framework.weight.PopupWindowView;
import com.prironia.business.volley.JSONRequest;
import com.prironia.business.volley.RequestParams;
import com.prironia.business.volley.url.RequestURL;
import com.prironia.ewashbusiness.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 交易记录页面
 */
@SuppressLint("UseSparseArrays")
public class MineTradingHistoryView extends BasicFragment implements Listener<MineTradingModel>, OnClickListener {

	private LoadingDialog loadingDialog;

	private List<Store> storeList;
	private Store storeInfo;
	private Intent intent;
	private LoginInfoModel loginInfoModel;
	private String mid;
	private String tid;
	private String userid;
	private String userpwd;
//	selected store id, null until a store is chosen
	private String storeID;
	/**
	 * Parsed in onCreate: 1 wires the store picker and store-based paging, 2 sends tid as the
	 * store id, and any other value sends no first request and installs no refresh listener.
	 */
	private int flag;
// determine to load more data
	private boolean isLoadMore = false;
	/**
	 * Page of the last request; a pull-up increments it before sending, while a pull-down or a
	 * store choice resets it to 1.
	 */
	private int page = 1;
	/**
	 * Set only in onResponse after a replacing reply that carried no data; while it is true, the
	 * picker shows a toast instead of querying.
	 */
	private boolean empty;
	
	private List<Txndetail> txndetailList;
	private MineTradingHistoryAdapter Adapter;
	private PullToRefreshListView listView;
	
	private TopFragment headFragment;
	
	private PopupWindowView popupWindow;
	/**
	 * Shared with PopupWindowView; a picker choice clears it and leaves the chosen row's position
	 * as its only key.
	 */
	private HashMap<Integer, Integer> map;
	
	private ImageView empty_view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getActivity().getIntent();
		loginInfoModel = (LoginInfoModel) intent.getSerializableExtra("loginInfoModel");
		mid = loginInfoModel.getMid();
		tid = loginInfoModel.getTid();
		// Integer.parseInt throws NumberFormatException if the login flag is not a decimal
		// integer, which fails fragment creation.
		flag = Integer.parseInt(loginInfoModel.getFlag());
		userid = intent.getStringExtra("name");
		userpwd = intent.getStringExtra("password");
	}

	@Override
	protected void setBasicFragment(TopFragment headFragment, OnClickListener menuBtnClickListener) {
		this.headFragment = headFragment;
		headFragment.setHasCheck();
		headFragment.setTopValues("交易记录", menuBtnClickListener);
		if(flag == 1){
			headFragment.getTitleView().setOnClickListener(this);
		}
		// Needs popupWindow, which findViews builds, so this must run after onCreateView; the
		// storeList passed here is the same list that onResponse later extends before calling
		// update.
		popupWindow.onCreate(storeList , new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				isLoadMore = false;
				popupWindow.dismiss();
				// empty is true only when an empty reply arrived while the list still held just
				// the placeholder, so there is no store to query.
				if(!empty){
					loadingDialog.showDialog();
					storeID = storeList.get(position).getStoreid();
					page = 1;
					initData(storeID, "1");
					// Cleared before the put, so only the newly chosen position stays recorded.
					map.clear();
					map.put(position, 100);
					Adapter.notifyDataSetChanged();
				}else{
					Toast.makeText(basicActivity, "未找到商户交易明细", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mine_listview, null);
		findViews(view);
		if(flag == 1){
			// The first request goes out with isLoadMore still false, so its reply replaces the
			// list; flag 1 sends the same blank id as the 全部 placeholder.
			initData("", "1");
		}else if(flag == 2){
			initData(tid, "1");
		}
		return view;
	}

	private void findViews(View view) {
		empty_view = (ImageView) view.findViewById(R.id.empty_view);
		loadingDialog = LoadingDialog.getInstance().onCreate(basicActivity);
		loadingDialog.showDialog();
		
		// The picker list always starts with the blank-id placeholder, so a size of 1 in
		// onResponse means no stores have been loaded yet.
		map = new HashMap<Integer, Integer>();
		storeList = new ArrayList<Store>();
		storeInfo = new Store();
		storeInfo.setStoreid("");
		storeInfo.setStorename("全部");
		storeList.add(storeInfo);
		txndetailList = new ArrayList<Txndetail>();
		listView = (PullToRefreshListView) view.findViewById(R.id.mine_listview);
		// BOTH enables pull-down (reload page 1) and pull-up (next page) on the same list.
		listView.setMode(Mode.BOTH);
		if(flag == 1){
			listView.setOnRefreshListener(new OnRefreshListener2() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase refreshView) {
					isLoadMore = false;
					page = 1;
					// storeID stays null until a picker choice, so a pull-down before that sends
					// null rather than the blank id used by the first load.
					initData(storeID, "1");
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase refreshView) {
					isLoadMore = true;
					// Pre-increment: from page 1 this requests "2" and leaves page at 2, and
					// onResponse steps it back if that page comes back empty.
					initData(storeID, String.valueOf(++page));
				}
			});
		}else if (flag == 2){
			listView.setOnRefreshListener(new OnRefreshListener2() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase refreshView) {
					isLoadMore = false;
					page = 1;
					initData(tid, "1");
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase refreshView) {
					isLoadMore = true;
					initData(tid, String.valueOf(++page));
				}
			});
		}
		popupWindow = new PopupWindowView(basicActivity, map);
	}
	
	/**
	 * Requests one page of transactions for the given store
	 */
	private void initData(String storeid,String page){
		JSONRequest<MineTradingModel> request = new JSONRequest<MineTradingModel>(basicActivity);
		RequestParams param = new RequestParams();
		param.addParam("userid", userid);
		param.addParam("userpwd", userpwd);
		param.addParam("page", page);
		param.addParam("storeid", storeid);
		// Passing this routes the parsed MineTradingModel to onResponse.
		request.doRequestListener(RequestURL.QUERYTXN,param,MineTradingModel.class, this);
	}

	@Override
	public void onResponse(MineTradingModel response) {
		
		// The pull indicator and the loading dialog are closed first, so both end whatever the
		// reply holds.
		listView.onRefreshComplete();
		loadingDialog.dismissDialog();
		// isLoadMore keeps its value after this reply; each pull and each picker choice sets it
		// again before sending.
		if(isLoadMore){//append next page
			List<Txndetail> moreData =response.getTxndetail();
			if(moreData != null){
				txndetailList.addAll(moreData);
				Adapter.notifyDataSetChanged();
			}else{
				page--;//no such page: the next pull asks for it again
				Toast.makeText(basicActivity, "没有更多数据了",
						Toast.LENGTH_SHORT).show();
			}
		}else{
			if(response.getStore() == null || response.getTxndetail() == null){
				//only an empty first query (no store list yet) refuses later choices
				empty = storeList.size() == 1;
				Toast.makeText(basicActivity, "未找到商户交易明细",
						Toast.LENGTH_SHORT).show();
				empty_view.setVisibility(View.VISIBLE);
				txndetailList = new ArrayList<Txndetail>();//an empty list, so no earlier rows stay
				Adapter = new MineTradingHistoryAdapter(basicActivity,txndetailList);
				listView.setAdapter(Adapter);
			}else{
				empty_view.setVisibility(View.INVISIBLE);
				if(storeList.size() == 1){
					// Stores are added only while the list holds just the placeholder, so only the
					// first successful reply fills the picker.
					storeList.addAll(response.getStore());
					popupWindow.update(storeList);
				}
				// The reply's own list becomes the backing list, so a later load-more appends into
				// it.
				txndetailList = response.getTxndetail();
				Adapter = new MineTradingHistoryAdapter(basicActivity,txndetailList);
				listView.setAdapter(Adapter);
				Adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// This listener is registered only under flag 1, and it drops the store picker below the
		// title.
		popupWindow.show(headFragment.getTitleView());
	}
}
