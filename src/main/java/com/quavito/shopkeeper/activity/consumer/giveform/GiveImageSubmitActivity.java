/*
 * Menu screen with three entries, each opening a different image-upload screen for the same user.
 * initViews reads the user id from the launching intent, and each click forwards it as the
 * "userId" extra, the key GiveHouseImageActivity reads to key its locally stored pictures.
 */
package com.quavito.shopkeeper.activity.consumer.giveform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;

public class GiveImageSubmitActivity extends BaseActivity {


    private TextView imageTV1;
    private TextView imageTV2;
    private TextView imageTV3;

    private String userId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_give_credit_imge_submit;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("重要图片资料上传");
        imageTV1 = (TextView) findViewById(R.id.imageTV1);
        imageTV2 = (TextView) findViewById(R.id.imageTV2);
        imageTV3 = (TextView) findViewById(R.id.imageTV3);

        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Entries 1 to 3 open the family-info, house and forest image screens in turn. Each passes
        // userId unchanged, which is null if the launching intent carried none.
        imageTV1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GiveImageSubmitActivity.this,GiveFamilyInfoImageActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        });

        imageTV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View  v) {
                Intent intent=new Intent(GiveImageSubmitActivity.this,GiveHouseImageActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        });

        imageTV3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GiveImageSubmitActivity.this,GiveForestImageActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        });

    }




}
