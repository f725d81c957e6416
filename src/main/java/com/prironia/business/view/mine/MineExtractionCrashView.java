/*
 * A withdrawal application screen. It reads the user's credentials from the host activity's intent
 * and fills its fields from two QUERYZH requests: querytype "0" returns the saved account, balance
 * and limits, and "1" returns the bank list. The pickers form a chain. Tapping the bank icon
 * requests provinces ("2"), picking a province requests its cities ("3"), and picking a city
 * requests branches ("4") for the current bank and city. Every pick writes into the shared bank
 * map. Submitting checks the amount against limits parsed from strings, asks for confirmation,
 * then posts APPLY with that map and the account number with its spaces removed.
 */
package com.prironia.business.view.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.prironia.business.model.ApplyModel;
import com.prironia.business.model.ExtractionBanksModel;
import com.prironia.business.model.ExtractionCityModel;
import com.prironia.business.model.ExtractionCrashModel;
import com.prironia.business.model.ExtractionProvinceModel;
import com.prironia.business.model.ExtractionZhiHangModel;
import com.prironia.business.view.framework.BasicFragment;
import com.prironia.business.view.framework.TopFragment;
import com.prironia.business.view.framework.weight.ConfirmDialog;
import com.prironia.business.volley.JSONRequest;
import com.prironia.business.volley.RequestParams;
import com.prironia.business.volley.url.RequestURL;
import com.prironia.ewashbusiness.R;

import java.util.HashMap;

/**
 * 提现申请界面
 */
public class MineExtractionCrashView extends BasicFragment implements
		View.OnClickListener {

	/**
	 * Log tag, used for the parsed limits and for the APPLY response message.
	 */
	protected static final String tag = "MineExtractionCrashView";
	private ImageView kaihu_bank, province_icon, city_icon, zhihang_icon;
	/**
	 * Integer part of the available amount, set by initData; it stays 0 until that response has
	 * arrived.
	 */
	private int balance;
	private ConfirmDialog dialog;
	private Button confirm_extraction;
	private EditText commercial_name, spinner_bank, spinner_province,
			spinner_city, spinner_zhihang, bank_account, crash_number;
	private TextView commercial_balance, commercial_limit;
	/**
	 * banks/bankCode, province/provinceCode, city/cityCode are parallel pairs where index i of the
	 * name array matches index i of the code array; each pair is replaced whole by its response
	 * and is null before the first one.
	 */
	private String[] banks;
	private String[] province;
	private String[] provinceCode;
	private String[] city;
	private String[] cityCode;
	private String[] bankCode;
	/**
	 * Payee bank id, first the saved one from initData and then the picked one; initZhiHang sends
	 * it as payeebankid.
	 */
	private String bankcode;
	private String provincecode;
	private String citycode;
	private String zhihangcode;
	private String userid, userpwd;
	/**
	 * Sent as the "bank" object by Apply; initData seeds all nine keys from the saved account and
	 * each picker overwrites only its own keys.
	 */
	private HashMap<String, String> bank;
	/**
	 * One builder serves all four pickers; each click sets new items and a new listener on it
	 * before create().
	 */
	private AlertDialog.Builder selectDialog;
	/**
	 * Integer parts of the two ends of the "low-high" limits string.
	 */
	private int low, high;
	/**
	 * Captured when submit is tapped, so the confirm listener sends exactly the values that were
	 * validated.
	 */
	private String bank_number;
	private String accountname;
	private String tixian_jine;
	/**
	 * Parallel branch names and branch codes from the last querytype "4" response.
	 */
	private String[] ZhiHang, ZhiHangCode;
	/**
	 * bankid from the top level of the last branch response; it goes into the map only when a
	 * branch is picked.
	 */
	private String zhihangID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every request sends these extras as userid/userpwd, so they must be read here before
		// onCreateView issues its queries.
		Intent intent = getActivity().getIntent();

		userid = intent.getStringExtra("name");
		userpwd = intent.getStringExtra("password");

	}

	@Override
	protected void setBasicFragment(TopFragment headFragment,
			View.OnClickListener clickListener) {
		// Sets the header title to the screen name and hands the header the shared click listener.
		headFragment.setTopValues("提现申请", clickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mine_extraction_crash, null);
		// Must run before the queries, because their callbacks write to the views and to the map
		// created there.
		findViews(rootView);

		// 调用接口，在页面打开时，更新一次显示界面的数据
		initData("0");
		// 加载可选的开户银行列表
		initBanks("1");

		return rootView;
	}

	/**
	 * 初始化界面控件及点击、输入监听
	 */
	private void findViews(View rootView) {
		// Created here so the map exists before the initData callback fills it.
		bank = new HashMap<String, String>();
		kaihu_bank = (ImageView) rootView.findViewById(R.id.kaihu_bank_icon);
		province_icon = (ImageView) rootView
				.findViewById(R.id.kaihu_province_icon);
		city_icon = (ImageView) rootView.findViewById(R.id.kaihu_city_icon);
		zhihang_icon = (ImageView) rootView
				.findViewById(R.id.kaihu_zhihang_icon);
		kaihu_bank.setOnClickListener(this);
		province_icon.setOnClickListener(this);
		city_icon.setOnClickListener(this);
		zhihang_icon.setOnClickListener(this);

		// EditText
		commercial_name = (EditText) rootView
				.findViewById(R.id.crash_commercial_name);
		spinner_bank = (EditText) rootView
				.findViewById(R.id.account_spinner_bank);
		spinner_province = (EditText) rootView
				.findViewById(R.id.account_spinner_bank_province);
		spinner_city = (EditText) rootView
				.findViewById(R.id.account_spinner_bank_city);
		spinner_zhihang = (EditText) rootView
				.findViewById(R.id.account_spinner_zhihang);
		bank_account = (EditText) rootView.findViewById(R.id.crash_bank_account);
		crash_number = (EditText) rootView.findViewById(R.id.account_crash_number);
		commercial_balance = (TextView) rootView
				.findViewById(R.id.account_commercial_balance);
		commercial_limit = (TextView) rootView
				.findViewById(R.id.account_commercial_limit);

		// One dialog builder on the host activity, reused by every picker in onClick.
		selectDialog = new AlertDialog.Builder(basicActivity);
		confirm_extraction = (Button) rootView
				.findViewById(R.id.userinfo_confirm_extraction);
		confirm_extraction.setOnClickListener(this);
		
		// Groups the account number into blocks of four digits as it is typed.
		MyWatcher AccountWatcher = new MyWatcher(bank_account);
		bank_account.addTextChangedListener(AccountWatcher);
	}

	/**
	 * 查询提现账户信息、余额及限额并显示
	 */
	private void initData(String querytype) {
		JSONRequest<ExtractionCrashModel> jsonRequest = new JSONRequest<ExtractionCrashModel>(
				basicActivity);
		RequestParams params = new RequestParams();
		params.addParam("userid", userid);
		params.addParam("userpwd", userpwd);
		// Only querytype varies here; bank, province and city filters are sent empty.
		params.addParam("querytype", querytype);
		params.addParam("payeebankid", "");
		params.addParam("provincecode", "");
		params.addParam("citycode", "");
		jsonRequest
				.doRequestListener(
						RequestURL.QUERYZH,
						params,
						ExtractionCrashModel.class,
						new Response.Listener<ExtractionCrashModel>() {

							@Override
							public void onResponse(
									ExtractionCrashModel extractionCrashModel) {
								// With no saved account data, the fields are blanked and all
								// pickers and inputs are locked, so nothing can be picked or
								// typed.
								if (extractionCrashModel.getData() == null) {
									Toast.makeText(basicActivity, "暂无数据",
											Toast.LENGTH_SHORT).show();
									// 当请求的结果为无效值（null）时将显示界面的文本数据设置为空
									commercial_name.setHint("");
									spinner_bank.setText("");
									spinner_province.setText("          ");
									spinner_city.setText("     ");
									spinner_zhihang.setText("");
									bank_account.setText("");
									crash_number.setHint("");

									/* 与保存文本的 EditText 有关以及对应按钮设置为不可点击，不可编辑状态 */
									kaihu_bank.setClickable(false);
									province_icon.setClickable(false);
									city_icon.setClickable(false);
									zhihang_icon.setClickable(false);
									bank_account.setEnabled(false);
									commercial_name.setFocusable(false);
									crash_number.setFocusable(false);

								} else {
									
									// Keeps the digits before the first "."; for example "1234.56"
									// becomes "1234" and balance becomes 1234.
									String available = extractionCrashModel.getAvailable();
									String remain = available.substring(0, available.indexOf("."));
									balance = Integer.parseInt(remain);
									
									// Example: "100.00-5000.00" gives low part "100.00", so low is
									// 100; the part after "-" is "5000.00", so high is 5000.
									String limits = extractionCrashModel.getLimits();
									String floatlowLimit = limits.substring(0, limits.indexOf("-"));
									String intlowLimit = floatlowLimit.substring(0, floatlowLimit.indexOf("."));
									low = Integer.parseInt(intlowLimit);
									
									String floathighLimit = limits.substring(limits.indexOf("-")+1, limits.length());
									String inthighLimit = floathighLimit.substring(0, floathighLimit.indexOf("."));
									high = Integer.parseInt(inthighLimit);
									
									Log.i(tag, low+"");
									Log.i(tag, high+"");
									
									spinner_bank
											.setText(extractionCrashModel
													.getData().getPayeebankname() == null ? ""
													: extractionCrashModel
															.getData()
															.getPayeebankname());
									spinner_province
											.setText(extractionCrashModel
													.getData().getProvincename() == null ? "       "
													: extractionCrashModel
															.getData()
															.getProvincename());
									spinner_city
											.setText(extractionCrashModel
													.getData().getCityname() == null ? "          "
													: extractionCrashModel
															.getData()
															.getCityname());
									spinner_zhihang
											.setText(extractionCrashModel
													.getData()
													.getBankname() == null ? ""
													: extractionCrashModel
															.getData()
															.getBankname());
									bank_account.setText(extractionCrashModel
											.getAccount() == null ? ""
											: extractionCrashModel.getAccount());

									/*
									 * 如果请求返回的信息含有用户名信息则将获取到的用户信息设置在相应的界面显示位置
									 * 其余的界面显示位置则空着由用户输入
									 */
									accountname = extractionCrashModel
											.getAccountname();
									// accountname is sent by Apply and its length decides
									// accounttype there.
									commercial_name.setText(accountname);
									commercial_balance
											.setText(extractionCrashModel
													.getAvailable());
									commercial_limit
											.setText(extractionCrashModel
													.getLimits());

									// 如果请求结果判断是否允许修改为2，则各按钮及文本不允许被点击改变
									if ("2".equals(extractionCrashModel
											.getAllowmodify())) {

										kaihu_bank.setClickable(false);
										province_icon.setClickable(false);
										city_icon.setClickable(false);
										zhihang_icon.setClickable(false);
										bank_account.setEnabled(false);
										commercial_name.setFocusable(false);
									}
									// 已保存的开户行信息先放入提交的 bank，改选时再覆盖
									bankcode = extractionCrashModel.getData().getPayeebankid();
									bank.put("payeebankid",
											extractionCrashModel.getData()
													.getPayeebankid());
									bank.put("payeebankname",
											extractionCrashModel.getData()
													.getPayeebankname());
									bank.put("provincecode",
											extractionCrashModel.getData()
													.getProvincecode());
									bank.put("provincename",
											extractionCrashModel.getData()
													.getProvincename());
									bank.put("citycode",
											extractionCrashModel.getData()
													.getCitycode());
									bank.put("cityname",
											extractionCrashModel.getData()
													.getCityname());
									bank.put("bankcode",
											extractionCrashModel.getData()
													.getBankcode());
									bank.put("bankname",
											extractionCrashModel.getData()
													.getBankname());
									bank.put("bankid",
											extractionCrashModel.getData()
													.getBankid());
								}
							}

						});
	}

	/**
	 * 查询开户银行列表
	 */
	private void initBanks(String querytype) {
		JSONRequest<ExtractionBanksModel> jsonRequest = new JSONRequest<ExtractionBanksModel>(
				basicActivity);
		RequestParams params = new RequestParams();
		params.addParam("userid", userid);
		params.addParam("userpwd", userpwd);
		params.addParam("querytype", querytype);
		params.addParam("payeebankid", "");
		params.addParam("provincecode", "");
		params.addParam("citycode", "");
		jsonRequest
				.doRequestListener(
						RequestURL.QUERYZH,
						params,
						ExtractionBanksModel.class,
						new Response.Listener<ExtractionBanksModel>() {

							@Override
							public void onResponse(
									ExtractionBanksModel extractionBanksModel) {
								// Null data gives empty arrays, so the bank picker opens an empty
								// list.
								if (extractionBanksModel.getData() == null) {
									banks = new String[0];
									bankCode = new String[0];
								} else {
									// Fills names and ids by index so that the picker's which
									// selects the matching id.
									banks = new String[extractionBanksModel
											.getData().size()];
									bankCode = new String[extractionBanksModel
											.getData().size()];

									for (int i = 0; i < extractionBanksModel
											.getData().size(); i++) {
										banks[i] = extractionBanksModel
												.getData().get(i)
												.getPayeebankname();
										bankCode[i] = extractionBanksModel
												.getData().get(i)
												.getPayeebankid();
									}
								}

							}
						});
	}

	/**
	 * 查询省份列表
	 */
	private void initProvince() {
		JSONRequest<ExtractionProvinceModel> jsonRequest = new JSONRequest<ExtractionProvinceModel>(
				basicActivity);
		RequestParams params = new RequestParams();
		params.addParam("userid", userid);
		params.addParam("userpwd", userpwd);
		// Querytype "2" with no filter returns all provinces.
		params.addParam("querytype", "2");
		params.addParam("payeebankid", "");
		params.addParam("provincecode", "");
		params.addParam("citycode", "");
		jsonRequest
				.doRequestListener(
						RequestURL.QUERYZH,
						params,
						ExtractionProvinceModel.class,
						new Response.Listener<ExtractionProvinceModel>() {

							@Override
							public void onResponse(
									ExtractionProvinceModel extractionProvinceModel) {
								// Both arrays are rebuilt at the response's size, replacing any
								// earlier list.
								province = new String[extractionProvinceModel
										.getData().size()];
								provinceCode = new String[extractionProvinceModel
										.getData().size()];

								for (int i = 0; i < extractionProvinceModel
										.getData().size(); i++) {

									province[i] = extractionProvinceModel
											.getData().get(i).getProvincename();
									provinceCode[i] = extractionProvinceModel
											.getData().get(i).getProvincecode();

								}
							}
						});
	}

	/**
	 * 查询所选省份下的城市列表
	 */
	private void initCity(String provincecode) {
		JSONRequest<ExtractionCityModel> jsonRequest = new JSONRequest<ExtractionCityModel>(
				basicActivity);
		RequestParams params = new RequestParams();
		params.addParam("userid", userid);
		params.addParam("userpwd", userpwd);
		// Querytype "3" filtered by the picked province code.
		params.addParam("querytype", "3");
		params.addParam("payeebankid", "");
		params.addParam("provincecode", provincecode);
		params.addParam("citycode", "");
		jsonRequest.doRequestListener(
				RequestURL.QUERYZH, params, ExtractionCityModel.class,
				new Response.Listener<ExtractionCityModel>() {

					@Override
					public void onResponse(
							ExtractionCityModel extractionCityModel) {
						// The previous city list stays in place until this response replaces it.
						city = new String[extractionCityModel.getData().size()];
						cityCode = new String[extractionCityModel.getData()
								.size()];
						for (int i = 0; i < extractionCityModel.getData()
								.size(); i++) {
							city[i] = extractionCityModel.getData().get(i)
									.getCityname();
							cityCode[i] = extractionCityModel.getData().get(i)
									.getCitycode();
						}
					}
				});
	}

	/**
	 * 查询所选银行在所选城市的支行列表
	 */
	private void initZhiHang(String payeebankid, String citycode) {
		JSONRequest<ExtractionZhiHangModel> jsonRequest = new JSONRequest<ExtractionZhiHangModel>(
				basicActivity);
		RequestParams params = new RequestParams();
		params.addParam("userid", userid);
		params.addParam("userpwd", userpwd);
		// Querytype "4" filtered by bank id and city code; the province code is sent empty.
		params.addParam("querytype", "4");
		params.addParam("payeebankid", payeebankid);
		params.addParam("provincecode", "");
		params.addParam("citycode", citycode);
		jsonRequest
				.doRequestListener(
						RequestURL.QUERYZH,
						params,
						ExtractionZhiHangModel.class,
						new Response.Listener<ExtractionZhiHangModel>() {

							@Override
							public void onResponse(
									ExtractionZhiHangModel extractionZhiHangModel) {
								zhihangID = extractionZhiHangModel.getBankid();
								// An empty result clears both arrays so the picker no longer shows
								// branches of the previous city.
								if (extractionZhiHangModel.getData().size() == 0) {
									Toast.makeText(basicActivity, "暂无支行数据",
											Toast.LENGTH_SHORT).show();
									ZhiHang = new String[0];// 不再列出上一个城市的支行
									ZhiHangCode = new String[0];
								} else {
									ZhiHang = new String[extractionZhiHangModel
											.getData().size()];
									ZhiHangCode = new String[extractionZhiHangModel
											.getData().size()];
									for (int i = 0; i < extractionZhiHangModel
											.getData().size(); i++) {
										ZhiHang[i] = extractionZhiHangModel
												.getData().get(i).getBankname();
										ZhiHangCode[i] = extractionZhiHangModel
												.getData().get(i).getBankcode();
									}
								}
							}
						});
	}

	/**
	 * 提交提现申请
	 */
	private void Apply(String bank_number, String amt, String accounttype) {
		JSONRequest<ApplyModel> jsonRequest = new JSONRequest<ApplyModel>(
				basicActivity);
		RequestParams params = new RequestParams();
		params.addParam("userid", userid);
		params.addParam("userpwd", userpwd);
		params.addParam("account", bank_number);
		// accountname comes from the initData response.
		params.addParam("accountname", accountname);
		params.addParam("accounttype", accounttype);
		params.addParam("amt", amt);
		// The whole map is sent, holding saved values for any level the user did not re-pick.
		params.addObjectParam("bank", bank);
		jsonRequest.doRequestListener(
				RequestURL.APPLY, params, ApplyModel.class,
				new Response.Listener<ApplyModel>() {

					@Override
					public void onResponse(ApplyModel applyModel) {
						Log.i(tag, applyModel.getMessage());
						// Code "0" moves to the submitted screen and "-1" shows the server
						// message; any other code is only logged.
						if ("0".equals(applyModel.getCode())) {
							replaceViewToStack(new MineApplyCommitView());
						} else if ("-1".equals(applyModel.getCode())) {
							Toast.makeText(basicActivity,
									applyModel.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交申请
		case R.id.userinfo_confirm_extraction:
				
			// Both inputs are trimmed; inner spaces in the account are kept here and removed when
			// the request is sent.
			bank_number = bank_account.getText().toString().trim();
			tixian_jine = crash_number.getText().toString().trim();
			// An empty amount stops here, before parseInt is reached.
			if (TextUtils.isEmpty(tixian_jine)) {
				Toast.makeText(basicActivity, "提现金额不能为空", Toast.LENGTH_SHORT)
						.show();
				break;
			}

			// For example, "500" parses to 500.
			int tixianjine = Integer.parseInt(tixian_jine);
			
			if (TextUtils.isEmpty(bank_number)) {
				Toast.makeText(basicActivity, "银行账号不能为空", Toast.LENGTH_SHORT)
						.show();
				break;
			} 
				
			// Checks run in this order: zero, negative, below low, over high within balance, over
			// balance. With low 100, high 5000 and balance 3000: 50 is below the limit, 4000 and
			// 6000 are both "余额不足", and 2000 passes. With balance 8000, 6000 is over the limit.
			if (tixian_jine.length() == 0 || tixianjine == 0) {
				Toast.makeText(basicActivity, "提现金额不能为0", Toast.LENGTH_SHORT)
						.show();
				break;
			} else if (tixianjine < 0) {
				Toast.makeText(basicActivity, "提现金额不能为负数", Toast.LENGTH_SHORT)
						.show();
				break;
			} else if (tixianjine < low) {
				Toast.makeText(basicActivity, "提现金额不能低于最低限额", Toast.LENGTH_SHORT)
						.show();
				break;
			} else if (tixianjine <= balance && tixianjine > high) {
				Toast.makeText(basicActivity, "提现金额超出限额", Toast.LENGTH_SHORT)
						.show();
				break;
			} else if (tixianjine > balance && tixianjine < high) {
				Toast.makeText(basicActivity, "余额不足", Toast.LENGTH_SHORT)
				.show();
				break;
			} else if (tixianjine > balance) {
				Toast.makeText(basicActivity, "余额不足", Toast.LENGTH_SHORT)
				.show();
				break;
			}

			// The confirm dialog comes from a shared instance that is set up again on each submit.
			dialog = ConfirmDialog.getInstance().onCreate(basicActivity);
			// The message repeats the amount as entered, followed by 元.
			dialog.setContent("https://www.merchant-portal.example" + "\n" + "请检查您输入的的提现金额是否有误，无误请点击确定。" + "\n"
					+ "提现金额:" + tixian_jine + "元");
			
			dialog.setSuccess(R.string.success, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// A name longer than 3 characters sends accounttype "2", otherwise "1"; a
					// 4-character name gives "2".
					if (accountname.length() > 3) {
						// Strips the spaces that MyWatcher inserted.
						Apply(removeAllSpace(bank_number), tixian_jine, "2");
					} else {
						Apply(removeAllSpace(bank_number), tixian_jine, "1");
					}
					
					// Dismissed once the request is issued, before any response comes back.
					dialog.dismissDialog();
				}
			});
			dialog.setCancel(R.string.cancel, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismissDialog();
				}
			});
			dialog.showDialog();

			break;
		// 开户银行
		case R.id.kaihu_bank_icon:

			// Provinces are requested only here, so the province picker stays empty until the bank
			// icon has been tapped and that response has arrived.
			initProvince();
			// banks comes from initBanks; which indexes both banks and bankCode.
			selectDialog.setItems(banks, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					spinner_bank.setText(banks[which]);
					bankcode = bankCode[which];
					// Replaces the saved bank id; the earlier province, city and branch entries
					// stay in the map.
					bank.put("payeebankid", bankcode);
					bank.put("payeebankname", banks[which]);
				}
			});
			selectDialog.create().show();
			break;
		// 所在省市
		case R.id.kaihu_province_icon:
			selectDialog.setItems(province,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							spinner_province.setText(province[which]);
							provincecode = provinceCode[which];
							// Starts loading cities for this province; the city picker shows the
							// old list until the response replaces it.
							initCity(provincecode);
							bank.put("provincecode", provincecode);
							bank.put("provincename", province[which]);
						}
					});
			selectDialog.create().show();
			break;
		// 所在城市
		case R.id.kaihu_city_icon:
			selectDialog.setItems(city, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					spinner_city.setText(city[which]);
					citycode = cityCode[which];
					bank.put("citycode", citycode);
					bank.put("cityname", city[which]);
					// Branches are queried with the current bankcode, saved or picked, and the
					// just-picked city.
					initZhiHang(bankcode, citycode);
				}
			});
			selectDialog.create().show();
			break;
		// 开户支行
		case R.id.kaihu_zhihang_icon:
			selectDialog.setItems(ZhiHang, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					spinner_zhihang.setText(ZhiHang[which]);
					zhihangcode = ZhiHangCode[which];
					bank.put("bankcode",zhihangcode);
					bank.put("bankname",ZhiHang[which]);
					// bankid comes from the branch response, not from the picked item.
					bank.put("bankid", zhihangID);
				}
			});
			selectDialog.create().show();
			break;
		}
	}

	/**
	 * Removes only ASCII spaces; for example "1234 5678" becomes "12345678".
	 */
	public String removeAllSpace(String str) {
		return str.replace(" ", "");
	}
	
	/**
	 * 银行账号输入时每四位自动插入一个空格
	 */
	class MyWatcher implements TextWatcher {
		
		private EditText edittext;
		/**
		 * Length of the text before the current edit, set in beforeTextChanged.
		 */
		int beforeTextLength = 0;// 改变之前输入框中的长度
		int onTextLength = 0;// 改变后输入框中的长度
		/**
		 * Formatting flag: set for a real edit longer than 3 characters and cleared after the
		 * reformatted text is written.
		 */
		boolean isChanged = false;// 该标识表示，输入框的内容是否发生变化
		/**
		 * Cursor position that is carried across the reformat.
		 */
		int location = 0;// 记录光标的位置
		private char[] tempChar;
		/**
		 * Holds the text after the change; it is emptied in beforeTextChanged on every edit.
		 */
		private StringBuffer buffer = new StringBuffer();// 此StringBuffer存储的数据为在输入框中填写的字符
		/**
		 * Number of spaces in the text before the edit, compared with the count after regrouping.
		 */
		int konggeNumberB = 0;

		public MyWatcher(EditText edittext) {
			this.edittext = edittext;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The setText in afterTextChanged calls this watcher again; isChanged is still true
			// then, so this branch clears it and the nested afterTextChanged does nothing.
			onTextLength = s.length();
			// The buffer was emptied just before, so it now holds only the new text.
			buffer.append(s.toString());
			if (onTextLength != beforeTextLength && !isChanged) {
				if (onTextLength > 3) {
					isChanged = true;
				} else {
					isChanged = false;
				}
			} else {
				isChanged = false;
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Records the old length and counts its spaces so the cursor shift can be worked out
			// afterwards.
			beforeTextLength = s.length();
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}

			konggeNumberB = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ') {
					konggeNumberB++;
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (isChanged) {
				// Cursor position after the user's edit, before the text is regrouped.
				location = edittext.getSelectionEnd();
				int index = 0;
				// Removes every space; index advances only when nothing was deleted, so adjacent
				// spaces are all removed.
				while (index < buffer.length()) {
					if (buffer.charAt(index) == ' ') {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}
				}

				index = 0;
				int konggeNumberC = 0;

				// Inserts a space wherever (index+1)%5 is 0, that is at positions 4, 9, 14 and so
				// on. "12345678" becomes "1234 5678" with no trailing space, and "123456789"
				// becomes "1234 5678 9".
				while (index < buffer.length()) {
					if ((index + 1) % 5 == 0) {
						buffer.insert(index, ' ');
						konggeNumberC++;
					}
					index++;
				}

				// The cursor moves right by the added spaces. Typing a fifth digit after "1234"
				// gives B 0 and C 1, so the cursor goes from 5 to 6, after "1234 5".
				if (konggeNumberC > konggeNumberB) {
					location += (konggeNumberC - konggeNumberB);
				}

				tempChar = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), tempChar, 0);
				String str = buffer.toString();
				// Clamps the cursor into the new text's range before setSelection.
				if (location > str.length()) {
					location = str.length();
				} else if (location < 0) {
					location = 0;
				}

				// Writing the text re-enters this watcher; the isChanged guard stops a second
				// pass.
				edittext.setText(str);
				Editable etable = edittext.getText();
				Selection.setSelection(etable, location);
				// Reset so that the next user edit is evaluated afresh.
				isChanged = false;
			}
		}
	}
}
