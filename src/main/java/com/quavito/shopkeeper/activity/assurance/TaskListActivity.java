/*
 * Hosts a TaskListFragment in the taskListFL container under the real-time tasks title.
 */
package com.quavito.shopkeeper.activity.assurance;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.assurance.fragment.TaskListFragment;
import com.quavito.shopkeeper.base.BaseActivity;

/**
 * 任务列表
 */
public class TaskListActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("实时任务");
        // Each initViews call builds a new fragment, and replace() swaps out whatever the
        // container held; commit() schedules the change rather than running it at once.
        Fragment fragment = new TaskListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.taskListFL, fragment).commit();
    }
}
