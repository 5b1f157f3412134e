/*
 * Base presenter that holds a weak reference to its view and a strong one to its model, with
 * lifecycle hooks that subclasses extend through super calls. onDestroy always clears the view and
 * passes the destroy on to the model, keeping the model only for configuration changes. After
 * that, setView must be called before getView is used again.
 */
package com.obvirix.app.base;

import android.content.Context;
import android.util.Log;

import androidx.annotation.CallSuper;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends BaseMVP.RequiredViewOps, M extends BaseMVP.ProvidedModelOps> implements BaseMVP.RequiredPresenterOps, BaseMVP.ProvidedPresenterOps {
    /**
     * Held weakly, so a presenter kept in the retained fragment does not stop a destroyed activity
     * or fragment from being collected.
     */
    private WeakReference<V> mView;
    private M mModel;

    public BasePresenter(V view) {
        Log.d("MVP", "Presenter created");
        mView = new WeakReference<>(view);
    }

    /**
     * Get the View that's associated with this Presenter
     * @throws NullPointerException if the view reference was released
     */
    protected V getView() throws NullPointerException {
        // Throws only after onDestroy has cleared the reference; if the view was collected, get()
        // returns null instead.
        if (mView != null) return mView.get();
        else throw new NullPointerException("View is unavailable");
    }

    /**
     * Get the Model that's associated with this Presenter
     */
    protected M getModel() {
        return mModel;
    }

    public void setView(V mView) {
        this.mView = new WeakReference<V>(mView);
    }

    public void setModel(M model) {
        this.mModel = model;
    }

    @CallSuper
    @Override
    public void onDestroy(boolean isChangingConfiguration) {
        mView = null;
        if (mModel != null) {
            mModel.onDestroy(isChangingConfiguration);
            if (!isChangingConfiguration) mModel = null;
        }
        Log.d("MVP", "Presenter destroyed");
    }

    @CallSuper
    @Override
    public void onResume() {
        Log.d("MVP", "Presenter resumed");
    }

    @CallSuper
    @Override
    public void onPause() {
        Log.d("MVP", "Presenter paused");
    }

    protected Context getViewContext() {
        return getView().getViewContext();
    }

    protected Context getAppContext() {
        return getView().getAppContext();
    }
}
