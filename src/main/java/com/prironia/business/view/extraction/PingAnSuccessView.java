/*
 * Shows the outcome of a points-based extraction from an ExtractionPAJiFen: the card label, the
 * user's mobile number, the store name, and a list with one row for each order item. The model
 * arrives through the fragment arguments and is read back in onCreate, before onCreateView fills
 * the views from it. While the fragment exists, it is the host activity's key listener. The back
 * key, the return button and the header click handled in onClick all go to the home view.
 */
package com.prironia.business.view.extraction;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prironia.business.model.ExtractionPAJiFen;
import com.prironia.business.model.ExtractionRBFWModel;
import com.prironia.business.model.PADuiHuanModel;
import com.prironia.business.view.framework.BasicFragment;
import com.prironia.business.view.framework.KeyDownListener;
import com.prironia.business.view.framework.TopFragment;
import com.prironia.ewashbusiness.R;

/**
 * @Package com.prironia.business.view.extraction
 * @Description:pingan提取服务提交成功后的View
 */
@SuppressLint("ValidFragment")
public class PingAnSuccessView extends BasicFragment implements
        View.OnClickListener, KeyDownListener {

    private static final String tag = "PingAnSuccessView";
    private TextView cardno_text;// 界面卡号提示信息
    private TextView consumer_number;// 用户手机号
    private TextView consumer_name;// 消费门店名称
    private TextView consumer_service;// 消费服务
    private Button returnIndex;
    private String nameString;
    private ExtractionRBFWModel extractionRBFWModel;
    private PADuiHuanModel paDuiHuanModel;

    private ListView result_listview;
    /**
     * The only data source for this screen, restored from the arguments in onCreate.
     */
    private ExtractionPAJiFen extractionPAJiFen;

    public PingAnSuccessView() {
    }

    /**
     * Saves the model in the arguments bundle, so it can be recovered after recreation through the
     * no-arg constructor.
     */
    public PingAnSuccessView(ExtractionPAJiFen extractionPAJiFen) {
        this.extractionPAJiFen = extractionPAJiFen;
        Bundle arguments = new Bundle();//界面重建时由此恢复
        arguments.putSerializable("extractionPAJiFen", extractionPAJiFen);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extractionPAJiFen = (ExtractionPAJiFen) getArguments().getSerializable("extractionPAJiFen");
    }

    @Override
    protected void setBasicFragment(TopFragment headFragment,
                                    View.OnClickListener clickListener) {
        // Passes this fragment instead of the supplied listener, so header clicks reach onClick
        // below, where top_back_view is handled the same way as the return button.
        headFragment.setTopValues("消费通道", this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.extraction_consume_success,
                null);

        findViews(rootView);

        return rootView;
    }

    private void findViews(View rootView) {
        cardno_text = (TextView) rootView.findViewById(R.id.cardno_text);
        cardno_text.setText("平安车险用户：");
        // 根据数据设定界面显示
        consumer_number = (TextView) rootView
                .findViewById(R.id.extraction_consumer_number);
        // Mobile number and store name come straight from the model, while the service names go
        // into the list instead of a single text field.
        consumer_number.setText(extractionPAJiFen.getMobile());
        consumer_name = (TextView) rootView
                .findViewById(R.id.extraction_consumer_name);
        consumer_name.setText(extractionPAJiFen.getStorename());
        //消费结果列表显示
        result_listview = (ListView) rootView.findViewById(R.id.result_listview);
        // The count and items are read from getOrderinfo() on each adapter call, so the list
        // follows the model; an empty order list shows no rows.
        result_listview.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return extractionPAJiFen.getOrderinfo().size();
            }

            @Override
            public Object getItem(int position) {
                return extractionPAJiFen.getOrderinfo().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Builds one commit_result row for each order, showing only that order's pname.
                View v = View.inflate(basicActivity, R.layout.commit_result, null);
                TextView service_name = (TextView) v.findViewById(R.id.extraction_consumer_service);
                service_name.setText(extractionPAJiFen.getOrderinfo().get(position).getPname());
                return v;
            }
        });
        returnIndex = (Button) rootView
                .findViewById(R.id.return_extraction_index_btn);
        returnIndex.setOnClickListener(this);
        // Registered here and removed again in onDestroy, so keys reach this fragment only while
        // it exists.
        basicActivity.registKeyListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user goes home instead of back to the
        // extraction form.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            viewToHome();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        basicActivity.unRegistKeyListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_extraction_index_btn:
            // Both ids fall through to the same home navigation; any other id is ignored.
            case R.id.top_back_view:
                viewToHome();
                break;
        }
    }
}
