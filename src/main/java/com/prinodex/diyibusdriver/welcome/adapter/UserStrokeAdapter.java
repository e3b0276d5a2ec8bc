/*
 * Shows a driver's strokes as cards and sends taps on them to a listener. setStrokeInfo stores the
 * list. onBindViewHolder then styles each card by its morOrEve value, fills its text by the view
 * type taken from LineType, and labels its Status. Both a real tap and simulationClick first look
 * for an entry whose Status is 1. If one exists, they send the dialog callback with that entry
 * instead of opening a different one. Otherwise simulationClick picks a waiting stroke by time
 * relative to a given date.
 */
package com.prinodex.diyibusdriver.welcome.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinodex.diyibusdriver.welcome.R;
import com.prinodex.diyibusdriver.welcome.TrackApplication;
import com.prinodex.diyibusdriver.welcome.base.BaseActivity;
import com.prinodex.diyibusdriver.welcome.bean.StrokeInfoEntity;
import com.prinodex.diyibusdriver.welcome.ui.activity.MainActivity;
import com.prinodex.diyibusdriver.welcome.utils.TimeUtil;

import java.util.Date;
import java.util.List;

public class UserStrokeAdapter extends RecyclerView.Adapter {
    /**
     * These are public, mutable instance fields used as view type ids. Changing them at runtime
     * changes what viewTypeOf returns.
     */
    public int TYPE_1 = 1;
    public int TYPE_2 = 2;

    /**
     * The list given to setStrokeInfo is held as the same object, so later changes by the caller
     * show up at the next bind or tap.
     */
    private List<StrokeInfoEntity.ListBean> data;
    private OnItemClickListener mOnItemClickListener;
    private BaseActivity activity;

    public UserStrokeAdapter(MainActivity activity) {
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
        // Both view types inflate this same layout. The type only decides which fields get filled.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_stroke_normal, parent, false);
        return new UserStrokeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        final StrokeInfoEntity.ListBean normalBean = data.get(position);
        UserStrokeViewHolder mViewHolder = (UserStrokeViewHolder) holder;
        //早晚班显示的图标以及背景：早(1),晚(2)
        mViewHolder.goodandnight.setVisibility(View.VISIBLE);
        if (normalBean.morOrEve == 1) {
            mViewHolder.goodandnight.setImageResource(R.drawable.tip_morning);
            mViewHolder.llmain.setBackgroundResource(R.drawable.card_morning);
        } else if (normalBean.morOrEve == 2) {
            mViewHolder.goodandnight.setImageResource(R.drawable.tip_night);
            mViewHolder.llmain.setBackgroundResource(R.drawable.card_night);
        } else {
            mViewHolder.goodandnight.setVisibility(View.GONE);
            mViewHolder.llmain.setBackgroundResource(R.drawable.card);
        }
        // For a freey line the start and end icons are set again on every bind, so the
        // completed-state icons set further down do not stay on a recycled card.
        if (type == TYPE_1) {
            //路线图标
            Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_baidu_start);
            // setCompoundDrawables draws at the drawable's current bounds, so the bounds are set
            // to the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mViewHolder.mFerrylineStartdatetxt.setCompoundDrawables(drawable, null, null, null);

            Drawable drawable2 = activity.getResources().getDrawable(R.drawable.icon_baidu_end);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            mViewHolder.mFerrylineEnddatetxt.setCompoundDrawables(drawable2, null, null, null);

            //路线名字
            mViewHolder.mTvNormalName.setText(normalBean.buslineName);
            //所属车牌号
            mViewHolder.mTvNormalCarname.setText(normalBean.CarNo);

            mViewHolder.mFerrylineStartdatetxt.setText(TimeUtil.formatDate(normalBean.DepartTime));
            mViewHolder.mFerrylineEnddatetxt.setText(TimeUtil.formatDate(normalBean.ArrivalTime));

            mViewHolder.mLlUpAndDownTime.setVisibility(View.VISIBLE);
            mViewHolder.mTvStartStationTime.setText("");
            mViewHolder.mTvStartStationName.setText(normalBean.StartStation);
            mViewHolder.mTvStartStationName2.setText("");

            mViewHolder.mTvEndStationTime.setText("");
            mViewHolder.mTvEndStationName.setText(normalBean.EndStation);
            // The flag text is cleared here, and the Status switch below then sets it for values
            // 0, 1 and 2.
            mViewHolder.mTvCompleteFlag.setText("");
            drawableRightIsShow(mViewHolder.mTvNormalName, true);
        } else if (type == TYPE_2) {
            mViewHolder.mTvNormalName.setText(normalBean.buslineName);  // 线路
            //所属车牌号
            mViewHolder.mTvNormalCarname.setText(normalBean.CarNo);

            mViewHolder.mLlUpAndDownTime.setVisibility(View.GONE);
            mViewHolder.mTvStartStationTime.setText(TimeUtil.formatDate(normalBean.DepartTime)); // 开始时间
            mViewHolder.mTvStartStationName.setText(normalBean.StartStation);    // 上车站点
            mViewHolder.mTvStartStationName2.setText("");    // 上车站点
            mViewHolder.mTvEndStationTime.setText(TimeUtil.formatDate(normalBean.ArrivalTime));   // 结束时间
            mViewHolder.mTvEndStationName.setText(normalBean.EndStation);    // 到站站点
        }
        // Status 0 shows "waiting to depart", 1 shows "in progress" and 2 shows "completed", each
        // in its own color.
        switch (normalBean.Status) {
            case 0:
                mViewHolder.mTvCompleteFlag.setText("待发车");
                mViewHolder.mTvCompleteFlag.setTextColor(ContextCompat.getColor(activity, R.color.text_color_grayf8963f));
                break;
            case 1:
                mViewHolder.mTvCompleteFlag.setText("进行中");
                mViewHolder.mTvCompleteFlag.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                break;
            case 2:
                mViewHolder.mTvCompleteFlag.setText("已完成");
                mViewHolder.mTvCompleteFlag.setTextColor(ContextCompat.getColor(activity, R.color.text_color_gray66));
                // 已完成的数据
                if (type == TYPE_1) { //图标
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_baidu_shi);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mViewHolder.mFerrylineStartdatetxt.setCompoundDrawables(drawable, null, null, null);

                    Drawable drawable2 = activity.getResources().getDrawable(R.drawable.icon_baidu_shu);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    mViewHolder.mFerrylineEnddatetxt.setCompoundDrawables(drawable2, null, null, null);

                    mViewHolder.mFerrylineStartdatetxt.setText(TimeUtil.formatDate(normalBean.ActualDeparTime));
                    mViewHolder.mFerrylineEnddatetxt.setText(TimeUtil.formatDate(normalBean.ActualArrivalTime));
                }
                break;
        }
        // The click handler is attached only if a listener was set before this bind. Rows already
        // bound keep their state until they are bound again.
        if (mOnItemClickListener != null) {
            mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap scans the whole current list for the first entry with Status 1. For
                    // example, with A at Status 2 and B at Status 1, tapping A sends
                    // onItemClickShowDialog with B, while tapping B sends onItemClick with B and
                    // isSimulation false.
                    boolean hasDoingStroke = false;
                    StrokeInfoEntity.ListBean listBean = null;
                    for (StrokeInfoEntity.ListBean l : data) {
                        if (l.Status == 1) {
                            hasDoingStroke = true;
                            listBean = l;
                            break;
                        }
                    }
                    if (hasDoingStroke) {
                        // The comparison uses the beans' equals, so what counts as the same entry
                        // depends on StrokeInfoEntity.ListBean.
                        if (!listBean.equals(normalBean)) {
                            mOnItemClickListener.onItemClickShowDialog(v, listBean);
                            return;
                        }
                    }
                    mOnItemClickListener.onItemClick(v, normalBean, false);
                }
            });
        }
    }

    private void drawableRightIsShow(TextView textView, boolean isShow) {
        if (isShow) {
            Drawable drawable2 = TrackApplication.getInstance().getResources().getDrawable(R.drawable.icon_routes_baiduxian);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            // setCompoundDrawables replaces all four positions, so this also removes any left, top
            // or bottom drawable on the name.
            textView.setCompoundDrawables(null, null, drawable2, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // LineType must not be null, because viewTypeOf calls equals on it.
        return viewTypeOf(data.get(position).LineType);
    }

    @Override
    public int getItemCount() {
        // This returns 0 until setStrokeInfo runs, and also after a null list is passed in.
        return data == null ? 0 : data.size();
    }

    static class UserStrokeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_normal_name)
        TextView mTvNormalName;
        @BindView(R.id.ferryline_startdatetxt)
        TextView mFerrylineStartdatetxt;
        @BindView(R.id.ferryline_enddatetxt)
        TextView mFerrylineEnddatetxt;
        @BindView(R.id.ll_up_and_down_time)
        LinearLayout mLlUpAndDownTime;
        @BindView(R.id.tv_start_station_time)
        TextView mTvStartStationTime;
        @BindView(R.id.tv_start_station_name)
        TextView mTvStartStationName;
        @BindView(R.id.tv_start_station_name2)
        TextView mTvStartStationName2;
        @BindView(R.id.tv_end_station_time)
        TextView mTvEndStationTime;
        @BindView(R.id.tv_end_station_name)
        TextView mTvEndStationName;
        @BindView(R.id.tv_complete_flag)
        TextView mTvCompleteFlag;
        @BindView(R.id.cv_normal_root)
        CardView mCvNormalRoot;
        @BindView(R.id.goodandnight)
        ImageView goodandnight;
        @BindView(R.id.llmain)
        LinearLayout llmain;
        @BindView(R.id.tv_normal_carname)
        TextView mTvNormalCarname;

        UserStrokeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setStrokeInfo(List<StrokeInfoEntity.ListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    //路线标签
    private int viewTypeOf(String lineType) {
        // Only the exact, case-sensitive value "freey" gives TYPE_1. Every other value gives
        // TYPE_2.
        if (lineType.equals("freey")) {
            return TYPE_1;
        } else {
            return TYPE_2;
        }
    }

    /**
     * This does nothing without a listener or with an empty list. An in-progress entry always
     * wins, even if an entry matches the date.
     */
    public void simulationClick(View view, boolean isNext, Date date) {
        if (mOnItemClickListener != null) {
            StrokeInfoEntity.ListBean needBean = null;
            StrokeInfoEntity.ListBean doingBean = null;
            boolean hasDoingStroke = false;
            if (data == null || data.isEmpty()) {
                return;
            }
            for (StrokeInfoEntity.ListBean listBean : data) {
                if (listBean.Status == 1) {
                    hasDoingStroke = true;
                    doingBean = listBean;
                    break;
                }
            }
            // The scan takes the first waiting entry in list order, not the nearest one, and a
            // time equal to date never matches. With date 08:00 and waiting entries at 07:00 then
            // 09:00, isNext picks 09:00 and a false isNext picks 07:00.
            for (StrokeInfoEntity.ListBean listBean : data) {
                // The stroke time is built from Date, a space and DepartTime, and it is parsed for
                // every entry, including entries that are not waiting.
                Date stroke = TimeUtil.getDateByFormat(listBean.Date + " " + listBean.DepartTime, TimeUtil.dateFormatYMDHMS);
                if (listBean.Status == 0) {
                    if (isNext) {
                        if (stroke.compareTo(date) > 0) {
                            needBean = listBean;
                            break;
                        }
                    } else {
                        if (stroke.compareTo(date) < 0) {
                            needBean = listBean;
                            break;
                        }
                    }
                }
            }
            if (hasDoingStroke) {
                // doingBean is set whenever hasDoingStroke is true, so an in-progress entry always
                // reaches the dialog callback.
                if (doingBean != null) {
                    mOnItemClickListener.onItemClickShowDialog(view, doingBean);
                    return;
                }
            } else {
                if (needBean != null) {
                    mOnItemClickListener.onItemClick(view, needBean, true);
                    return;
                }
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * isSimulation is true when the call comes from simulationClick and false when it comes
         * from a real tap on a card.
         */
        void onItemClick(View v, StrokeInfoEntity.ListBean bean, boolean isSimulation);

        void onItemClickShowDialog(View v, StrokeInfoEntity.ListBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
