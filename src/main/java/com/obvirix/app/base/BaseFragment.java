/*
 * Fragment counterpart of the activity base. setupMVP stores or restores a presenter and model
 * through MvpStateMaintainer, using the host activity's fragment manager and this fragment's class
 * name as the tag. Lifecycle callbacks are then forwarded to the presenter. setupMVP, onDestroy
 * and navigateBack dereference getActivity(), so the fragment must be attached when they run.
 */
package com.obvirix.app.base;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment<P extends BaseMVP.ProvidedPresenterOps> extends Fragment implements BaseMVP.RequiredViewOps {
    private MvpStateMaintainer mStateMaintainer;
    public P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("MVP", "Fragment created");
    }

    public void setupMVP(BasePresenter presenter, BaseModel model) {
        Log.d("MVP", "Setting up MVP...");
        mStateMaintainer = new MvpStateMaintainer(getActivity().getSupportFragmentManager(), getClass().getName());
        if (mStateMaintainer.firstTimeIn()) {
            presenter.setModel(model);
            mStateMaintainer.put(presenter);
            mStateMaintainer.put(model);
        } else {
            Log.d("MVP", "Restoring state...");
            BasePresenter restoredPresenter = mStateMaintainer.get(presenter.getClass().getName());
            BaseModel restoredModel = mStateMaintainer.get(model.getClass().getName());
            // Whether to restore is decided by the presenter lookup alone.
            if (restoredPresenter != null) {
                restoredPresenter.setView(this);
                restoredPresenter.setModel(restoredModel);
                restoredModel.setPresenter(restoredPresenter);
                Log.d("MVP", "State restored");
                presenter = restoredPresenter;
            } else {
                presenter.setModel(model);
                model.setPresenter(presenter);
                Log.e("MVP", "Failed to restore state");
            }
        }
        mPresenter = (P) presenter;
        Log.d("MVP", "MVP setup complete");
    }

    protected P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) mPresenter.onResume();
        Log.d("MVP", "Fragment resumed");
    }

    @Override
    public void onPause() {
        mPresenter.onPause();
        super.onPause();
        Log.d("MVP", "Fragment paused");
    }

    @Override
    public void onDestroy() {
        // The configuration-change state is read from the host activity, because a Fragment has no
        // isChangingConfigurations of its own.
        if (mPresenter != null) mPresenter.onDestroy(getActivity().isChangingConfigurations());
        super.onDestroy();
        Log.d("MVP", "Fragment destroyed");
    }

    @Override
    public void navigateBack() {
        // Back navigation is handed to the host activity.
        getActivity().onBackPressed();
    }
}
