/*
 * Binds each AssuranceTaskEntity to an item_real_time_task row, reusing inflated rows through a
 * tagged ViewHolder. getRealView fills the texts, the product icon, and the grab button's label
 * and enabled state from the entity, then wires the button. A click reads the cached UserMain. A
 * user whose guaType is 小掌柜, compared ignoring case, goes to TaskLimitedAuthorityActivity.
 * Everyone else goes to TaskDetailActivity with the row's entity as the "AssuranceTaskEntity"
 * extra. The context given to the constructor is the one that starts both activities.
 */
package com.quavito.shopkeeper.activity.assurance.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.assurance.TaskDetailActivity;
import com.quavito.shopkeeper.activity.assurance.TaskLimitedAuthorityActivity;
import com.quavito.shopkeeper.base.BaseListAdapter;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.entity.AssuranceTaskEntity;
import com.quavito.shopkeeper.entity.UserMain;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

/**
 * 实时任务
 */
public class TaskListAdapter extends BaseListAdapter {
    /**
     * Kept from the constructor and used only to build and start the activities from the grab
     * button; layout inflation uses the parent's context instead.
     */
    private Context mContext;

    public TaskListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A recycled view that carries no tag is inflated afresh, so the cast in the else branch
        // only ever sees a ViewHolder set here.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_real_time_task, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();

        // When the item is null, every view keeps whatever a recycled row last showed, while the
        // click listener below is still replaced.
        final AssuranceTaskEntity entity = (AssuranceTaskEntity) getItem(position);
        if (entity != null) {
            //发布时间
            viewHolder.publishDtBeforeTV.setText(entity.getPublishDtBefore());
            //借款期限
            viewHolder.loanTermTV.setText(entity.getLoanTerm());
            //借款金额
            if (!TextUtils.isEmpty(entity.getLoanAmount())) {
                // The raw amount is divided by 10000 before formatting: "250000" becomes 25.0 and
                // is passed on as "25.0". A non-empty value must parse as a double, or parseDouble
                // throws NumberFormatException.
                viewHolder.loanAmountTV.setText(StringUtils.formatAmount(String.valueOf(Double.parseDouble(entity.getLoanAmount()) / 10000)));
            } else {
                viewHolder.loanAmountTV.setText("");
            }
            //借款用途
            viewHolder.loanPurposeTV.setText(entity.getLoanPurpose());
            //借款详情
            viewHolder.loanDetailTV.setText(entity.getLoanDetail());

            //任务地址
            viewHolder.taskAddressTV.setText(entity.getAddress());
            //客户姓名
            viewHolder.realNameTV.setText(entity.getEncryptName());
            //抢任务 isGrabbed 是否被抢过（Y抢过 N没有被抢过）
            String status = entity.getIsGrabbed();
            // A null status is switched on as empty text. "Y" marks the task as taken; "N" and any
            // other value show it as open to grab.
            switch (status == null ? "" : status) {
                case "Y":
                    viewHolder.robTaskBT.setText("已抢");
                    // A disabled button delivers no clicks, so a grabbed task cannot reach either
                    // activity from this row.
                    viewHolder.robTaskBT.setEnabled(false);
                    break;
                case "N":
                default:
                    viewHolder.robTaskBT.setText("抢任务");
                    viewHolder.robTaskBT.setEnabled(true);
                    break;
            }
            //任务类型
            viewHolder.taskTypeIV.setImageResource(EfficiencyUtils.getProductImage(entity.getProductName()));
        }

        // The listener is set on every bind so it captures this position's entity; a recycled row
        // that kept its first listener would open the wrong task.
        viewHolder.robTaskBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //抢任务小掌柜限制权限
                UserMain main = UserCache.getUserMain();
                // The null and empty checks come before equalsIgnoreCase, so a missing user or
                // guaType falls through to the detail screen.
                if (main != null && !TextUtils.isEmpty(main.getGuaType())
                        && main.getGuaType().equalsIgnoreCase("小掌柜"))
                {
                    Intent intent = new Intent(mContext,TaskLimitedAuthorityActivity.class);
                    mContext.startActivity(intent);
                }
                else {
                    Intent intent = new Intent(mContext, TaskDetailActivity.class);
                    // putExtra only compiles for a serializable or parcelable value, so the entity
                    // type must stay one of these for this extra to work.
                    intent.putExtra("AssuranceTaskEntity", entity);
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }


    /**
     * Holds the row's child views, found once at inflation, so rebinding skips repeated
     * findViewById lookups.
     */
    public class ViewHolder {

        private TextView publishDtBeforeTV;// 发布时间
        private TextView loanTermTV; // 借款期限
        private TextView loanAmountTV;// 借款金额
        private TextView loanPurposeTV;// 借款用途
        private TextView loanDetailTV;// 借款详情
        private LinearLayout taskRootLL;// 任务根布局
        private TextView taskAddressTV;// 任务地址
        private TextView realNameTV;// 客户姓名
        private Button robTaskBT; // 抢任务
        private ImageView taskTypeIV;//任务类型

        /**
         * Each id must exist in item_real_time_task; a missing one leaves its field null, and the
         * first call on it throws NullPointerException.
         */
        public ViewHolder(View convertView) {
            robTaskBT = (Button) convertView.findViewById(R.id.robTaskBT);
            publishDtBeforeTV = (TextView) convertView.findViewById(R.id.publishDtBeforeTV);
            loanTermTV = (TextView) convertView.findViewById(R.id.loanTermTV);
            loanAmountTV = (TextView) convertView.findViewById(R.id.loanAmountTV);
            loanPurposeTV = (TextView) convertView.findViewById(R.id.loanPurposeTV);
            loanDetailTV = (TextView) convertView.findViewById(R.id.loanDetailTV);
            taskAddressTV = (TextView) convertView.findViewById(R.id.taskAddressTV);
            realNameTV = (TextView) convertView.findViewById(R.id.realNameTV);
            taskTypeIV = (ImageView) convertView.findViewById(R.id.taskTypeIV);
            taskRootLL = (LinearLayout) convertView.findViewById(R.id.taskRootLL);
        }
    }


}
