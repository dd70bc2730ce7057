/*
 * Order confirmation step: reads an OrderCommit and extras from the launching intent, lets the
 * user choose a driver range, a memo, one or more receivers and the prefer-my-driver switch, then
 * submits the order with callCarOrder. A reply that carries an order number opens MapCallActivity
 * with the pickup and destination details. order_type 1 takes the price and goods from the
 * GoodBean list passed in; any other value takes them from the commit itself. The listeners and
 * callDriver all write into the same commit object, which is the state the submission reads.
 */
package com.alvira.materialhome.hdt.ui.home.send;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.GoodBean;
import com.alvira.materialhome.hdt.bean.ReceivePersonBean;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.bean.apiResponse.CancleOrderRes;
import com.alvira.materialhome.hdt.bean.request.OrderCommit;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.common.ScreenUtils;
import com.alvira.materialhome.hdt.common.Tool;
import com.alvira.materialhome.hdt.ui.BaseActivity;
import com.alvira.materialhome.hdt.ui.common.WebViewActivity;
import com.alvira.materialhome.hdt.ui.home.adapter.SelectReceivePersonAdapter;
import com.alvira.materialhome.hdt.ui.view.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 呼叫车辆
 */
public class CallNextActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private CustomDialog dialog;
	private TextView tv_km,tv_memo, timeTv;
	private SwitchCompat sc_mydriver;// 优先选用我接过的司机
	private Button btn_call;
	private LinearLayout distanceLayout;
	private TextView tips, tv_price;
	private ImageView iv_add;
	private ListView list;
	/**
	 * Split from the comma-separated range setting; it stays null when the base config or its
	 * range is missing, and onItemClick indexes it by dialog position.
	 */
	String[] ranges;
	private SelectReceivePersonAdapter adapter; // 收货人列表listview适配器
	private ArrayList<ReceivePersonBean> beans = new ArrayList<>(); // 收货人集合对象

	private OrderCommit commit;// 提交的信息

	private double total_price;

	private String cid;
	/**
	 * -1 means no booking time was passed; otherwise it holds epoch milliseconds.
	 */
	private long yuyueTime = -1;
	private int order_type = 0;
	/**
	 * Filled only when order_type is 1; the other branch of callDriver does not read it.
	 */
	private ArrayList<GoodBean> goodBeans = null;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_next);
		((TextView) findViewById(R.id.titleTv)).setText("订单确认");
		// The commit must be in the intent, because its fields are written straight away.
		commit = (OrderCommit) getIntent().getSerializableExtra("bean");
		yuyueTime = getIntent().getLongExtra("time", -1);
		order_type = getIntent().getIntExtra("order_type", 0);
		if (order_type == 1) {
			total_price = getIntent().getDoubleExtra("total_price", 0.0);
			goodBeans = (ArrayList<GoodBean>) getIntent().getSerializableExtra("beans");
		}
		cid = getIntent().getStringExtra("cid");
		// Defaults until the user picks a range or flips the switch.
		commit.call_driver_scope = "3";
		commit.priority_mydriver = "0";
		initView();
		setData();
	}

	public void initView() {
		dialog = new CustomDialog(this, R.style.custom_dialog);

		if(Constant.baseConfig != null && Constant.baseConfig.getRange() != null) {
			ranges = Constant.baseConfig.getRange().split(",");
			// The range list is bound to the dialog only when ranges exist.
			dialog.bindListLayout(ranges, this);
		}

		View header = LayoutInflater.from(this).inflate(R.layout.header_call_next, null);
		View footer = LayoutInflater.from(this).inflate(R.layout.footer_call_next, null);
		list = findViewById(R.id.list);
		list.addHeaderView(header);
		list.addFooterView(footer);
		adapter = new SelectReceivePersonAdapter(this, beans);
		list.setAdapter(adapter);

		distanceLayout = header.findViewById(R.id.distanceLayout);
		tv_km = header.findViewById(R.id.tv_km);
		tv_km.setFocusable(true);
		tv_km.setFocusableInTouchMode(true);
		tv_km.requestFocus();
		tv_memo = header.findViewById(R.id.tv_memo);
		sc_mydriver = header.findViewById(R.id.sc_mydriver);
		timeTv = header.findViewById(R.id.timeTv);
		iv_add = header.findViewById(R.id.iv_add);
		tips = footer.findViewById(R.id.tips);
		tv_price = footer.findViewById(R.id.tv_price);
		btn_call = footer.findViewById(R.id.btn_call);
	}

	public void setData() {
		if (order_type == 1) {
			// The double is turned into text by concatenation, e.g. 120.5 shows as "120.5".
			tv_price.setText(total_price+"");
		} else {
			tv_price.setText(commit.total_amount);
		}
		// bspeak_time is set only when a time was passed, and callDriver uses it to choose
		// call_type.
		if (yuyueTime != -1) {
			// Two formats: sf for the screen, e.g. "03月01日 14:05", and sf1 for the value sent in
			// the commit.
			SimpleDateFormat sf = new SimpleDateFormat("MM月dd日 HH:mm");
			SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			timeTv.setText(sf.format(new Date(yuyueTime)));
			commit.bspeak_time = sf1.format(new Date(yuyueTime));
		}
		tips.setText(Html
				.fromHtml("若产生高速费、停车费和搬运费，请用户额外支付。若涉及逾时等候费，请与自己按<font color='#00b5bc'>收费标准</font>结算"));

		tips.setOnClickListener(this);
		tv_memo.setOnClickListener(this);
		distanceLayout.setOnClickListener(this);
		btn_call.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		// Writes "1" or "0" into the commit at once, so the value sent is the switch state at
		// submit time.
		sc_mydriver.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					commit.priority_mydriver = "1";
				} else {
					commit.priority_mydriver = "0";
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tips:
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("title", "收费标准");
				intent.putExtra("url", Constant.sfbz);
				startActivity(intent);
				break;
			case R.id.distanceLayout:
				ScreenUtils.setDialog(this,dialog,Gravity.BOTTOM,ViewGroup.LayoutParams.MATCH_PARENT, 1.0,-1);
				break;
			case R.id.iv_add:
				Intent personIntent = new Intent(this, SelectReceivePersonActivity.class);
				personIntent.putExtra("cid", cid);
				// Request code 1; the chosen receiver comes back in onActivityResult.
				startActivityForResult(personIntent, 1);
				break;
			case R.id.tv_memo:
				// This local dialog hides the field, so the range dialog is left as it is.
				final CustomDialog dialog = new CustomDialog(this, R.style.custom_dialog);
				dialog.bindEditLayout2("编辑备注", "请输入备注信息", new CustomDialog.ViewClick() {
					@Override
					public void okClick(String... str) {
						// The first argument is the text the user entered.
						String memo = str[0];
						tv_memo.setText(memo);
						dialog.dismiss();
					}

					@Override
					public void cancleClick() {
						dialog.dismiss();
					}
				});
				ScreenUtils.setDialog(this,dialog,Gravity.CENTER,ViewGroup.LayoutParams.MATCH_PARENT, 0.8,-1);
				break;

			case R.id.btn_call:
				callDriver();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked, only that data is present; each returned receiver is
		// appended, so the same uid can appear more than once.
		if (requestCode == 1 && data != null) {
			ReceivePersonBean bean = (ReceivePersonBean) data.getSerializableExtra("bean");
			beans.add(bean);
			adapter.notifyDataSetChanged();
		}
	}

	public void callDriver() {
		// At least one receiver is needed before anything is sent.
		if (beans == null || beans.size() == 0) {
			Toast.makeText(this, "请选择收货人", Toast.LENGTH_SHORT).show();
			return;
		}
		String receiving_ids = "";
		// Joins the uids with commas, e.g. uids a, b, c give "a,b,c".
		for (int i = 0; i < beans.size(); i++) {
			if (i == 0) {
				receiving_ids = beans.get(i).uid;
			} else {
				receiving_ids = receiving_ids + "," + beans.get(i).uid;
			}
		}
		commit.memo = tv_memo.getText().toString();
		commit.receiving_ids = receiving_ids;
		// call_type is "1" for a booked time and "0" for an immediate call.
		if (commit.bspeak_time != null && !"".equals(commit.bspeak_time)) {
			commit.call_type = "1";
		} else {
			commit.call_type = "0";
		}
		if (order_type == 1) {
			String goodIds = "";
			// Builds "id," for each item and trims the last comma: ids 4 and 7 give "4,7," and
			// then "4,7". The list must hold at least one item, because the truck type, kilometres
			// and total are read from the first one.
			for (GoodBean goodBean : goodBeans) {
				goodIds = goodIds + goodBean.getId() + ",";
			}
			if (goodIds.endsWith(",")) {
				goodIds = goodIds.substring(0, goodIds.length() - 1);
			}

			// In this branch the distance argument is the first item's total_km, not
			// commit.call_driver_scope, and the amount comes from that item's price bean.
			new ApiModelImpl("http://203.0.113.10:81/inc/").callCarOrder(order_type, "0", goodIds,
					goodBeans.get(0).getTruck_type_id(), commit.send_address, commit.send_address_detail,
					commit.send_address_loc, commit.dest_address, commit.dest_address_detail, commit.dest_address_loc,
					commit.call_type, commit.bspeak_time, goodBeans.get(0).priceBean.getTotal_km(), commit.memo,
					commit.priority_mydriver, commit.receiving_ids, goodBeans.get(0).priceBean.getTotal_amount(),
					Constant.myInfo.getToken(), System.currentTimeMillis() + "", new ApiListener() {
						@Override
						public void onComplected(CallResult result) {
							Log.e("test", "叫车成功" + result.getInfo());
							CancleOrderRes res = (CancleOrderRes) result;
							// a refused order, such as an expired login, carries no order number
							if (res.data == null) {
								Toast.makeText(CallNextActivity.this, res.getInfo(), Toast.LENGTH_SHORT).show();
								return;
							}
							Intent intent = new Intent(CallNextActivity.this, MapCallActivity.class);
							// The pickup coordinate string is converted by Tool.dealLatLngStr for
							// the map screen.
							intent.putExtra("location", Tool.dealLatLngStr(commit.send_address_loc));
							intent.putExtra("order_no", res.data.order_no);
							intent.putExtra("send_address", commit.send_address);
							intent.putExtra("send_address_detail", commit.send_address_detail);
							intent.putExtra("send_address_loc", commit.send_address_loc);
							intent.putExtra("dest_address", commit.dest_address);
							intent.putExtra("dest_address_detail", commit.dest_address_detail);
							intent.putExtra("dest_address_loc", commit.dest_address_loc);
							// The truck type shown next comes from the first goods item here; the
							// other branch copies the incoming intent's chexing extra instead.
							intent.putExtra("chexing", goodBeans.get(0).getTruck_info().truck_type);
							startActivity(intent);
						}

						@Override
						public void onFailed(String error) {
							Log.e("test", "叫车失败" + error);
							Toast.makeText(CallNextActivity.this, error, Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			// This branch sends the user's chosen range, or the default "3", together with the
			// commit's own goods ids, truck type and total amount.
			new ApiModelImpl("http://203.0.113.10:81/inc/").callCarOrder(order_type, "0", commit.goods_ids,
					commit.truck_type, commit.send_address, commit.send_address_detail, commit.send_address_loc,
					commit.dest_address, commit.dest_address_detail, commit.dest_address_loc, commit.call_type,
					commit.bspeak_time, commit.call_driver_scope, commit.memo, commit.priority_mydriver,
					commit.receiving_ids, commit.total_amount, Constant.myInfo.getToken(), System.currentTimeMillis() + "",
					new ApiListener() {
						@Override
						public void onComplected(CallResult result) {
							Log.e("test", "叫车成功" + result.getInfo());
							CancleOrderRes res = (CancleOrderRes) result;
							// a refused order, such as an expired login, carries no order number
							if (res.data == null) {
								Toast.makeText(CallNextActivity.this, res.getInfo(), Toast.LENGTH_SHORT).show();
								return;
							}
							Intent intent = new Intent(CallNextActivity.this, MapCallActivity.class);
							intent.putExtra("location", Tool.dealLatLngStr(commit.send_address_loc));
							intent.putExtra("order_no", res.data.order_no);
							intent.putExtra("send_address", commit.send_address);
							intent.putExtra("send_address_detail", commit.send_address_detail);
							intent.putExtra("send_address_loc", commit.send_address_loc);
							intent.putExtra("dest_address", commit.dest_address);
							intent.putExtra("dest_address_detail", commit.dest_address_detail);
							intent.putExtra("dest_address_loc", commit.dest_address_loc);
							intent.putExtra("chexing", getIntent().getStringExtra("chexing"));
							startActivity(intent);
						}
						@Override
						public void onFailed(String error) {
							Log.e("test", "叫车失败" + error);
							Toast.makeText(CallNextActivity.this, error, Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dialog rows follow the order of ranges, e.g. with "3,5,10" the second row sets the scope
		// to "5" and shows "5公里".
		commit.call_driver_scope = ranges[position];
		tv_km.setText(ranges[position] + "公里");
		dialog.dismiss();
	}
}
