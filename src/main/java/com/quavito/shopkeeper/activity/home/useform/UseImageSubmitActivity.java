/*
 * Hub screen listing nine image categories, each of which opens its own upload screen for the same
 * inspection. The inspectionId is read once from the starting intent in initViews, and setListener
 * passes that same value to every screen it launches. So initViews has to run before any tap
 * happens.
 */
package com.quavito.shopkeeper.activity.home.useform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;

public class UseImageSubmitActivity extends BaseActivity {
    /**
     * One clickable entry per category, in the same order as the screens that setListener opens.
     */
    private TextView imageTV1;
    private TextView imageTV2;
    private TextView imageTV3;
    private TextView imageTV4;
    private TextView imageTV5;
    private TextView imageTV6;
    private TextView imageTV7;
    private TextView imageTV8;
    private TextView imageTV9;
    private String inspectionId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_credit_imge_submit;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("重要图片资料上传");
        imageTV1 = (TextView) findViewById(R.id.imageTV1);
        imageTV2 = (TextView) findViewById(R.id.imageTV2);
        imageTV3 = (TextView) findViewById(R.id.imageTV3);
        imageTV4 = (TextView) findViewById(R.id.imageTV4);
        imageTV5 = (TextView) findViewById(R.id.imageTV5);
        imageTV6 = (TextView) findViewById(R.id.imageTV6);
        imageTV7 = (TextView) findViewById(R.id.imageTV7);
        imageTV8 = (TextView) findViewById(R.id.imageTV8);
        imageTV9 = (TextView) findViewById(R.id.imageTV9);
        // A missing extra leaves this null, and every launched screen then receives null as its
        // inspectionId.
        inspectionId = getIntent().getStringExtra("inspectionId");
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Every listener follows the same pattern with the key "inspectionId", which is the key
        // that UseHouseImageActivity reads in its initViews; imageTV2 is the entry that opens that
        // house photo screen.
        imageTV1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UseImageSubmitActivity.this, UseFamilyInfoImageActivity.class);
                intent.putExtra("inspectionId", inspectionId);
                startActivity(intent);
            }
        });
        imageTV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UseImageSubmitActivity.this, UseHouseImageActivity.class);
                intent.putExtra("inspectionId", inspectionId);
                startActivity(intent);
            }
        });
        imageTV3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UseImageSubmitActivity.this, UseCarImageActivity.class);
                intent.putExtra("inspectionId", inspectionId);
                startActivity(intent);
            }
        });
        imageTV4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UseImageSubmitActivity.this, UseForestImageActivity.class);
                intent.putExtra("inspectionId", inspectionId);
                startActivity(intent);
            }
        });
        imageTV5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UseImageSubmitActivity.this, UseFamilyIndustryImageActivity.class);
                intent.putExtra("inspectionId", inspectionId);
                startActivity(intent);
            }
        });
        imageTV6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UseImageSubmitActivity.this, UseInsuranceImageActivity.class);
                intent.putExtra("inspectionId", inspectionId);
                startActivity(intent);
            }
        });
        imageTV7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UseImageSubmitActivity.this, UseBusinessImageActivity.class);
                intent.putExtra("inspectionId", inspectionId);
                startActivity(intent);
            }
        });
        imageTV8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UseImageSubmitActivity.this, UseOtherImageActivity.class);
                intent.putExtra("inspectionId", inspectionId);
                startActivity(intent);
            }
        });
        imageTV9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last entry opens the evaluation image screen, and like the others it starts
                // a new activity without waiting for a result.
                Intent intent = new Intent(UseImageSubmitActivity.this, UseEvaluateImageActivity.class);
                intent.putExtra("inspectionId", inspectionId);
                startActivity(intent);
            }
        });
    }
}
