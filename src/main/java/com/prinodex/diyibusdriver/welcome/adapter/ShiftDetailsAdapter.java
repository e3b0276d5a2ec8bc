/*
 * Shows a route's stops as a vertical timeline. setLineInfo keeps only the entries flagged
 * IsStation, writes each kept stop's clock time into its StationTimeLocal, stores the filtered
 * list in data and refreshes the list. onBindViewHolder then draws each stop with its connector
 * lines, an up or down icon, its name and that stored time. data is null until setLineInfo runs,
 * and getItemCount reports 0 until then, so no bind ever reads a null list.
 */
package com.prinodex.diyibusdriver.welcome.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinodex.diyibusdriver.welcome.R;
import com.prinodex.diyibusdriver.welcome.base.BaseActivity;
import com.prinodex.diyibusdriver.welcome.bean.LineDetailsEntity;
import com.prinodex.diyibusdriver.welcome.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShiftDetailsAdapter extends RecyclerView.Adapter {
    /**
     * Holds only the stops that passed the IsStation filter, not the full list that was passed in.
     */
    private List<LineDetailsEntity.StationListBean> data;
    private BaseActivity activity;
    /**
     * Created on the first call to getTime and reused after that.
     */
    private SimpleDateFormat format;

    public ShiftDetailsAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * RecyclerView 中的三个方法：
     * getItemCount 返回 Item 的数量，即数据集合的长度；
     * onCreateViewHolder 中设置相应的列表布局样式；
     * onBindViewHolder 中进行数据的绑定操作，例如 setText 等。
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_site_list, parent, false);
        return new ShiftDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShiftDetailsViewHolder viewHolder = (ShiftDetailsViewHolder) holder;
        LineDetailsEntity.StationListBean stationListBean = data.get(position);
        // Both lines are made visible again first, because a recycled holder may still hide a line
        // from its earlier position.
        viewHolder.mVUpLine.setVisibility(View.VISIBLE);
        viewHolder.mVDownLine.setVisibility(View.VISIBLE);
        // The first stop hides the line above it and the last stop hides the line below it, so the
        // timeline starts and ends at a stop.
        if (position == 0) {
            viewHolder.mVUpLine.setVisibility(View.INVISIBLE);
        } else if (position == data.size() - 1) {
            viewHolder.mVDownLine.setVisibility(View.INVISIBLE);
        }
        // A true type shows the down icon and a false type shows the up icon.
        if (stationListBean.type) {
            viewHolder.mImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_car_down));
        } else {
            viewHolder.mImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_car_up));
        }
        viewHolder.mTvSiteName.setText(stationListBean.StationName);
        // The time shown here is not computed at bind time. It is the value that setLineInfo wrote
        // earlier.
        viewHolder.mTvTime.setText(stationListBean.StationTimeLocal);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ShiftDetailsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.v_up_line)
        View mVUpLine;
        @BindView(R.id.image_view)
        ImageView mImageView;
        @BindView(R.id.v_down_line)
        View mVDownLine;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_site_name)
        TextView mTvSiteName;
        @BindView(R.id.tv_estimate)
        TextView mTvEstimate;

        ShiftDetailsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The bean objects themselves are changed, not copies of them, so the caller's list also sees
     * the new StationTimeLocal values. A null stationList throws at size().
     */
    public void setLineInfo(List<LineDetailsEntity.StationListBean> stationList, String baseDate) {
        List<LineDetailsEntity.StationListBean> stationShow = new ArrayList<>();
        for (int i = 0; i < stationList.size(); i++) {
            LineDetailsEntity.StationListBean stationListBean = stationList.get(i);
            if (stationListBean.IsStation) {
                stationShow.add(stationListBean);
            }
        }
        // Every stop's time is counted from the same base and never from the stop before it. With
        // a base of 07:30 and IntervalTime values of 0, 12 and 25, the stops show 07:30, 07:42 and
        // 07:55. Running this again with the same beans gives the same result.
        for (int i = 0; i < stationShow.size(); i++) {
            stationShow.get(i).StationTimeLocal = updateTimeShow(baseDate, stationShow, i);
        }

        data = stationShow;
        notifyDataSetChanged();
    }

    private String updateTimeShow(String baseDate, List<LineDetailsEntity.StationListBean> stationList, int i) {
        // The base date is formatted again for each stop, and every stop gets the same result.
        String baseTime = TimeUtil.formatDate(baseDate);
        LineDetailsEntity.StationListBean stationListBean = stationList.get(i);
        return getTime(baseTime, stationListBean.IntervalTime);
    }

    /**
     * Adds the given minutes to an "HH:mm" time. For example, "07:50" plus 15 gives "08:05", and
     * "23:50" plus 20 wraps to "00:10". The input must begin with an HH:mm time; if parsing fails
     * the stop shows an empty string. The shared SimpleDateFormat is not thread-safe.
     */
    private String getTime(String time, int minutes) {
        if (format == null) {
            format = new SimpleDateFormat("HH:mm");
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(time));
            calendar.add(Calendar.MINUTE, minutes);
            return format.format(calendar.getTime());
        } catch (Exception e) {
            return "";
        }
    }
}
