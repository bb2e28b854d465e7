/*
 * Shows a list of goods beans as RecyclerView rows with one footer row after them, and keeps each
 * row's countdown digits current. getItemCount and getItemViewType reserve the last position for
 * the footer. onCreateViewHolder inflates either a footer or a goods row by that type, and
 * onBindViewHolder fills a goods row from the bean at the same list index. Every bound goods
 * holder is recorded in boundHolders with its index and dropped in onViewRecycled, so
 * refreshCountdowns, called from outside, rewrites hours, minutes and seconds only for attached
 * rows. setGoods swaps the list and empties that record before redrawing.
 */
package com.valnotro.shoppingguide.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dataoke.ycwmzshoppingguide.app21290.R;
import com.valnotro.shoppingguide.adapter.holder.EveryRushListHeaderVH;
import com.valnotro.shoppingguide.adapter.holder.FooterViewHolder;
import com.valnotro.shoppingguide.model.EveryRushGoodsBean;
import com.valnotro.shoppingguide.util.format.FormatUtil;
import com.valnotro.shoppingguide.util.picload.PicLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 每日抢购列表适配器--即将开场
 */
public class RecEveryRushReadyListAdapterTest extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The application context, taken from the activity in the constructor. It is used to inflate
     * goods rows, for PicLoadHelper and Glide loads, and to look up colors.
     */
    private Context context;
    private List<EveryRushGoodsBean> goods;
    /**
     * Invoked from every goods row click with no null check, so setOnItemClickListener must run
     * before any row can be clicked.
     */
    private OnItemClickListener itemClickListener;

    /*已绑定的商品ViewHolder，用于刷新倒计时*/
    public List<RushGoodsViewHolder> boundHolders = new ArrayList<>();

    public RecEveryRushReadyListAdapterTest(Activity activity, List<EveryRushGoodsBean> goods) {
        context = activity.getApplicationContext();
        this.activity = activity;
        this.goods = goods;
    }

    /**
     * Looks up every child view of a goods row once, so that binding and each countdown tick use
     * fields instead of searching the view tree. Field initializers run right after
     * super(itemView) in the constructor, so itemView is already set when findViewById is called.
     */
    class RushGoodsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Index into goods of the bean this holder was last bound to. refreshCountdowns reads the
         * count time through it, so every bind must update it.
         */
        private int position;

        RelativeLayout progressBaseLayout = (RelativeLayout) itemView.findViewById(R.id.item_relative_every_rush_progress_base);
        RelativeLayout ovalLayout = (RelativeLayout) itemView.findViewById(R.id.item_relative_every_rush_oval);

        View progressBac1 = itemView.findViewById(R.id.item_every_rush_progress_bac1);
        View progressBac2 = itemView.findViewById(R.id.item_every_rush_progress_bac2);
        View progressBac3 = itemView.findViewById(R.id.item_every_rush_progress_bac3);
        View viewLeft = itemView.findViewById(R.id.item_view_left);
        View viewMiddle = itemView.findViewById(R.id.item_view_middle);
        View viewRight = itemView.findViewById(R.id.item_view_right);

        LinearLayout roundBaseLayout = (LinearLayout) itemView.findViewById(R.id.item_linear_round_base);
        ImageView rushingIcon = (ImageView) itemView.findViewById(R.id.item_iv_rushing_icon);
        TextView roundTagView = (TextView) itemView.findViewById(R.id.item_tv_round_tag);
        TextView roundIngView = (TextView) itemView.findViewById(R.id.item_tv_round_ing);

        /**
         * The countdown group is visible only in the not-started branch of onBindViewHolder, and
         * its digits are written only by updateCountdown.
         */
        LinearLayout countdownBaseLayout = (LinearLayout) itemView.findViewById(R.id.item_linear_countdown_base);
        TextView countRemindView = (TextView) itemView.findViewById(R.id.item_tv_count_remind);
        LinearLayout hourLayout = (LinearLayout) itemView.findViewById(R.id.item_linear_countdown_hour);
        TextView hourView = (TextView) itemView.findViewById(R.id.item_countdown_view_tv_hour);
        LinearLayout minuteLayout = (LinearLayout) itemView.findViewById(R.id.item_linear_countdown_minute);
        TextView minuteView = (TextView) itemView.findViewById(R.id.item_countdown_view_tv_minute);
        LinearLayout secondLayout = (LinearLayout) itemView.findViewById(R.id.item_linear_countdown_second);
        TextView secondView = (TextView) itemView.findViewById(R.id.item_countdown_view_tv_second);

        ImageView goodsPic = (ImageView) itemView.findViewById(R.id.item_img_every_rush_goods_pic);
        ImageView goodsTag1 = (ImageView) itemView.findViewById(R.id.item_img_every_rush_goods_tag1);
        TextView goodsNameView = (TextView) itemView.findViewById(R.id.item_tv_every_rush_goods_name);
        LinearLayout tag2Layout = (LinearLayout) itemView.findViewById(R.id.item_linear_every_rush_goods_tag2);
        ImageView tag2Icon = (ImageView) itemView.findViewById(R.id.item_img_every_rush_goods_tag2);
        TextView tag2View = (TextView) itemView.findViewById(R.id.item_tv_every_rush_goods_tag2);
        LinearLayout tag3Layout = (LinearLayout) itemView.findViewById(R.id.item_linear_every_rush_goods_tag3);
        TextView tag3View = (TextView) itemView.findViewById(R.id.item_tv_every_rush_goods_tag3);
        TextView priceView = (TextView) itemView.findViewById(R.id.item_tv_every_rush_goods_price);
        LinearLayout soldVolumeLayout = (LinearLayout) itemView.findViewById(R.id.item_linear_every_rush_goods_sold_volume);
        TextView soldVolumeView = (TextView) itemView.findViewById(R.id.item_tv_every_rush_goods_sold_volume);
        LinearLayout statusLayout = (LinearLayout) itemView.findViewById(R.id.item_linear_every_rush_goods_status);
        TextView statusView = (TextView) itemView.findViewById(R.id.item_tv_every_rush_goods_status);
        ImageView statusIcon = (ImageView) itemView.findViewById(R.id.item_img_every_rush_goods_status_ing);

        public RushGoodsViewHolder(View itemView) {
            super(itemView);
        }

        private void setPosition(int position) {
            this.position = position;
        }

    }

    /**
     * With an empty goods list this returns 1, so only the footer row is shown.
     */
    @Override
    public int getItemCount() {
        //数据加一个尾布局
        return goods.size() + 1;
    }

    /**
     * Set to 1 on every getItemViewType call and read only there. It makes the footer test hold
     * exactly when position equals goods.size().
     */
    private int headerCount = 0;
    /**
     * Passed to the header and footer holders; goods rows use the application context instead.
     */
    private Activity activity;

    /**
     * 在getItemViewType方法里面进行一些头尾的判断
     */
    @Override
    public int getItemViewType(int position) {
        //有尾布局就加1
        headerCount = 1;
        //结尾的位置返回-2 否则返回position
        if (headerCount + position == goods.size() + 1) {
            // Example: with 5 goods the count is 6, and position 5 gives 1 + 5 == 6, so type -2
            // selects the footer.
            position = -2;
        } else {
            positionOffset = 0;
        }
        // Each goods row returns its own index as its view type, so RecyclerView's pool only
        // reuses a goods holder for that same index.
        return position;
    }


    /**
     * Stays 0 in all the code here, so adapter positions, goods indexes, the holder's stored
     * position and getItem all use the same numbers.
     */
    private int positionOffset = 0;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

    }

    /**
     * 设置点击监听器
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * This swaps the list and redraws every row. boundHolders is emptied, so no holder keeps a
     * position of the previous list; the rows are added again as they are bound.
     */
    public void setGoods(List<EveryRushGoodsBean> goods) {
        this.goods = goods;
        boundHolders.clear();
        notifyDataSetChanged();
    }

    /**
     * Type -2 builds the footer. Every other type, which means every goods row index, inflates the
     * goods row layout against parent without attaching it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        if (viewType == -1) {
            //创建头布局
            View header = View.inflate(parent.getContext(), R.layout.item_head_every_list, null);
            viewHolder = new EveryRushListHeaderVH(header, activity);

        } else if (viewType == -2) {
            //创建尾布局
            View footer = View.inflate(parent.getContext(), R.layout.layout_refresh_load_footer, null);
            viewHolder = new FooterViewHolder(footer, activity);

        } else {
            //正常的viewHolder
            View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_half_fare, parent, false);
            viewHolder = new RushGoodsViewHolder(view);
        }
        return viewHolder;

    }

    /**
     * Every goods-row branch below sets views visible or gone both ways. After setGoods a holder
     * at an index can be rebound to a different bean, and a view hidden for one bean would
     * otherwise stay hidden for the next.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof RushGoodsViewHolder) {
            RushGoodsViewHolder goodsViewHolder = (RushGoodsViewHolder) holder;

            // Stored first so that later countdown ticks read the same bean this row displays.
            goodsViewHolder.setPosition(position-positionOffset);

            // Every goods holder bound to the current list is kept here, without duplicates, until
            // onViewRecycled takes it out, so holders that scrolled away are not updated on each
            // tick.
            if (!boundHolders.contains(holder)) {
                boundHolders.add(goodsViewHolder);
            }

            // A round tag that is null, empty or the text "null" counts as absent and hides the
            // round progress base and oval below.
            EveryRushGoodsBean goodsBean = goods.get(position-positionOffset);

            //更新轮次进度
            if (goodsBean.getRushRoundTag() == null || goodsBean.getRushRoundTag().equals("") || goodsBean.getRushRoundTag().equals("null")) {
                //没有即将抢购的场次标识
                goodsViewHolder.progressBaseLayout.setVisibility(View.GONE);
                goodsViewHolder.ovalLayout.setVisibility(View.GONE);
            } else {
                //更新轮次进度
                goodsViewHolder.progressBaseLayout.setVisibility(View.VISIBLE);
                goodsViewHolder.ovalLayout.setVisibility(View.VISIBLE);
            }

            //更新抢购倒计时
            if (goodsBean.getCountTime() > 1) {
                // The tag is recomputed from the count time on every bind and written back into
                // the shared bean. A count time above 1 selects the 10000003 countdown branch, and
                // anything else selects 10000002. Example: 3600 gives 10000003 and shows the
                // countdown; 1 or 0 gives 10000002 and hides it.
                goodsBean.setCountTag(10000003);
            } else {
                goodsBean.setCountTag(10000002);
            }
            if (goodsBean.getCountTag() == 10000001) {
                //抢购已开始
                goodsViewHolder.progressBac3.setVisibility(View.GONE);
                goodsViewHolder.viewRight.setVisibility(View.VISIBLE);
                goodsViewHolder.viewMiddle.setVisibility(View.GONE);
                goodsViewHolder.countdownBaseLayout.setVisibility(View.GONE);
                goodsViewHolder.rushingIcon.setVisibility(View.GONE);
                goodsViewHolder.roundTagView.setText(goodsBean.getRushRoundTag() + " 场");
                goodsViewHolder.roundIngView.setVisibility(View.GONE);
                goodsViewHolder.roundBaseLayout.setVisibility(View.VISIBLE);
                goodsViewHolder.soldVolumeLayout.setVisibility(View.VISIBLE);
                goodsViewHolder.statusLayout.setBackgroundResource(R.drawable.shape_radius_every_started);
                goodsViewHolder.statusView.setText("去购买");
                goodsViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.color_big_title));
                goodsViewHolder.statusIcon.setVisibility(View.GONE);
            } else if (goodsBean.getCountTag() == 10000002) {
                //正在抢购
                goodsViewHolder.progressBac3.setVisibility(View.VISIBLE);
                goodsViewHolder.viewRight.setVisibility(View.GONE);
                goodsViewHolder.viewMiddle.setVisibility(View.GONE);
                goodsViewHolder.rushingIcon.setVisibility(View.VISIBLE);
                goodsViewHolder.roundIngView.setVisibility(View.VISIBLE);
                goodsViewHolder.countdownBaseLayout.setVisibility(View.GONE);
                goodsViewHolder.roundBaseLayout.setVisibility(View.VISIBLE);
                goodsViewHolder.soldVolumeLayout.setVisibility(View.VISIBLE);
                goodsViewHolder.roundTagView.setText(goodsBean.getRushRoundTag());
                goodsViewHolder.statusLayout.setBackgroundResource(R.drawable.shape_radius_every_ing);
                goodsViewHolder.statusView.setText("现在抢");
                goodsViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.color_white));
                goodsViewHolder.statusIcon.setVisibility(View.VISIBLE);
            } else if (goodsBean.getCountTag() == 10000003) {
                //--------------未开场---------------
                goodsViewHolder.progressBac3.setVisibility(View.GONE);
                // Only this branch makes the countdown group visible. Its digits stay as they were
                // until the next refreshCountdowns tick reaches this holder.
                goodsViewHolder.viewRight.setVisibility(View.GONE);
                goodsViewHolder.viewMiddle.setVisibility(View.VISIBLE);
                goodsViewHolder.roundTagView.setText(goodsBean.getRushRoundTag());
                goodsViewHolder.rushingIcon.setVisibility(View.GONE);
                goodsViewHolder.roundIngView.setVisibility(View.GONE);
                goodsViewHolder.soldVolumeLayout.setVisibility(View.GONE);
                //倒计时
                goodsViewHolder.countdownBaseLayout.setVisibility(View.VISIBLE);
                goodsViewHolder.countRemindView.setText("距开始还有");

                goodsViewHolder.statusLayout.setBackgroundResource(R.drawable.shape_radius_every_not_start);
                goodsViewHolder.statusView.setText("即将开始");
                goodsViewHolder.roundBaseLayout.setVisibility(View.VISIBLE);
                goodsViewHolder.roundTagView.setText(goodsBean.
                        getRushRoundTag());
                goodsViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.color_rush_hour_price));
                goodsViewHolder.statusIcon.setVisibility(View.GONE);

            }

            //商品图片
            PicLoadHelper.loadImage(context, goodsBean.getPic_url(), goodsViewHolder.goodsPic);

            //商品标签1
            if (goodsBean.getActivity_type().equals("3")) {
                // The activity type must be non-null here, because equals is called on it. "3" and
                // "2" each pick a different tag image, and any other value hides the tag.
                goodsViewHolder.goodsTag1.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.drawable.icon_ju).into(goodsViewHolder.goodsTag1);
            } else if (goodsBean.getActivity_type().equals("2")) {
                goodsViewHolder.goodsTag1.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.drawable.icon_qiang).into(goodsViewHolder.goodsTag1);
            } else {
                goodsViewHolder.goodsTag1.setVisibility(View.GONE);
            }

            //商品标题
            goodsViewHolder.goodsNameView.setText(goodsBean.getName());

            //标签2
            if (goodsBean.getYijuhua() == null
                    || goodsBean.getYijuhua().equals("")
                    || goodsBean.getYijuhua().equals("null")) {
                // When the text is present, hd_leixing must be non-null, and "1", "2" or "3" picks
                // the icon shown beside the same text. Any other type hides tag 2 even with text;
                // for example type "4" shows nothing.
                goodsViewHolder.tag2Layout.setVisibility(View.GONE);
            } else {
                //不为空有数据
                if (goodsBean.getHd_leixing().equals("1")) {
                    goodsViewHolder.tag2Layout.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.icon_every_item_time).into(goodsViewHolder.tag2Icon);
                    goodsViewHolder.tag2View.setText(goodsBean.getYijuhua());
                } else if (goodsBean.getHd_leixing().equals("2")) {
                    goodsViewHolder.tag2Layout.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.icon_every_item_cart).into(goodsViewHolder.tag2Icon);
                    goodsViewHolder.tag2View.setText(goodsBean.getYijuhua());
                } else if (goodsBean.getHd_leixing().equals("3")) {
                    goodsViewHolder.tag2Layout.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.icon_every_item_gift).into(goodsViewHolder.tag2Icon);
                    goodsViewHolder.tag2View.setText(goodsBean.getYijuhua());
                } else {
                    //类型不对
                    goodsViewHolder.tag2Layout.setVisibility(View.GONE);
                }
            }
            //标签3
            if (goodsBean.getSubstract() == null || goodsBean.getSubstract().equals("") || goodsBean.getSubstract().equals("null")) {
                //没数据
                goodsViewHolder.tag3Layout.setVisibility(View.GONE);
            } else {
                // Tag 3 shows the substract text as is. Null, empty or the text "null" hides it,
                // using the same test as the round tag and tag 2.
                goodsViewHolder.tag3Layout.setVisibility(View.VISIBLE);
                goodsViewHolder.tag3View.setText(goodsBean.getSubstract());
            }

            //优惠价
            goodsViewHolder.priceView.setText(FormatUtil.formatNumber(goodsBean.getSale_price()));
            // The sold volume text is written even in the not-started branch, where its layout is
            // gone, so it is already current when the row switches state.
            goodsViewHolder.soldVolumeView.setText(FormatUtil.formatNumber(goodsBean.getItem_sold_num()));

            // The position is read at click time, not captured at bind, so it follows later
            // inserts or removals. It can be RecyclerView.NO_POSITION while an update is pending,
            // and is passed on unchanged.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //通过viewHolder的getAdapterPosition()方法获得当前按钮所在的项的位置
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(v, position);
                }
            });

        } else if (holder instanceof FooterViewHolder) {

            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

            // Each bind resets the footer to load state 10 with empty text.
            footerViewHolder.setLoadState(10, "");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.getAdapterPosition();
                }
            });

        }

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Removing a holder that is not in the list, such as the footer, leaves the list
        // unchanged. Recycled goods holders are re-added on their next bind.
        boundHolders.remove(holder);
    }

    /**
     * 更新倒计时
     */
    public void refreshCountdowns() {
        // Any exception ends the whole pass silently, and the remaining holders keep their old
        // text until the next call.
        try {

            // Each count time is read fresh from goods through the holder's stored index, and
            // nothing here decrements it, so the digits change only when the beans' count time
            // changes. Rows in progress are updated too, though their countdown group is hidden. A
            // stored index past the end of a shortened list throws and ends the pass.
            for (int i = 0; i < boundHolders.size(); i++) {

                // Every row gets its own time left, the later rows of a round (no round tag) too.
                updateCountdown(goods.get(boundHolders.get(i).position).getCountTime(),
                        boundHolders.get(i).hourLayout,
                        boundHolders.get(i).hourView,
                        boundHolders.get(i).minuteView,
                        boundHolders.get(i).secondView);
            }
        } catch (Throwable t) {
        }
    }

    //更新各个item的倒计时，times为秒数
    private void updateCountdown(long times, LinearLayout hourLayout,
                                 TextView hourView, TextView minuteView,
                                 TextView secondView) {
        // Seconds become milliseconds and are split into hours, minute remainder and second
        // remainder, with no wrap at 24 hours. Example: 3725 s gives 3,725,000 ms, so hh = 1, mm =
        // 125,000 / 60,000 = 2 and ss = 5,000 / 1,000 = 5. 90,000 s gives hh = 25.
        long leftTime = times * 1000;
        // 计算差距时分秒
        int hh = (int) (leftTime / 3600000);
        int mm = (int) (leftTime % 3600000 / 60000);
        int ss = (int) (leftTime % 60000 / 1000);

        // Example: 59 s gives hh 0, so the hour group is hidden while minutes show 0 and seconds
        // 59. The hour text is still written below.
        if (hh == 0) {
            hourLayout.setVisibility(View.GONE);
        } else {
            hourLayout.setVisibility(View.VISIBLE);
        }

        hourView.setText(FormatUtil.formatTimeUnit(hh));
        minuteView.setText(FormatUtil.formatTimeUnit(mm));
        secondView.setText(FormatUtil.formatTimeUnit(ss));

    }

    /**
     * ItemClick的回调接口
     */
    public interface OnItemClickListener {
        /**
         * position is the adapter position taken at click time; getItem maps it back to its bean.
         */
        void onItemClick(View view, int position);
    }

    /**
     * Converts an adapter position, such as one from onItemClick, into its bean. The footer
     * position goods.size() and NO_POSITION fall outside the list and throw.
     */
    public EveryRushGoodsBean getItem(int position) {
        return goods.get(position-positionOffset);
    }

}
