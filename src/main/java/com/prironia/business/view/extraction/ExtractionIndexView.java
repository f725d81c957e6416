/*
 * Builds a fragment with two tabs: a QR image fetched for the logged-in merchant's mid and tid,
 * and a partner area with pingan, guoshou and renbao panels. The QR path is fetched on a plain
 * thread, passed to a main-thread Handler, then downloaded by an AsyncTask into mImageView. Each
 * partner panel sends userid and userpwd from the launching intent, plus its own fields, through
 * the shared jsonRequest and params. Its listener either toasts the server message or pushes a
 * follow-up view with replaceViewToStack. The pingan list state lives in list and adapter, which
 * onResponse creates together and which the text watcher, notifyNum and the commit branch all
 * read.
 */
package com.prironia.business.view.extraction;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.superbearman6.imagecachetatics.ImageCacheManager;
import com.prironia.business.adapter.extraction.PinganServiceAdapter;
import com.prironia.business.model.CodeModel;
import com.prironia.business.model.ExtractionPACode;
import com.prironia.business.model.GuoShouServiceModel;
import com.prironia.business.model.Item;
import com.prironia.business.model.LoginInfoModel;
import com.prironia.business.model.PADuiHuanModel;
import com.prironia.business.model.PingAnServiceModel;
import com.prironia.business.model.RenBaoCodeModel;
import com.prironia.business.model.RenBaoItem;
import com.prironia.business.model.RenBaoServiceModel;
import com.prironia.business.utils.HttpRequest;
import com.prironia.business.view.framework.BasicActivity;
import com.prironia.business.view.framework.BasicFragment;
import com.prironia.business.view.framework.TopFragment;
import com.prironia.business.view.framework.weight.ConfirmDialog;
import com.prironia.business.view.framework.weight.LoadingDialog;
import com.prironia.business.view.framework.weight.NoSlideListView;
import com.prironia.business.volley.JSONRequest;
import com.prironia.business.volley.RequestParams;
import com.prironia.business.volley.url.RequestURL;
import com.prironia.ewashbusiness.R;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for the tabs and commit buttons, and as the listener for the
 * pingan service list response, so initData passes this to the request.
 */
public class ExtractionIndexView extends BasicFragment implements
		View.OnClickListener, Response.Listener<PingAnServiceModel> {
	private LoginInfoModel loginInfoModel;
	private JSONRequest jsonRequest;
	private RequestParams params;
	private CodeModel codeModel;
	private PingAnServiceModel pingAnServiceModel;
	private PinganServiceAdapter adapter;
	private boolean checked;
	private ConfirmDialog dialog;
	private TextView line_wash;
	private TextView line_partner;
	private ImageCacheManager imageCacheManager;
	private String path;//二维码路径
	private Button ewash_code;
	private Button ewash_partner;
	/** 二维码下面布局 */
	private LinearLayout ewash_partner_ll;
	/** 二维码显示区域 */
	private RelativeLayout two_dimension_code_ll;
	private Button partner_pingan;
	/** 平安合作商服务列表显示区域 */
	private LinearLayout partner_pingan_ll;
	private TextView account_sum;
	protected static final String tag = "HttpGetRequest";// 日志
	private Button partner_guoshou;
	private RelativeLayout partner_guoshou_ll;
	private Button partner_renbao;
	private LinearLayout partner_renbao_ll;
	private Button pingan_commit;
	private NoSlideListView pingan_listview;
	private EditText pingan_number;
	/**
	 * Trimmed length of the pingan input at commit time; 11 selects the verification-code flow and
	 * 12 the exchange-code flow.
	 */
	private int pANumber;
	private String mobile;// 电话
	/**
	 * Read from account_sum's text at commit, so it holds whatever total the pingan adapter last
	 * wrote there.
	 */
	private String vatanges;// 总积分
	/**
	 * Rebuilt on each successful list load and again on each 11-character commit; each entry maps
	 * pid and times for one chosen service.
	 */
	private ArrayList<HashMap<String, String>> orderinfo;// 订单信息
	private Button guoshou_commit;
	private EditText guoshou_number;
	private EditText guoshou_password;
	private NoSlideListView renbao_listview;
	private Button renbao_commit;
	private EditText renbao_vip_id;
	private RenBaoServiceModel renBaoServiceModel;
	private RenbaoServiceAdapter RenBaoadapter;
	List<RenBaoItem> renbaoList;
	/**
	 * Holds at most one entry, keyed by the renbao row position last tapped; getView only tests
	 * for a non-null value, so the stored 100 acts as a marker.
	 */
	private HashMap<Integer, Integer> map;
	private String renBaopid;
	/**
	 * Items backing the pingan adapter, rebuilt on each successful list response; notifyNum and
	 * the commit branch index into it.
	 */
	private List<Item> list;
	private String guoshou_point;
	private String pingan_point;
	private String renbao_point;
	private String pid;
	/**
	 * Shown by initCode and by the exchange-code commit; dismissed by handler and by the
	 * exchange-code response.
	 */
	private LoadingDialog loadingDialog;
	private ImageView mImageView;
	private String userid;// 用户id
	private String userpwd;// 用户密码

	/**
	 * Reads the login model and the name and password extras from the hosting activity's intent;
	 * userid and userpwd are attached to every request this fragment sends, and initCode needs
	 * loginInfoModel for its mid and tid.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		loginInfoModel = (LoginInfoModel) intent
				.getSerializableExtra("loginInfoModel");
		userid = intent.getStringExtra("name");
		userpwd = intent.getStringExtra("password");
		jsonRequest = new JSONRequest<>(basicActivity);
		params = new RequestParams();
		// Created here, before onCreateView calls initCode, which shows it.
		loadingDialog = LoadingDialog.getInstance().onCreate(basicActivity);
		imageCacheManager = ImageCacheManager.getImageCacheService(basicActivity,
				2, "memory");
		// Caps the cache's memory use at 1024 * 1024 = 1048576, in the cache's own unit.
		imageCacheManager.setMax_Memory(1024 * 1024L);//设置当前内存最大使用量
	}

	@Override
	protected void setBasicFragment(TopFragment headFragment,
			View.OnClickListener clickListener) {
		// Sets only the header title; the second argument is left null.
		headFragment.setTopValues("收款", null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.extraction_index, null);
		// The QR request starts before findViews binds mImageView. This works because the result
		// reaches the main thread through handler only after onCreateView has returned.
		initCode();// 初始化二维码
		findViews(rootView);
		return rootView;
	}

	/** 绑定控件 */
	private void findViews(View rootView) {
		map = new HashMap<Integer, Integer>();
		mImageView=(ImageView) rootView.findViewById(R.id.my_imageview);
		ewash_code = (Button) rootView.findViewById(R.id.extraction_ewash_code);
		ewash_code.setOnClickListener(this);
		two_dimension_code_ll = (RelativeLayout) rootView.findViewById(R.id.extraction_two_dimension_code_ll);//二维码显示布局
		line_wash = (TextView) rootView.findViewById(R.id.extraction_wash_line);
		line_wash.setBackgroundResource(R.color.blue);//默认e洗二维码蓝色
		ewash_partner = (Button) rootView.findViewById(R.id.extraction_ewash_partner);//e洗合作商
		ewash_partner.setOnClickListener(this);
		ewash_partner_ll = (LinearLayout) rootView
				.findViewById(R.id.extraction_ewash_partner_ll);//e洗合作商服务种类
		line_partner = (TextView) rootView
				.findViewById(R.id.extraction_partner_line);

		partner_pingan = (Button) rootView
				.findViewById(R.id.extraction_cooperation_partner_pingan);//平安
		partner_pingan.setOnClickListener(this);
		partner_pingan_ll = (LinearLayout) rootView
				.findViewById(R.id.extraction_partner_pingan_ll);
		pingan_commit = (Button) rootView.findViewById(R.id.pingan_commit_btn);
		pingan_listview = (NoSlideListView) rootView
				.findViewById(R.id.pingan_listview);
		pingan_listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);// 允许多选
		pingan_number = (EditText) rootView.findViewById(R.id.et_pingan_number);// 电话账号
		// Switches the pingan panel between phone-number mode (11 characters) and exchange-code
		// mode (12 characters) as the user types.
		pingan_number.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// onTextChanged runs before afterTextChanged, so temp holds the current text when
				// its length is read below.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// adapter and list are created together in onResponse, so a non-null adapter also
				// gives notifyNum a list to reset; before the list loads, edits change nothing.
				if (adapter != null) {
					// A 12-character entry is treated as an exchange code: selection is disabled,
					// every item is reset, the adapter is set again so the rows redraw, and the
					// total goes back to 0.
					if (temp.length() == 12) {
						adapter.setEnable(false);
						notifyNum();
						pingan_listview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						account_sum.setText("0");
					} else if (temp.length() == 11) {
						adapter.setEnable(true);
						adapter.notifyDataSetChanged();
					} else {
						adapter.setEnable(false);
						notifyNum();
						pingan_listview.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						account_sum.setText("0");
					}
				}
			}
		});
		partner_guoshou = (Button) rootView
				.findViewById(R.id.extraction_cooperation_partner_guoshou);
		partner_guoshou.setOnClickListener(this);
		partner_guoshou_ll = (RelativeLayout) rootView
				.findViewById(R.id.extraction_partner_guoshou_ll);
		guoshou_commit = (Button) rootView
				.findViewById(R.id.partner_guoshou_commit_btn);
		guoshou_commit.setOnClickListener(this);
		guoshou_number = (EditText) rootView
				.findViewById(R.id.partner_guoshou_number);
		guoshou_password = (EditText) rootView
				.findViewById(R.id.partner_guoshou_password);

		partner_renbao = (Button) rootView
				.findViewById(R.id.extraction_cooperation_partner_renbao);
		partner_renbao.setOnClickListener(this);
		partner_renbao_ll = (LinearLayout) rootView
				.findViewById(R.id.extraction_partner_renbao_ll);
		renbao_vip_id = (EditText) rootView.findViewById(R.id.renbao_vip_id);
		renbao_commit = (Button) rootView.findViewById(R.id.renbao_commit_btn);

		renbao_listview = (NoSlideListView) rootView
				.findViewById(R.id.renbao_listview);
		renbao_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Clearing before putting keeps one position marked, so tapping row 2
						// after row 0 leaves only row 2 checked once getView redraws.
						map.clear();
						map.put(position, 100);
						RenBaoadapter.notifyDataSetChanged();
					}

				});

		account_sum = (TextView) rootView.findViewById(R.id.extraction_service_account_sum);//总积分

	}

	/** 请求平安服务列表 */
	private void initData() {
		params.addParam("userid", userid);
		params.addParam("userpwd", userpwd);
		jsonRequest.doRequestListener(RequestURL.QUERYPA, params,
				PingAnServiceModel.class, this);
	}

	/** 请求平安兑换码 */
	private void PADuiHuanCode(final String exchangecode) {
		params.addParam("userid", userid);
		params.addParam("userpwd", userpwd);
		params.addParam("exchangecode", exchangecode);//兑换号码
		jsonRequest.doRequestListener(RequestURL.VALIDATEDHM, params,
				PADuiHuanModel.class, new Response.Listener<PADuiHuanModel>() {

					@Override
					public void onResponse(
							final PADuiHuanModel paDuiHuanModel) {
						loadingDialog.dismissDialog();
						// A code of "-1" shows the server's message. Any other code, including
						// null, goes on to the confirmation dialog when service details are
						// present.
						if (paDuiHuanModel.getCode() != null
								&& "-1".equals(paDuiHuanModel.getCode())) {
							Toast.makeText(basicActivity,
									paDuiHuanModel.getMessage(),
									Toast.LENGTH_SHORT).show();
						} else {
							// Without service details the dialog is dismissed and nothing more is
							// shown.
							if (paDuiHuanModel.getService() != null) {
								dialog = ConfirmDialog.getInstance().onCreate(
										basicActivity);
								dialog.setContent("兑换商户："
										+ paDuiHuanModel.getService()
												.getStorename() + "\n兑换服务："
										+ paDuiHuanModel.getService()
												.getPname());
								dialog.setSuccess(R.string.success,
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Confirming passes both the response and the code
												// on to the success view.
												replaceViewToStack(new PADuihuanSuccessView(
														paDuiHuanModel,
														exchangecode));
												dialog.dismissDialog();
											}
										});

								dialog.setCancel(R.string.cancel,
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismissDialog();
											}
										});
								dialog.showDialog();

							}
						}
					}
				});
	}

	/** 二维码请求 */
	private void initCode() {
		// Shown on each tab tap as well as on view creation; handler dismisses it whether or not a
		// path arrived.
		loadingDialog.showDialog();
		final String mid = loginInfoModel.getMid();
		final String tid = loginInfoModel.getTid();
		// The blocking HTTP GET runs on its own thread, and the result goes back through handler
		// because widgets may only be touched on the main thread.
		new Thread() {
			public void run() {
				HttpRequest httpRequest = new HttpRequest();
				httpRequest.setParams(mid, tid);
				try {
					codeModel=httpRequest.HttpGetRequest();
					path=codeModel.getData();
					Message msg=Message.obtain();
					msg.obj=path;
					handler.sendMessage(msg);
				
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception thrown by the GET, by a null codeModel or by reading its data
					// leads here, so msg.obj stays null.
					handler.sendMessage(Message.obtain());//未取得地址：交由handler关闭加载框
				}
			}

		}.start();

	}
	
	/** 二维码handler */
	private  Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// On failure msg.obj is null; the loading dialog is dismissed in both cases.
			String path=(String) msg.obj;
			new DownloadTask().execute(path);
			loadingDialog.dismissDialog();
		}
	};

	/** 请求国寿服务 */
	private void initGSData(String cardno, String cardpwd) {

		params.addParam("userid", userid);
		params.addParam("userpwd", userpwd);
		params.addParam("cardno", cardno);
		params.addParam("cardpwd", cardpwd);
		jsonRequest.doRequestListener(RequestURL.QUERYGSC, params,
				GuoShouServiceModel.class,
				new Response.Listener<GuoShouServiceModel>() {
					@Override
					public void onResponse(
							GuoShouServiceModel guoShouServiceModel) {
						// A null code gets a generic retry prompt, "-1" gets the server's message,
						// and any other code opens ExtractionGuoShouView with the response.
						if (guoShouServiceModel.getCode() == null) {
							Toast.makeText(basicActivity, "请求失败，请稍后重试",
									Toast.LENGTH_SHORT).show();
						} else if ("-1".equals(guoShouServiceModel.getCode())) {
							Toast.makeText(basicActivity,
									guoShouServiceModel.getMessage(),
									Toast.LENGTH_SHORT).show();
						} else {
							replaceViewToStack(new ExtractionGuoShouView(
									guoShouServiceModel));
						}

					}
				});

	}

	/** 请求人保服务 */
	private void initRBData() {
		params.addParam("userid", userid);
		params.addParam("userpwd", userpwd);
		jsonRequest.doRequestListener(RequestURL.QUERYRB, params,
				RenBaoServiceModel.class,
				new Response.Listener<RenBaoServiceModel>() {
					@Override
					public void onResponse(
							RenBaoServiceModel renBaoServiceModel) {
						// Each response rebuilds renbaoList and the adapter. The adapter is
						// attached only on success, and getCount reads the model's service list.
						renbaoList = new ArrayList<RenBaoItem>();
						RenBaoadapter = new RenbaoServiceAdapter(basicActivity,
								renBaoServiceModel, pid);
						// Fails when the service list is null or the code is "0", in which case
						// the server's message is shown.
						if (renBaoServiceModel.getService() == null
								|| "0".equals(renBaoServiceModel.getCode())) {
							Toast.makeText(basicActivity,
									renBaoServiceModel.getMessage(),
									Toast.LENGTH_SHORT).show();
						} else {

							for (int i = 0; i < renBaoServiceModel.getService()
									.size(); i++) {
								RenBaoItem renBaoItem = new RenBaoItem();
								renBaoItem.pid = renBaoServiceModel.getService().get(i).getPid();
								renBaoItem.name = renBaoServiceModel.getService().get(i).getPname();
								renbaoList.add(renBaoItem);
							}

							// setList must come before setAdapter because getView reads renbaoList
							// by position.
							RenBaoadapter.setList(renbaoList);
							renbao_listview.setAdapter(RenBaoadapter);

							// The commit listener is attached only after a successful load, so
							// tapping commit before then does nothing.
							renbao_commit
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// getCheckItems returns the first checked pid, or null
											// when none is checked, which TextUtils.isEmpty treats
											// as empty.
											renBaopid = RenBaoadapter
													.getCheckItems();
											if (TextUtils.isEmpty(renBaopid)) {
												Toast.makeText(basicActivity,
														"请选择服务",
														Toast.LENGTH_SHORT)
														.show();
											} else {
												// The card number is sent as typed, without
												// trimming.
												String renbaocardno = renbao_vip_id
														.getText().toString();
												initRBCode(renbaocardno,
														renBaopid);
											}

										}
									});

						}
					}
				});
	}

	/** 人保获取密码 */
	private void initRBCode(String renbaocardno, final String renBaopid) {
		params.addParam("userid", userid);
		params.addParam("userpwd", userpwd);
		params.addParam("cardno", renbaocardno);//服务卡号
		params.addParam("pid", renBaopid);
		jsonRequest.doRequestListener(RequestURL.GETRBCODE, params,
				RenBaoCodeModel.class, new Response.Listener<RenBaoCodeModel>() {
					@Override
					public void onResponse(RenBaoCodeModel renBaoCodeModel) {
						// A null code shows nothing, "-1" shows the server's message, and any
						// other code opens ExtractionRenBaoView for the chosen pid.
						if (renBaoCodeModel.getCode() != null) {
							if ("-1".equals(renBaoCodeModel.getCode())) {
								Toast.makeText(basicActivity,
										renBaoCodeModel.getMessage(),
										Toast.LENGTH_SHORT).show();
							} else {
								replaceViewToStack(new ExtractionRenBaoView(
										renBaopid));
							}
						}
					}
				});
	}

	/** 平安验证码 */
	private void initYanZhengMa(
			final ArrayList<HashMap<String, String>> orderinfo,
			final String vatanges, String mobile) {
		params.addParam("userid", userid);
		params.addParam("userpwd", userpwd);
		params.addParam("mobile", mobile);
		params.addParam("vatanges", vatanges);
		params.addMapParam("orderinfo", orderinfo);
		jsonRequest.doRequestListener(RequestURL.GETVALIDATECODE, params,
				ExtractionPACode.class, new Response.Listener<ExtractionPACode>() {
					@Override
					public void onResponse(ExtractionPACode extractionPACode) {
						// A null code fails this test, so it takes the success path. Both branches
						// toast the server's message, but only the success path opens
						// ExtractionPingAnView with the same orderinfo and total.
						if ("-1".equals(extractionPACode.getCode())) {
							Toast.makeText(basicActivity,
									extractionPACode.getMessage(),
									Toast.LENGTH_SHORT).show();

						} else {
							Toast.makeText(basicActivity,
									extractionPACode.getMessage(),
									Toast.LENGTH_SHORT).show();
							replaceViewToStack(new ExtractionPingAnView(
									orderinfo, vatanges));
						}
					}
				});

	}

	/**
	 * Shows a prompt on back and returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(basicActivity, "再按一次 退出程序", Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	/**
	 * Puts each pingan item back to unchecked, count 1 and totalScore equal to its single score;
	 * e.g. an item with score 30 returns to count 1 and totalScore 30, whatever it held. It needs
	 * list to be non-null, which the watcher's adapter check ensures.
	 */
	public void notifyNum() {
		for (int i = 0; i < list.size(); i++) {
			list.get(i).isChecked = false;
			list.get(i).count = 1;
			list.get(i).totalScore = list.get(i).score;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Each tap on the QR tab fetches the image again.
		case R.id.extraction_ewash_code:
			ewash_partner_ll.setVisibility(View.GONE);
			two_dimension_code_ll.setVisibility(View.VISIBLE);
			line_partner.setBackgroundResource(R.color.line_gray);
			line_wash.setBackgroundResource(R.color.blue);
			initCode();// 初始化二维
			break;
		// Each tap on the partner tab fetches the pingan list again, rebuilding list and adapter.
		case R.id.extraction_ewash_partner:
			two_dimension_code_ll.setVisibility(View.GONE);
			ewash_partner_ll.setVisibility(View.VISIBLE);
			line_wash.setBackgroundResource(R.color.line_gray);
			line_partner.setBackgroundResource(R.color.blue);
			initData();
			break;
		// Each panel button shows its own panel and hides the other two; only renbao reloads its
		// data.
		case R.id.extraction_cooperation_partner_pingan:
			partner_pingan_ll.setVisibility(View.VISIBLE);
			partner_guoshou_ll.setVisibility(View.GONE);
			partner_renbao_ll.setVisibility(View.GONE);
			break;
		case R.id.extraction_cooperation_partner_guoshou:
			partner_guoshou_ll.setVisibility(View.VISIBLE);
			partner_pingan_ll.setVisibility(View.GONE);
			partner_renbao_ll.setVisibility(View.GONE);
			break;
		case R.id.extraction_cooperation_partner_renbao:
			partner_renbao_ll.setVisibility(View.VISIBLE);
			partner_pingan_ll.setVisibility(View.GONE);
			partner_guoshou_ll.setVisibility(View.GONE);
			initRBData();
			break;
		case R.id.partner_guoshou_commit_btn:// 国寿登录
			String cardno = guoshou_number.getText().toString().trim();
			String cardpwd = guoshou_password.getText().toString().trim();
			if (TextUtils.isEmpty(cardno) || TextUtils.isEmpty(cardpwd))
				Toast.makeText(basicActivity, "请输入卡号和密码", Toast.LENGTH_SHORT)
						.show();
			else {
				initGSData(cardno, cardpwd);
			}
			break;
		case R.id.pingan_commit_btn:

			// These lengths use trimmed text, while the watcher tests untrimmed length. For
			// example, 11 digits plus a trailing space count as 12 in the watcher but 11 here.
			pANumber = pingan_number.getText().toString().trim().length();
			mobile = pingan_number.getText().toString().trim();
			vatanges = account_sum.getText().toString().trim();
			// This button has a listener only after a successful pingan load, so the model and
			// list are set. If a later load failed, getData() is null and the tap does nothing, as
			// it does for an empty list.
			if (pingAnServiceModel.getData() == null || list.size() == 0) {
			} else {
				if (pANumber == 11) {
					// null from getCheckItems means nothing was chosen, so the user is asked to
					// choose a service.
					if (adapter.getCheckItems() != null) {
						// Each map holds pid and times, the count as a string, taken from the
						// adapter's checked items.
						orderinfo = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < adapter.getCheckItems().size(); i++) {
							if (list.get(i).isChecked) {
								HashMap<String, String> hs = new HashMap<String, String>();
								hs.put("pid", adapter.getCheckItems().get(i).pid);
								hs.put("times", adapter.getCheckItems().get(i).count + "");
								orderinfo.add(hs);
							}
						}
						initYanZhengMa(orderinfo, vatanges, mobile);
					} else {
						Toast.makeText(basicActivity, "请选择服务",
								Toast.LENGTH_SHORT).show();
					}
				} else if (pANumber == 12) {
					// The dialog shown here is dismissed in PADuiHuanCode's response; the total is
					// cleared because exchange codes carry no points.
					loadingDialog.showDialog();
					account_sum.setText("0");
					String exchangecode = pingan_number.getText().toString()
							.trim();
					PADuiHuanCode(exchangecode);
				} else {
					// Lengths other than 11 and 12 are rejected with a prompt.
					Toast.makeText(basicActivity, "您输入的号码有误，请重新输入",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	public void onResponse(final PingAnServiceModel pingAnServiceModel) {
		// Stored before the check, so a failed reload replaces the model that the commit branch
		// tests.
		this.pingAnServiceModel = pingAnServiceModel;
		if (pingAnServiceModel.getData() == null
				|| "0".equals(pingAnServiceModel.getCode())) {
			Toast.makeText(basicActivity, pingAnServiceModel.getMessage(),
					Toast.LENGTH_SHORT).show();
		} else {
			pingan_commit.setOnClickListener(this);
			orderinfo = new ArrayList<HashMap<String, String>>();
			list = new ArrayList<Item>();
			for (int i = 0; i < pingAnServiceModel.getData().size(); i++) {
				Item item = new Item();
				item.pid = pingAnServiceModel.getData().get(i).getPid();
				item.name = pingAnServiceModel.getData().get(i).getPname();
				// point must be a decimal integer string; e.g. "30" gives score 30 and totalScore
				// 30, and other text makes Integer.parseInt throw NumberFormatException.
				item.score = Integer.parseInt(pingAnServiceModel.getData().get(i).getPoint());
				item.totalScore = item.score;
				list.add(item);
			}

			// account_sum is handed to the adapter, which writes the running total there; the
			// commit branch later reads it as vatanges.
			adapter = new PinganServiceAdapter(basicActivity,
					pingAnServiceModel, account_sum, false);
			adapter.setList(list);
			pingan_listview.setAdapter(adapter);
		}

	}

	/** 人保适配 */
	public class RenbaoServiceAdapter extends BaseAdapter {
		private RadioHolder holder;
		private RenBaoServiceModel renBaoServiceModel;
		private String pid;
		private List<RenBaoItem> renbaoList;

		public RenbaoServiceAdapter(BasicActivity basicActivity,
				RenBaoServiceModel renBaoServiceModel, String pid) {
			super();
			this.renBaoServiceModel = renBaoServiceModel;
			this.pid = pid;
		}

		@Override
		public int getCount() {
			// Counts the model's services; renbaoList is built from the same list in initRBData,
			// so their sizes match.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Needs setList to have been called first, or renbaoList is null here.
			RenBaoItem renBaoItem = renbaoList.get(position);
			// Inflates a fresh row on every call without using convertView.
			View view = View.inflate(basicActivity,
					R.layout.extraction_renbao_service_item, null);
			holder = new RadioHolder(view);
			// Syncs the item's isChecked with map, so a choice counts in getCheckItems only once
			// getView has drawn that row.
			if (map.get(position) == null) {
				holder.renbao_service.setChecked(false);
				renBaoItem.isChecked = false;
			} else {
				holder.renbao_service.setChecked(true);
				renBaoItem.isChecked = true;
			}
			holder.renbao_service.setText(renBaoServiceModel.getService().get(position).getPname());
			pid = renBaoServiceModel.getService().get(position).getPid();
			return view;
		}

		/**
		 * Returns the pid of the first checked item in list order, or null when the list is unset
		 * or nothing is checked.
		 */
		public String getCheckItems() {
			if (renbaoList != null) {
				for (int i = 0; i < renbaoList.size(); i++) {
					if (renbaoList.get(i).isChecked) {
						return renbaoList.get(i).pid;
					}
				}
			}
			return null;
		}

		public void setList(List<RenBaoItem> renbaoList) {
			this.renbaoList = renbaoList;
		}
	}

	/**
	 * Wraps a row's RadioButton; getView makes a new one for every row it inflates.
	 */
	public class RadioHolder {
		private RadioButton renbao_service;

		public RadioHolder(View view) {
			renbao_service = (RadioButton) view
					.findViewById(R.id.renbao_service_dala);
		}
	}
	
	/** 
	 * 下载二维码 
	 * **/
    private class DownloadTask extends
            AsyncTask<String, Void, Bitmap> {

        /**
         * Runs off the main thread; an IOException, including a malformed path, is printed and
         * yields null.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            try {
                //下载资源，已经被封装成了一个工具方法
                bitmap = imageCacheManager.downlaodImage(new URL(params[0]));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
        	// Runs on the main thread, so setting the bitmap here is allowed.
        	if (result != null)//下载失败时保留默认图
        		mImageView.setImageBitmap(result);
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
        	// Runs on the main thread before the download, so every request first shows the
        	// default image, which stays if no bitmap comes back.
        	mImageView.setImageResource(R.drawable.ewash_code_default);
            super.onPreExecute();
        }
    }

}
