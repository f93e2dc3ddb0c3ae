/*
 * The main screen's four tabs, each with a label string resource, an icon selector drawable and
 * the fragment class shown for it. Declaration order is display order, so ordinal() is a tab's
 * position.
 */
package com.quavito.shopkeeper.activity.main;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.account.fragment.MineFragment;
import com.quavito.shopkeeper.activity.assurance.fragment.AssuranceFragment;
import com.quavito.shopkeeper.activity.consumer.fragment.CustomerFragment;
import com.quavito.shopkeeper.activity.home.fragment.HomeFragment;

/**
 * The main screen's tabs, in display order. The first one is the start tab.
 */
public enum MainTab {

    HOME(R.string.tab_home, R.drawable.selector_tab_home, HomeFragment.class),
    ASSURANCE(R.string.tab_assurance, R.drawable.selector_tab_assurance, AssuranceFragment.class),
    CONSUMER(R.string.tab_consumer, R.drawable.selector_tab_consumer, CustomerFragment.class),
    MINE(R.string.tab_mine, R.drawable.selector_tab_mine, MineFragment.class);

    private final int resName;
    private final int resIcon;
    /**
     * Declared as Class<?>, so the compiler does not check that it is a fragment class.
     */
    private final Class<?> clz;

    MainTab(int resName, int resIcon, Class<?> clz) {
        this.resName = resName;
        this.resIcon = resIcon;
        this.clz = clz;
    }

    public int getResName() {
        return resName;
    }

    public int getResIcon() {
        return resIcon;
    }

    public Class<?> getClz() {
        return clz;
    }
}
