/*
 * Manages the user's bank cards. loadData asks UserApi for the list, and on success the response
 * data is parsed with Gson into BankCard objects. They are shown in a RecyclerView, or an
 * empty-state layout is shown if no card comes back. The toolbar's right text becomes an 添加 action
 * that opens AddBankCardActivity. Tapping a card opens a pop-up dialog whose delete entry opens
 * ModifyBindBankCarActivity for that card. Both screens start with UNBOND_REQUEST, and any
 * RESULT_OK that comes back runs refreshView, which hides the action and fetches again.
 */
package com.quavito.shopkeeper.activity.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.library.utils.UIHelper;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.BankCard;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.UserApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：BankCardManagementActivity
 * 类描述：[银行卡管理]
 * 类备注：BankCardManagementActivity
 */

public class BankCardManagementActivity extends BaseActivity {

    private ArrayList<BankCard> bankCardDatas;
    private RecyclerView bankCardRV;
    private TextView rightTV;
    private RelativeLayout bankCardEmptyRL;

    /**
     * Request code shared by the add and modify screens. onActivityResult checks only the result
     * code, not this value.
     */
    private static final int UNBOND_REQUEST = 2456;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card;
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
        rightTV = (TextView) findViewById(R.id.rightTV);
        // Kept hidden until the first successful load, so 添加 is not offered while the list is
        // loading.
        rightTV.setVisibility(View.GONE);
        bankCardEmptyRL= (RelativeLayout) findViewById(R.id.bankCardEmptyRL);
        adapter = new BankCardAdapter();
        bankCardRV = (RecyclerView) findViewById(R.id.bankCardRV);
        bankCardRV.setLayoutManager(new LinearLayoutManager(this));
        bankCardRV.setAdapter(adapter);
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
        // Callbacks are delivered through mHandler, which getMainHandler returns. onRequestFailure
        // adds nothing beyond the base class, so a failed load changes no layout here.
        UserApi.getBankCardList(mHandler, new BaseResponseHandler() {
            @Override
            public Handler getMainHandler() {
                return mHandler;
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                loadDataSuccess(baseResponse);
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
            }
        });
    }

    /**
     * 数据加载成功的处理
     *
     * @param baseResponse
     */
    private void loadDataSuccess(BaseResponse baseResponse) {

        rightTV.setVisibility(View.VISIBLE);
        rightTV.setVisibility(View.VISIBLE);
        // Leaves the loading layout before parsing, so a response with no cards still reaches the
        // empty state instead of staying on the loader.
        showLoadSuccessLayout();
        // The anonymous TypeToken subclass keeps the generic ArrayList<BankCard> type at runtime,
        // so Gson builds BankCard elements instead of generic maps.
        Type type = new TypeToken<ArrayList<BankCard>>() {
        }.getType();
        bankCardDatas = new Gson().fromJson(baseResponse.getData(), type);
        // A null result and an empty array take the same empty-state branch. For example, two
        // cards show rows 0 and 1, while [] hides the list and shows bankCardEmptyRL.
        if (bankCardDatas != null && bankCardDatas.size() > 0) {
            bankCardRV.setVisibility(View.VISIBLE);
            bankCardEmptyRL.setVisibility(View.GONE);
            // setData runs only in this branch. After a refresh that returns no cards, the adapter
            // still holds the previous list, but the RecyclerView is hidden.
            adapter.setData(bankCardDatas);
        } else {
            bankCardRV.setVisibility(View.GONE);
            bankCardEmptyRL.setVisibility(View.VISIBLE);
        }
        rightTV.setText("添加");
        // The label and listener are set again after every successful load; each new listener
        // replaces the previous one.
        rightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BankCardManagementActivity.this, AddBankCardActivity.class);
                startActivityForResult(intent, UNBOND_REQUEST);
            }
        });


    }


    public class BankCardAdapter extends RecyclerView.Adapter<BandCardViewHolder> {

        /**
         * Starts as an empty list, so getItemCount is 0 before the first successful load.
         */
        public List<BankCard> datas = new ArrayList<>();

        public void setData(List<BankCard> data) {
            this.datas = data;
            notifyDataSetChanged();
        }

        @Override
        public BandCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(BankCardManagementActivity.this).inflate(R.layout.item_bank_card_manager, parent, false);
            BandCardViewHolder holder = new BandCardViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(BandCardViewHolder holder, int position) {
            if (datas != null && datas.size() > 0) {
                final BankCard bankCard = datas.get(position);
                holder.bankCardNoTV.setText(bankCard.getCardNum());
                holder.nameTV.setText(bankCard.getBank());
                // Each bind sets a new listener that captures this row's card, so a recycled row
                // opens the dialog for the card it now shows.
                holder.cardRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showWindow(bankCard);
                    }
                });
                // Row colours alternate by position: rows 0, 2 and 4 are blue, and rows 1 and 3
                // are orange.
                if (position % 2 == 0) {
                    holder.cardRL.setBackgroundColor(getResources().getColor(R.color.bank_card_blue));
                } else {
                    holder.cardRL.setBackgroundColor(getResources().getColor(R.color.bank_card_orange));
                }
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

    }


    /**
     * Caches the name, card number and clickable card container of one item_bank_card_manager row.
     */
    public class BandCardViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTV;
        private TextView bankCardNoTV;

        private RelativeLayout cardRL;

        public BandCardViewHolder(View itemView) {
            super(itemView);
            nameTV = (TextView) itemView.findViewById(R.id.nameTV);
            bankCardNoTV = (TextView) itemView.findViewById(R.id.bankCardNoTV);
            cardRL = (RelativeLayout) itemView.findViewById(R.id.cardRL);
        }
    }

    /**
     * 修改、删除银行卡选择框
     *
     * @param bankCard
     */
    private void showWindow(final BankCard bankCard) {
        // The dialog view is inflated once and reused for later taps. The cancel listener is set
        // only at that point because it does not depend on the card.
        if (view == null) {
            view = getLayoutInflater().inflate(R.layout.layout_manage_bank_card, null);
            // Makes the dialog content at least as wide as the default display.
            view.setMinimumWidth(getWindowManager().getDefaultDisplay().getWidth());
            view.findViewById(R.id.manageCancelTV).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if (dialog == null) {
            // Created after view exists because the dialog wraps that view, and it is also reused
            // across taps.
            dialog = UIHelper.createPopDialog(this, view, R.style.ActionSheetDialogStyle);
        }

        // Set on every call so the delete entry acts on the card just tapped, not the one from the
        // dialog's first showing.
        view.findViewById(R.id.manageDeleteTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(BankCardManagementActivity.this, ModifyBindBankCarActivity.class);
                // The card travels as an intent extra, so BankCard has to be a type putExtra
                // accepts, Serializable or Parcelable.
                intent.putExtra("BankCard", bankCard);
                startActivityForResult(intent, UNBOND_REQUEST);
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen started for result from here that returns RESULT_OK reloads the list,
        // whatever its request code.
        if (resultCode == RESULT_OK) {
            refreshView();
        }
    }

    /**
     * 刷新数据
     */
    private void refreshView() {
        showLoadingLayout();
        getBankCardList();
        // The add action stays hidden until loadDataSuccess shows it again after the new list
        // arrives.
        rightTV.setVisibility(View.GONE);
    }

}
