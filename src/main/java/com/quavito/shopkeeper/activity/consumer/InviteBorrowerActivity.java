/*
 * Invitation screen: it reads the invite code of the cached user and shows it with a hint. The
 * share button passes a title and text built from that code to ShareActivity.share. Who is being
 * invited comes from getInviteTarget, which a subclass overrides to reuse the whole screen for
 * another audience.
 */
package com.quavito.shopkeeper.activity.consumer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.entity.UserMain;

/**
 * 邀请借款人: shows the user's invite code and shares it.
 */
public class InviteBorrowerActivity extends ShareActivity {

    /**
     * Kept from initViews so getShareContent can use it; null when no user is cached.
     */
    private String inviteCode;

    /**
     * Whom the invitation is for.
     */
    protected String getInviteTarget() {
        return "借款人";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("邀请" + getInviteTarget());

        UserMain userMain = UserCache.getUserMain();
        inviteCode = userMain != null ? userMain.getInviteCode() : null;
        ((TextView) findViewById(R.id.inviteHintTV)).setText("把邀请码发给" + getInviteTarget() + "，注册时填写即可");
        ((TextView) findViewById(R.id.inviteCodeTV)).setText(TextUtils.isEmpty(inviteCode) ? "--" : inviteCode);
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.shareBT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    @Override
    protected String getShareUrl() {
        // With an empty link, share() sends the content text alone.
        return "";
    }

    @Override
    protected String getShareTitle() {
        return "邀请" + getInviteTarget();
    }

    @Override
    protected String getShareContent() {
        // With no code the shared text is empty.
        return TextUtils.isEmpty(inviteCode) ? "" : "我的邀请码：" + inviteCode;
    }
}
