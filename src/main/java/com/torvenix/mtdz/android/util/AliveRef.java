/*
 * Tracks an Android component weakly and reports whether it still counts as alive. isAlive first
 * requires that the referent has not been collected, then dispatches on its runtime type to a
 * checker for services, activities, fragments or views; a view is judged through the context it
 * was created with. Any other referent type counts as alive as long as it is still reachable.
 */
package com.torvenix.mtdz.android.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.List;
import java.lang.ref.WeakReference;

/**
 * Extending WeakReference lets the garbage collector reclaim the component while this object is
 * still held, so callers must check isAlive before using get().
 */
public class AliveRef<T> extends WeakReference<T>{

    public AliveRef(T reference) {
        super(reference);
    }

    /**
     * 根据情况判断这个引用（view, service, fragment, activity）所属的组件是否存活
     * @return 这个引用所属的组件是否存活
     */
    public boolean isAlive(){
        // get() returns null once the referent has been cleared, which is treated as dead.
        T reference = get();
        if (reference == null){
            return false;
        }
        if (reference instanceof Service){
            return isServiceRunning((Service) reference);
        } else if (reference instanceof Activity){
            return isActivityAlive((Activity) reference);
        } else if (reference instanceof Fragment) {
            return isFragmentAlive((Fragment) reference);
        }else if(reference instanceof Fragment){
            return isFragmentAttached((Fragment) reference);
        }else if(reference instanceof View){
            return isViewAlive((View) reference);
        }
        // Types not matched above, such as a plain object, are reported alive.
        return true;
    }

    boolean isServiceRunning(Service srv) {
        if (srv == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) srv
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE places no cap on how many running services are returned, so the scan
        // covers all of them.
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
        if (runningServices == null) {
            return false;
        }
        for(ActivityManager.RunningServiceInfo serviceInfo: runningServices){
            // A match on the fully qualified class name alone, so any running instance of the same
            // service class counts as this one running.
            if (srv.getClass().getName().equals(serviceInfo.service.getClassName()))
                return true;
        }
        return false;
    }

    boolean isActivityAlive(Activity activity){
        // isFinishing turns true once finish() has been called, before the activity is destroyed.
        return activity != null && !activity.isFinishing();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    boolean isFragmentAlive(Fragment fragment){
        // getActivity() is null for a fragment with no host, and isActivityAlive returns false for
        // null, so an unhosted fragment is dead.
        return isActivityAlive(fragment.getActivity()) && !fragment.isDetached();
    }

    boolean isFragmentAttached(Fragment fragment){
        return isActivityAlive(fragment.getActivity()) && !fragment.isDetached();
    }

    boolean isViewAlive(View view){
        // Only a context that is itself a Service or Activity is checked; any other context falls
        // through to true.
        Context ctx = view.getContext();
        if (ctx instanceof Service){
            return isServiceRunning((Service) ctx);
        }else if (ctx instanceof Activity){
            return isActivityAlive((Activity) ctx);
        }
        return true;
    }
}
