/*
 * Lets a user redeem a verification code for a free service. The fragment reads the product id
 * from its arguments and the login name and password from the host activity's intent, then waits
 * for the convert button. A tap with a non-blank code posts userid, userpwd, cardno, pid and
 * validatecode to RequestURL.EXCHANGERB, with this fragment as the response listener. A reply
 * coded "0" replaces this screen with RenBaoSuccessView carrying the reply, and a reply coded "-1"
 * shows the server's message as a toast.
 */
package com.prironia.business.view.extraction;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.prironia.business.model.ExtractionRBFWModel;
import com.prironia.business.model.LoginInfoModel;
import com.prironia.business.view.framework.BasicFragment;
import com.prironia.business.view.framework.TopFragment;
import com.prironia.business.volley.JSONRequest;
import com.prironia.business.volley.RequestParams;
import com.prironia.business.volley.url.RequestURL;
import com.prironia.ewashbusiness.R;

/**
 * @Package com.prironia.business.view.extraction
 * @Description:人保免费提取服务:验证码兑换
 */
@SuppressLint("ValidFragment")
public class ExtractionRenBaoView extends BasicFragment implements View.OnClickListener, Response.Listener<ExtractionRBFWModel> {

    private Button btn_convert;//兑换按钮
    private EditText identify_code;//验证码
    private LoginInfoModel loginInfoModel;//登录实体类
    private String userid;//登录用户名
    private String userpwd;//登录密码

    /**
     * Product id sent with the exchange request; it is also kept in the arguments bundle so it
     * survives recreation of the fragment.
     */
    private String pid;


    /**
     * The framework uses this constructor when it recreates the fragment; state then comes only
     * from the arguments set by the pid constructor.
     */
    public ExtractionRenBaoView() {
    }

    public ExtractionRenBaoView(String pid) {
        this.pid = pid;
        Bundle arguments = new Bundle();//界面重建时由此恢复
        arguments.putString("pid", pid);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading pid back from the arguments instead of trusting the field covers recreation
        // through the no-arg constructor, so the fragment must first have been created through the
        // pid constructor.
        pid = getArguments().getString("pid");

        // Credentials come from the launching intent, so the host activity must have been started
        // with "name" and "password" extras, or userid and userpwd stay null.
        Intent intent = getActivity().getIntent();
        loginInfoModel = (LoginInfoModel) intent
                .getSerializableExtra("loginInfoModel");

        userid = intent.getStringExtra("name");
        userpwd = intent.getStringExtra("password");
    }

    @Override
    protected void setBasicFragment(TopFragment headFragment, View.OnClickListener clickListener) {
        headFragment.setTopValues("验证码兑换", clickListener);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.extraction_identifying_code, null);
        findviews(rootView);
        return rootView;
    }

    /**
     * 人保免费业务请求
     */
    private void initRenbaoFw(String validatecode) {
        JSONRequest jsonRequest = new JSONRequest<ExtractionRBFWModel>(
                basicActivity);
        RequestParams params = new RequestParams();
        params.addParam("userid", userid);
        params.addParam("userpwd", userpwd);
        params.addParam("cardno", "1234567");
        params.addParam("pid", pid);
        params.addParam("validatecode", validatecode);

        // The request runs asynchronously; the parsed ExtractionRBFWModel is delivered to
        // onResponse of this fragment.
        jsonRequest.doRequestListener(RequestURL.EXCHANGERB,
                params, ExtractionRBFWModel.class, this);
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
                // Whitespace-only input such as "  " trims to "" and only shows the prompt toast;
                // no request is sent.
                if ("".equals(identify_code.getText().toString().trim())) {
                    Toast.makeText(basicActivity, "请输入验证码", Toast.LENGTH_SHORT).show();
                    break;
                }
                String validatecode = identify_code.getText().toString().trim();
                initRenbaoFw(validatecode);
                break;
        }
    }

    @Override
    public void onResponse(ExtractionRBFWModel response) {

        // A null code, or any code other than "-1" and "0", leaves the screen unchanged.
        if (response.getCode() != null) {
            if ("-1".equals(response.getCode())) {
                Toast.makeText(basicActivity, response.getMessage(), Toast.LENGTH_SHORT).show();
            } else if ("0".equals(response.getCode())) {
                // The reply object itself is handed over, so the success screen shows its card
                // number, store name and product name.
                replaceViewToStack(new RenBaoSuccessView(response));
            }
        }
    }
}
