/*
 * Shows the result of a completed exchange from a GuoShouExchangeModel passed in through the
 * fragment arguments: the card label, the user's phone, the store name, and one list row for each
 * redeemed service. While the fragment exists, it registers itself with the host activity as the
 * key listener. As a result, both the back key and the return button go to the home view instead
 * of the previous screen. The listener is registered when the view is built and removed in
 * onDestroy.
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

import com.prironia.business.model.GuoShouExchangeModel;
import com.prironia.business.view.framework.BasicFragment;
import com.prironia.business.view.framework.KeyDownListener;
import com.prironia.business.view.framework.TopFragment;
import com.prironia.ewashbusiness.R;

/**
 * @Package com.prironia.business.view.extraction
 * @Description:国寿兑换提取服务界面
 */
@SuppressLint("ValidFragment")
public class GuoShowSuccessView extends BasicFragment implements View.OnClickListener, KeyDownListener {
    private TextView consumer_service;//resultView
    private TextView consumer_number;//resultView
    private TextView consumer_name;//resultView
    private TextView cardno_text;//卡号
    private ListView result_listview;//消费结果集
    private Button returnIndex;
    /**
     * Restored from the arguments in onCreate; every view setup step and adapter call reads from
     * it, so it must be present before onCreateView runs.
     */
    private GuoShouExchangeModel guoShouExchangeModel;


    public GuoShowSuccessView() {
    }

    /**
     * Storing the model in the arguments bundle as a Serializable lets onCreate recover it after
     * the system recreates the fragment through the no-arg constructor.
     */
    public GuoShowSuccessView(GuoShouExchangeModel guoShouExchangeModel) {
        this.guoShouExchangeModel = guoShouExchangeModel;
        Bundle arguments = new Bundle();//界面重建时由此恢复
        arguments.putSerializable("guoShouExchangeModel", guoShouExchangeModel);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guoShouExchangeModel = (GuoShouExchangeModel) getArguments().getSerializable("guoShouExchangeModel");
    }

    @Override
    protected void setBasicFragment(TopFragment headFragment, View.OnClickListener clickListener) {
        headFragment.setTopValues("消费通道", clickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.extraction_consume_success, null);
        findViews(rootView);
        return rootView;
    }

    private void findViews(View rootView) {
        //result
        cardno_text = (TextView) rootView.findViewById(R.id.cardno_text);
        cardno_text.setText("国寿财用户：");
        consumer_number = (TextView) rootView.findViewById(R.id.extraction_consumer_number);
        // The number field shows the user's phone and the name field shows the store name, both
        // taken directly from the model.
        consumer_number.setText(guoShouExchangeModel.getUserphone());
        consumer_name = (TextView) rootView.findViewById(R.id.extraction_consumer_name);
        consumer_name.setText(guoShouExchangeModel.getStorename());
        //消费结果列表显示
        result_listview = (ListView) rootView.findViewById(R.id.result_listview);
        // The adapter reads getService() on every call instead of copying it, so the row count and
        // contents follow the model's list; an empty list shows no rows.
        result_listview.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return guoShouExchangeModel.getService().size();
            }

            @Override
            public Object getItem(int position) {
                return guoShouExchangeModel.getService().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is inflated from commit_result, and only its service-name text is
                // filled, using getPname() of the service at that position.
                View v = View.inflate(basicActivity, R.layout.commit_result, null);
                TextView service_name = (TextView) v.findViewById(R.id.extraction_consumer_service);
                service_name.setText(guoShouExchangeModel.getService().get(position).getPname());
                return v;
            }
        });
        returnIndex = (Button) rootView.findViewById(R.id.return_extraction_index_btn);
        returnIndex.setOnClickListener(this);
        // Makes this fragment the activity's key listener until onDestroy unregisters it.
        basicActivity.registKeyListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the screen does not pop back to the exchange
        // form; other keys fall through to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            viewToHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with registKeyListener in findViews, so the activity stops forwarding keys to a
        // destroyed fragment.
        basicActivity.unRegistKeyListener();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_extraction_index_btn:
                viewToHome();
                break;
            default:
                break;
        }
    }
}
