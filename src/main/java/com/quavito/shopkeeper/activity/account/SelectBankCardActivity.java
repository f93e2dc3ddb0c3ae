/*
 * Lets the user pick one of the bank cards passed in the serializable "bankCards" extra and
 * returns it to the caller. The list is shown through SelectBankCardAdapter, and a tap puts the
 * card at that position in the "bankCard" extra, sets RESULT_OK and closes the screen.
 */
package com.quavito.shopkeeper.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.account.adapter.SelectBankCardAdapter;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.BankCard;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择银行卡页面
 */
public class SelectBankCardActivity extends BaseActivity {

    private ListView listView;

    private ArrayList<BankCard> bankCards;
    private SelectBankCardAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("选择银行卡");

        listView = (ListView) findViewById(R.id.listView);

        // Unchecked cast: the caller must put an ArrayList of BankCard under "bankCards",
        // otherwise a ClassCastException is thrown here.
        bankCards = (ArrayList<BankCard>) getIntent().getSerializableExtra("bankCards");

        adapter = new SelectBankCardAdapter();
        adapter.setData(bankCards);
        listView.setAdapter(adapter);

    }

    @Override
    protected void setListener() {
        super.setListener();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The card is read from bankCards at the tapped position, which relies on the
                // adapter showing that list in its given order.
                intent.putExtra("bankCard", (Serializable) bankCards.get(position));
                // Unlike the bank picker, which uses result code 1, this screen reports a
                // selection with RESULT_OK.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
