/*
 * Process-wide entry point of the SDK, backed by the SkyShieldTool singleton that holds the
 * application, app id, host lists and proxy helpers. initApplication must run first; until then
 * getInstance throws. Initialisation registers activity lifecycle tracking, which calls
 * SkyShield_restart when the app returns from the background. It also fetches an NTP offset.
 * getSkyShieldHost checks the network, retrying while offline. It then probes cached hosts from
 * preferences and falls back to a freshly requested host list, with results delivered through
 * SkyShieldResultCallBack.
 */
package cn.alnozo.skyshield;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tata.skycore.SkyCommonCallback;
import com.tata.skycore.http.SkyHttpClient;
import com.tata.skycore.time.NTPTimeManager;
import com.tata.skycore.utils.SkyStringUtil;

import dun.dunsdk.Dunsdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkyShield {
   /**
    * Result states passed to onResult. getSkyShieldHost reports SKY_RESULT_ERROR (2) when a
    * fetched host list contains none of the expected markers.
    */
   public static final int SKY_RESULT_OK = 0;
   public static final int SKY_RESULT_NON = 1;
   public static final int SKY_RESULT_ERROR = 2;
   /**
    * Result types that can accompany a state in onResult.
    */
   public static final int SKY_RESULT_Type_Host = 0;
   public static final int SKY_RESULT_Type_VPS = 1;
   private static SkyShield manager = null;
   /**
    * Raised by both onActivityStarted and onActivityResumed and lowered by both onActivityPaused
    * and onActivityStopped. One visible activity therefore counts 2: pause leaves 1, stop leaves
    * 0, and a later start from 0 makes it 1, which is the restart trigger.
    */
   private int countActivity = 0;
   private boolean isBackground = false;
   /**
    * Handles message 0, sent 10 s after a restart. If no activity is counted by then, the native
    * engine is stopped. It always clears reStarCalled so SkyShield_stop works again.
    */
   private Handler mDeleyReleaseHandler = new Handler(Looper.getMainLooper()) {
      public void handleMessage(Message msg) {
         if (SkyShield.this.countActivity < 1) {
            Dunsdk.stop();
         }

         SkyShield.this.setReStarCalled(false);
      }
   };
   /**
    * While true, SkyShield_stop does nothing, so a restart in progress is not torn down.
    */
   private boolean reStarCalled;
   public boolean firstEnterAPP = true;
   /**
    * Network time minus device time, in milliseconds.
    */
   private Long calculateTime = 0L;
   private static final boolean isProxyLocal = true;

   /**
    * Before throwing for a missing init, the HTTP timeout is synced and proxyReady is cleared.
    */
   public static SkyShield getInstance() {
      if (manager == null) {
         SkyHttpClient.timeOutNum = SkyShieldTool.timeout;
         SkyShieldTool.getInstance().proxyReady = false;
         throw new SecurityException("=====SkyShieldManager.Init first======");
      } else {
         return manager;
      }
   }

   public static String getVersion() {
      return "2.0.0";
   }

   /**
    * Double-checked under the class lock so only one instance is built. The NTP request runs for
    * any call that found the instance null before locking.
    */
   public static void initApplication(Application context, String clientToken) {
      if (manager == null) {
         synchronized( SkyShield.class){

         if (manager == null) {
            manager = new SkyShield();
            manager.setReStarCalled(false);
            SkyShieldTool.getInstance().application = context;
            SkyShieldTool.getInstance().appId = clientToken;
            SkyShieldTool.getInstance().init();
            manager.firstEnterAPP = true;
            manager.initBackgroundCallBack();
         }
         }
         NTPTimeManager timeManager = NTPTimeManager.getInstance(SkyShieldTool.getInstance().application);
         timeManager.getNetworkTime(new NTPTimeManager.NTPTimeCallback() {
            public void onComplete(int state, Long networkTime, double delay, String message) {
               if (state == 0) {
                  long systemTime = System.currentTimeMillis();
                  // For example, network time 1,000,500 and system time 1,000,000 give an offset
                  // of 500 ms, which is also persisted.
                  manager.calculateTime = networkTime - systemTime;
                  StorageHelper.saveTimeOffset(SkyShieldTool.getInstance().application, manager.calculateTime);
               }

            }
         });
      }

   }

   private void initBackgroundCallBack() {
      SkyShieldTool.getInstance().application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
         public void onActivityResumed(Activity activity) {
            ++countActivity;
            // Restarts only on the first visible activity after the app went to the background,
            // never on the initial launch.
            if (countActivity == 1 && isBackground && !firstEnterAPP) {
               isBackground = false;
               SkyShield.getInstance().SkyShield_restart();
            }

         }

         public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
         }

         public void onActivityDestroyed(Activity activity) {
         }

         public void onActivityStopped(Activity activity) {
            --countActivity;
            // Marking background also clears firstEnterAPP, which arms the restart path for the
            // next start.
            if (countActivity == 0 && !isBackground) {
               isBackground = true;
               firstEnterAPP = false;
            }

         }

         public void onActivityStarted(Activity activity) {
            ++countActivity;
            if (countActivity == 1 && isBackground && !firstEnterAPP) {
               isBackground = false;
               SkyShield.getInstance().SkyShield_restart();
            }

         }

         public void onActivityPaused(Activity activity) {
            --countActivity;
            if (countActivity == 0) {
               if (!isBackground) {
                  isBackground = true;
                  firstEnterAPP = false;
               }
            }

         }

         public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
         }
      });
   }

   private boolean isReStarCalled() {
      return this.reStarCalled;
   }

   final void setReStarCalled(boolean reStarCalled) {
      this.reStarCalled = reStarCalled;
   }

   public void SkyShield_reload(CheckModel model, SkyShieldResultCallBack callBack, SkyShieldLogcatCallBack logBack) {
      SkyShieldTool.getInstance().scheduleCheck(model, callBack, logBack);
   }

   /**
    * removeMessages keeps only one delayed release pending, so repeated restarts push the 10 s
    * window forward.
    */
   public void SkyShield_restart() {
      this.setReStarCalled(true);
      if (this.mDeleyReleaseHandler != null) {
         this.mDeleyReleaseHandler.removeMessages(0);
         this.mDeleyReleaseHandler.sendEmptyMessageDelayed(0, 10000L);
      }

      SkyShieldTool.getInstance().restoreHost();
   }

   /**
    * Wraps the caller's JSON with appId, engine version and platform, then serialises it with
    * Gson. Any exception is swallowed, so the caller gets no signal.
    */
   public void SkyShield_setInfoJSON(String jsonInfo) {
      try {
         Map<String, Object> infoMap = new HashMap<>();
         infoMap.put("jsonStr", jsonInfo);
         infoMap.put("appId", SkyShieldTool.getInstance().appId);
         infoMap.put("version", Dunsdk.version());
         infoMap.put("plat", Dunsdk.platform());
         Gson gson = new Gson();
         String json = gson.toJson(infoMap);
         Dunsdk.setInfoJSON(json);
      } catch (Exception e) {
      }

   }

   /**
    * Skipped while a restart window is open.
    */
   public void SkyShield_stop() {
      if (!getInstance().isReStarCalled()) {
         Dunsdk.stop();
         SkyShieldTool.getInstance().stopAllProxies();
      }
   }

   /**
    * Same key the host lookup reads; returns an empty string when nothing is cached.
    */
   public String getCachedHosts() {
      String key = "adnew" + SkyShieldTool.getInstance().appId;
      return SkyShieldTool.getPrefs().getString(key, "");
   }

   public String getNMKey(String value) {
      return SkyStringUtil.getNMLicence(value);
   }

   /**
    * Uses isReLoad false.
    */
   public void getSkyShieldHost(SkyShieldResultCallBack callBack, CheckModel checkModel, int timeOut, SkyShieldLogcatCallBack logBack) {
      this.getSkyShieldHost(false, callBack, checkModel, timeOut, logBack);
   }

   /**
    * Null-safe wrappers around the caller's callbacks, with a 200000 timeout. Log lines are posted
    * to the main thread; results are passed straight through.
    */
   public void getSkyShieldHost(SkyShieldResultCallBack call, CheckModel checkModel, SkyShieldLogcatCallBack logCall) {
      SkyShieldResultCallBack callBack = new SkyShieldResultCallBack() {
         public void onResult(int state, int type, String url) {
            if (call != null) {
               call.onResult(state, type, url);
            }

         }
      };
      SkyShieldLogcatCallBack logBack = new SkyShieldLogcatCallBack() {
         public void callbackLogsStr(int type, String log) {
            // log lines are handed to the caller on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
               public void run() {
                  if (logCall != null) {
                     logCall.callbackLogsStr(type, log);
                  }
               }
            });
         }
      };
      this.getSkyShieldHost(callBack, checkModel, 200000, logBack);
   }

   /**
    * The model and timeout are stored on shared state before the network check, so a later call
    * overwrites them for any check still running.
    */
   public void getSkyShieldHost(boolean isReLoad, SkyShieldResultCallBack callBack, CheckModel checkModel, int timeOut, SkyShieldLogcatCallBack logBack) {
      SkyShieldTool.getInstance().checkModel = checkModel;
      SkyShieldTool.timeout = timeOut;
      SkyCommonCallback commonCallback = new SkyCommonCallback() {
         public void callback(Object result) {
            boolean connected = (Boolean) result;
            if (connected) {
               if (logBack != null) {
                  logBack.callbackLogsStr(2, "准备初始化域名配置");
               }

               String key = "adnew" + SkyShieldTool.getInstance().appId;
               String local_ = SkyShieldTool.getPrefs().getString(key, "");
               // A cached host string is used only if non-empty and containing one of "http",
               // "api", "com", "cn" or "www". Otherwise the list is fetched fresh.
               if (!TextUtils.isEmpty(local_) && (local_.contains("http") || local_.contains("api") || local_.contains("com") || local_.contains("cn") || local_.contains("www"))) {
                  if (logBack != null) {
                     logBack.callbackLogsStr(2, "缓存检测");
                  }

                  // The cached probe always passes true for the reload flag, whatever isReLoad is.
                  // A winning url is stored through insertUrl before being reported.
                  SkyShieldTool.getInstance().checkProxyLines(true, local_,checkModel, new SkyShieldResultCallBack() {
                     public void onResult(int state, int type, String url) {
                        if (state == 0) {
                           SkyShieldTool.getInstance().insertUrl(url);
                           if (callBack != null) {
                              callBack.onResult(state, type, url);
                           }
                        } else {
                           // cached hosts failed, fetch a fresh host list
                           SkyShieldTool.getInstance().requestHost("adnew", new SkyShieldResultCallBack() {
                              public void onResult(int hostState, int hostType, String hosts) {
                                 if (hostState == 0) {
                                    // A fetched list with none of the markers is reported as state
                                    // 2 with the raw string and is not probed.
                                    if (!hosts.contains("http") && !hosts.contains("api") && !hosts.contains("com") && !hosts.contains("cn") && !hosts.contains("www")) {
                                       if (callBack != null) {
                                          callBack.onResult(2, hostType, hosts);
                                       }
                                       return;
                                    }

                                    SkyShieldTool.getInstance().checkProxyLines(isReLoad, hosts, checkModel, callBack, logBack);
                                 } else if (callBack != null) {
                                    callBack.onResult(hostState, hostType, hosts);
                                 }
                              }
                           }, logBack);
                        }

                     }
                  }, logBack);
               } else {
                  if (logBack != null) {
                     logBack.callbackLogsStr(2, "更新");
                  }

                  SkyShieldTool.getInstance().requestHost("adnew", new SkyShieldResultCallBack() {
                     public void onResult(int state, int type, String url) {
                        if (state == 0) {
                           if (!url.contains("http") && !url.contains("api") && !url.contains("com") && !url.contains("cn") && !url.contains("www")) {
                              if (callBack != null) {
                                 callBack.onResult(2, type, url);
                              }

                           } else {
                              if (logBack != null) {
                                 logBack.callbackLogsStr(2, "检测中...");
                              }

                              SkyShieldTool.getInstance().checkProxyLines(isReLoad, url,checkModel, callBack, logBack);
                           }
                        } else {
                           if (callBack != null) {
                              callBack.onResult(state, type, url);
                           }

                        }
                     }
                  }, logBack);
               }
            } else {
               if (logBack != null) {
                  logBack.callbackLogsStr(2, "暂无网络,正在尝试重新连接");
               }

               // While offline, the whole lookup is retried every 100 ms with the same arguments,
               // with no retry limit.
               SkyShieldTool.getInstance().handler.postDelayed(new Runnable() {
                  public void run() {
                     SkyShield.this.getSkyShieldHost(isReLoad, callBack,checkModel, timeOut, logBack);
                  }
               }, 100L);
            }

         }
      };
      SkyShieldTool.getInstance().checkNetwork(commonCallback);
   }

   /**
    * Log lines from this lookup get a "B-" prefix; results pass through unchanged.
    */
   public void getSkyShieldWithKey(String proxyKey, SkyShieldResultCallBack resultBack, SkyShieldLogcatCallBack callback) {
      SkyShieldTool.getInstance().getHostUrl(proxyKey, new SkyShieldResultCallBack() {
         public void onResult(int state, int code, String url) {
            if (resultBack != null) {
               resultBack.onResult(state, code, url);
            }

         }
      }, new SkyShieldLogcatCallBack() {
         public void callbackLogsStr(int type, String log) {
            if (callback != null) {
               callback.callbackLogsStr(type, "B-" + log);
            }

         }
      });
   }

   /**
    * Falls back to the stored offset only when the in-memory one is 0 and the stored value is
    * non-zero. An offset of exactly 0 is therefore indistinguishable from "not yet known".
    */
   public Long getTimeSynchronization() {
      SharedPreferences cacheShade = SkyShieldTool.getInstance().application.getSharedPreferences("MyAppPreferences", 0);
      Long localTime = cacheShade.getLong("timeLocalCalculate", 0L);
      if (0L == this.calculateTime && 0L != localTime) {
         this.calculateTime = localTime;
      }

      return this.calculateTime;
   }

   /**
    * Each setter replaces the whole shared list with the given one, and null leaves the current
    * contents as they are.
    */
   public void setBucketSources(List<String> list) {
      if (list != null) {
         SkyShieldTool.getInstance().domainList.clear();
         SkyShieldTool.getInstance().domainList.addAll(list);
      }
   }

   public void setUrlEncryptSources(List<String> list) {
      if (list != null) {
         SkyShieldTool.getInstance().extraList.clear();
         SkyShieldTool.getInstance().extraList.addAll(list);
      }
   }

   public void setUrlRandomSources(List<SkyUrlHostModel> list) {
      if (list != null) {
         SkyShieldTool.getInstance().urlHostModels.clear();
         SkyShieldTool.getInstance().urlHostModels.addAll(list);
      }
   }

   public void setUrlSources(List<String> list) {
      if (list != null) {
         SkyShieldTool.getInstance().urlList.clear();
         SkyShieldTool.getInstance().urlList.addAll(list);
      }
   }
}
