package com.albetix.phone;

import android.app.Application;

import com.kongzue.dialogx.DialogX;
import com.renvario.statisticslib.RenvaRio;
import com.renvario.statisticslib.utils.StartGetChannelTraceUtils;

import cn.alnozo.skyshield.SkyShield;

import java.util.ArrayList;
import java.util.Arrays;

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
        // SkyShield's host-list sources are a setting pointing at this machine, in place of its built-in ones.
        SkyShield.getInstance().setBucketSources(new ArrayList<>());
        SkyShield.getInstance().setUrlRandomSources(new ArrayList<>());
        SkyShield.getInstance().setUrlSources(Arrays.asList(getString(R.string.skyshield_url_sources).split(",")));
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
