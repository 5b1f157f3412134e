/*
 * Lets the user choose the categories to use. onCreate sets up the toolbar with a close icon and a
 * confirm item, loads all categories from the API, and once they arrive loads the user's selected
 * categories, handing both lists to CategorySelectionView. Confirming sends the view's current
 * selection to the API and, on success, saves it in shared preferences and finishes; the close
 * icon finishes without saving. Requests run on the io scheduler with results delivered on the
 * main thread, and their subscriptions are collected so onDestroy can cancel them.
 */
package com.obvirix.app.modules.select_categories;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.models.categories.Category;
import com.obvirix.app.network.requests.UpdateUserCategoriesRequest;
import com.obvirix.app.network.responses.CategoryListResponse;
import com.obvirix.app.views.CategorySelectionView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CategorySelectionActivity extends AppCompatActivity {


  @BindView(R.id.category_selection_view) CategorySelectionView categorySelectionView;
  @BindView(R.id.toolbar) Toolbar toolbar;
  private Snackbar snackbar;
  private CompositeSubscription compositeSubscription = new CompositeSubscription();

  private SharedPreferenceHelper sharedPreferenceHelper;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_category_selection);
    ButterKnife.bind(this);

    // Snackbar
    snackbar = Snackbar.make(categorySelectionView, "", Snackbar.LENGTH_SHORT);

    toolbar.setTitle("Edit Categories");

    // Set up toolbar
    toolbar.setNavigationIcon(R.drawable.icon_close);
    toolbar.inflateMenu(R.menu.menu_confirm);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onCancel();
      }
    });

    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
          case R.id.menu_confirm:
            onConfirm();
            return true;
          default:
            return false;
        }
      }
    });

    // Starts the two chained loads; the selected categories are requested only after the full list
    // has arrived.
    getCategories();
  }

  private void getCategories() {
    Observable<CategoryListResponse> categories =
        RoarApplication.getInstance().getApi().getAllCategories();

    compositeSubscription.add(categories.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<CategoryListResponse>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            showSnackbar("Connection Error");
            e.printStackTrace();
          }

          @Override public void onNext(CategoryListResponse response) {
            // The full list is carried into the second request's callback and shown together with
            // the selected list. If either call fails, no list is shown and only an error message
            // appears.
            getSelectedCategories(response.getData());
          }
        }));
  }

  private void getSelectedCategories(final List<Category> categories) {
    Observable<CategoryListResponse> selectedCategoriesCall =
        RoarApplication.getInstance().getApi().getSelectedCategories();

    compositeSubscription.add(selectedCategoriesCall.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<CategoryListResponse>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            showSnackbar("Connection Error");
            e.printStackTrace();
          }

          @Override public void onNext(CategoryListResponse response) {
            ArrayList<Category> selectedCategories = response.getData();
            categorySelectionView.setCategories(categories, selectedCategories);
          }
        }));
  }

  private void onCancel() {
    finish();
  }

  private void onConfirm() {
    List<Category> selectedCategories = categorySelectionView.getSelectedCategories();
    // At least one category is required; a null or empty selection shows a message and nothing is
    // sent.
    if (selectedCategories != null && selectedCategories.size() >= 1) {
      saveCategoryChanges(selectedCategories);
    } else
      showSnackbar("You need to select at least one category!");
  }

  private void saveCategoryChanges(final List<Category> selectedCategories) {
    Observable<Void> updateCategories =
        RoarApplication.getInstance().getApi().updateSelectedCategories(
            new UpdateUserCategoriesRequest(new ArrayList<>(selectedCategories)));

    compositeSubscription.add(updateCategories.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Void>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            showSnackbar("Connection Error");
            e.printStackTrace();
          }

          @Override public void onNext(Void aVoid) {
            // Preferences are written only after the server accepts the update, so
            // SearchResultsPresenter.onResume reads the new list when the user returns.
            getSharedPreferenceHelper().setSelectedCategoriesList(selectedCategories);
            finish();
          }
        }));
  }

  @Override protected void onDestroy() {
    // clear unsubscribes pending requests, so their callbacks do not reach the views of a
    // destroyed activity.
    compositeSubscription.clear();
    super.onDestroy();
  }

  private SharedPreferenceHelper getSharedPreferenceHelper() {
    if (sharedPreferenceHelper == null)
      sharedPreferenceHelper = new SharedPreferenceHelper(this);
    return sharedPreferenceHelper;
  }

  private void showSnackbar(String message) {
    // While a message is on screen, new ones are dropped rather than queued.
    if (!snackbar.isShown())
      snackbar.setText(message).show();
  }
}
