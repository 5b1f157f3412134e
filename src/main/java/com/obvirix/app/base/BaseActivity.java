/*
 * Base activity that keeps a presenter and model alive across recreation through
 * MvpStateMaintainer, whose retained fragment is tagged with the concrete activity's class name.
 * Subclasses build a fresh pair and pass it to setupMVP. On the first visit that pair is stored;
 * after recreation the stored pair replaces it and is rebound to this activity. Lifecycle
 * callbacks are then forwarded to the presenter, and onPause calls it without a null check, so
 * setupMVP must run before the first pause.
 */
package com.obvirix.app.base;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity<P extends BaseMVP.ProvidedPresenterOps> extends AppCompatActivity implements BaseMVP.RequiredViewOps {
    private MvpStateMaintainer mStateMaintainer;
    private P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        Log.d("MVP", "Activity created");
    }

    public void setupMVP(BasePresenter presenter, BaseModel model) {
        Log.d("MVP", "Setting up MVP...");
        mStateMaintainer = new MvpStateMaintainer(getSupportFragmentManager(), getClass().getName());
        if (mStateMaintainer.firstTimeIn()) {
            presenter.setModel(model);
            mStateMaintainer.put(presenter);
            mStateMaintainer.put(model);
        } else {
            Log.d("MVP", "Restoring state...");
            // Lookups use the runtime class names, the same keys that put(Object) stored them
            // under.
            BasePresenter restoredPresenter = mStateMaintainer.get(presenter.getClass().getName());
            BaseModel restoredModel = mStateMaintainer.get(model.getClass().getName());
            if (restoredPresenter != null && restoredModel != null) {
                // The presenter's view was cleared in its onDestroy, so it is pointed at this new
                // activity before use.
                restoredPresenter.setView(this);
                restoredPresenter.setModel(restoredModel);
                restoredModel.setPresenter(restoredPresenter);
                Log.d("MVP", "State restored");
                presenter = restoredPresenter;
            } else {
                // Falls back to the newly built pair without storing it.
                presenter.setModel(model);
                model.setPresenter(presenter);
                Log.e("MVP", "Failed to restore state");
            }
        }
        mPresenter = (P) presenter;
        Log.d("MVP", "MVP setup complete");
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) mPresenter.onResume();
        Log.d("MVP", "Activity resumed");
    }

    @Override
    protected void onPause() {
        mPresenter.onPause();
        super.onPause();
        Log.d("MVP", "Activity paused");
    }

    @Override
    protected void onDestroy() {
        // Passing isChangingConfigurations lets the presenter and model keep their links during
        // rotation and drop them when the activity is finishing.
        if (mPresenter != null) mPresenter.onDestroy(isChangingConfigurations());
        super.onDestroy();
        Log.d("MVP", "Activity destroyed");
    }

    @Override
    public void navigateBack() {
        onBackPressed();
    }
}
