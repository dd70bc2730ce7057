/*
 * Feeds an expandable list with drivers grouped by type: each group is one MyDriverBean whose data
 * list holds its DriverBean children. Group rows show only the group's type text. Child rows show
 * name, plate, truck type, height limit, online status and avatar. Both row kinds reuse recycled
 * views through a holder stored in the view's tag, and each bind sets every field again so no
 * value from an earlier row survives. The adapter keeps the caller's list rather than a copy, so
 * the caller must notify it after changing that list.
 */
package com.alvira.materialhome.hdt.ui.self.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.bean.DriverBean;
import com.alvira.materialhome.hdt.bean.MyDriverBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyDriverAdapter extends BaseExpandableListAdapter{
    /**
     * Caller-owned list; group and child positions index straight into it and into each group's
     * data list.
     */
    private ArrayList<MyDriverBean> results;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The inflater is created once from the context and reused for every row.
     */
    public MyDriverAdapter(Context context, ArrayList<MyDriverBean> results) {
        this.context = context;
        this.results = results;
        inflater = LayoutInflater.from(this.context);
    }

    //分组数量
    @Override
    public int getGroupCount() {
        return results.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's child count comes from its own data list, so groups size independently.
        return results.get(groupPosition).data.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return results.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return results.get(groupPosition).data.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are all 0 and hasStableIds is false, so the list relies on positions
        // rather than ids.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views cached in a holder; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_mydriver_one, null);
            holder.type = convertView.findViewById(R.id.type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyDriverBean bean = results.get(groupPosition);
        holder.type.setText(bean.type);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;
        if(convertView == null){
            holder = new ViewHolder2();
            convertView = inflater.inflate(R.layout.adapter_mydriver_two, null);
            holder.touxiang = convertView.findViewById(R.id.touxiang);
            holder.statusIv = convertView.findViewById(R.id.statusIv);
            holder.nameTv = convertView.findViewById(R.id.nameTv);
            holder.chepaiTv = convertView.findViewById(R.id.chepaiTv);
            holder.type = convertView.findViewById(R.id.type);
            holder.xiangao = convertView.findViewById(R.id.xiangao);
            holder.statusTv = convertView.findViewById(R.id.statusTv);
            holder.line = convertView.findViewById(R.id.line);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder2) convertView.getTag();
        }

        DriverBean bean = results.get(groupPosition).data.get(childPosition);

        holder.nameTv.setText(bean.name);
        holder.chepaiTv.setText(bean.truck_lic);
        holder.type.setText(bean.truck_type);
        // The height sits between a fixed prefix and suffix, e.g. a truck_height of 4.2 shows the
        // prefix, then 4.2, then the suffix.
        holder.xiangao.setText("限高"+bean.truck_height+"米");
        // Only an exact match with the online label counts as online; any other value, null
        // included, gets the offline icon, label and gray color.
        if("在线".equals(bean.is_online)){
            holder.statusIv.setImageResource(R.mipmap.zaixian);
            holder.statusTv.setText("在线");
            holder.statusTv.setTextColor(context.getResources().getColor(R.color.green));
        }else {
            holder.statusIv.setImageResource(R.mipmap.lixian);
            holder.statusTv.setText("离线");
            holder.statusTv.setTextColor(context.getResources().getColor(R.color.text_color_gray));
        }
        // The avatar is loaded only when the URL is non-null and non-empty. Otherwise a recycled
        // row drops the previous driver's photo for the placeholder.
        if(bean.avatar!=null&&!"".equals(bean.avatar)){
            Picasso.get().load(Uri.parse(bean.avatar)).placeholder(R.drawable.pic_avatar).into(holder.touxiang);
        }else {
            // Cancelling any pending load for this view stops an earlier driver's image from
            // arriving after the placeholder is set.
            Picasso.get().cancelRequest(holder.touxiang);
            holder.touxiang.setImageResource(R.drawable.pic_avatar);
        }
        // The divider is hidden only under the last child of each group, e.g. with three children,
        // positions 0 and 1 show it and 2 hides it.
        if(childPosition == results.get(groupPosition).data.size() -1){
            holder.line.setVisibility(View.GONE);
        }else {
            holder.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts selection.
        return true;
    }

    /**
     * Holder for group rows, caching the type label.
     */
    class ViewHolder {
        public TextView type;
    }

    /**
     * Holder for child rows; line is the divider whose visibility is set per position.
     */
    class ViewHolder2{
        public ImageView touxiang;
        public ImageView statusIv;
        public TextView nameTv;
        public TextView chepaiTv;
        public TextView type;
        public TextView xiangao;
        public TextView statusTv;
        public TextView line;

    }
}
