package com.quavito.shopkeeper.activity.consumer;

/**
 * 邀请投资人: the same screen as InviteBorrowerActivity, for investors.
 */
public class InviteInvestorsActivity extends InviteBorrowerActivity {

    @Override
    protected String getInviteTarget() {
        return "投资人";
    }
}
