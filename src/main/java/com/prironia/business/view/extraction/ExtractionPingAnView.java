/*
 * Lets the operator enter a verification code and submits it, together with order details
 * collected earlier, to exchange for points. A success screen opens when the reply carries a
 * message. Order info and the vatanges string come in through the constructor, are saved as
 * fragment arguments and are restored in onCreate. The user id and password come from the host
 * activity's intent. onClick checks the entered code, initJiFen builds and sends the request, and
 * onResponse picks the next step.
 */
package com.prironia.business.view.extraction;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.prironia.business.model.ExtractionPAJiFen;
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
 * The lint check is suppressed because of the argument constructor; its values are also stored in
 * the fragment arguments for recreation through the no-arg constructor.
 */
@SuppressLint("ValidFragment")
public class ExtractionPingAnView extends BasicFragment implements
		View.OnClickListener,Response.Listener<ExtractionPAJiFen> {

	private EditText identify_code;
	private Button btn_convert;
	/**
	 * Each map is one order entry sent as the orderinfo parameter.
	 */
	private ArrayList<HashMap<String, String>> orderinfo;
	private String vatanges;
	private LoginInfoModel loginInfoModel;
	private String userid;
	private String userpwd;
	public ExtractionPingAnView() {
	}

	public ExtractionPingAnView(ArrayList<HashMap<String, String>> orderinfo, String vatanges) {
		this.orderinfo = orderinfo ;
		this.vatanges = vatanges ;
		Bundle arguments = new Bundle();//界面重建时由此恢复
		arguments.putSerializable("orderinfo", orderinfo);
		arguments.putString("vatanges", vatanges);
		setArguments(arguments);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Bundle returns a plain Serializable, so the cast to the list stored by the
		// constructor is unchecked; this is why the method suppresses that warning.
		orderinfo = (ArrayList<HashMap<String, String>>) getArguments().getSerializable("orderinfo");
		vatanges = getArguments().getString("vatanges");
		Intent intent = getActivity().getIntent();
		loginInfoModel = (LoginInfoModel) intent.getSerializableExtra("loginInfoModel");
		userid = intent.getStringExtra("name");
		userpwd = intent.getStringExtra("password");
	}
	@Override
	protected void setBasicFragment(TopFragment headFragment,
			View.OnClickListener clickListener) {
		headFragment.setTopValues("验证码兑换", clickListener );
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.extraction_identifying_code, null);
		findviews(rootView);
		return rootView;
	}
	


	private void initJiFen(String validatecode) {
		// A new request helper and parameter set are built for each submission, so nothing from an
		// earlier attempt is reused.
		JSONRequest jsonRequest = new JSONRequest<ExtractionPAJiFen>(basicActivity);
		RequestParams params = new RequestParams();
		params.addParam("userid", userid);
		params.addParam("userpwd", userpwd);
		// The mobile parameter is filled from the user id, not from a separate mobile number.
		params.addParam("mobile", userid);
		params.addParam("vatanges", vatanges) ;
		params.addMapParam("orderinfo", orderinfo) ;
		params.addParam("validatecode", validatecode) ;
		
		jsonRequest.doRequestListener(RequestURL.EXCHANGEFW,
				params, ExtractionPAJiFen.class, this);
		
	}
	private void findviews(View rootView) {
		btn_convert = (Button) rootView.findViewById(R.id.btn_identify_code_convert);
		btn_convert.setOnClickListener(this);
		identify_code = (EditText) rootView.findViewById(R.id.et_extraction_identify_code);
	
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_identify_code_convert:
			// The input is trimmed, so a code of only spaces counts as empty and triggers the
			// toast instead of a request.
			String validatecode = identify_code.getText().toString().trim();
			if(TextUtils.isEmpty(validatecode)){
				Toast.makeText(basicActivity, "请输入验证码", Toast.LENGTH_SHORT).show();
			} else{
				initJiFen(validatecode);
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onResponse(ExtractionPAJiFen extractionPAJiFen) {
		// Success is judged only by a non-null message. A null message shows a retry toast;
		// anything else opens the success screen with the reply.
		if(null == extractionPAJiFen.getMessage()){
			Toast.makeText(basicActivity, "兑换失败，请重新输入验证码", Toast.LENGTH_SHORT).show();
		} else {
			replaceViewToStack(new PingAnSuccessView(extractionPAJiFen));
		}
		
	}

}
