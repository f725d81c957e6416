/*
 * Shows the result of a redeemed verification code from an ExtractionRBFWModel: the card label,
 * the card number, the store name and the product name. The model comes through the fragment
 * arguments, is restored in onCreate and is read in findViews. While the fragment exists, it
 * registers as the host activity's key listener, so both the back key and the return button lead
 * to the home view.
 */
package com.prironia.business.view.extraction;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prironia.business.model.ExtractionRBFWModel;
import com.prironia.business.view.framework.BasicFragment;
import com.prironia.business.view.framework.KeyDownListener;
import com.prironia.business.view.framework.TopFragment;
import com.prironia.ewashbusiness.R;

/**
 * @Package com.prironia.business.view.extraction
 * @Description:renbao提取服务提交成功后的View
 */
@SuppressLint("ValidFragment")
public class RenBaoSuccessView extends BasicFragment implements View.OnClickListener, KeyDownListener{
    private TextView consumer_service;//resultView
    private TextView consumer_number;//resultView
    private TextView consumer_name;//resultView
    private TextView cardno_text;//卡号
    private Button returnIndex;
    /**
     * Restored from the arguments in onCreate; findViews reads the card number, store name and
     * product name from it.
     */
    private ExtractionRBFWModel extractionRBFWModel;

    public RenBaoSuccessView() {
    }

    /**
     * The arguments bundle keeps the model, so the no-arg constructor path can restore it after
     * recreation.
     */
    public RenBaoSuccessView(ExtractionRBFWModel extractionRBFWModel) {
        this.extractionRBFWModel = extractionRBFWModel;
        Bundle arguments = new Bundle();//界面重建时由此恢复
        arguments.putSerializable("extractionRBFWModel", extractionRBFWModel);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extractionRBFWModel = (ExtractionRBFWModel) getArguments().getSerializable("extractionRBFWModel");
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
        return rootView;
    }

    private void findViews(View rootView) {
        cardno_text = (TextView) rootView.findViewById(R.id.cardno_text);
        cardno_text.setText("人保车险用户：");
        consumer_number = (TextView) rootView.findViewById(R.id.extraction_consumer_number);
        // On this screen the number field shows the card number rather than a phone number.
        consumer_number.setText(extractionRBFWModel.getCardno());
        consumer_name = (TextView) rootView.findViewById(R.id.extraction_consumer_name);
        consumer_name.setText(extractionRBFWModel.getStorename());
        consumer_service = (TextView) rootView.findViewById(R.id.extraction_consumer_service);
        consumer_service.setText(extractionRBFWModel.getPname());
        returnIndex = (Button) rootView.findViewById(R.id.return_extraction_index_btn);
        returnIndex.setOnClickListener(this);
        // Stays registered until onDestroy calls unRegistKeyListener.
        basicActivity.registKeyListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the code-entry screen is not shown again; other
        // keys use the base handling.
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
