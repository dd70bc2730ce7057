/*
 * Lets the user send feedback text and an optional phone number. The submit button is wired to
 * this activity's onClick, which rejects empty content with a toast. Otherwise it posts the
 * content, the phone, an empty string, 0 and a millisecond timestamp with the user's token. The
 * reply text is toasted, and the fields are cleared only on success.
 */
package com.alvira.materialhome.hdt.ui.self;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.ui.BaseActivity;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

    private EditText contentEt;
    private EditText phoneEt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.titleTv)).setText("问题反馈");

        contentEt = findViewById(R.id.contentEt);
        phoneEt = findViewById(R.id.phoneEt);

        // The activity itself handles the click and dispatches on the view id in onClick.
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                String content = contentEt.getText().toString();
                // Only a completely empty string is rejected; content made only of whitespace is
                // sent.
                if (content == null || "".equals(content)) {
                    Toast.makeText(this, "反馈内容不能为空。", Toast.LENGTH_SHORT).show();
                    return;
                }
                String phones = phoneEt.getText().toString();
                if (phones == null) {
                    phones = "";
                }

                // A new model instance is created for each submit, so each repeated tap sends its
                // own request.
                ApiModelImpl model = new ApiModelImpl();

                model.feedback(Constant.myInfo.getToken(),
                        content, phones, "", 0, System.currentTimeMillis() + "", new ApiListener() {
                            @Override
                            public void onComplected(CallResult result) {
                                Toast.makeText(FeedBackActivity.this, result.getInfo(), Toast.LENGTH_SHORT).show();
                                // Fields are emptied only after the server replies, so a failed
                                // send leaves the text in place to try again.
                                contentEt.setText("");
                                phoneEt.setText("");
                            }

                            @Override
                            public void onFailed(String message) {
                                Toast.makeText(FeedBackActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
        }
    }
}
