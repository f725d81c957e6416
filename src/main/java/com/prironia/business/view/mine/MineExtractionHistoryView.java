/*
 * Lists the merchant's withdrawal records for one of three status codes (0, 1, 2), with tabs to
 * switch status and a pull-to-refresh list that reloads page 1 or appends the next page. Every
 * query in initData carries the credentials that onCreate reads from the host activity's intent.
 * onResponse, the Volley listener, appends or replaces the list depending on isLoadMore. The tab
 * handler and the pull callbacks set zhuangtai, page and isLoadMore before each request, and the
 * response is read against whatever values they hold when it arrives.
 */
package com.prironia.business.view.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prironia.business.adapter.mine.MineExtractionHistoryAdapter;
import com.prironia.business.model.MineExtractionModel;
import com.prironia.business.view.framework.BasicFragment;
import com.prironia.business.view.framework.TopFragment;
import com.prironia.business.view.framework.weight.LoadingDialog;
import com.prironia.business.volley.JSONRequest;
import com.prironia.business.volley.RequestParams;
import com.prironia.business.volley.url.RequestURL;
import com.prironia.ewashbusiness.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InlinedApi")
public class MineExtractionHistoryView extends BasicFragment implements
        Response.Listener<MineExtractionModel>, View.OnClickListener {

    private static final String tag = "MineExtractionHistoryView";
    private LoadingDialog loadingDialog;
    /**
     * The 1-based number of the last page requested. Pull-up increments it before sending, and
     * onResponse steps it back when that page returns no list.
     */
    private int page = 1;
    /**
     * The backing list shared with the adapter. It is appended to on load-more and replaced on a
     * first-page load.
     */
    private List<MineExtractionModel.Data> data;
    private PullToRefreshListView refreshListView;
    private MineExtractionHistoryAdapter adapter;
    private ImageView emptyView;

    private ViewGroup menuView;
    private PopupWindow window;
    private RelativeLayout mine_waiting, mine_complete;
    private TextView waiting_text, complete_text;
    private ImageView waiting_icon, complete_icon;
    private ImageView waiting_checked, complete_checked;
    private int px;
    private TopFragment headFragment;
    /**
     * Only pull-up sets this to true. Pull-down and tab clicks clear it before their requests.
     */
    private boolean isLoadMore;// 判断是否加载更多
    private RadioButton fukuanzhong, extraction_success, extraction_failed;
    private TextView fukuanzhong_line, extraction_success_line,
            extraction_failed_line;
    private MineExtractionModel mineExtractionModel;
    private String userid, userpwd;
    /**
     * This lives on the fragment instance, so if the view is recreated, onCreateView reloads the
     * tab that was last selected.
     */
    private int zhuangtai = 0;// 默认查询状态0，付款中，1，提现成功，2，提现拒绝

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // The credentials are read once here and sent again with every query.
        userid = intent.getStringExtra("name");
        userpwd = intent.getStringExtra("password");
    }

    @Override
    protected void setBasicFragment(TopFragment headFragment,
                                    View.OnClickListener clickListener) {
        this.headFragment = headFragment;
        headFragment.setHelpView();
        headFragment.setHelpValues("提现记录", clickListener);
        // The help button gets its own listener, which pushes the withdrawal help page onto the
        // back stack.
        headFragment.getHelpView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                replaceViewToStack(new ExtractionView());
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.extraction_history_listview, null);
        findViews(rootView);
        // findViews must run before this because onResponse uses the list, adapter target and
        // dialog that it creates. A status outside 0 to 2 sends no request.
        if (zhuangtai == 0) {
            initData("0", "1");
        } else if (zhuangtai == 1) {
            initData("1", "1");
        } else if (zhuangtai == 2) {
            initData("2", "1");
        }
        return rootView;
    }

    /**
     * 获取提现记录的数据源
     *
     * @param status
     *            查询状态
     */
    private void initData(String status, String page) {
        // 发送请求
        JSONRequest<MineExtractionModel> jsonRequest = new JSONRequest<MineExtractionModel>(
                basicActivity);
        // 请求的参数列表
        RequestParams params = new RequestParams();
        params.addParam("userid", userid);// 获取用户名
        params.addParam("userpwd", userpwd);// 获取用户的密码
        params.addParam("status", status);// 待审核状态为0，提现成功为1，拒绝为2
        params.addParam("page", page);
        // The reply is parsed into MineExtractionModel and delivered asynchronously to this
        // fragment's onResponse.
        jsonRequest
                .doRequestListener(
                        RequestURL.QUERYDRAWAL,
                        params, MineExtractionModel.class, this);
    }

    /**
     * 获取view
     */
    @SuppressWarnings("deprecation")
    private void findViews(View rootView) {
        // The dialog goes up before the first request from onCreateView, and onResponse dismisses
        // it.
        loadingDialog = LoadingDialog.getInstance().onCreate(basicActivity);
        loadingDialog.showDialog();

        fukuanzhong = (RadioButton) rootView.findViewById(R.id.fukuanzhong);
        fukuanzhong.setOnClickListener(this);
        extraction_success = (RadioButton) rootView
                .findViewById(R.id.extraction_success);
        extraction_success.setOnClickListener(this);
        extraction_failed = (RadioButton) rootView
                .findViewById(R.id.extraction_failed);
        extraction_failed.setOnClickListener(this);

        fukuanzhong_line = (TextView) rootView
                .findViewById(R.id.fukuanzhong_line);
        extraction_success_line = (TextView) rootView
                .findViewById(R.id.extraction_success_line);
        extraction_failed_line = (TextView) rootView
                .findViewById(R.id.extraction_failed_line);
        // Marks the active tab's underline blue and the other two gray, so a recreated view
        // highlights the tab that is about to load.
        if (zhuangtai == 0) {
            fukuanzhong_line.setBackgroundColor(getResources().getColor(
                    R.color.blue));
            extraction_success_line.setBackgroundColor(getResources().getColor(
                    R.color.line_gray));
            extraction_failed_line.setBackgroundColor(getResources().getColor(
                    R.color.line_gray));
        } else if (zhuangtai == 1) {
            fukuanzhong_line.setBackgroundColor(getResources().getColor(
                    R.color.line_gray));
            extraction_success_line.setBackgroundColor(getResources().getColor(
                    R.color.blue));
            extraction_failed_line.setBackgroundColor(getResources().getColor(
                    R.color.line_gray));
        } else if (zhuangtai == 2) {
            fukuanzhong_line.setBackgroundColor(getResources().getColor(
                    R.color.line_gray));
            extraction_success_line.setBackgroundColor(getResources().getColor(
                    R.color.line_gray));
            extraction_failed_line.setBackgroundColor(getResources().getColor(
                    R.color.blue));
        }
        // Starts as an empty list so data is not null before the first response replaces it.
        data = new ArrayList<MineExtractionModel.Data>();
        emptyView = (ImageView) rootView.findViewById(R.id.empty_view);
        refreshListView = (PullToRefreshListView) rootView
                .findViewById(R.id.mine_listview);
        // 设置当无数据时的显示的空界面视图
        refreshListView.setEmptyView(emptyView);
        // 刷新方式
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 添加事件
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resetting to page 1 and clearing isLoadMore makes onResponse replace the rows
                // instead of appending to them.
                isLoadMore = false;
                page = 1;
                if (zhuangtai == 0) {
                    initData("0", "1");
                } else if (zhuangtai == 1) {
                    initData("1", "1");
                } else if (zhuangtai == 2) {
                    initData("2", "1");
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page number rises before sending. For example, from page 1 this requests
                // "2". If that reply has no list, onResponse puts page back to 1, so the next pull
                // asks for 2 again.
                isLoadMore = true;
                if (zhuangtai == 0) {
                    initData("0", ++page + "");
                } else if (zhuangtai == 1) {
                    initData("1", ++page + "");
                } else if (zhuangtai == 2) {
                    initData("2", ++page + "");
                }

            }
        });
    }

    // 响应切换按钮时间
    @Override
    public void onClick(View v) {
        // Every tab click shows the dialog and starts a fresh first-page load.
        loadingDialog.showDialog();
        isLoadMore = false;
        page = 1;
        switch (v.getId()) {
            case R.id.fukuanzhong:
                zhuangtai = 0;
                fukuanzhong_line.setBackgroundResource(R.color.blue);
                extraction_success_line.setBackgroundResource(R.color.line_gray);
                extraction_failed_line.setBackgroundResource(R.color.line_gray);
                // The empty view stays up while the new status loads. onResponse hides it before
                // checking the result.
                emptyView.setVisibility(View.VISIBLE);
                initData("0", "1");
                break;
            case R.id.extraction_success:
                zhuangtai = 1;
                fukuanzhong_line.setBackgroundResource(R.color.line_gray);
                extraction_success_line.setBackgroundResource(R.color.blue);
                extraction_failed_line.setBackgroundResource(R.color.line_gray);
                emptyView.setVisibility(View.VISIBLE);
                initData("1", "1");
                break;
            case R.id.extraction_failed:
                zhuangtai = 2;
                fukuanzhong_line.setBackgroundResource(R.color.line_gray);
                extraction_success_line.setBackgroundResource(R.color.line_gray);
                extraction_failed_line.setBackgroundResource(R.color.blue);
                emptyView.setVisibility(View.VISIBLE);
                initData("2", "1");

                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(MineExtractionModel mineExtractionModel) {
        // The pull animation and the dialog end on every response, before the data is looked at.
        refreshListView.onRefreshComplete();
        loadingDialog.dismissDialog();
        emptyView.setVisibility(View.INVISIBLE);
        // 判断是否属于加载更多
        if (isLoadMore) {
            // Load-more appends rows to the list the adapter already holds, so
            // notifyDataSetChanged shows them without building a new adapter.
            List<MineExtractionModel.Data> moreData = mineExtractionModel
                    .getData();
            if (moreData != null) {
                data.addAll(moreData);
                adapter.notifyDataSetChanged();
            } else {
                page--;// 没有这一页，下次仍从这一页取
                Toast.makeText(basicActivity, "没有更多数据", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // A first-page load replaces data outright and builds a new adapter, which drops the
        // previous status's rows. For example, switching to a status with no records shows the
        // toast and the empty view over an adapter holding a new empty list.
        data = mineExtractionModel.getData();
        if (data == null || data.size() == 0) {// 用于显示空界面
            Toast.makeText(basicActivity, "未找到商户提现记录", Toast.LENGTH_SHORT)
                    .show();
            // 显示空界面，列表换成空列表，加载更多时接在其后
            emptyView.setVisibility(View.VISIBLE);
            data = new ArrayList<MineExtractionModel.Data>();
        }
        adapter = new MineExtractionHistoryAdapter(basicActivity, data);
        refreshListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
