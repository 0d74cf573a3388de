/*
 * Backs an AdapterView of plans in which each row shows either a plan name or, for one special
 * entry, an add button. getView reuses convertView together with its tagged ViewHolder. It then
 * picks the layout from the planid, colors and highlights the row from the bean's selected flag,
 * and reports every row tap to the OnClickPlanListener passed to the constructor.
 */
package com.zalbero.hailuo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.hailuo.R;
import com.zalbero.hailuo.bean.PlanBean;
import com.zalbero.hailuo.utils.UIUtils;

import java.util.List;

public class ChoosePlanAdapter extends BaseAdapter {
    private List<PlanBean> list;
    private OnClickPlanListener listener;

    public ChoosePlanAdapter(List<PlanBean> list, OnClickPlanListener listener) {
        this.list = list;
        this.listener = listener;
    }

    public interface OnClickPlanListener {
        void onClickPlan(int position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its views are cached in a ViewHolder stored as the tag. A
        // recycled row gets its holder back from the tag and skips the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_plan, null);
            holder.ll_parent = convertView.findViewById(R.id.item_choose_plan_ll_parent);
            holder.tv_plan = convertView.findViewById(R.id.item_choose_plan_tv_name);
            holder.ll_add = convertView.findViewById(R.id.item_choose_plan_ll_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A planid of "-1" marks the add-plan entry: the name is hidden, the add layout is shown,
        // and the name's text color is left unchanged.
        if ("-1".equals(list.get(position).getPlanid())) {
            holder.tv_plan.setVisibility(View.GONE);
            holder.ll_add.setVisibility(View.VISIBLE);
        } else {
            holder.tv_plan.setVisibility(View.VISIBLE);
            holder.ll_add.setVisibility(View.GONE);
            holder.tv_plan.setText(list.get(position).getName());
            if (list.get(position).isSelected()) {
                holder.tv_plan.setTextColor(UIUtils.getColor(R.color.text_blue_1074f0));
            } else {
                holder.tv_plan.setTextColor(UIUtils.getColor(R.color.text_black_121212));
            }
        }
        // The selected state is applied in both branches so a recycled row never keeps the
        // previous row's highlight.
        holder.ll_parent.setSelected(list.get(position).isSelected());
        // The listener is reset on every call so a reused row reports the position it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickPlan(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        LinearLayout ll_parent;
        TextView tv_plan;
        LinearLayout ll_add;
    }
}
