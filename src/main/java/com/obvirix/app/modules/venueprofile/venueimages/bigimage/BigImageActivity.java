/*
 * Full-screen photo viewer that reads a list of photo URLs and a starting index from its launching
 * intent, binds its toolbar, pager and counter views, then builds a presenter and model and asks
 * the presenter to fill the pager. The presenter reads everything back through the RequiredViewOps
 * getters, so the views, photoUrls and photoIndex must all be set before setupMVP and init run. On
 * destroy it tells the presenter whether the activity is only being recreated for a configuration
 * change.
 */
package com.obvirix.app.modules.venueprofile.venueimages.bigimage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.modules.base.BaseActivity;
import com.obvirix.app.network.RoarApi;

import java.util.List;

public class BigImageActivity extends BaseActivity implements BigImageMVP.RequiredViewOps, View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.counter)
    TextView counter;


    BigImageMVP.ProvidedPresenterOps mPresenter;

    private List<String> photoUrls;
    private int photoIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);

        // Must run before init, because the presenter reaches toolbar and viewPager through the
        // getters and would otherwise get null fields.
        ButterKnife.bind(this);

        // The key names must match those the launching code puts in the intent; photoIndex falls
        // back to 0, the first photo, when its extra is absent.
        photoUrls = getIntent().getStringArrayListExtra("photo_urls");
        photoIndex = getIntent().getIntExtra("photo_index", 0);

        setupMVP();
        mPresenter.init();
    }

    private void setupMVP() {
        // The presenter holds this activity weakly and the model holds the presenter; setModel
        // must run before onDestroy, which calls into the model.
        BigImagePresenter presenter = new BigImagePresenter(this);
        BigImageModel model = new BigImageModel(presenter);
        presenter.setModel(model);
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isChangingConfigurations is true on a rotation, so the model keeps its presenter
        // reference then and drops it only on a final destroy.
        mPresenter.onDestroy(isChangingConfigurations());
    }



    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.icon_back_arrow);
        toolbar.setNavigationOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public RoarApplication getRoarApplication() {
        return (RoarApplication) getApplication();
    }

    @Override
    public RoarApi getApi() {
        return getRoarApplication().getApi();
    }

    @Override
    public void navigateBack() {
        onBackPressed();
    }

    @Override
    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    @Override
    public int getPhotoIndex() {
        return photoIndex;
    }

    @Override
    public void setCounter(int photo, int total) {
        // For example, setCounter(3, 10) shows "3/10".
        counter.setText(photo+"/"+total);
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getActivityContext() {
        return this;
    }
}
