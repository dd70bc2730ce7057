/*
 * Shows an in-progress order on an AMap map. It reads the order bean from the intent, places start
 * and end markers from its stored coordinates, and asks RouteSearch for a driving route; the
 * search callback draws each returned path and shows the total distance. A separate order-detail
 * request fills the driver and truck panels once it returns, so detailBean stays null until then.
 * The order_state picks the title and which panel is visible, and onStatusChange keeps them
 * current as status updates arrive. onCreate must call initView, then initMyData, then
 * setfromandtoMarker, because each step uses fields the previous one sets.
 */
package com.alvira.materialhome.hdt.ui.home.send;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.MyOrderListBean;
import com.alvira.materialhome.hdt.bean.OrderDetailBean;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.bean.apiResponse.OrderDetailRes;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.common.ScreenUtils;
import com.alvira.materialhome.hdt.common.Tool;
import com.alvira.materialhome.hdt.common.map.ToastUtil;
import com.alvira.materialhome.hdt.ui.BaseActivity;
import com.alvira.materialhome.hdt.ui.home.receive.ReceiveOrderDetailActivity;
import com.alvira.materialhome.hdt.ui.home.send.overlay.DrivingRouteOverlay;
import com.alvira.materialhome.hdt.ui.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

// 进行中订单的路线地图页面
public class MapJxzActivity extends BaseActivity implements
		AMap.OnMapClickListener, AMap.OnMarkerClickListener,
		RouteSearch.OnRouteSearchListener, AMap.InfoWindowAdapter {
	/**
	 * Needs every lifecycle callback forwarded to it; onCreate, onResume, onPause,
	 * onSaveInstanceState and onDestroy below each pass theirs on.
	 */
	private MapView mapView;
	private AMap aMap;
	private Context mContext;
	private RouteSearch mRouteSearch;
	/**
	 * Built from the bean in initMyData. The position stays unset when the bean has no location
	 * string, and setfromandtoMarker then draws no marker for that end.
	 */
	public Tip beginTip;
	public Tip endTip;
	private DriveRouteResult mDriveRouteResult;
	private ImageView rightView;
	private LinearLayout yszLayout;
	private TextView chepaiTv;
	private TextView sijiTv;
	private TextView pinfenTv;
	private TextView juliTv;
	private ImageView touxiang;
	private LinearLayout dzhLayout;
	private LinearLayout callLayout;
	private LinearLayout msgLayout;
	private Button submit;
	private TextView chepaiTv2;
	private TextView sijiTv2;
	private ImageView touxiang2;
	private TextView chexing;
	private TextView tuopan;
	private ImageView[] xxs=new ImageView[5];

	/**
	 * The only route type that searchRouteResult acts on; any other value shows the progress
	 * dialog and sends no query.
	 */
	private final int ROUTE_TYPE_DRIVE = 2;
	private MyOrderListBean bean;
	private OrderDetailBean detailBean;
	private ProgressDialog progDialog = null;
	/**
	 * Sum in meters of all paths in the latest successful drive result; it is reset before each
	 * sum.
	 */
	protected float distance;
	private ApiModelImpl model;
	public int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_map_jxz);
		// The application context is used for toasts and passed to the route overlays.
		mContext=getApplicationContext();
		model=new ApiModelImpl();
		// initView must run first because initMyData changes the visibility of dzhLayout, submit
		// and yszLayout and reads mapView.
		initView(savedInstanceState);


		initMyData();
		// Needs aMap, mRouteSearch and both tips, which initMyData has just set.
		setfromandtoMarker();
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(statusReceiver, intentFiltet);
	}

	//初始化view
	private void initView(Bundle savedInstanceState){
		mapView = findViewById(R.id.route_map);
		// The MapView must get onCreate with the saved state before getMap is called in
		// initMyData.
		mapView.onCreate(savedInstanceState);
		rightView=findViewById(R.id.rightView);
		rightView.setVisibility(View.VISIBLE);
		// rightView, callLayout, msgLayout and submit all share this activity as listener; onClick
		// tells them apart by view id.
		rightView.setOnClickListener(this);
		yszLayout= findViewById(R.id.yszLayout);
		chepaiTv= findViewById(R.id.chepaiTv);
		sijiTv= findViewById(R.id.sijiTv);
		pinfenTv= findViewById(R.id.pinfenTv);
		juliTv= findViewById(R.id.juliTv);
		touxiang= findViewById(R.id.touxiang);
		dzhLayout= findViewById(R.id.dzhLayout);

		callLayout=findViewById(R.id.callLayout);
		msgLayout=findViewById(R.id.msgLayout);

		chepaiTv2= findViewById(R.id.chepaiTv2);
		sijiTv2= findViewById(R.id.sijiTv2);
		chexing= findViewById(R.id.chexing);
		tuopan= findViewById(R.id.tuopan);
		touxiang2=findViewById(R.id.touxiang2);
		submit=findViewById(R.id.submit);

		xxs[0]=findViewById(R.id.xx1);
		xxs[1]=findViewById(R.id.xx2);
		xxs[2]=findViewById(R.id.xx3);
		xxs[3]=findViewById(R.id.xx4);
		xxs[4]=findViewById(R.id.xx5);

		callLayout.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	/**
	 * 初始化地图和路线规划
	 */
	public void initMyData() {
		//getData
		bean= (MyOrderListBean)getIntent().getSerializableExtra("bean");
		// Asynchronous: the tips and layout below are set up before any detail data arrives.
		getDetail();

		beginTip=new Tip();

		if(bean.send_address_loc!=null) {
			// Parses the stored location string into a LatLonPoint for the start tip; the
			// destination is handled the same way below.
			LatLonPoint lp1=Tool.dealLatLonPointStr(bean.send_address_loc);
			beginTip.setPostion(lp1);
		}
		beginTip.setName(bean.send_address);
		beginTip.setAddress(bean.send_address_detail);

		endTip=new Tip();

		if(bean.dest_address_loc!=null) {
			LatLonPoint lp2=Tool.dealLatLonPointStr(bean.dest_address_loc);
			endTip.setPostion(lp2);
		}
		endTip.setName(bean.dest_address);
		endTip.setAddress(bean.dest_address_detail);

		//按订单状态设置标题和布局
		if("1".equals(bean.order_state)){
			((TextView)findViewById(R.id.titleTv)).setText("接货中");
			dzhLayout.setVisibility(View.VISIBLE);
			submit.setVisibility(View.VISIBLE);
		}else if("2".equals(bean.order_state)){
			((TextView)findViewById(R.id.titleTv)).setText("待发货");
			yszLayout.setVisibility(View.VISIBLE);
		}else if("3".equals(bean.order_state)){
			((TextView)findViewById(R.id.titleTv)).setText("运输中");
			yszLayout.setVisibility(View.VISIBLE);
		}else if("4".equals(bean.order_state)){
			((TextView)findViewById(R.id.titleTv)).setText("待收货");
			yszLayout.setVisibility(View.VISIBLE);
		}
		//路线规划
		if (aMap == null) {
			// Fetched only once, since the map object belongs to mapView.
			aMap = mapView.getMap();
		}

		aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放按钮

		registerListener();
		mRouteSearch = new RouteSearch(this);
		mRouteSearch.setRouteSearchListener(this);
	}

	//获取订单详情
	public void getDetail() {
		// The current time in milliseconds, as a string, goes with the token. On success the
		// response is stored in detailBean and rendered by setData.
		model.orderDetail(bean.order_no,
				Constant.myInfo.getToken(),
				System.currentTimeMillis() + "", new ApiListener() {
					@Override
					public void onComplected(CallResult result) {
						OrderDetailRes detailRes = (OrderDetailRes)result;
						detailBean=detailRes.getData();
						setData();
					}

					@Override
					public void onFailed(String errorMsg) {
						Toast.makeText(MapJxzActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
					}
				});
	}
	//车次/司机信息
	public void setData(){
		// Reads driver_info and truck_info directly, so both must be present in the detail
		// response.
		chepaiTv2.setText(detailBean.driver_info.truck_lic);
		sijiTv2.setText(TextUtils.isEmpty(detailBean.driver_info.nickname)?"":detailBean.driver_info.nickname);
		pinfenTv.setText(TextUtils.isEmpty(detailBean.driver_info.star_num)?"0.0分":detailBean.driver_info.star_num+"分");
		chexing.setText(detailBean.truck_info.getTruck_type());
		// Pallet total is pallet_t plus pallet_m, and a null part counts as 0. For example, "3"
		// and "2" give "托盘数:5个", and "3" with null gives "托盘数:3个".
		int i=0;
		if(detailBean.truck_info.pallet_t!=null){
			i+=Integer.parseInt(detailBean.truck_info.pallet_t);
		}
		if(detailBean.truck_info.pallet_m!=null){
			i+=Integer.parseInt(detailBean.truck_info.pallet_m);
		}
		tuopan.setText("托盘数:"+i+"个");

		//俩个重复
		chepaiTv.setText(detailBean.driver_info.truck_lic);
		sijiTv.setText(TextUtils.isEmpty(detailBean.driver_info.nickname)?"":detailBean.driver_info.nickname);
	}


	/**
	 * 设置订单 开始和结束 图标
	 */
	private void setfromandtoMarker() {

		// Each marker also moves the camera to zoom 17. The end marker is handled last, so the
		// camera settles on the destination until the route overlay zooms to fit.
		if (beginTip != null) {
			LatLonPoint lp=beginTip.getPoint();
			if(lp!=null) {
				LatLng positon = new LatLng(lp.getLatitude(), lp.getLongitude());

				MarkerOptions markerOptions=new MarkerOptions();
				// The start marker's icon is drawn from an inflated layout; the end marker uses
				// the shou drawable.
				markerOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.map_marker,null,false)));
				markerOptions.title(beginTip.getName());
				markerOptions.snippet(beginTip.getAddress());
				markerOptions.position(positon);
				aMap.addMarker(markerOptions);
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(positon,17));

			}
		}
		if (endTip != null) {
			LatLonPoint lp=endTip.getPoint();
			if(lp!=null) {
				LatLng positon = new LatLng(lp.getLatitude(), lp.getLongitude());

				MarkerOptions markerOptions=new MarkerOptions();
				markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.shou)));
				markerOptions.title(endTip.getName());
				markerOptions.snippet(endTip.getAddress());
				markerOptions.position(positon);
				aMap.addMarker(markerOptions);
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(positon,17));
			}
		}
		// Both tips are created in initMyData, so this search runs whenever that method has run
		// first.
		if (beginTip != null && endTip != null) {
			searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault);
		}
	}



	/**
	 * 注册监听
	 */
	private void registerListener() {
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
	}


	/**
	 * 开始搜索路径规划方案
	 */
	public void searchRouteResult(int routeType, int mode) {
		if (beginTip == null) {
			ToastUtil.show(mContext, "起点未设置");
			return;
		}
		if (endTip == null) {
			ToastUtil.show(mContext, "终点未设置");
		}
		// The dialog shown here is dismissed first thing in onDriveRouteSearched, on every
		// outcome.
		showProgressDialog();
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				beginTip.getPoint(), endTip.getPoint());
		if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划单独写的一个路线
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null,null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
			mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		}
	}

	/**
	 * 驾车结果回调
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		// Dismissed before any branch so the spinner goes away whether the search succeeded, found
		// nothing or failed.
		dissmissProgressDialog();
		// Any code but success goes to ToastUtil.showerror.
		if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null) {

				if (result.getPaths().size() > 0) {
					// clear removes every overlay, including the start and end markers placed by
					// setfromandtoMarker.
					aMap.clear();// 清理地图上的所有覆盖物
					mDriveRouteResult = result;
					distance=0;
					// Each path gets its own overlay and calls zoomToSpan, so the last path sets
					// the final view. Example: paths of 800 m and 700 m sum to 1500, which is over
					// 1000, so the label shows floatToString(1.5) followed by "km". A 950 m total
					// shows "950.0m", because a float is concatenated.
					for(DrivePath p:mDriveRouteResult.getPaths()){
						DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
								mContext, beginTip, endTip,aMap, p,
								mDriveRouteResult.getStartPos(),
								mDriveRouteResult.getTargetPos(), null);
						drivingRouteOverlay.setNodeIconVisibility(false);//隐藏转弯的节点
						drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
						drivingRouteOverlay.removeFromMap();
						drivingRouteOverlay.addToMap();
						drivingRouteOverlay.zoomToSpan();
						distance+=p.getDistance();
					}
					if (distance > 1000) {
						juliTv.setText(Tool.floatToString(distance/1000) + "km");

					} else {
						juliTv.setText(distance + "m");
					}

				} else if (result != null && result.getPaths() == null) {
					ToastUtil.show(mContext, R.string.no_result);
				}

			} else {
				ToastUtil.show(mContext, R.string.no_result);
			}

		} else {
			ToastUtil.showerror(this.getApplicationContext(), errorCode);
		}

	}

	/**
	 * 显示进度条
	 */
	private void showProgressDialog() {
		// One dialog is created lazily and reused by later searches.
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索...");
		progDialog.show();
	}

	/**
	 * 隐藏进度条
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the click to the map's default handling, which shows the marker's
		// info window from getInfoWindow.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(statusReceiver);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rightView) {
			// The item labels matter: showMenuDialog decides what a tap does by checking whether
			// the title contains "取消".
			List<String> bl = new ArrayList<>();
			bl.add("取消订单");
			bl.add("查看详细");
			showMenuDialog(bl);
		}else if(v.getId()==R.id.callLayout){
			// detailBean is set only after the detail request completes.
			if (detailBean == null || detailBean.driver_info == null) {
				return;
			}
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL with a tel: URI opens the dialer with the driver's number filled in; the
			// user still has to place the call.
			Uri data = Uri.parse("tel:" + detailBean.driver_info.phone);
			intent.setData(data);
			startActivity(intent);
		}else if(v.getId()==R.id.msgLayout){
			if (detailBean == null || detailBean.driver_info == null) {
				return;
			}
			//打开短信界面给司机发短信
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SENDTO);
			// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the driver.
			Uri data = Uri.parse("smsto:" + detailBean.driver_info.phone);
			intent.setData(data);
			startActivity(intent);
		}else if(v.getId()==R.id.submit){
			sendOrder();
		}
	}

	//标题下面 取消或者查看详情弹窗
	public void showMenuDialog(List<String> infos) {
		if (infos == null)
			return;
		PopupMenu menu = new PopupMenu(this, rightView, Gravity.CENTER);
		Menu m = menu.getMenu();
		int i = 0;
		for (String s : infos) {
			// Item ids run from 1 and the order follows the list index, so the items appear in the
			// order given.
			m.add(Menu.NONE, i + 1, i, s);
			i++;
		}
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Any title containing "取消" asks for confirmation before canceling; every other
				// item opens the order detail page.
				if (item.getTitle().toString().contains("取消")) {
					final CustomDialog dialog = new CustomDialog(
							MapJxzActivity.this, R.style.custom_dialog);
					dialog.bindTipLayout(new CustomDialog.ViewClick() {
						@Override
						public void okClick(String ...options) {
							cancleOrder();
							dialog.dismiss();
						}

						@Override
						public void cancleClick() {
							dialog.dismiss();
						}
					});
					// ScreenUtils.setDialog is what displays the confirmation dialog.
					ScreenUtils.setDialog(MapJxzActivity.this, dialog,
							Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, 0.8, -1);

				} else {
					Intent i = new Intent(MapJxzActivity.this,
							ReceiveOrderDetailActivity.class);
					i.putExtra("order_no", bean.order_no);
					// Passes the order number, type 2 and the signed-in user's phone to the detail
					// page.
					i.putExtra("type", 2);
					i.putExtra("senderphone", Constant.myInfo.getPhone());
					startActivity(i);
				}
				return false;
			}
		});
		menu.show();
	}


	//取消订单
	public void cancleOrder() {
		// The cancel reason sent to the server is always the fixed text "用户取消".
		model.cancelOrder(bean.order_no, "用户取消",
				Constant.myInfo.getToken(), System.currentTimeMillis() + "",
				new ApiListener() {
					@Override
					public void onComplected(CallResult result) {
						Toast.makeText(MapJxzActivity.this, "订单已取消", Toast.LENGTH_SHORT).show();
						// Goes through the finish override below, so the caller receives result
						// code 100.
						finish();
					}

					@Override
					public void onFailed(String errorMsg) {
						Toast.makeText(MapJxzActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	//发货
	public void sendOrder() {
		model.sendOrder(bean.order_no,
				Constant.myInfo.getToken(), System.currentTimeMillis() + "",
				new ApiListener() {
					@Override
					public void onComplected(CallResult result) {
						Toast.makeText(MapJxzActivity.this, result.getInfo(), Toast.LENGTH_SHORT).show();
						// Success is judged by the server message containing "成功". The UI then
						// switches to the transport state, with the same panels and title as
						// status 3.
						if(result.getInfo().contains("成功")){
							dzhLayout.setVisibility(View.GONE);
							submit.setVisibility(View.GONE);
							yszLayout.setVisibility(View.VISIBLE);
							((TextView)findViewById(R.id.titleTv)).setText("运输中");
						}
					}

					@Override
					public void onFailed(String errorMsg) {

					}
				});
	}
	@Override
	public void finish() {
		// Every finish from this screen, including cancel and the hand-off on status 5, reports
		// code 100 to the caller.
		setResult(100);
		super.finish();
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int errorCode) {

	}

	@Override
	public View getInfoWindow(final Marker marker) {
		// Supplies the whole info window, which is why getInfoContents returns null.
		View view = getLayoutInflater().inflate(R.layout.poikeywordsearch_uri,
				null);
		TextView title = view.findViewById(R.id.title);
		TextView snippet = view.findViewById(R.id.snippet);
		RelativeLayout infoLayout = view
				.findViewById(R.id.infolayout);
		// An empty title or snippet is replaced with "暂无" on the marker itself, so a later collect
		// request sends "暂无" as well.
		if(marker.getTitle()==null||"".equals(marker.getTitle()))
			marker.setTitle("暂无");
		if(marker.getSnippet()==null||"".equals(marker.getSnippet()))
			marker.setSnippet("暂无");
		title.setText(Html.fromHtml(marker.getTitle() + "<font color='#00b5bc'>(点击收藏)</font>"));
		snippet.setText(marker.getSnippet());

		infoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The location is sent as "latitude,longitude", for example "30.1,120.2".
				shoucang(marker.getTitle(), marker.getSnippet(), marker.getPosition().latitude + "," + marker.getPosition().longitude);
			}
		});
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	public void shoucang(String title, String address, String location) {
		model.collectLine(title, address, location,
				Constant.myInfo.getToken(), System.currentTimeMillis() + "",
				new ApiListener() {
					@Override
					public void onComplected(CallResult result) {
						Toast.makeText(MapJxzActivity.this, result.getInfo(), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailed(String errorMsg) {
						Toast.makeText(MapJxzActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onStatusChange(String order_no, int status) {
		super.onStatusChange(order_no,status);
		// Status 5 opens MapYwcActivity with the bean's order_state set to "5" and closes this
		// screen. Status 2 switches from the pickup panel to the transport panel. Statuses 3 and 4
		// only change the title.
		if(status==5){
			Intent i=new Intent(this, MapYwcActivity.class);
			bean.order_state=status+"";
			i.putExtra("bean",bean);
			startActivity(i);
			finish();
		}else if(status==2){
			((TextView)findViewById(R.id.titleTv)).setText("待发货");
			dzhLayout.setVisibility(View.GONE);
			submit.setVisibility(View.GONE);
			yszLayout.setVisibility(View.VISIBLE);
		}else if(status==3){
			((TextView)findViewById(R.id.titleTv)).setText("运输中");
		}else if(status==4){
			((TextView)findViewById(R.id.titleTv)).setText("待收货");
		}


	}
}
