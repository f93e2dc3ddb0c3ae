/*
 * Notice screen shown under the real-time tasks title. Its apply button opens
 * IdentityAndInfoActivity with the int extra "identity" set to 2 and then finishes, so Back from
 * that screen does not return here.
 */
package com.quavito.shopkeeper.activity.assurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.account.information.IdentityAndInfoActivity;
import com.quavito.shopkeeper.base.BaseActivity;

public class TaskLimitedAuthorityActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_limited_auth;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("实时任务");
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.applyBT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TaskLimitedAuthorityActivity.this, IdentityAndInfoActivity.class);
                // The receiving screen reads this int extra; no other extra is passed.
                intent.putExtra("identity", 2);
                startActivity(intent);
                finish();
            }
        });
    }
}
