package com.lorbemex.seedsearch;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorbemex.seedsearch.database.AppDatabase;
import com.lorbemex.seedsearch.database.DataRepository;
import com.lorbemex.seedsearch.utils.ServiceUtils;
import com.snail.application.VolleyApplication;
import com.solneto.xbqcore.utils.ToastUtils;
import com.solneto.xbqcore.utils.UtilInitial;

public class BasicApp extends VolleyApplication {

    private static BasicApp instance;

    public static BasicApp getIntance() {
        return instance;
    }

    /**
     * Only what works without the user's consent starts here: the router (the agreement links
     * navigate through it), toasts and service starts.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ARouter.init(this);
        ToastUtils.init(this);
        ServiceUtils.init(this);
    }

    /**
     * 同意用户协议后初始化第三方
     */
    public void agreeAndInit() {
        UtilInitial.init(this);
    }

    public DataRepository getDataRepository() {
        return DataRepository.getInstance(AppDatabase.getInstance(this));
    }
}
