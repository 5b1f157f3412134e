package com.obvirix.app.base;

import android.content.Context;

/**
 * Contracts for the view, presenter and model of each screen.
 */
public interface BaseMVP {
    // The View representation of the M-V-P triad. The activity will implement this
    interface RequiredViewOps {
        // if we want the view to navigate back
        void navigateBack();
        // the context of the activity or fragment implementing this which will be needed for libraries amongst other things
        Context getViewContext();
        // the application context because some libraries only need this. use it sparingly, it's not a great practice anyway
        Context getAppContext();
    }

    // The Presenter representation of the M-V-P triad. BasePresenter will implement these methods
    interface ProvidedPresenterOps {
        // basic callbacks the view needs
        void init();
        /**
         * True when the host is recreated for a configuration change. State is then kept; false
         * releases references.
         */
        void onDestroy(boolean isChangingConfiguration);
        void onPause();
        void onResume();
    }

    // The Model representation of the M-V-P triad. BaseModel will implement these methods
    interface ProvidedModelOps {
        // basic callback the presenter needs
        void onDestroy(boolean isChangingConfiguration);
    }

    // The Presenter representation of the M-V-P triad
    interface RequiredPresenterOps {
        // this will be left bare. it's sort of a fake representation
    }
}
