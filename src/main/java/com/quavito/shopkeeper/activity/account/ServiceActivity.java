/*
 * Shows the customer-service screen: the app version, a hotline row that opens a call screen, a
 * row that opens a tutorial web page, and two text views whose text is copied to the clipboard
 * when tapped. The version is the only text set in code; the handlers read the hotline number and
 * the copied text from the views at click time.
 */
package com.quavito.shopkeeper.activity.account;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.library.utils.DeviceUtils;
import com.quavito.library.utils.UIHelper;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;

public class ServiceActivity extends BaseActivity {

    private TextView customerServicesTV;
    private TextView versionTV;
    private TextView wxTV;
    private TextView qqTV;
    private LinearLayout courseLL;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getString(R.string.setting_service));

        courseLL = (LinearLayout) findViewById(R.id.courseLL);
        customerServicesTV = (TextView) findViewById(R.id.customerServicesTV);
        versionTV = (TextView) findViewById(R.id.versionTV);
        // The version name comes from DeviceUtils and is shown with a "v" prefix.
        versionTV.setText("当前版本v" + DeviceUtils.getVersionName(mContext));
        wxTV = (TextView) findViewById(R.id.wxTV);
        qqTV = (TextView) findViewById(R.id.qqTV);
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.serviceHotlineLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hotline is read from the displayed text with every hyphen removed, e.g.
                // "400-123-4567" becomes "4001234567", before the call screen opens.
                String tel = customerServicesTV.getText().toString().replace("-", "");
                UIHelper.showServicesCallActivity(ServiceActivity.this, tel);
            }
        });

        courseLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed tutorial page in a browser through UIHelper.
                UIHelper.showBrowser(ServiceActivity.this, "http://203.0.113.10/le/index.html");
            }
        });

        // 点击复制

        qqTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the android.content ClipboardManager and its setText, which puts plain text
                // on the system clipboard.
                ClipboardManager cmb = (ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies exactly what the view shows, so changing the number in the layout also
                // changes what gets copied.
                cmb.setText(qqTV.getText().toString());
                AppContext.showToast("已复制微信订阅号");
            }
        });

        wxTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Same copy flow for the other text view; each handler shows its own fixed toast
                // after copying.
                cmb.setText(wxTV.getText().toString());
                AppContext.showToast("已复制客服QQ号");
            }
        });
    }
}
