/*
 * Shows a list of bank cards in a vertical RecyclerView through the inner adapter and view holder.
 * initViews sets the toolbar and creates the Handler and adapter. It then calls loadData, which
 * reaches getBankCardList. That method posts a delayed task that builds a one-card list with fixed
 * bank, number and id values, hands the list to the adapter and switches to the loaded layout.
 * refreshView goes back to the loading layout and runs the same fetch again.
 */
package com.quavito.shopkeeper.activity.account;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.BankCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：BankCardChangeActivity
 * 类描述：[银行卡管理]
 * 类备注：BankCardChangeActivity
 */

public class BankCardChangeActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<BankCard> bankCardDatas;
    private RecyclerView bankCardRV;
    private TextView rightTV;
    private ListView bankCardLV;
    private Button changeCardBT;

    private RelativeLayout bankCardEmptyRL;
    private Handler handler;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bankcard_change;
    }

    private BankCardAdapter adapter;
    private View view;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("银行卡");
        // The handler has to exist before loadData runs a few lines below, because getBankCardList
        // posts its task through it.
        handler = new Handler();
        adapter = new BankCardAdapter();
        bankCardRV = (RecyclerView) findViewById(R.id.bankCardRV);
        bankCardRV.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached while its list is still the empty initial ArrayList, so the
        // RecyclerView shows no rows until the delayed task supplies data.
        bankCardRV.setAdapter(adapter);
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        getBankCardList();
    }

    /**
     * 获取银行卡列表
     */
    private void getBankCardList() {
        // Rows appear 2000 ms after this call. Until then getItemCount returns 0 and only the base
        // class's current layout shows.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<BankCard> bankCards = new ArrayList<>();
                BankCard bankCard = new BankCard();
                bankCard.setBank("招商银行");
                bankCard.setCardNum("6582****8965");
                bankCard.setRid("852");
                bankCards.add(bankCard);
                // setData swaps in this new list and redraws every row, so a repeated fetch
                // replaces the earlier card rather than appending to it.
                adapter.setData(bankCards);
                showLoadSuccessLayout();
            }
        }, 2000);



    }


    @Override
    public void onClick(View view) {
    }

    /**
     * 刷新数据
     */
    private void refreshView() {
        // Shows the loading layout before fetching again; the showLoadSuccessLayout call inside
        // the delayed task ends it.
        showLoadingLayout();
        getBankCardList();
        rightTV.setVisibility(View.GONE);
    }


    /**
     * Adapter over a list of BankCard objects, one item_bank_card row per card.
     */
    public class BankCardAdapter extends RecyclerView.Adapter<BandCardViewHolder> {

        public List<BankCard> datas = new ArrayList<>();

        /**
         * Keeps the caller's list by reference and redraws all rows. The list must not be null,
         * because getItemCount calls size on it with no check.
         */
        public void setData(List<BankCard> data) {
            this.datas = data;
            notifyDataSetChanged();
        }

        @Override
        public BandCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(BankCardChangeActivity.this).inflate(R.layout.item_bank_card, parent, false);
            BandCardViewHolder holder = new BandCardViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(BandCardViewHolder holder, int position) {
            // An empty list binds nothing. With a non-empty list, position stays below size
            // because RecyclerView binds only positions under getItemCount.
            if (datas != null && datas.size() > 0) {
                final BankCard bankCard = datas.get(position);
                holder.bankCardNoTV.setText(bankCard.getCardNum());
                // The bank name fills both the name view and its hint view.
                holder.bankCardTypeNameHintTV.setText(bankCard.getBank());
                holder.bankCardTypeNameTV.setText(bankCard.getBank());
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

    }


    /**
     * Looks up the three text views once for each inflated row, so binding does no view lookups.
     */
    public class BandCardViewHolder extends RecyclerView.ViewHolder {

        private TextView bankCardTypeNameTV;
        private TextView bankCardTypeNameHintTV;
        private TextView bankCardNoTV;

        public BandCardViewHolder(View itemView) {
            super(itemView);
            bankCardTypeNameTV = (TextView) itemView.findViewById(R.id.bankCardTypeNameTV);
            bankCardTypeNameHintTV = (TextView) itemView.findViewById(R.id.bankCardTypeNameHintTV);
            bankCardNoTV = (TextView) itemView.findViewById(R.id.bankCardNoTV);
        }
    }

}
