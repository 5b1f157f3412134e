package com.obvirix.app.modules.search.results;

import com.obvirix.app.models.categories.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the searched place and the selected categories, and pushes every category change to the
 * presenter.
 */
public class SearchResultsModel implements SearchResultsMVP.ProvidedModelOps {
  private SearchResultsMVP.RequiredPresenterOps mPresenter;
  private List<Category> categories = new ArrayList<>();
  private float lat;
  private float lon;
  private String name;

  public SearchResultsModel(SearchResultsMVP.RequiredPresenterOps presenter) {
    this.mPresenter = presenter;
  }

  @Override public void onDestroy(boolean isChangingConfig) {
    // The presenter link survives a configuration change and is dropped only on a final destroy.
    if (!isChangingConfig) {
      mPresenter = null;
    }
  }

  @Override public List<Category> getCategories() {
    return categories;
  }

  @Override public void setCategories(List<Category> categories) {
    this.categories = categories;
    mPresenter.onCategoriesChanged(categories);
  }

  @Override public float getLat() {
    return lat;
  }

  @Override public void setLat(float lat) {
    this.lat = lat;
  }

  @Override public float getLon() {
    return lon;
  }

  @Override public void setLon(float lon) {
    this.lon = lon;
  }

  @Override public String getName() {
    return name;
  }

  @Override public void setName(String name) {
    this.name = name;
  }
}
