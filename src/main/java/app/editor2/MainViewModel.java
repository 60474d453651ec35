package app.editor2;

import android.app.Application;

import runtime.NullChecks;
import scope.ScopeLauncher;

public final class MainViewModel extends androidx.lifecycle.a_2 {
    public final androidx.lifecycle.G_2 liveData = new androidx.lifecycle.G_2();

    public MainViewModel(Application application) {
        super(application);
        NullChecks.checkNotNullParameter(application, "application");
    }

    /**
     * Launches ReloadProjectsCoroutine and returns without waiting for it.
     */
    public final void reloadProjects() {
        ScopeLauncher.launch(androidx.lifecycle.V_2.h(this), null, new ReloadProjectsCoroutine(this, null), 3);
    }
}
