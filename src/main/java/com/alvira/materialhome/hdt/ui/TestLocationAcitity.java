/*
 * Debug screen that lists the AMap locations kept in the shared Constant.testLocLog list. The
 * static setLogBean adds each fix to that list, keeps it to at most 50 entries, and refreshes the
 * list if the screen is open. MyAdapter reads Constant.testLocLog directly and shows latitude,
 * longitude and time for each row.
 */
package com.alvira.materialhome.hdt.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.common.Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TestLocationAcitity extends BaseActivity {

	private ListView listview;
	/**
	 * Static so setLogBean can refresh the list from outside. It is null while the screen is closed.
	 */
	private static MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_location);

		initView();
	}

	public void initView() {
		listview = findViewById(R.id.listView);
		adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
	}

	/**
	 * 用来更新日志的显示
	 */
	public static void setLogBean(AMapLocation loc) {
		// Below 50 entries the fix is appended. At 50, one entry is dropped for each one added, so
		// the size stays at 50.
		if (Constant.testLocLog.size() < 50) {
			Constant.testLocLog.add(loc);
		} else {
			Constant.testLocLog.remove(0);
			Constant.testLocLog.add(loc);
		}
		
		// The list is copied and then re-added in reverse, so the fix just appended always ends up
		// at index 0.
		ArrayList<AMapLocation> rv = new ArrayList<AMapLocation>();
		rv.addAll(Constant.testLocLog);
		
		Constant.testLocLog.clear();
		
		for(int i = rv.size() - 1; i >= 0; i--){
			Constant.testLocLog.add(rv.get(i));
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the static field must not keep the closed screen alive
		adapter = null;
	}

	@Override
	public void onClick(View v) {

	}

	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter(Context mContext) {
			this.inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// A null list is shown as an empty one.
			return Constant.testLocLog == null ? 0 : Constant.testLocLog.size();
		}

		@Override
		public Object getItem(int position) {
			return Constant.testLocLog.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view=convertView;
			// Each row view is inflated only once. Its holder is stored as the view's tag and
			// reused when the view is recycled.
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.listitem_testlocation, null);
				holder.timeTv = view.findViewById(R.id.timeTv);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
		AMapLocation bean= Constant.testLocLog.get(position);
			// For latitude 31.2 and longitude 121.4, the row reads "31.2==121.4==" followed by the
			// fix time as yyyy-MM-dd HH:mm:ss in the device time zone.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date(bean.getTime());
			holder.timeTv.setText(bean.getLatitude()+"=="+bean.getLongitude()+"=="+formatter.format(date));
			return view;
		}

		private class ViewHolder {
			private TextView timeTv;
		}
	}

}
