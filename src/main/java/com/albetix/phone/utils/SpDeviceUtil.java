/*
 * Singleton over the app's private "SharedPreferencesDevice" store. It reads and writes plain
 * strings and Gson-serialized maps under the listed key constants. Writing NEW_USER_PARAMDic also
 * parses the value as comma-separated key:value pairs and stores code, webUmidToken and uaToken
 * under their own keys before storing the raw string. The preferences are looked up on every call.
 */
package com.albetix.phone.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.albetix.phone.MyApplicationAssistant;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpDeviceUtil {
    private static SpDeviceUtil sDeviceInstance;

    public static SpDeviceUtil getInstance() {
        if (sDeviceInstance == null) {
            // Locks on SpUtil.class, not on this class.
            synchronized (SpUtil.class) {
                if (sDeviceInstance == null) {
                    sDeviceInstance = new SpDeviceUtil();
                }
            }
        }
        return sDeviceInstance;
    }

    /**
     * Returns null until MyApplicationAssistant.sInstance is set. Only getStringValue and
     * setStringValue check for that.
     */
    private SharedPreferences getSharedPreferences() {
        if (MyApplicationAssistant.sInstance != null) {
            return MyApplicationAssistant.sInstance.getSharedPreferences("SharedPreferencesDevice", Context.MODE_PRIVATE);
        } else {
            return null;
        }
    }

    public static final String Device_Random_ID = "Device_Random_ID";
    public static final String NEW_USER_REGISTER = "new_user_register";

    public static final String LanguageCurrent = "LanguageCurrent";

    public static final String KefuAddress = "KefuAddress";
    public static final String CUR_HOST = "mcur_host";

    public static final String NEW_USER_PARAM_Code = "new_user_param_Code";
    public static final String NEW_USER_PARAM_WebUmidToken = "new_user_param_WebUmidToken";
    public static final String NEW_USER_PARAM_UaToken = "new_user_param_UaToken";
    public static final String NEW_USER_PARAMDic = "new_user_paramDic";

    public static final String NEW_USER_CHANNEL = "new_user_channel";

    public static final String PASTE_INFO = "paste_info";
    public static final String PASTE_CHANNEL_INFO = "paste_channel_info";
    public static final String PASTE_PARAMS_INFO = "paste_params_info";


    Map<String,String> paramsCache = new HashMap<>();

    /**
     * A missing key reads as "". Any parse exception yields null.
     */
    public Map<String, Object> getDicValue(String key) {
        String str = getSharedPreferences().getString(key, "");
        Gson gson = new Gson();
        Map<String,Object> data2 = null;
        try {
            // Parsing into the raw HashMap class gives untyped values, so JSON numbers come back
            // as Double.
            data2 = gson.fromJson(str,new HashMap<>().getClass());
        } catch (Exception e) {
            data2 = null;
        }
        return data2;
    }

    public String  getStringValue(String key) {
        if (getSharedPreferences() != null) {
            return getSharedPreferences().getString(key, "");
        }
        return  "";
    }

    public void setDicValue(String key,Map<String, Object> article) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        try{
            Gson gson = new Gson();
            // If serialization throws, nothing is put, but apply() still runs and the key keeps
            // its old value.
            String str = gson.toJson(article);
            editor.putString(key, str);
        }catch (Exception e){

        }
        editor.apply();
    }
    public void setStringValue(String key, String value) {
        //处理参数
        if (key.equals(NEW_USER_PARAMDic) && !TextUtils.isEmpty(value)) {
            Map<String, String> newParms = new HashMap<>();
            // Example: "code:abc,uaToken:x,bad" gives {code=abc, uaToken=x}. Pairs without a
            // colon, or with an empty key or value, are skipped. "a:b:c" keeps a→b.
            List<String> listValue = Arrays.asList(value.split(","));
            if (listValue!=null&&listValue.size()>0){
                for (String single:listValue){
                    List<String> single_kv = Arrays.asList(single.split(":"));
                    if (single_kv.size()>1){
                        String k = single_kv.get(0);
                        String v = single_kv.get(1);
                        if (k!=null&&v!=null&&k.length()>0&&v.length()>0){
                            newParms.put(k,v);
                        }
                    }
                }
            }

            if (newParms.size()>0){
                String code = newParms.get("code");
                // A code of "false" is stored as an empty string.
                if (!TextUtils.isEmpty(code)&&code.equals("false")){
                    code = "";
                }
                String webUmidToken = newParms.get("webUmidToken");
                String uaToken = newParms.get("uaToken");
                // These recursive calls use other keys, so they never parse again. A key absent
                // from the pairs is written as null, which SharedPreferences treats as removing
                // it.
                SpDeviceUtil.getInstance().setStringValue(SpDeviceUtil.NEW_USER_PARAM_Code,code);
                SpDeviceUtil.getInstance().setStringValue(SpDeviceUtil.NEW_USER_PARAM_WebUmidToken,webUmidToken);
                SpDeviceUtil.getInstance().setStringValue(SpDeviceUtil.NEW_USER_PARAM_UaToken,uaToken);
            }
        }


        // The raw string is written after the derived keys. apply() commits to disk
        // asynchronously.
        if (getSharedPreferences() != null) {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.putString(key, value);
            editor.apply();
        }
    }
}
