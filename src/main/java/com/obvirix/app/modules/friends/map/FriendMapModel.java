package com.obvirix.app.modules.friends.map;

/**
 * Holds the friend shown on the map, as read from the launching intent.
 */
public class FriendMapModel implements FriendMapMVP.ProvidedModelOps {

    private FriendMapMVP.RequiredPresenterOps mPresenter;
    private int id;
    private String name;
    private float lat;
    private float lng;
    private String imageUrl;

    public FriendMapModel(FriendMapMVP.RequiredPresenterOps presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        // The presenter link survives a configuration change and is dropped only on a final
        // destroy.
        if (!isChangingConfigurations) {
            mPresenter = null;
        }
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public float getLat() {
        return lat;
    }

    @Override
    public float getLng() {
        return lng;
    }

    @Override
    public void populateData(int id, String name, float lat, float lng, String imageUrl) {
        this.id = id;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        this.imageUrl = imageUrl;
    }
}
