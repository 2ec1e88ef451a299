package com.albetix.phone;

import android.app.Application;

import com.kongzue.dialogx.DialogX;
import com.renvario.statisticslib.RenvaRio;
import com.renvario.statisticslib.utils.StartGetChannelTraceUtils;

import cn.alnozo.skyshield.SkyShield;

/**
 * The Application named in the manifest: it sets up DialogX and SkyShield (which
 * MyApplicationAssistant stops on terminate), then hands the start to MyApplicationAssistant with
 * this build's DifferenceClass.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DialogX.init(this);
        SkyShield.initApplication(this, getString(R.string.skyshield_app_id));
        // Install statistics: LoginActivity's install trace reports once a host is chosen.
        RenvaRio.start(this, StartGetChannelTraceUtils.getMetaDataFromApp(this, "com.RenvaRioSDK.APP_KEY"), null);
        MyApplicationAssistant.getInstance().setDifferenceClass(new MDifferenceClass());
        MyApplicationAssistant.getInstance().onCreate(this);
    }

    @Override
    public void onTerminate() {
        MyApplicationAssistant.getInstance().onTerminate();
        super.onTerminate();
    }
}
