/*
 * Shows one order's detail to the receiving side and drives its receipt flow. On creation it reads
 * the order number, sender phone and type from the launching intent, then fetches the order. The
 * fetch callback fills the goods summary first and then the status-dependent layout. The submit
 * button first requests a lock key and opens a Bluetooth screen for request code 2. The "isOpen"
 * boolean that screen returns switches the button from unlocking to confirming receipt, which
 * calls the finish-order endpoint. The detail bean stays null until the fetch succeeds, so click
 * handling that reads it checks first.
 */
package com.alvira.materialhome.hdt.ui.home.receive;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.GoodBean;
import com.alvira.materialhome.hdt.bean.OrderDetailBean;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.bean.apiResponse.OpenLockRes;
import com.alvira.materialhome.hdt.bean.apiResponse.OrderDetailRes;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.ui.BaseActivity;
import com.alvira.materialhome.hdt.ui.home.receive.bluetooth.nokelockble.BlueToothActivity;

public class ReceiveOrderDetailActivity extends BaseActivity {

    private View driverLayout;
    private View goodsLayout;
    private View progress;
    private TextView tv_start_add, tv_start_add_detail, tv_end_add, tv_end_add_detail, chexingTv, sendphoneTv, sijiTv, phone, ewxqTv, beizhuTv;
    private TextView tv_orderno, tv_volume, tv_goods, tv_pallet;
    private Button submit;
    private ImageView touxiang, sendMsg, callIv;
    /**
     * Null until getDetail's callback stores the server response; setData and bindData run only
     * after that assignment.
     */
    private OrderDetailBean detailBean;
    private ApiModelImpl model;
    private String order_no, senderphone;
    /**
     * False until the Bluetooth screen returns isOpen=true. It decides whether submit unlocks for
     * inspection or confirms receipt.
     */
    private boolean isYanhuo = false;
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_detail);
        model = new ApiModelImpl();
        // initView must run before initMyData, because the fetch shows the progress view and later
        // writes into the views looked up here.
        initView();
        initMyData();
    }

    private void initView() {
        driverLayout = findViewById(R.id.driverLayout);
        goodsLayout = findViewById(R.id.goodsLayout);
        progress = findViewById(R.id.progress);
        touxiang = findViewById(R.id.touxiang);
        sendMsg = findViewById(R.id.sendMsg);
        callIv = findViewById(R.id.callIv);
        sijiTv = findViewById(R.id.sijiTv);
        phone = findViewById(R.id.phone);
        tv_start_add = findViewById(R.id.tv_start_add);

        tv_start_add_detail = findViewById(R.id.tv_start_add_detail);
        tv_end_add = findViewById(R.id.tv_end_add);
        tv_end_add_detail = findViewById(R.id.tv_end_add_detail);
        chexingTv = findViewById(R.id.chexingTv);
        sendphoneTv = findViewById(R.id.sendphoneTv);
        ewxqTv = findViewById(R.id.ewxqTv);
        beizhuTv = findViewById(R.id.beizhuTv);
        tv_orderno = findViewById(R.id.tv_orderno);
        tv_volume = findViewById(R.id.tv_volume);
        tv_goods = findViewById(R.id.tv_goods);
        tv_pallet = findViewById(R.id.tv_pallet);
        submit = findViewById(R.id.submit);
        // These three clicks are handled by the activity's own onClick, matched by view id.
        sendMsg.setOnClickListener(this);
        callIv.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    public void initMyData() {
        order_no = getIntent().getStringExtra("order_no");
        senderphone = getIntent().getStringExtra("senderphone");
        // Defaults to 0 when the extra is absent.
        type = getIntent().getIntExtra("type", 0);
        getDetail();
    }

    private void bindData() {
        // Order states "0" to "4" hide the goods summary and keep submit visible. States "5" to
        // "9" show the summary and hide submit. Each state also sets the title. Any other value
        // leaves visibility and title as the layout defined them.
        if ("0".equals(detailBean.order_state)) {
            goodsLayout.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.titleTv)).setText("配对中");
        } else if ("1".equals(detailBean.order_state)) {
            goodsLayout.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.titleTv)).setText("接货中");
        } else if ("2".equals(detailBean.order_state)) {
            goodsLayout.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.titleTv)).setText("待发货");
        } else if ("3".equals(detailBean.order_state)) {
            goodsLayout.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.titleTv)).setText("运输中");
        } else if ("4".equals(detailBean.order_state)) {
            goodsLayout.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.titleTv)).setText("待收货");
        } else if ("5".equals(detailBean.order_state)) {//已收货
            goodsLayout.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.titleTv)).setText("已收货");
        } else if ("6".equals(detailBean.order_state)) {
            goodsLayout.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.titleTv)).setText("已完成");
        } else if ("7".equals(detailBean.order_state)) {
            goodsLayout.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.titleTv)).setText("已评价");
        } else if ("8".equals(detailBean.order_state)) {//已取消
            goodsLayout.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.titleTv)).setText("已取消");
        } else if ("9".equals(detailBean.order_state)) {
            goodsLayout.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.titleTv)).setText("异常单");
        }

        // The driver block is hidden when there is no driver object, or when it has neither a
        // nickname nor a phone. Either one of the two is enough to show it.
        if (detailBean.driver_info == null || (detailBean.driver_info.nickname == null && detailBean.driver_info.phone == null)) {
            driverLayout.setVisibility(View.GONE);
        } else {
            driverLayout.setVisibility(View.VISIBLE);
            sijiTv.setText(detailBean.driver_info.nickname);
            phone.setText(detailBean.driver_info.phone);
        }
        tv_start_add.setText(detailBean.send_address);
        tv_start_add_detail.setText(detailBean.send_address_detail);
        tv_end_add.setText(detailBean.dest_address);
        tv_end_add_detail.setText(detailBean.dest_address_detail);

        chexingTv.setText(detailBean.truck_info.getTruck_type());
        // Without a sender phone the call icon is hidden, so the dial branch of onClick is only
        // reachable when a number was passed in.
        if (senderphone != null) {
            sendphoneTv.setText(senderphone);
        } else {
            sendphoneTv.setText("");
            callIv.setVisibility(View.GONE);
        }
        // The label follows isYanhuo, which is false on a first load, so a freshly opened order
        // offers the unlock-and-inspect action.
        if (!isYanhuo) {//去验货
            submit.setText("开锁验货");
        } else {//验货完成确认收货
            submit.setText("确认收货");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the one used in getLockKey. A missing result intent leaves
        // isYanhuo unchanged, and a result without the extra sets it to false.
        if (requestCode == 2 && data != null) {
            isYanhuo = data.getBooleanExtra("isOpen", false);
            if (!isYanhuo) {//去验货
                submit.setText("开锁验货");
            } else {//验货完成
                submit.setText("确认收货");
            }
        }
    }

    public void getDetail() {
        progress.setVisibility(View.VISIBLE);
        // The last argument is the current time in milliseconds as a decimal string, as in every
        // request on this screen.
        model.orderDetail(order_no, Constant.myInfo.getToken(), System.currentTimeMillis() + "", new ApiListener() {
            @Override
            public void onComplected(CallResult callResult) {
                progress.setVisibility(View.GONE);
                OrderDetailRes res = (OrderDetailRes) callResult;
                detailBean = res.getData();
                // setData runs before bindData; both read detailBean, which is assigned just
                // above.
                setData();
                bindData();
            }

            @Override
            public void onFailed(String msg) {
                // On failure only the spinner is hidden, leaving detailBean null and the fields as
                // laid out.
                progress.setVisibility(View.GONE);
            }
        });
    }

    public void setData() {
        ewxqTv.setText("无");
        if (detailBean.memo != null) {
            // CR LF pairs in the memo are removed, so "a\r\nb" shows as "ab", while a lone "\n" is
            // kept.
            beizhuTv.setText(detailBean.memo.replaceAll("\r\n", ""));
        } else {
            beizhuTv.setText("无");

        }

        // Without goods info, the four summary fields keep their layout text.
        if (detailBean.goods_info != null) {
            double volume = 0;
            int tps = 0, piece = 0;
            // Each good's strings are parsed with Double.valueOf, and a non-numeric value throws
            // NumberFormatException. Volume stays a double, but piece and tps are ints, so each
            // compound addition truncates. Starting from 0, pallet values "1.5" and "2" add 3
            // rather than 3.5.
            for (GoodBean goodBean : detailBean.goods_info) {
                volume += Double.valueOf(goodBean.getVolume());//总体积
                piece += Double.valueOf(goodBean.getPiece());//件数
                tps += Double.valueOf(goodBean.getPallet_m()) + Double.valueOf(goodBean.getPallet_t());//托盘数
            }
            // The order-number field receives the count of goods entries, e.g. 3 for three goods.
            tv_orderno.setText(detailBean.goods_info.size() + "");
            // Volume is formatted to two decimals in the default locale, so 3.456 shows as "3.46".
            tv_volume.setText(String.format("%.2f", volume));
            tv_goods.setText(piece + "");
            tv_pallet.setText(tps + "");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sendMsg) {
            // Before the detail arrives, or while no driver has taken the order, there is no one
            // to write to.
            if (detailBean == null || detailBean.driver_info == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SENDTO);
            // The SMS goes to the driver, not the sender.
            intent.setData(Uri.parse("smsto:" + detailBean.driver_info.phone));
            startActivity(intent);
        } else if (v.getId() == R.id.callIv) {
            // ACTION_DIAL only opens the dialer with the sender's number filled in; it does not
            // place the call.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + senderphone));
            startActivity(intent);
        } else if (v.getId() == R.id.submit) {
            // The first press fetches a lock key. Once the Bluetooth screen reports the lock open,
            // the next press confirms receipt.
            if (!isYanhuo) {//去验货
                getLockKey();
            } else {//验货完成确认收货
                model.orderFinished(order_no, Constant.myInfo.getToken(), System.currentTimeMillis() + "", new ApiListener() {
                    @Override
                    public void onComplected(CallResult callResult) {
                        // The server message is toasted in every case. The screen switches to the
                        // received state only when that message contains "成功".
                        Toast.makeText(ReceiveOrderDetailActivity.this, callResult.getInfo(), Toast.LENGTH_SHORT).show();
                        if (callResult.getInfo() != null && callResult.getInfo().contains("成功")) {
                            // This mirrors bindData's handling of state "5" locally, without
                            // fetching the order again.
                            goodsLayout.setVisibility(View.VISIBLE);
                            submit.setVisibility(View.GONE);
                            ((TextView) findViewById(R.id.titleTv)).setText("已收货");
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        Toast.makeText(ReceiveOrderDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });

            }

        }
    }

    public void getLockKey() {

        // On success the lock data from the response goes to the Bluetooth screen as "lockbean".
        // Its result comes back through onActivityResult with request code 2.
        model.openLock(order_no, Constant.myInfo.getToken(), System.currentTimeMillis() + "", new ApiListener() {
            @Override
            public void onComplected(CallResult callResult) {
                OpenLockRes res = (OpenLockRes) callResult;
                Intent intent = new Intent(ReceiveOrderDetailActivity.this, BlueToothActivity.class);
                intent.putExtra("lockbean", res.getData());
                startActivityForResult(intent, 2);//确认是否已验货

            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(ReceiveOrderDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    public void finish() {
        // Result code 100 is set on every exit through finish(), whether or not receipt was
        // confirmed.
        setResult(100);
        super.finish();
    }
}
