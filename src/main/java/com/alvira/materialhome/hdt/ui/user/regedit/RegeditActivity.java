/*
 * Hosts the phone quick-registration screen. It inflates its layout, sets the title text and adds
 * a new RegeditFragment into the ly_main container, and that fragment carries all the form logic.
 */
package com.alvira.materialhome.hdt.ui.user.regedit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.ui.BaseActivity;
import com.alvira.materialhome.hdt.ui.user.regedit.fragment.RegeditFragment;

public class RegeditActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regedit_activity);
        TextView titleTv = findViewById(R.id.titleTv);
        titleTv.setText("手机快速注册");

        getSupportFragmentManager().beginTransaction()
                .add(R.id.ly_main, RegeditFragment.newInstance())
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Click handling here is left empty because the fragment registers its own listeners.
     */
    @Override
    public void onClick(View view) {
    }
}
