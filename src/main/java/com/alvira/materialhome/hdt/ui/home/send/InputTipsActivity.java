/*
 * Search screen that turns typed text into place suggestions and answers its caller with a chosen
 * suggestion or the raw keyword. Each text change fires a new asynchronous tips request for the
 * trimmed text in the default city, and onGetInputtips replaces the shown rows on success;
 * clearing the text empties the rows without a request. A tapped row returns with
 * MapActivity.RESULT_CODE_INPUTTIPS, while the search button or the keyboard search action returns
 * with RESULT_CODE_KEYWORDS. The tips list is shared by the callbacks and TipAdapter, and each
 * change to it is followed by notifyDataSetChanged.
 */
package com.alvira.materialhome.hdt.ui.home.send;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.common.map.ToastUtil;
import com.alvira.materialhome.hdt.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * MapActivity's keyword screen: suggestions come from the input tips as the user types; a picked
 * tip answers "ExtraTip", the typed word answers "KeyWord".
 */
public class InputTipsActivity extends BaseActivity implements TextWatcher, Inputtips.InputtipsListener {
    private EditText inputEditText;
    /**
     * Backing list for TipAdapter and the row click; it is only changed in place, so the adapter
     * always reads the same list.
     */
    private final List<Tip> tips = new ArrayList<>();
    private TipAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_tips);
        ((TextView) findViewById(R.id.titleTv)).setText("搜索地点");
        inputEditText = findViewById(R.id.input_edittext);
        inputEditText.addTextChangedListener(this);
        // The keyboard's search key acts like the search button; returning true marks the action
        // as handled, and other actions fall through to the default handling.
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    answerKeyword();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.search_button).setOnClickListener(this);
        ListView list = findViewById(R.id.inputtip_list);
        adapter = new TipAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes tips directly, which matches the rows because the adapter
                // reads the same list.
                intent.putExtra("ExtraTip", tips.get(position));
                // This result code marks the answer as a picked tip; answerKeyword uses
                // RESULT_CODE_KEYWORDS instead.
                setResult(MapActivity.RESULT_CODE_INPUTTIPS, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_button) {
            answerKeyword();
        }
    }

    private void answerKeyword() {
        String keyword = inputEditText.getText().toString().trim();
        // Input with only whitespace counts as empty: the screen stays open and shows a prompt
        // instead of returning an empty keyword.
        if (keyword.isEmpty()) {
            ToastUtil.show(this, "请输入地点");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("KeyWord", keyword);
        setResult(MapActivity.RESULT_CODE_KEYWORDS, intent);
        finish();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is trimmed so that typing spaces never requests tips, and blank text clears the
        // old rows at once.
        String keyword = s.toString().trim();
        if (keyword.isEmpty()) {
            tips.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // A new Inputtips object is made for every change, so several requests can be in flight,
        // and whichever successful answer arrives last fills the list.
        Inputtips inputtips = new Inputtips(this, new InputtipsQuery(keyword, Constant.DEFAULT_CITY));
        inputtips.setInputtipsListener(this);
        inputtips.requestInputtipsAsyn();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // On success the list is cleared before it is filled, so rows never pile up across
        // requests; on failure the old rows stay and the error code is shown in a toast.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            tips.clear();
            tips.addAll(tipList);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtil.showerror(this, rCode);
        }
    }

    private class TipAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tips.size();
        }

        @Override
        public Object getItem(int position) {
            return tips.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is given; a reused view just gets new
            // name and address text.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_inputtips, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.name)).setText(tips.get(position).getName());
            ((TextView) convertView.findViewById(R.id.adress)).setText(tips.get(position).getAddress());
            return convertView;
        }
    }
}
