package app.ui.actions;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.db.AppDb;
import com.pellania.photostostickers.fragments.PackDetailsFragment;

import app.data.PixmapDao;
import app.data.StickerProject;
import app.sticker.pack.StickerPack;

/**
 * Loads the stored project for sticker index of the current pack into resultRef.b, and loads its
 * layers into the activity.
 */
public final class LoadPackInfoJob extends J4.g implements P4.p_2 {

    public final PackDetailsFragment fragment;
    public final Q4.l_2 resultRef;
    public final int index;

    public LoadPackInfoJob(PackDetailsFragment fragment, Q4.l_2 resultRef, int index, H4.d_2 completion) {
        super(completion);
        this.fragment = fragment;
        this.resultRef = resultRef;
        this.index = index;
    }

    @Override
    public final H4.d_2 g(Object value, H4.d_2 completion) {
        return new LoadPackInfoJob(fragment, resultRef, index, completion);
    }

    @Override
    public final Object h(Object scope, Object continuation) {
        LoadPackInfoJob job = (LoadPackInfoJob) g(scope, (H4.d_2) continuation);
        E4.s_2 unit = E4.s_2.a;
        job.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object result) {
        E2.w_2.b(result);
        StickerPack pack = fragment.getMainActivity().currentStickerPack;
        Q4.f_2.c(pack);
        // The identifier must parse as an int, or NumberFormatException is thrown before the
        // database is opened.
        int packId = Integer.parseInt(pack.identifier);
        MainActivity mainActivity = fragment.getMainActivity();
        if (AppDb.instance == null || !AppDb.instance.l()) {
            Class<AppDb> dbClass = AppDb.class;
            synchronized (dbClass) {
                AppDb.instance = (AppDb) F2.h0_2.a(mainActivity, dbClass, "appDb").b();
            }
        }
        AppDb db = AppDb.instance;
        Q4.f_2.c(db);
        PixmapDao dao = db.pixmapDao();
        // resultRef.b becomes null when no project exists.
        resultRef.b = dao.findStickerProject(packId, index);
        // With no project, projectLayers keeps whatever it held before.
        if (resultRef.b != null) {
            MainActivity layersOwner = fragment.getMainActivity();
            Object project = resultRef.b;
            Q4.f_2.c(project);
            layersOwner.projectLayers = dao.loadLayers(((StickerProject) project).id);
        }
        return E4.s_2.a;
    }
}
