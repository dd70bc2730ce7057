/*
 * Lock-opening screen: it reads a LockBean from the intent and shows its name and MAC address. The
 * open button connects to the padlock by MAC and tries to unlock it with the bean's key. The
 * isOpen result is preset to false in onCreate, so leaving with back still returns RESULT_OK with
 * false. Only a successful unlock switches it to true and closes the screen, while a failed
 * connect or unlock keeps the screen open and shows a failure message.
 */
package com.alvira.materialhome.hdt.ui.home.receive.bluetooth.nokelockble;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.bean.LockBean;
import com.alvira.materialhome.hdt.ui.BaseActivity;

import lock.Padlock;

/**
 * Shows the truck's lock from the "lockbean" extra and opens it with its key; answers "isOpen".
 */
public class BlueToothActivity extends BaseActivity {
    private LockBean lockBean;
    private TextView lockStateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);
        ((TextView) findViewById(R.id.titleTv)).setText("开锁验货");
        lockBean = (LockBean) getIntent().getSerializableExtra("lockbean");
        ((TextView) findViewById(R.id.lockNameTv)).setText(lockBean.getLock_name());
        ((TextView) findViewById(R.id.lockMacTv)).setText(lockBean.getLock_mac_address());
        lockStateTv = findViewById(R.id.lockStateTv);
        findViewById(R.id.openBtn).setOnClickListener(this);
        // Setting the result here means every way out of the screen carries an isOpen value.
        answer(false);
    }

    private void answer(boolean isOpen) {
        Intent intent = new Intent();
        intent.putExtra("isOpen", isOpen);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.openBtn) {
            Padlock padlock = Padlock.connect(lockBean.getLock_mac_address());
            // A null from connect and a false from unlock both lead to the failure branch.
            if (padlock != null && padlock.unlock(lockBean.getLock_key())) {
                lockStateTv.setText("锁已打开");
                answer(true);
                finish();
            } else {
                lockStateTv.setText("开锁失败");
                Toast.makeText(this, "开锁失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
