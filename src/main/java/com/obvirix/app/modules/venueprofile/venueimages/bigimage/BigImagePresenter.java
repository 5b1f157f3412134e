/*
 * Drives the photo viewer: init gives the toolbar a back button and an empty title, then builds a
 * pager adapter over the view's photo URLs and listens for page changes to keep an "n/total"
 * counter current. The view is held through a WeakReference, so the presenter does not keep the
 * activity alive. Each page inflates a layout and loads its URL with Picasso.
 */
package com.obvirix.app.modules.venueprofile.venueimages.bigimage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvirix.app.R;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.List;

public class BigImagePresenter implements BigImageMVP.ProvidedPresenterOps, BigImageMVP.RequiredPresenterOps, ViewPager.OnPageChangeListener {

    private WeakReference<BigImageMVP.RequiredViewOps> mView;
    private BigImageMVP.ProvidedModelOps mModel;


    public BigImagePresenter(BigImageMVP.RequiredViewOps view) {
        mView = new WeakReference<>(view);
    }

    /**
     * Throws once onDestroy has cleared mView; it can also return null if the activity has already
     * been collected.
     */
    private BigImageMVP.RequiredViewOps getView() throws NullPointerException {
        if (mView != null)
            return mView.get();
        else
            throw new NullPointerException("View is unavailable");
    }

    public void setModel(BigImageMVP.ProvidedModelOps model) {
        mModel = model;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void init() {
        setupToolbar();
        setupAdapterWithPager();
    }

    private void setupToolbar() {
        Toolbar toolbar = getView().getToolbar();
        toolbar.setNavigationIcon(R.drawable.icon_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().navigateBack();
            }
        });
        toolbar.setTitle("");
    }

    private void setupAdapterWithPager() {
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(getView().getActivity(), getView().getPhotoUrls());
        ViewPager viewPager = getView().getViewPager();
        int index = getView().getPhotoIndex();

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // The counter first shows "1/total"; the listener is added before setCurrentItem so a jump
        // fires onPageSelected. For index 3 of 10 photos, "1/10" becomes "4/10", while for index 0
        // the page does not change and "1/10" stays.
        updateCounter(0);
        viewPager.setCurrentItem(index);
    }

    private void updateCounter(int index) {
        int count = getView().getPhotoUrls().size();
        getView().setCounter(index + 1, count);
    }

    @Override
    public void onDestroy(boolean isChanging) {
        // The view is dropped on every destroy, but the model is released only on a final destroy;
        // mModel must have been set through setModel.
        mView = null;
        mModel.onDestroy(isChanging);

        if (!isChanging) {
            mModel = null;
        }
    }

    @Override
    public Context getActivityContext() {
        return getView().getActivityContext();
    }

    @Override
    public Context getAppContext() {
        return getView().getAppContext();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based; updateCounter adds one.
        updateCounter(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class PhotoPagerAdapter extends PagerAdapter {

        private Activity activity;
        private List<String> photoUrls;

        public PhotoPagerAdapter(Activity activity, List<String> photoUrls){
            this.activity = activity;
            this.photoUrls = photoUrls;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // position runs from 0 to getCount() minus one.
            String imageUrl = photoUrls.get(position);

            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.venue_big_image_layout, null);
            ImageView photoView = view.findViewById(R.id.imageView);
            // fit sizes the image to the ImageView's bounds, centerInside scales it to fit whole
            // while keeping its aspect ratio, and the placeholder shows until loading finishes.
            Picasso.with(activity).load(imageUrl).fit().centerInside().placeholder(R.drawable.placeholder_1).into(photoView);

            container.addView(photoView);

            return view;
        }

        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // object is whatever instantiateItem returned for this position.
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // ViewPager uses this to match its child views to the keys returned by
            // instantiateItem.
            return view == object;
        }
    }

}
