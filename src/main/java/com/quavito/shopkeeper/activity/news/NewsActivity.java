/*
 * Shows the message list screen by setting the toolbar title and placing a new NewsFragment into
 * the newsListFL container.
 */
package com.quavito.shopkeeper.activity.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.news.fragment.NewsFragment;
import com.quavito.shopkeeper.base.BaseActivity;

public class NewsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("消息");

        Fragment fragment = new NewsFragment();

        // replace swaps out whatever fragment the container already holds, so it ends up holding
        // just this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.newsListFL, fragment).commit();
    }

}
