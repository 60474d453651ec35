/*
 * Android view model whose reloadProjects starts a ReloadProjectsCoroutine in the view model's own
 * scope, so that work is cancelled when the view model is cleared; liveData is exposed for
 * observers to subscribe to.
 */
package app.editor2;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

public final class MainViewModel extends AndroidViewModel {
    public final MutableLiveData liveData = new MutableLiveData();

    public MainViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    public final void reloadProjects() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReloadProjectsCoroutine(this, null));
    }
}
