/*
 * Renders truck types as rows with an image, a type title and three derived lines for load, length
 * and pallet count. Each bind reads one bean and computes the pallet total from its two pallet
 * strings. It then starts an asynchronous Picasso load into the row's image view, with a default
 * truck drawable shown until the load finishes. Rows are reused through a holder kept in the
 * view's tag.
 */
package com.alvira.materialhome.hdt.ui.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.bean.TruckTypeBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TruckListViewAdapter extends BaseAdapter {

    private List<TruckTypeBean> beans;

    private Context context;
    private LayoutInflater inflater;

    public TruckListViewAdapter(Context context, List<TruckTypeBean> beans) {
        this.context = context;
        this.beans = beans;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null bean list yields zero rows.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_truck_info_listview, null);
            holder.iv_truck = convertView.findViewById(R.id.iv_truck);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_zc = convertView.findViewById(R.id.tv_zc);
            holder.tv_cl = convertView.findViewById(R.id.tv_cl);
            holder.tv_tps = convertView.findViewById(R.id.tv_tps);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TruckTypeBean truckTypeBean = beans.get(position);
        // A null entry skips all binding, so a recycled row keeps the text and image it last
        // showed.
        if (truckTypeBean != null) {
           // The pallet total is the sum of the two pallet fields parsed as integers: "4" and "6"
           // give 10. A value that is not an integer string makes parseInt throw
           // NumberFormatException.
           int  tps =  Integer.parseInt(truckTypeBean.getPallet_m())+Integer.parseInt(truckTypeBean.getPallet_t());
            //设置图片，显示文本数据
            Picasso.get().load(Uri.parse(truckTypeBean.getTruck_imageurl())).placeholder(R.drawable.ic_truck_default).into(holder.iv_truck);
            // Labels are built by concatenation, so a weight of "1500" shows as 载重:1500公斤. The
            // length line reads the truck_long field directly rather than through a getter.
            holder.tv_zc.setText("载重:" + truckTypeBean.getTruck_weight() + "公斤");
            holder.tv_cl.setText("车长:" + truckTypeBean.truck_long + "米");
            holder.tv_tps.setText("托盘数:" + tps + "个");
            holder.tv_title.setText(truckTypeBean.getTruck_type());
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView iv_truck;
        public TextView tv_title;
        public TextView tv_zc;
        public TextView tv_cl;
        public TextView tv_tps;
    }
}
