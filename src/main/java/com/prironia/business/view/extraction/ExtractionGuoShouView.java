/*
 * Shows the services on a customer's card as a multi-select list, lets the operator pick services
 * and send an exchange request, then moves to a success screen on a good reply. The model arrives
 * through the constructor and is saved into the fragment arguments, and onCreate reads it back so
 * that recreation works. The login credentials come from the host activity's intent. findviews
 * builds the GuoShouItem list the adapter shows, onClick collects checked entries into pid/times
 * maps, initGSExchange posts them, and onResponse handles the reply.
 */
package com.prironia.business.view.extraction;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.prironia.business.adapter.extraction.GuoShouServiceAdapter;
import com.prironia.business.model.GuoShouExchangeModel;
import com.prironia.business.model.GuoShouItem;
import com.prironia.business.model.GuoShouServiceModel;
import com.prironia.business.model.LoginInfoModel;
import com.prironia.business.view.framework.BasicFragment;
import com.prironia.business.view.framework.TopFragment;
import com.prironia.business.volley.JSONRequest;
import com.prironia.business.volley.RequestParams;
import com.prironia.business.volley.url.RequestURL;
import com.prironia.ewashbusiness.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The lint check is suppressed because the fragment has a constructor with arguments. That
 * constructor also copies its argument into the fragment arguments, since the system recreates
 * fragments through the no-arg constructor.
 */
@SuppressLint("ValidFragment")
public class ExtractionGuoShouView extends BasicFragment implements
		View.OnClickListener,Response.Listener<GuoShouExchangeModel> {
	private GuoShouServiceModel guoShouServiceModel ;
	private LoginInfoModel loginInfoModel;
	private Button guoshou_confirm;
	private ListView guoshou_listview;
	private GuoShouServiceAdapter adapter;
	private  ArrayList<GuoShouItem> Guoshoulist;
	private String userid ;
	private String userpwd ;
	private JSONRequest jsonRequest ;
	/**
	 * Created once in onCreate and reused by every exchange request from this fragment.
	 */
	private RequestParams params ;
	/**
	 * Rebuilt from the checked items each time confirm is pressed.
	 */
	private ArrayList<HashMap<String, String>> service;
	private HashMap<String, String> hs;
	private String mobile ;
	private String cardid ;
	public ExtractionGuoShouView() {
	}

	public ExtractionGuoShouView(GuoShouServiceModel guoShouServiceModel) {
		this.guoShouServiceModel = guoShouServiceModel ;
		Bundle arguments = new Bundle();//界面重建时由此恢复
		arguments.putSerializable("guoShouServiceModel", guoShouServiceModel);
		setArguments(arguments);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The model is read from the arguments rather than the field, because after recreation
		// only the no-arg constructor runs and the field is null.
		guoShouServiceModel = (GuoShouServiceModel) getArguments().getSerializable("guoShouServiceModel");
		Intent intent = getActivity().getIntent();
		loginInfoModel = (LoginInfoModel) intent.getSerializableExtra("loginInfoModel");
		userid = intent.getStringExtra("name");
		userpwd = intent.getStringExtra("password");
		
		// One request helper per fragment, reused for every exchange call.
		jsonRequest = new JSONRequest<GuoShouExchangeModel>(basicActivity);
		params = new RequestParams();
	}
	@Override
	protected void setBasicFragment(TopFragment headFragment,
			View.OnClickListener clickListener) {
		headFragment.setTopValues("收款", clickListener );
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.extraction_guoshou_consume, null);
		findviews(rootView);
		return rootView;
	}
	


	private void findviews(View rootView) {
		 // Mobile and card id are captured here for the later exchange request, so the view must
		 // be created before a request is sent.
		 mobile = guoShouServiceModel.getMobile();
		 cardid = guoShouServiceModel.getCardid();
		guoshou_confirm = (Button) rootView.findViewById(R.id.guoshou_confirm_btn);
		guoshou_confirm.setOnClickListener(this);
		guoshou_listview = (ListView) rootView.findViewById(R.id.guoshou_listview);
		TextView consumer_number = (TextView) rootView.findViewById(R.id.extraction_consumer_number);
		consumer_number.setText(guoShouServiceModel.getMobile());
		service = new ArrayList<HashMap<String,String>>();
		Guoshoulist = new ArrayList<GuoShouItem>();
		
		// One GuoShouItem per service entry, copying pid, name and times; isChecked and count keep
		// their defaults of false and 1.
		for (int i = 0; i < guoShouServiceModel.getService().size(); i++) {
			GuoShouItem GuoshouIt = new GuoShouItem();
			GuoshouIt.pid = guoShouServiceModel.getService().get(i).getPid();
			GuoshouIt.name =  guoShouServiceModel.getService().get(i).getPname();
			GuoshouIt.times = guoShouServiceModel.getService().get(i).getTimes();
			Guoshoulist.add(GuoshouIt);
		}
		adapter = new GuoShouServiceAdapter(basicActivity,guoShouServiceModel);
		adapter.setList(Guoshoulist);
		guoshou_listview.setAdapter(adapter);
		// Multiple-choice mode lets several services be checked at once. onClick reads the
		// selection from the adapter's getCheckItems, not from the ListView.
		guoshou_listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}
	
	private void initGSExchange(ArrayList<HashMap<String, String>> service) {

		// User id and password come from the intent read in onCreate; mobile and card id come from
		// findviews.
		params.addParam("userid", userid);
		params.addParam("userpwd", userpwd);
		params.addParam("mobile", mobile);
		params.addParam("cardid", cardid);
		params.addParam("cardpwd", "CARD_PASSWORD_PLACEHOLDER");
		params.addMapParam("service", service);
		jsonRequest.doRequestListener(
				RequestURL.EXCHANGEGSC, params,
				GuoShouExchangeModel.class, this);
	
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guoshou_confirm_btn:
			// With nothing selected, a toast asks the operator to choose a service and no request
			// is sent.
			if(adapter.getCheckItems().size() == 0){
				Toast.makeText(basicActivity, "请选择服务", Toast.LENGTH_SHORT).show();
			} else {
				// A fresh list is made each time, so selections from an earlier confirm do not
				// carry over into this request.
				service = new ArrayList<HashMap<String,String>>();
				for (int i = 0; i < adapter.getCheckItems().size(); i++) {
					if(Guoshoulist.get(i).isChecked){
						hs = new HashMap<String, String>();
						hs.put("pid", adapter.getCheckItems().get(i).pid);
						// times is sent as the item's count in text form; for example, a count of
						// 2 becomes "2".
						hs.put("times", adapter.getCheckItems().get(i).count + "");
						service.add(hs);
					}
				}
			
				initGSExchange(service);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResponse(
			GuoShouExchangeModel guoShouExchangeModel) {
			// A reply without a service list is ignored with no feedback. Otherwise, code "-1"
			// shows the server message as a toast, and any other code opens the success screen
			// with this reply.
			if(null != guoShouExchangeModel.getService()){
				if("-1".equals(guoShouExchangeModel.getCode())){
					Toast.makeText(basicActivity,guoShouExchangeModel.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					replaceViewToStack(new GuoShowSuccessView(guoShouExchangeModel));
				}
			}
		
	}
}
