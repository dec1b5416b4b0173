/*
 * Pages through a list of image URLs in zoomable PhotoViews loaded by Glide, and closes the host
 * activity when a photo is tapped. Each page is inflated and added in instantiateItem, then
 * removed in destroyItem, which also clears Glide's memory and disk caches.
 */
package com.dalbevex.member.activitys.photo;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dalbevex.member.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PictPagerAdapter extends PagerAdapter {

	private static final int MAX_SIZE = 4096;
	private static final int MAX_SCALE = 8;

	private LayoutInflater mInflater;
	private RequestManager mRequestManager;
	private List<String> mImageUrls;
	private Context context;

	public PictPagerAdapter(Context context, List<String> list) {

		mInflater = LayoutInflater.from(context);
		mRequestManager = Glide.with(context);
		this.mImageUrls = list;
		this.context=context;
	}


	@Override
	public int getItemPosition(@NonNull Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged, so
		// a changed URL list shows at once.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return mImageUrls.size();
	}


	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == object;
	}


	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {

		final Context itemContext = container.getContext();

		// The page is inflated without a parent and added to the container below, because the
		// pager controls where it is placed.
		final View view = mInflater.inflate(R.layout.pict_pager_item_view, null);

		PhotoView photoView = view.findViewById(R.id.photoView);

		photoView.setVisibility(View.VISIBLE);
		// The image is loaded only when AndroidLifecycleUtils.canLoadImage allows it for the
		// container's context; otherwise the page stays empty.
		if (AndroidLifecycleUtils.canLoadImage(itemContext)){
			mRequestManager.load(mImageUrls.get(position)).into(photoView);
		}
		photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish(itemContext);
			}

			public void onOutsidePhotoTap() {

			}
		});

		container.addView(view);

		return view;
	}

	/**
	 * Tapping a photo acts like the back key, and only when the context is an Activity that is not
	 * already finishing.
	 */
	private void finish(Context itemContext) {
		if (itemContext instanceof Activity) {
			Activity activity = (Activity)itemContext;
			if (!activity.isFinishing()) {
				activity.onBackPressed();
			}
		}
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);

		// This runs on every page removal, so each page that leaves the pager empties Glide's
		// caches.
		clearCache(context);
	}
	/**
	 * 清理缓存：内存缓存在当前线程清理，硬盘缓存在子线程中清理
	 */
	public void clearCache(final Context context) {
		// Glide requires clearMemory on the main thread and clearDiskCache off it, which is why
		// the work is split this way.
		clearMemoryCache(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				clearDiskCache(context);
			}
		}).start();
	}

	/**
	 * 清理内存缓存
	 */
	public void clearMemoryCache(Context context) {
		Glide.get(context).clearMemory();
	}

	/**
	 * 清理硬盘缓存
	 */
	public void clearDiskCache(Context context) {

		Glide.get(context).clearDiskCache();

	}
}
