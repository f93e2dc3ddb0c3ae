/*
 * Supplies pages to a looping banner carousel. getView maps the absolute page position to a data
 * index, loads that banner's image URL into a SimpleDraweeView, and makes a tap open the banner's
 * redirect URL in a web screen titled with the banner name.
 */
package com.quavito.shopkeeper.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.library.view.flow.ViewFlowAdapter;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.MyUIHelper;
import com.quavito.shopkeeper.entity.BannerEntity;

import java.util.List;

public class HomeBannerAdapter extends ViewFlowAdapter{

	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Holds only the listener built by the most recent getView call; each page's image view keeps
	 * its own listener, so this field is not shared state that clicks depend on.
	 */
	private View.OnClickListener onClickListener;
	
	public HomeBannerAdapter(Context context,List data) {
		super(data);
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Looping is requested, which is why getView reads data through getRelativePosition and not
	 * through the raw position.
	 */
	@Override
	public boolean isInfiniteLoop() {
		return true;
	}
	
	/**
	 * Only delegates to the base class; it is kept as a point where the position mapping could be
	 * changed.
	 */
	@Override
	protected int getRelativePosition(int absolutePosition) {
		return super.getRelativePosition(absolutePosition);
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup container) {
		ViewHolder holder = null;
		if (view == null || view.getTag() == null) {
			view = inflater.inflate(R.layout.layout_home_advice_banner, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The entity is read without a null check, so a null item at the mapped index throws when
		// its URL is read.
		final BannerEntity bannerEntity = (BannerEntity)getItem(getRelativePosition(position));
		// UriUtil.parseUriOrNull yields null for a null URL rather than throwing, leaving the
		// image view without a source.
		holder.bannerIV.setImageURI(UriUtil.parseUriOrNull(bannerEntity.getUrl()));
		
		onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyUIHelper.showH5WebActivity(mContext, bannerEntity.getName(), bannerEntity.getRedirectUrl());
			}
		};
		
		holder.bannerIV.setOnClickListener(onClickListener);
		return view;
	}
	
    class ViewHolder {
    	private SimpleDraweeView bannerIV;

        public ViewHolder(View view) {
        	bannerIV = (SimpleDraweeView) view.findViewById(R.id.bannerIV);
        }
    }

}
