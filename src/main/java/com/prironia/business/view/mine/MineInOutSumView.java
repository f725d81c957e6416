/*
 * Shows merchant transaction summaries in a pull-to-refresh list and switches between a daily and
 * a monthly summary through a popup menu opened from the title. The title text is the shared state
 * that picks the summary: pull gestures and the popup read it, and the menu rows write it. Every
 * fetch goes through initData, which posts the type ("1" daily, "2" monthly) and a page number.
 * onResponse then either replaces the list or appends to it, depending on isLoadMore. page holds
 * the last page requested, so pull-up can ask for the next one and step back when the server
 * returns none.
 */
package com.prironia.business.view.mine;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prironia.business.adapter.mine.MineInOutSumAdapter;
import com.prironia.business.model.MineInOutModel;
import com.prironia.business.model.MineInOutModel.Data;
import com.prironia.business.utils.DensityUtil;
import com.prironia.business.view.framework.BasicFragment;
import com.prironia.business.view.framework.TopFragment;
import com.prironia.business.view.framework.weight.LoadingDialog;
import com.prironia.business.volley.JSONRequest;
import com.prironia.business.volley.RequestParams;
import com.prironia.business.volley.url.RequestURL;
import com.prironia.ewashbusiness.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MineInOutSumView extends BasicFragment implements View.OnClickListener, Response.Listener<MineInOutModel> {

	private static final String tag = "MineInOutSumView";

	private PullToRefreshListView refreshListView;
	private MineInOutSumAdapter adapter;
	private ImageView emptyView;
	private ViewGroup menuView;
	private PopupWindow window;
	private RelativeLayout day_sum, month_sum;
	private TopFragment headFragment;
	/**
	 * Set before each request; onResponse reads it to choose between appending a page and
	 * replacing the whole list.
	 */
	private boolean isLoadMore;
	/**
	 * Last page number requested. Pull-down and menu choices reset it to 1, pull-up pre-increments
	 * it, and onResponse decrements it when a load-more response carries null data.
	 */
	private int page = 1;
	private int px;
	private String userpwd;
	private String userid;

	private List<Data> data;
	private LoadingDialog loadingDialog;
	private ImageView day_sum_checked, month_sum_checked;
	private ImageView day_sum_icon, month_sum_icon;
	private TextView day_sum_text, month_sum_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 将对应的视图转换成View对象
		LayoutInflater inflater = (LayoutInflater) basicActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated once with no parent and reused by every PopupWindow the title click creates, so
		// the row references found below stay valid each time the menu opens.
		menuView = (ViewGroup) inflater.inflate(
				R.layout.mine_change_sum_item, null);

		day_sum = (RelativeLayout) menuView.findViewById(R.id.rl_day_change_sum);
		day_sum.setOnClickListener(this);
		day_sum_icon = (ImageView) menuView.findViewById(R.id.day_sum_icon);
		day_sum_text = (TextView) menuView.findViewById(R.id.day_sum_text);
		day_sum_checked = (ImageView) menuView.findViewById(R.id.day_sum_checked);
		
		month_sum = (RelativeLayout) menuView.findViewById(R.id.rl_month_change_sum);
		month_sum.setOnClickListener(this);
		month_sum_icon = (ImageView) menuView.findViewById(R.id.month_sum_icon);
		month_sum_text = (TextView) menuView.findViewById(R.id.month_sum_text);
		month_sum_checked = (ImageView) menuView.findViewById(R.id.month_sum_checked);

		TextView tv_cover = (TextView) menuView.findViewById(R.id.tv_cover);
		// An alpha of 100 out of 255 makes the cover behind the menu rows partly see-through.
		tv_cover.getBackground().setAlpha(100);

		px = DensityUtil.dip2px(basicActivity, 80);
		
		// Credentials come from the hosting activity's intent and are sent with every summary
		// request.
		Intent intent = getActivity().getIntent();
		userid = intent.getStringExtra("name");
		userpwd = intent.getStringExtra("password");
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void setBasicFragment(final TopFragment headFragment,
			OnClickListener listener) {
		this.headFragment = headFragment;
		headFragment.setHasCheck();

		// The initial title must match the first request in onCreateView, which fetches type "1";
		// the branches elsewhere treat this exact text as meaning the daily summary.
		headFragment.setTopValues("日汇总", listener);

		headFragment.getTitleView().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("点击了");
				// 创建PopupWindow对象，其中：
				// 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
				// 第三个参数是PopupWindow的高度，第四个参数指定PopupWindow能否获得焦点
				// 设置PopupWindow的宽度、高度
			
				window = new PopupWindow(menuView,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
				window.setContentView(menuView);
				// 设置透明背景
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				// 设置PopupWindow是否能响应外部点击事件
				window.setOutsideTouchable(true);
	            // Each title click builds a fresh focusable full-screen window around the same
	            // menuView and drops it below the title with no offset.
	            window.showAsDropDown(headFragment.getTitleView(), 0, 0);
	            
	            // Highlights the row that matches the current title: the active summary gets a
	            // white background, a check mark, an "on" icon and blue text, and the other row is
	            // grayed. If the title is neither text, no branch runs and the rows keep their
	            // last look.
	            if("日汇总".equals(headFragment.getTitleView().getText()))
	            {
	            	day_sum.setBackgroundColor(Color.WHITE);
	            	month_sum.setBackgroundResource(R.color.smoke_white);
	            	day_sum_checked.setVisibility(View.VISIBLE);
	            	month_sum_checked.setVisibility(View.INVISIBLE);
	            	day_sum_icon.setImageResource(R.drawable.day_sum_checkon);
	            	month_sum_icon.setImageResource(R.drawable.month_sum_checkoff);
	            	day_sum_text.setTextColor(basicActivity.getResources().getColor(R.color.blue));
	            	month_sum_text.setTextColor(basicActivity.getResources().getColor(R.color.text_gray));
	            }
	        	else if("月汇总".equals(headFragment.getTitleView().getText()))
	        	{
	        		month_sum.setBackgroundColor(Color.WHITE);
	        		day_sum.setBackgroundResource(R.color.smoke_white);
	        		month_sum_checked.setVisibility(View.VISIBLE);
	        		day_sum_checked.setVisibility(View.INVISIBLE);
	        		month_sum_icon.setImageResource(R.drawable.month_sum_checkon);
	        		day_sum_icon.setImageResource(R.drawable.day_sum_checkoff);
	        		month_sum_text.setTextColor(basicActivity.getResources().getColor(R.color.blue));
	            	day_sum_text.setTextColor(basicActivity.getResources().getColor(R.color.text_gray));
	        	}
			}
		});
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mine_listview, null); // 公用一个分页布局

		// findviews must run before the first request, so the loading dialog, list and empty view
		// exist when onResponse uses them.
		findviews(rootView);
		//当一进入商户汇总界面的时候，让界面默认设置为以日汇总为标题显示
		initData("1", "1");
		return rootView;
	}


	/**
	 * Builds a summary request from the stored credentials plus the given type and page, both as
	 * strings. This fragment is passed as the listener, so the parsed model arrives in onResponse;
	 * callers set isLoadMore and page first.
	 */
	private void initData(String type, String page) 
	{
		// 创建网络请求
		JSONRequest<MineInOutModel> jsonRequest = new JSONRequest<MineInOutModel>(basicActivity);
		
		RequestParams params = new RequestParams();
		params.addParam("userid", userid);
		params.addParam("userpwd", userpwd);
		params.addParam("type", type);
		params.addParam("page", page);
		
		jsonRequest.doRequestListener(RequestURL.QUERYTOTAL, params, MineInOutModel.class, this);
	}

	private void findviews(View rootView) 
	{
		// Shown here and dismissed in onResponse; menu choices show it again before refetching.
		loadingDialog = LoadingDialog.getInstance().onCreate(basicActivity);
		loadingDialog.showDialog();
		data = new ArrayList<Data>();
		emptyView = (ImageView) rootView.findViewById(R.id.empty_view);
		refreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.mine_listview);
		refreshListView.setEmptyView(emptyView);

		// BOTH turns on pull-down, which reloads from page 1, and pull-up, which fetches the next
		// page.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					// 当用户下拉手势触发的时候回调
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isLoadMore = false;
						// Reset before the request so onResponse replaces the list with page 1
						// instead of appending.
						page = 1;
						if("日汇总".equals(headFragment.getTitleView().getText()))
						{
							initData("1", "1");
						}
						else if("月汇总".equals(headFragment.getTitleView().getText()))
						{
							initData("2", "1");
						}
						
					}

					@Override
					// 当用户上拉手势触发的时候回调
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isLoadMore = true;
						if("日汇总".equals(headFragment.getTitleView().getText()))
						{
							// The pre-increment both advances the field and sends the new value:
							// page 1 becomes 2 and "2" is requested. onResponse rolls it back to 1
							// if no data comes.
							initData("1", ++page + "");
						}
						else if("月汇总".equals(headFragment.getTitleView().getText()))
						{
							initData("2", ++page + "");
						}
						
					}

				});
	}

	@Override
	public void onClick(View v) 
	{
		dismissPopupWindow();
		loadingDialog.showDialog();
		// Each choice resets paging so the response replaces the list, fetches page 1 of the
		// chosen type and writes the matching title, which later pulls and the popup highlighting
		// read.
		switch (v.getId()) {
		case R.id.rl_day_change_sum:
			isLoadMore = false;
			page = 1;
			initData("1", "1");
			headFragment.getTitleView().setText("日汇总");
			break;
		case R.id.rl_month_change_sum: 
			isLoadMore = false;
			page = 1;
			initData("2", "1");
			headFragment.getTitleView().setText("月汇总");
			break;
		}
	}

	private void dismissPopupWindow()
	{
		// window stays null until the title is first clicked.
		if(window!=null&&window.isShowing())
		{
			window.dismiss();
		}
	}

	@Override
	public void onResponse(MineInOutModel mineInOutModel) {
		// Stops the pull indicator and the loading dialog on every response, whether it appends or
		// replaces.
		refreshListView.onRefreshComplete();
		loadingDialog.dismissDialog();
		if (isLoadMore) 
		{
			List<Data> moreData = mineInOutModel.getData();
			// Appending reuses the adapter built by an earlier replacing response. On null, the
			// rolled-back counter makes the next pull-up request the same page number again.
			if(moreData!=null)
			{
				data.addAll(moreData);
				 adapter.notifyDataSetChanged();
			}
			else
			{
				page--;// 没有这一页，下次仍从这一页取
				Toast.makeText(basicActivity, "没有更多数据", Toast.LENGTH_SHORT).show();
			}
			
		} 
		else 
		{
			data = mineInOutModel.getData();
			// A null or empty result shows the empty view and swaps in an empty list, so a later
			// pull-up still has a list to append to.
			if(data==null||data.size()==0)
			{
				Toast.makeText(basicActivity, "未查询到商户交易汇总数据", Toast.LENGTH_SHORT).show();
				emptyView.setVisibility(View.VISIBLE);
				data = new ArrayList<Data>();//换成空列表，加载更多时接在其后
			}
			// A new adapter is built on every replace so the list view shows the newly assigned
			// list; the append path instead reuses this adapter and only notifies it.
			adapter = new MineInOutSumAdapter(basicActivity, data);
			refreshListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
		}
	}

}
