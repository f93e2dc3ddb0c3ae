/*
 * Lets the user pick a bank from a list passed as JSON in the "bankListJson" extra and returns the
 * choice to the caller. The JSON is parsed into BankList.Bank items and shown through
 * SelectBankListAdapter. A tap puts the chosen bank in the "bank" extra, sets result code 1 and
 * closes the screen.
 */
package com.quavito.shopkeeper.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.account.adapter.SelectBankListAdapter;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.BankList;

import java.util.ArrayList;

/**
 * 选择银行页面
 */
public class SelectBankActivity extends BaseActivity {

    private ListView listView;

    private String dataJson;
    private SelectBankListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("选择银行");

        listView = (ListView) findViewById(R.id.listView);

        dataJson = getIntent().getStringExtra("bankListJson");

        // The extra must hold a JSON array of bank objects; the TypeToken keeps the generic list
        // type so Gson builds BankList.Bank elements. A missing extra gives a null list, which
        // goes to the adapter as is.
        ArrayList<BankList.Bank> banks = new Gson().fromJson(dataJson, new TypeToken<ArrayList<BankList.Bank>>() {
        }.getType());

        adapter = new SelectBankListAdapter();
        adapter.setData(banks);
        listView.setAdapter(adapter);


    }

    @Override
    protected void setListener() {
        super.setListener();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The bank comes back from the adapter by row position, so the result always
                // matches the row that was shown.
                BankList.Bank bank = (BankList.Bank) adapter.getItem(position);
                intent.putExtra("bank", bank);
                // The result code is 1, not Activity.RESULT_OK (-1), so the caller has to compare
                // against 1 to see a selection.
                setResult(1, intent);
                finish();
            }
        });
    }
}
