/*
 * Shows the result of an exchange from a PADuiHuanModel and, as soon as the view is built, sends
 * the exchanged service back to the server. onCreate restores the model and exchange code from the
 * arguments, reads the login credentials from the activity intent, and creates the request,
 * parameter and service-map objects. findViews fills the labels from the model's service and
 * copies five of its fields into the map. initData then sends userid, userpwd, exchangecode and
 * that map to RequestURL.QUERYPA. The back key and the return button both lead to the home view,
 * through a key listener registered in findViews and removed in onDestroy.
 */
package com.prironia.business.view.extraction;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.prironia.business.model.LoginInfoModel;
import com.prironia.business.model.PADuiHuanModel;
import com.prironia.business.model.PADuihuanSuccessModel;
import com.prironia.business.view.framework.BasicFragment;
import com.prironia.business.view.framework.KeyDownListener;
import com.prironia.business.view.framework.TopFragment;
import com.prironia.business.volley.JSONRequest;
import com.prironia.business.volley.RequestParams;
import com.prironia.business.volley.url.RequestURL;
import com.prironia.ewashbusiness.R;

import java.util.HashMap;

/**
 * @Package com.prironia.business.view.extraction
 * @Description:平安兑换成功界面
 */
@SuppressLint("ValidFragment")
public class PADuihuanSuccessView extends BasicFragment implements View.OnClickListener, Response.Listener<PADuihuanSuccessModel>, KeyDownListener {
    private TextView consumer_service;//resultView
    private TextView consumer_number;//resultView
    private TextView consumer_name;//resultView
    private TextView cardno_text;//卡号
    private Button returnIndex;

    private PADuiHuanModel paDuiHuanModel;

    private JSONRequest jsonRequest;
    private LoginInfoModel loginInfoModel;//登录实体类
    private String userid;//登录用户名
    private String userpwd;//登录密码
    private RequestParams params;
    /**
     * Holds pid, pname, storeid, storename and userphone from the model's service; it is filled in
     * findViews and sent as the "service" parameter.
     */
    private HashMap<String, String> service;
    /**
     * Exchange code received from the previous screen, forwarded unchanged in the request.
     */
    private String exchangecode;

    public PADuihuanSuccessView() {
    }

    /**
     * Both values go into the arguments bundle, so onCreate can restore them when the fragment is
     * recreated through the no-arg constructor.
     */
    public PADuihuanSuccessView(PADuiHuanModel paDuiHuanModel, String exchangecode) {
        this.paDuiHuanModel = paDuiHuanModel;
        this.exchangecode = exchangecode;
        Bundle arguments = new Bundle();//界面重建时由此恢复
        arguments.putSerializable("paDuiHuanModel", paDuiHuanModel);
        arguments.putString("exchangecode", exchangecode);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paDuiHuanModel = (PADuiHuanModel) getArguments().getSerializable("paDuiHuanModel");
        exchangecode = getArguments().getString("exchangecode");
        // Requires the launching intent to carry "name" and "password" extras; if they are
        // missing, userid and userpwd are null in the request.
        Intent intent = getActivity().getIntent();
        loginInfoModel = (LoginInfoModel) intent
                .getSerializableExtra("loginInfoModel");

        userid = intent.getStringExtra("name");
        userpwd = intent.getStringExtra("password");

        // The request helpers are created here, before onCreateView, because initData uses them
        // immediately after findViews.
        jsonRequest = new JSONRequest<PADuihuanSuccessModel>(basicActivity);
        params = new RequestParams();
        service = new HashMap<>();
    }

    @Override
    protected void setBasicFragment(TopFragment headFragment, View.OnClickListener clickListener) {
        headFragment.setTopValues("消费通道", clickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.renbao_consume_success, null);

        findViews(rootView);
        // Must run after findViews, because the service map it sends stays empty until findViews
        // fills it.
        initData();
        return rootView;
    }

    private void findViews(View rootView) {
        //result
        cardno_text = (TextView) rootView.findViewById(R.id.cardno_text);
        cardno_text.setText("平安车险用户：");
        consumer_number = (TextView) rootView.findViewById(R.id.extraction_consumer_number);
        // All three labels and the service map read from getService(), so the model must carry a
        // service object.
        consumer_number.setText(paDuiHuanModel.getService().getUserphone());
        consumer_name = (TextView) rootView.findViewById(R.id.extraction_consumer_name);
        consumer_name.setText(paDuiHuanModel.getService().getStorename());
        consumer_service = (TextView) rootView.findViewById(R.id.extraction_consumer_service);
        consumer_service.setText(paDuiHuanModel.getService().getPname());
        returnIndex = (Button) rootView.findViewById(R.id.return_extraction_index_btn);
        returnIndex.setOnClickListener(this);
        basicActivity.registKeyListener(this);
//       加入本地服务
        service.put("pid", paDuiHuanModel.getService().getPid());
        // Together with pid above, these five keys mirror the displayed service so the server
        // receives the same store, product and phone that the user sees.
        service.put("pname", paDuiHuanModel.getService().getPname());
        service.put("storeid", paDuiHuanModel.getService().getStoreid());
        service.put("storename", paDuiHuanModel.getService().getStorename());
        service.put("userphone", paDuiHuanModel.getService().getUserphone());
    }

    private void initData() {
        params.addParam("userid", userid);
        params.addParam("userpwd", userpwd);
        params.addParam("exchangecode", exchangecode);
        // The map is passed under the key "service" through addMapParam, alongside the three plain
        // parameters.
        params.addMapParam("service", service);
        jsonRequest.doRequestListener(RequestURL.QUERYPA,
                params, PADuihuanSuccessModel.class, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_extraction_index_btn:
                viewToHome();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user goes home instead of returning to the
        // exchange form; other keys use the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            viewToHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with registKeyListener in findViews, so keys are no longer routed to this
        // fragment once it is destroyed.
        basicActivity.unRegistKeyListener();
    }

    /**
     * The reply body is not read; the screen keeps showing the data taken from paDuiHuanModel.
     */
    @Override
    public void onResponse(PADuihuanSuccessModel response) {
    }
}
