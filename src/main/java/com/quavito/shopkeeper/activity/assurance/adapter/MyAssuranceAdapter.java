/*
 * Fills each row of an assurance list from an AssuranceTaskEntity and opens
 * AssuranceScheduleActivity with that entity when the row is tapped. getRealView reuses or
 * inflates item_my_assurance and binds the borrower, loan and guarantee fields. It then turns the
 * status text into a numeric code and uses that code to choose the two hint lines and the hint
 * icon. All binding for a row sits in one try block, so any exception stops filling that row where
 * it happened and is printed, and the view is still returned.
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
import com.quavito.shopkeeper.activity.assurance.AssuranceScheduleActivity;
import com.quavito.shopkeeper.base.BaseListAdapter;
import com.quavito.shopkeeper.entity.AssuranceTaskEntity;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

public class MyAssuranceAdapter extends BaseListAdapter {
    /**
     * Used by the row click listener to start AssuranceScheduleActivity.
     */
    private Context mContext;

    public MyAssuranceAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Views without a tag are inflated again, so the holder cast below never meets an untagged
        // view.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_my_assurance, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AssuranceTaskEntity entity = (AssuranceTaskEntity) getItem(position);
        if (entity != null) {
            try {
                // Set on every bind so a recycled row opens the schedule for its current entity,
                // not the one it showed before.
                holder.itemRowLL.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, AssuranceScheduleActivity.class);
                        intent.putExtra("AssuranceTaskEntity", entity);
                        mContext.startActivity(intent);
                    }
                });

                holder.realNameTV.setText(entity.getRealName());
                holder.addressTV.setText(entity.getAddress());
                // The raw amount is divided by 10000 before formatting: "250000" becomes 25.0 and
                // is passed as the string "25.0" to StringUtils.formatAmount. A non-numeric amount
                // throws NumberFormatException, which the catch below absorbs, so the rest of the
                // row is left unbound. An empty amount shows "--".
                if (!TextUtils.isEmpty(entity.getLoanAmount())) {
                    holder.loanAmountTV.setText(StringUtils.formatAmount(
                            String.valueOf(Double.parseDouble(entity.getLoanAmount()) / 10000)));
                } else {
                    holder.loanAmountTV.setText("--");
                }
                holder.loanTermTV.setText(entity.getLoanTerm());
                // Only the unit "月" gets the "个" prefix, so it is shown as "个月"; any other unit,
                // or null, is set as it is.
                if ("月".equalsIgnoreCase(entity.getLoanTermUnit())) {
                    holder.loanTermUnitTV.setText("个" + entity.getLoanTermUnit());
                } else {
                    holder.loanTermUnitTV.setText(entity.getLoanTermUnit());
                }
                holder.loanPurposeTV.setText(entity.getLoanPurpose());
                holder.guaQuotaTV.setText(entity.getGuaQuota() + "%");

                // The same status string drives both the status badge, through
                // EfficiencyUtils.getOrderType, and the hint mapping below.
                String status = entity.getStatus();
                holder.statusIV.setImageResource(EfficiencyUtils.getOrderType(status));
                holder.taskTypeIV.setImageResource(EfficiencyUtils.getProductImage(entity.getProductName()));

                // Maps each known status text to a hint code from 0 to 6; any other text leaves
                // -1. A null status makes the switch throw NullPointerException, which the catch
                // absorbs after the badge and product icon are already set.
                int posi = -1;
                switch (status) {
                    case "请垫付":
                        posi = 1;
                        break;
                    case "请催收":
                        posi = 2;
                        break;
                    case "已垫付":
                        posi = 3;
                        break;
                    case "借款中":
                        posi = 4;
                        break;
                    case "已结束":
                        posi = 5;
                        break;
                    case "还款中":
                        posi = 0;
                        break;
                    case "担保失败":
                        posi = 6;
                        break;
                    default:
                        break;
                }

                // Codes 1, 2 and 3 share one layout: the term position with the overdue wording,
                // the delay days, and the second hint icon.
                switch (posi) {
                    case 1:
                    case 2:
                    case 3:
                        if (!TextUtils.isEmpty(entity.getNearTerm())
                                && !TextUtils.isEmpty(entity.getLoanTerm())) {
                            // In "%1s/%2s" the digits are minimum widths, not argument indexes, so
                            // the two values are used in order: nearTerm "3" and loanTerm "12"
                            // give "‘3/12’". If either value is empty, both slots show "--".
                            holder.hintOneTV.setText(String.format("距‘%1s/%2s’期还款日,逾期", entity.getNearTerm(),
                                    entity.getLoanTerm()));
                        } else {
                            holder.hintOneTV.setText(String.format("距‘%1s/%2s’期还款日,逾期", "--", "--"));
                        }
                        // Shows the delay days with the day suffix, or "--" when they are empty.
                        if (!TextUtils.isEmpty(entity.getDelayDays())) {
                            holder.hintTwoTV.setText(String.format("%s天", entity.getDelayDays()));
                        } else {
                            holder.hintTwoTV.setText(String.format("%s天", "--"));
                        }

                        holder.statusHintIV.setImageResource(R.mipmap.ic_assurance_time2);
                        break;
                    // Code 0 uses the same term line with the remaining wording and shows
                    // remainDays instead of delayDays.
                    case 0:
                        if (!TextUtils.isEmpty(entity.getNearTerm())
                                && !TextUtils.isEmpty(entity.getLoanTerm())) {
                            holder.hintOneTV.setText(String.format("距‘%1s/%2s’期还款日,剩余", entity.getNearTerm(),
                                    entity.getLoanTerm()));
                        } else {
                            holder.hintOneTV.setText(String.format("距‘%1s/%2s’期还款日,剩余", "--", "--"));
                        }
                        if (!TextUtils.isEmpty(entity.getRemainDays())) {
                            holder.hintTwoTV.setText(String.format("%s天", entity.getRemainDays()));
                        } else {
                            holder.hintTwoTV.setText(String.format("%s天", "--"));
                        }
                        holder.statusHintIV.setImageResource(R.mipmap.ic_assurance_time2);
                        break;
                    // Code 4 shows overall guarantee progress from sumQuota as a percent, so "60"
                    // gives "60%". It is the only code that uses ic_assurance_time.
                    case 4:
                        holder.hintOneTV.setText("担保进度");
                        if (!TextUtils.isEmpty(entity.getSumQuota())) {
                            holder.hintTwoTV.setText(entity.getSumQuota() + "%");
                        } else {
                            holder.hintTwoTV.setText("--%");
                        }
                        holder.statusHintIV.setImageResource(R.mipmap.ic_assurance_time);
                        break;
                    // Codes 5 and 6 show a fixed message and blank the second line, so text from a
                    // recycled row is not left behind.
                    case 5:
                        holder.hintOneTV.setText("借款已还清");
                        holder.hintTwoTV.setText("");
                        holder.statusHintIV.setImageResource(R.mipmap.ic_assurance_time2);
                        break;
                    case 6:
                        holder.hintOneTV.setText("借款失败，保证金已退");
                        holder.hintTwoTV.setText("");
                        holder.statusHintIV.setImageResource(R.mipmap.ic_assurance_time2);
                        break;
                    // Code -1 sets only the icon; neither hint text is written.
                    default:
                        holder.statusHintIV.setImageResource(R.mipmap.ic_assurance_time2);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return convertView;
    }

    /**
     * Holds the row's views, looked up once per inflation so that rebinding a recycled row needs
     * no findViewById calls.
     */
    public class ViewHolder {
        Button robTaskBT;
        TextView realNameTV;
        TextView addressTV;
        TextView loanAmountTV;
        TextView loanValueUnitTV;
        TextView loanTermTV;
        TextView loanTermUnitTV;
        TextView loanPurposeTV;
        TextView remindCollectionDateTV;
        TextView guaQuotaTV;// 担保额度

        TextView hintOneTV;
        TextView hintTwoTV;
        // 状态：请垫付，请催收
        ImageView statusIV;
        ImageView taskTypeIV;
        ImageView statusHintIV;
        LinearLayout itemRowLL;

        public ViewHolder(View convertView) {
            robTaskBT = (Button) convertView.findViewById(R.id.robTaskBT);
            realNameTV = (TextView) convertView.findViewById(R.id.realNameTV);
            addressTV = (TextView) convertView.findViewById(R.id.addressTV);
            loanAmountTV = (TextView) convertView.findViewById(R.id.loanAmountTV);
            loanValueUnitTV = (TextView) convertView.findViewById(R.id.loanValueUnitTV);
            loanTermTV = (TextView) convertView.findViewById(R.id.loanTermTV);
            loanTermUnitTV = (TextView) convertView.findViewById(R.id.loanTermUnitTV);
            loanPurposeTV = (TextView) convertView.findViewById(R.id.loanPurposeTV);
            remindCollectionDateTV = (TextView) convertView.findViewById(R.id.remindCollectionDateTV);
            guaQuotaTV = (TextView) convertView.findViewById(R.id.guaQuotaTV);

            hintOneTV = (TextView) convertView.findViewById(R.id.hintOneTV);
            hintTwoTV = (TextView) convertView.findViewById(R.id.hintTwoTV);

            statusIV = (ImageView) convertView.findViewById(R.id.statusIV);
            taskTypeIV = (ImageView) convertView.findViewById(R.id.taskTypeIV);
            statusHintIV = (ImageView) convertView.findViewById(R.id.statusHintIV);
            itemRowLL = (LinearLayout) convertView.findViewById(R.id.itemRowLL);
        }
    }

}
