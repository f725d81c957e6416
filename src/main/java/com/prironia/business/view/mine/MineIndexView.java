/*
 * Builds the "Mine" home page. It reads the logged-in account from the activity's intent, shows
 * either the merchant panel or the storefront panel by the account's role flag, and fills the
 * static account fields at once. It then requests the account's figures with the stored
 * credentials, and onResponse writes balance, trade counts, income and withdrawal totals into the
 * text views found in findViews. The page's rows open the withdrawal, trading history,
 * income/expense summary and withdrawal history screens by pushing new fragments onto the stack.
 */
package com.prironia.business.view.mine;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.prironia.business.model.LoginInfoModel;
import com.prironia.business.model.MineIndexModel;
import com.prironia.business.view.framework.BasicFragment;
import com.prironia.business.view.framework.KeyDownListener;
import com.prironia.business.view.framework.TopFragment;
import com.prironia.business.view.framework.weight.LoadingDialog;
import com.prironia.business.volley.JSONRequest;
import com.prironia.business.volley.RequestParams;
import com.prironia.business.volley.url.RequestURL;
import com.prironia.ewashbusiness.R;

/**
 * 我的首页
 */
public class MineIndexView extends BasicFragment implements View.OnClickListener, Response.Listener<MineIndexModel>,
		KeyDownListener {

	private static final String tag = "MineIndexView";

	private TopFragment headFragment;
	private RelativeLayout extraction_crash, trading_history, in_out_sum, extraction_crash_history,dianmian_trading_history;
	private TextView commercial_name, commercial_mobile, crash_remain, dianmian_name, business_day_trade, business_month_trade, 
					dianmian_credit, dianmian_mobile, settle_period, account_credit, commercial_address, 
					dianmian_address, day_trading, month_trading,dianmian_settle_period,
						in_out_day, in_out_month,day_extraction_crash,month_extraction_crash;
	private String userid, userpwd;
	private LoadingDialog loadingDialog;
	/**
	 * Role code parsed from the login info: 1 selects the merchant panel and 2 the storefront
	 * panel. onResponse fills the storefront trade fields only when it is 2.
	 */
	private int flag;
	private Canvas canvas;
	private LinearLayout shanghu_jiemian;
	private RelativeLayout dianmian_jiemian;
	private LoginInfoModel loginInfoModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		// The activity must be started with a serialized LoginInfoModel under this key. If it is
		// missing, the getFlag call throws NullPointerException, and a non-numeric flag makes
		// Integer.parseInt throw NumberFormatException.
		loginInfoModel = (LoginInfoModel) intent.getSerializableExtra("loginInfoModel");
		flag = Integer.parseInt(loginInfoModel.getFlag());
		userid = intent.getStringExtra("name");
		userpwd = intent.getStringExtra("password");
		canvas = new Canvas();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void setBasicFragment(final TopFragment headFragment,
			OnClickListener listener) {
		this.headFragment = headFragment;
		// Hides the back control and passes no click listener for the title.
		headFragment.getBackView().setVisibility(View.GONE);

		headFragment.setNoCheck();
		headFragment.setNoHelp();
		headFragment.setTopValues("我的", null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mine_index, container, false);

		// The request goes out before the views are looked up. onResponse writes to views assigned
		// in findViews, so it depends on the response being delivered after this method returns.
		initData();
		findViews(rootView);
		return rootView;
	}


	private void initData() 
	{
		// 创建网络请求
		@SuppressWarnings({"rawtypes", "unchecked"})
		JSONRequest jsonRequest= new JSONRequest(basicActivity);
		
		RequestParams params = new RequestParams();
		params.addParam("userid", userid);
		params.addParam("userpwd", userpwd);
		
		jsonRequest.doRequestListener(RequestURL.QUERYDATA , params, MineIndexModel.class, this);
		
	}

	private void findViews(View rootView) {

		loadingDialog = LoadingDialog.getInstance().onCreate(basicActivity);
		loadingDialog.showDialog();

		//商户界面与店面界面的统一控制
		shanghu_jiemian = (LinearLayout) rootView.findViewById(R.id.shanghu_jiemian);
		dianmian_jiemian = (RelativeLayout) rootView.findViewById(R.id.dianmian_jiemian);
		//如果flag==1时，说明用户角色为商户
		if(flag==1)
		{
			shanghu_jiemian.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the hidden panel's layout space, unlike GONE. For a flag other than
			// 1 or 2, neither panel's visibility is changed.
			dianmian_jiemian.setVisibility(View.INVISIBLE);
		}
		else if(flag==2)//如果flag==2时，说明用户角色为店面
		{
			shanghu_jiemian.setVisibility(View.INVISIBLE);
			dianmian_jiemian.setVisibility(View.VISIBLE);
			// Storefront fields are bound only for role 2, so business_day_trade and
			// business_month_trade stay null otherwise; onResponse guards their use with the same
			// flag test.
			dianmian_name = (TextView) rootView.findViewById(R.id.dianmian_commercial_name);
			dianmian_name.setText(loginInfoModel.getUsername());
			dianmian_mobile = (TextView) rootView.findViewById(R.id.dianmian_commercial_mobile);
			dianmian_mobile.setText(userid);
			dianmian_credit = (TextView) rootView.findViewById(R.id.dianmian_credit);
			dianmian_credit.setText(loginInfoModel.getLimits());
			dianmian_settle_period = (TextView) rootView.findViewById(R.id.dianmian_settle_period);
			dianmian_settle_period.setText(loginInfoModel.getSettlecycle());
			dianmian_address = (TextView) rootView.findViewById(R.id.dianmian_commercial_address);
			dianmian_address.setText("地址:"+loginInfoModel.getAddress());
			
			business_day_trade = (TextView) rootView.findViewById(R.id.business_day_trade);
			business_month_trade = (TextView) rootView.findViewById(R.id.business_month_trade);
			
			
		}
		//店面交易历史
		dianmian_trading_history = (RelativeLayout) rootView.findViewById(R.id.dianmian_trading_history);
		// Registered for every role, like the merchant rows below, even when its panel is hidden.
		dianmian_trading_history.setOnClickListener(this);
		
		
		
		
		//商户界面控件
		commercial_name = (TextView) rootView.findViewById(R.id.account_commercial_name);
		// The merchant panel's fields are filled whatever the role, so their text is set even when
		// the panel is hidden; the mobile field shows the user id taken from the intent.
		commercial_name.setText(loginInfoModel.getUsername());
		
		commercial_mobile = (TextView) rootView.findViewById(R.id.account_commercial_mobile);
		commercial_mobile.setText(userid);
		
		account_credit = (TextView) rootView.findViewById(R.id.account_credit);
		account_credit.setText(loginInfoModel.getLimits());
		
		settle_period = (TextView) rootView.findViewById(R.id.account_settle_period);
		settle_period.setText(loginInfoModel.getSettlecycle());
		
		commercial_address = (TextView) rootView.findViewById(R.id.account_commercial_address);
		commercial_address.setText("地址:"+loginInfoModel.getAddress());
		
		
		//提现
		extraction_crash = (RelativeLayout) rootView.findViewById(R.id.rl_extraction_crash);
		extraction_crash.setOnClickListener(this);
		
		//交易历史
		trading_history = (RelativeLayout) rootView.findViewById(R.id.rl_trading_history);
		trading_history.setOnClickListener(this);
		
		//商户交易汇总
		in_out_sum = (RelativeLayout) rootView.findViewById(R.id.rl_in_out_sum);
		in_out_sum.setOnClickListener(this);
		
		//提现历史
		extraction_crash_history = (RelativeLayout) rootView.findViewById(R.id.rl_extraction_crash_history);
		extraction_crash_history.setOnClickListener(this);
		
		
		
		// These views receive values only in onResponse.
		crash_remain = (TextView) rootView.findViewById(R.id.account_crash_remain);
		day_trading = (TextView) rootView.findViewById(R.id.account_day_trading_number);
		month_trading = (TextView) rootView.findViewById(R.id.account_month_trading_number);;

		in_out_day = (TextView) rootView.findViewById(R.id.in_out_day_sum_number);
		in_out_month = (TextView) rootView.findViewById(R.id.in_out_month_sum_number);
		
		day_extraction_crash = (TextView) rootView.findViewById(R.id.day_extraction_crash_history);
		month_extraction_crash = (TextView) rootView.findViewById(R.id.month_extraction_crash_history);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提现操作
		case R.id.rl_extraction_crash:
			// Each row pushes a new fragment instance onto the back stack; the merchant and
			// storefront trading-history rows open the same screen.
			replaceViewToStack(new MineExtractionCrashView());
			break;
		// 交易历史操作
		case R.id.rl_trading_history:

			replaceViewToStack(new MineTradingHistoryView());
			break;
		// 商户交易汇总操作
		case R.id.rl_in_out_sum:

			replaceViewToStack(new MineInOutSumView());
			break;
		// 提现历史操作
		case R.id.rl_extraction_crash_history:
			replaceViewToStack(new MineExtractionHistoryView());
			break;
		//店面交易历史记录操作
		case R.id.dianmian_trading_history:
			replaceViewToStack(new MineTradingHistoryView());
			break;
		}
	}

	@Override
	public void onResponse(MineIndexModel mineIndexModel) {
		// Closes the dialog opened in findViews, then copies the response's figures into the
		// views. When the role is 2, the daily and total transaction counts appear in both the
		// account fields and the storefront fields.
		loadingDialog.dismissDialog();
		crash_remain.setText(mineIndexModel.getBalance());
		day_trading.setText(mineIndexModel.getTxncount());
		month_trading.setText(mineIndexModel.getTotaltxn());
		
		if(flag==2)
		{
			business_day_trade.setText(mineIndexModel.getTxncount());
			business_month_trade.setText(mineIndexModel.getTotaltxn());
		}
		
		
		in_out_day.setText(mineIndexModel.getIncome());
		in_out_month.setText(mineIndexModel.getTotalincome());
		day_extraction_crash.setText(mineIndexModel.getDrawal());
		month_extraction_crash.setText(mineIndexModel.getTotaldrawal());
	}
	
}
