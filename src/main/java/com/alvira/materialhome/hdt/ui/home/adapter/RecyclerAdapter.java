/*
 * Draws one truck type tab per TruckTypeBean and tracks the single selected tab through each
 * bean's flag field. Item width is fixed when a view holder is created, from Config.width and the
 * current item count. Tapping a tab sets its flag, clears every other flag and rebinds all items,
 * then reports the position to the OnItemClicksListener passed in.
 */
package com.alvira.materialhome.hdt.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.BaseApplication;
import com.alvira.materialhome.hdt.bean.TruckTypeBean;
import com.alvira.materialhome.hdt.common.Config;
import com.alvira.materialhome.hdt.common.DensityUtils;

import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    private ArrayList<TruckTypeBean> mIconList;
    OnItemClicksListener listener;

    public RecyclerAdapter(ArrayList<TruckTypeBean> iconList, OnItemClicksListener listener) {
        mIconList = iconList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item_recycler, viewGroup, false);

        // Sizes are converted from dp through DensityUtils: 50 dp for the height, and 20 dp taken
        // off the width before it is split.
        int itemHeigh = DensityUtils.dp2px(BaseApplication.getApplication(),50);
        int margin = DensityUtils.dp2px(BaseApplication.getApplication(),20);
        //设置宽和高
        if (getItemCount() <= 0){
           view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeigh));
        } else if (getItemCount() > 0 && getItemCount() <= 4){
            Log.e("test", Config.width/getItemCount()+"====");
            // Up to four items share the width equally; above four, each item gets a quarter. With
            // Config.width 1080 and a 60 px margin, three items get (1080 - 60) / 3 = 340 px each
            // and six get (1080 - 60) / 4 = 255 px; integer division drops any remainder.
            view.setLayoutParams(new LinearLayout.LayoutParams((Config.width-margin)/getItemCount(), itemHeigh));
        } else {
            view.setLayoutParams(new LinearLayout.LayoutParams((Config.width-margin)/4, itemHeigh));
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        final TruckTypeBean model = mIconList.get(i);
        viewHolder.iconName.setText(model.getTruck_type());

        // The flag picks the highlight: main colour for the text and underline when selected, gray
        // text and the line colour otherwise.
        if (model.flag){
            viewHolder.iconName.setTextColor(BaseApplication.getApplication().getResources().getColor(R.color.main_color));
            viewHolder.line.setBackgroundResource(R.color.main_color);
        } else {
            viewHolder.iconName.setTextColor(BaseApplication.getApplication().getResources().getColor(R.color.text_color_gray));
            viewHolder.line.setBackgroundResource(R.color.line_color);
        }
        viewHolder.iconName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets only position i, the position captured at bind time, so exactly one item
                // stays selected. notifyDataSetChanged then rebinds every row so the old highlight
                // is cleared before the listener runs.
                for (int j = 0; j < mIconList.size(); j++){
                    TruckTypeBean mBean = mIconList.get(j);
                    if (j == i){
                        mBean.flag = true;
                    } else {
                        mBean.flag = false;
                    }
                }
                notifyDataSetChanged();
                listener.onItemClick(i);

            }
        });

    }

    @Override
    public int getItemCount() {
        return mIconList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView iconName;
        TextView line;
        public ViewHolder(View itemView) {
            super(itemView);
            iconName = itemView.findViewById(R.id.title);
            line = itemView.findViewById(R.id.line);
        }
    }

    public interface OnItemClicksListener {
        void onItemClick(int i);
    }
}
