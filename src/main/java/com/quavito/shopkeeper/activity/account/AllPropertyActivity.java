/*
 * Shows a breakdown of total assets as a ring chart with four amounts beside it, all taken from
 * the cached AccountEntity. The chart and text are filled once during setup and are not refreshed
 * while the screen is open. Only positive amounts get a slice, and each slice's colour is added
 * together with its entry so that the two lists stay aligned. A row leads to the available-balance
 * screen.
 */
package com.quavito.shopkeeper.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.entity.AccountEntity;

import java.util.ArrayList;

/**
 <p>Description: 总资产 </p>
 */
public class AllPropertyActivity extends BaseActivity {

    private PieChart mChart;
    private TextView valueTV1, valueTV2, valueTV3, valueTV4;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_myproperty;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("总资产");
        mChart = (PieChart) findViewById(R.id.allEstatePC);
        valueTV1 = (TextView) findViewById(R.id.valueTV1);
        valueTV2 = (TextView) findViewById(R.id.valueTV2);
        valueTV3 = (TextView) findViewById(R.id.valueTV3);
        valueTV4 = (TextView) findViewById(R.id.valueTV4);
        initPie();
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.availableRL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(AllPropertyActivity.this, AvailablePropertyActivity.class);
                startActivity(it);
            }
        });
    }

    private void initPie() {
        mChart.setHoleColor(Color.rgb(255, 255, 255));
        // A hole radius of 86 percent leaves a thin ring with room for the centre text.
        mChart.setHoleRadius(86);
        mChart.setDescription("");
        mChart.setDrawCenterText(true);
        mChart.setDrawHoleEnabled(true);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setUsePercentValues(false);
        // Touch is off, so the ring cannot be spun or tapped even though rotation is enabled.
        mChart.setTouchEnabled(false);
        mChart.animateXY(1500, 1500);
        AccountEntity account = UserCache.getAccountEntity();
        // With no cached account the chart and all four values stay empty.
        if (account != null) {
            // The centre text shows the raw sum string, while the four values below go through
            // formatAmount.
            mChart.setCenterText("总资产 " + account.getAccountSum());
            valueTV1.setText(StringUtils.formatAmount(account.getTransBalance()));
            valueTV2.setText(StringUtils.formatAmount(account.getSecuBalance()));
            valueTV3.setText(StringUtils.formatAmount(account.getPayAdvanceDAmt()));
            valueTV4.setText(StringUtils.formatAmount(account.getSupposeProfitAmt()));
            setData(account);
        }
    }

    /**
     * Builds one slice per positive amount; zero or negative amounts are left out, so with all
     * four at zero the ring has no slices.
     */
    private void setData(AccountEntity accountEntity) {
        try {
            ArrayList<Entry> datas = new ArrayList<Entry>();
            ArrayList<Integer> colors = new ArrayList<Integer>();

            // Float.valueOf throws on a null or non-numeric amount; the catch below then leaves
            // the chart without data.
            if (Float.valueOf(accountEntity.getTransBalance()) > 0) {
                datas.add(new Entry(Float.valueOf(accountEntity.getTransBalance()), 0));
                colors.add(getResources().getColor(R.color.estate_kyye));
            }
            if (Float.valueOf(accountEntity.getSecuBalance()) > 0) {
                // The colour is added before the entry here, but both lists still grow in the same
                // order, so the nth colour still belongs to the nth slice.
                colors.add(getResources().getColor(R.color.estate_bzj));
                datas.add(new Entry(Float.valueOf(accountEntity.getSecuBalance()), 1));
            }
            if (Float.valueOf(accountEntity.getPayAdvanceDAmt()) > 0) {
                datas.add(new Entry(Float.valueOf(accountEntity.getPayAdvanceDAmt()), 2));
                colors.add(getResources().getColor(R.color.estate_dhdf));
            }
            if (Float.valueOf(accountEntity.getSupposeProfitAmt()) > 0) {
                datas.add(new Entry(Float.valueOf(accountEntity.getSupposeProfitAmt()), 3));
                colors.add(getResources().getColor(R.color.estate_yqsy));
            }
            // One empty label per slice keeps the label list the same length as the entries, e.g.
            // two positive amounts give two "" labels.
            ArrayList<String> description = new ArrayList<String>();
            for (int i = 0; i < datas.size(); i++) {
                description.add("");
            }

            PieDataSet set1 = new PieDataSet(datas, "");
            set1.setSliceSpace(0f);
            set1.setColors(colors);
            // Slice values are not drawn; the amounts appear in the text views instead.
            set1.setDrawValues(false);
            PieData data = new PieData(description, set1);
            mChart.setData(data);
            mChart.highlightValues(null);
            mChart.getLegend().setEnabled(false);
            mChart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
