package com.growingio.android.sdk.collection;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.api.LoginAPI;
import com.growingio.android.sdk.circle.CircleManager;
import com.growingio.android.sdk.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 *  Wraps the original Instrumentation and passes the circle state to started activities
 */
public class GrowingIOInstrumentation extends Instrumentation {

    private static final String TAG = "GIO.Instrumentation";

    private Instrumentation mBase;

    /**
     * The base instance performs every real start and monitor operation.
     */
    public GrowingIOInstrumentation(Instrumentation base) {
        this.mBase = base;
    }


    @Override
    public Activity startActivitySync(Intent intent) {
        // Circle extras go only on intents that target an activity in this app's package, and they
        // are added before the base starts the activity.
        if (isInternalIntent(mBase.getTargetContext(), intent)) {
            enableMultiprocessCircle(intent);
        }
        try {
            // The base method is reached by reflection because these start methods are not part of
            // the public SDK surface.
            Method method = getHideMethod("startActivitySync", Intent.class);
            return (Activity) callHideMethod(method, new Object[]{intent});
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            Throwable targetException = e.getTargetException();
            if(targetException instanceof ActivityNotFoundException) {
                // The base's ActivityNotFoundException is rethrown unwrapped, so callers see the
                // same exception type they would get without the wrapper.
                throw new ActivityNotFoundException(e.getTargetException().getMessage());
            }
            ThrowableExtension.printStackTrace(e);
        }
        // This is reached only after a reflective failure other than a missing activity.
        return super.startActivitySync(intent);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
        if (isInternalIntent(who, intent)) {
            enableMultiprocessCircle(intent);
        }
        try {
            Method method = getHideMethod("execStartActivity", Context.class, IBinder.class,
                    IBinder.class, Activity.class, Intent.class, int.class,
                    Bundle.class);
            return (ActivityResult) callHideMethod(method, new Object[]{who,contextThread,token,target,intent,requestCode,options});
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            Throwable targetException = e.getTargetException();
            if(targetException instanceof ActivityNotFoundException) {
                throw new ActivityNotFoundException(e.getTargetException().getMessage());
            }
            if (targetException instanceof RuntimeException) {
                throw (RuntimeException) targetException;
            }
            ThrowableExtension.printStackTrace(e);
        }
        // On a reflective failure the exception goes to a.a and no result is returned.
        return null;
    }

    public int execStartActivitiesAsUser(Context who, IBinder contextThread, IBinder token, Activity target, Intent[] intents, Bundle options, int userId) {
        for(Intent intent : intents) {
            if (isInternalIntent(who, intent)) {
                enableMultiprocessCircle(intent);
            }
        }
        try {
            Method method = getHideMethod("execStartActivitiesAsUser", Context.class,IBinder.class,IBinder.class,
                    Activity.class,Intent[].class,Bundle.class,int.class);
            return (Integer) callHideMethod(method,who,contextThread,token,target,intents,options,userId);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            Throwable targetException = e.getTargetException();
            if(targetException instanceof ActivityNotFoundException) {
                throw new ActivityNotFoundException(e.getTargetException().getMessage());
            }
            if (targetException instanceof RuntimeException) {
                throw (RuntimeException) targetException;
            }
            ThrowableExtension.printStackTrace(e);
        }
        // The hidden base method returns the start result (an int on SDK 35). This is reached only
        // after a reflective failure, which the first form of this method ignored; 0 is returned.
        return 0;
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle options) {
        if (isInternalIntent(who, intent)) {
            enableMultiprocessCircle(intent);
        }
        try {
            Method method = getHideMethod("execStartActivity", Context.class, IBinder.class,
                    IBinder.class, String.class, Intent.class, int.class,
                    Bundle.class);
            return (ActivityResult) callHideMethod(method, new Object[]{who, contextThread, token, target, intent, requestCode, options});
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            Throwable targetException = e.getTargetException();
            if(targetException instanceof ActivityNotFoundException) {
                throw new ActivityNotFoundException(e.getTargetException().getMessage());
            }
            if (targetException instanceof RuntimeException) {
                throw (RuntimeException) targetException;
            }
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String resultWho, Intent intent, int requestCode, Bundle options, UserHandle user) {
        if (isInternalIntent(who, intent)) {
            enableMultiprocessCircle(intent);
        }
        try {
            Method method = getHideMethod("execStartActivity", Context.class, IBinder.class,
                    IBinder.class, String.class, Intent.class, int.class,
                    Bundle.class, UserHandle.class);
            return (ActivityResult) callHideMethod(method, new Object[]{who,contextThread,token,resultWho,intent,requestCode,options,user});
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            Throwable targetException = e.getTargetException();
            if(targetException instanceof ActivityNotFoundException) {
                throw new ActivityNotFoundException(e.getTargetException().getMessage());
            }
            if (targetException instanceof RuntimeException) {
                throw (RuntimeException) targetException;
            }
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    @Override
    public ActivityResult execStartActivityAsCaller(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options, boolean ignoreTargetSecurity, int userId) {
        if (isInternalIntent(who, intent)) {
            enableMultiprocessCircle(intent);
        }
        try {
            Method method = getHideMethod("execStartActivityAsCaller", Context.class, IBinder.class,
                    IBinder.class, Activity.class, Intent.class, int.class,
                    Bundle.class, boolean.class, int.class);
            return (ActivityResult) callHideMethod(method, new Object[]{who,contextThread,token,target,intent,requestCode,options,ignoreTargetSecurity,userId});
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            Throwable targetException = e.getTargetException();
            if(targetException instanceof ActivityNotFoundException) {
                throw new ActivityNotFoundException(e.getTargetException().getMessage());
            }
            if (targetException instanceof RuntimeException) {
                throw (RuntimeException) targetException;
            }
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    private Method getHideMethod(String methodName, Class<?>... parameterTypes) {
        Method method = null;
        Class clazz = mBase.getClass();
        // getDeclaredMethod sees only one class's own methods, so the search walks up from the
        // base's runtime class and stops before Object.
        while (method == null && clazz != Object.class) {
            try {
                Log.e(TAG,"mBase.class:" + clazz.getName());
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e) {
                // not declared here, look in the superclass
            }
            clazz = clazz.getSuperclass();
        }
        method.setAccessible(true);
        return method;
    }

    private Object callHideMethod(Method method, Object... parameters) throws IllegalAccessException,
            InvocationTargetException {
        // The method is invoked on mBase and not on this, because invoking it on this would
        // dispatch back into these overrides.
        return method.invoke(mBase, parameters);
    }


    private static boolean isInternalIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        ComponentName component = intent.getComponent();
        // An implicit intent is resolved through the package manager to find its target.
        if (component == null) {
            component = intent.resolveActivity(context.getPackageManager());
        }
        // An intent that resolves to nothing, or to another package, gets no extras.
        return component != null && context.getPackageName().equals(component.getPackageName());
    }

    private void enableMultiprocessCircle(Intent intent) {
        LogUtil.i(TAG, "enableMultiprocessCircle "+intent.toString());
        // Nothing is added unless circle mode is enabled.
        if(CircleManager.getInstance().isEnable()) {
            intent.putExtra("multiProcess", true);
            intent.putExtra("multiProcessCircleType", CircleManager.getInstance().getCircleType());
            LogUtil.i(TAG, "multiProcessCircleType "+CircleManager.getInstance().getCircleType());

            // App circle takes precedence over web circle.
            if(CircleManager.getInstance().isAppCircleEnabled()) {
                // The extra keys must match the reading side exactly, including their spelling.
                intent.putExtra("multiProcessCricleToken", LoginAPI.getInstance().getToken());
                intent.putExtra("multiProcessCircleUserid", LoginAPI.getInstance().getUserId());
                // The token value itself is kept out of the log.
                LogUtil.i(TAG, "multiProcessCricleToken <hidden>");
                LogUtil.i(TAG, "multiProcessCircleUserid "+LoginAPI.getInstance().getUserId());
            } else if(CircleManager.getInstance().isWebCircleEnabled()) {
                intent.putExtra("multiProcessCircleRoomNumber", CircleManager.getInstance().getCircleRoomNumber());
            }
        }
    }

    @Override
    public void addMonitor(ActivityMonitor monitor) {
        // Starts run on the base, so monitors are registered there to be matched.
        mBase.addMonitor(monitor);
    }

    @Override
    public ActivityMonitor addMonitor(IntentFilter filter, ActivityResult result, boolean block) {
        return mBase.addMonitor(filter,result,block);
    }

    @Override
    public ActivityMonitor addMonitor(String cls, ActivityResult result, boolean block) {
        return mBase.addMonitor(cls,result,block);
    }

    @Override
    public boolean checkMonitorHit(ActivityMonitor monitor, int minHits) {
        return mBase.checkMonitorHit(monitor,minHits);
    }

    @Override
    public Activity waitForMonitor(ActivityMonitor monitor) {
        return mBase.waitForMonitor(monitor);
    }

    @Override
    public Activity waitForMonitorWithTimeout(ActivityMonitor monitor, long timeOut) {
        return mBase.waitForMonitorWithTimeout(monitor,timeOut);
    }

    @Override
    public void removeMonitor(ActivityMonitor monitor) {
        mBase.removeMonitor(monitor);
    }
}
