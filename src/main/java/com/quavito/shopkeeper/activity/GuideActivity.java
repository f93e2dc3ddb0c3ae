/*
 * Onboarding screen that shows four guide images in a ViewPager with a circle indicator. Only the
 * last page shows the button that opens LoginActivity. Tapping that button stores guide_flag=true,
 * which WelcomeActivity reads to skip the guide on later launches. loadData fills pageAdapter and
 * binds indicator, so it depends on both fields having been set in initViews.
 */
package com.quavito.shopkeeper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.library.base.BaseViewPageAdapter;
import com.quavito.library.cache.AppPreferences;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.account.LoginActivity;
import com.quavito.shopkeeper.base.BaseActivity;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

/**
 * 新手指导
 *
 */
public class GuideActivity extends BaseActivity {
    private BaseViewPageAdapter pageAdapter;
    private ArrayList<View> pageList;
    private ViewPager guideVP;
    private CircleIndicator indicator;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // The adapter is attached to the pager while still empty; initGuidePager supplies its
        // pages later.
        pageAdapter = new BaseViewPageAdapter();
        pageList = new ArrayList<>();
        guideVP = (ViewPager) findViewById(R.id.guideVP);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        guideVP.setAdapter(pageAdapter);
    }

    @Override
    protected void loadData() {
        // The pages appear in the order of this list. Adding or removing a resource changes the
        // page count, and whichever page is last gets the button.
        ArrayList<Integer> imgList = new ArrayList<>();
        imgList.add(R.mipmap.img_guide1);
        imgList.add(R.mipmap.img_guide2);
        imgList.add(R.mipmap.img_guide3);
        imgList.add(R.mipmap.img_guide4);
        initGuidePager(imgList);
    }

    private void initGuidePager(ArrayList<Integer> imgList) {
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < imgList.size(); i++) {
            // Inflating with a null parent means the root layout params from the XML are not
            // applied.
            View view = inflater.inflate(R.layout.layout_guidepage, null);
            SimpleDraweeView pageIV = (SimpleDraweeView) view.findViewById(R.id.pageIV);
            pageIV.setImageResource(imgList.get(i));
            Button goBT = (Button) view.findViewById(R.id.goBT);
            LinearLayout bottomLL = (LinearLayout) view.findViewById(R.id.bottomLL);
            // Earlier pages use INVISIBLE rather than GONE, so the bottom area still takes space
            // and the image layout matches on every page.
            if (i < imgList.size() - 1) {
                bottomLL.setVisibility(View.INVISIBLE);
            } else {
                bottomLL.setVisibility(View.VISIBLE);
                goBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                        startActivity(intent);
                        // finish only schedules destruction, so the flag is still written after
                        // it.
                        finish();
                        saveGuideFlag();
                    }
                });
            }

            pageList.add(view);
        }
        // Pages are handed over only after all are built. The indicator is bound afterwards so it
        // counts the full set.
        pageAdapter.setData(pageList);
        indicator.setViewPager(guideVP);
    }

    private void saveGuideFlag() {
        AppPreferences.putBoolean("guide_flag", true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

}
