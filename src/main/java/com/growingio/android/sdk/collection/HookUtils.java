package com.growingio.android.sdk.collection;

import android.app.Instrumentation;

import com.growingio.android.sdk.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HookUtils {

    private static final String TAG = "GIO.HookUtils";

    public static void hookInstrumentation() throws Throwable {
        LogUtil.i(TAG, "hookInstrumentation");
        Class<?> mActivityThreadClass = Class.forName("android.app.ActivityThread");
        //获取 ActivityThread 里面原始的 sCurrentActivityThread 对象
        Method currentActivityThreadMethod = mActivityThreadClass.getDeclaredMethod("currentActivityThread");
        currentActivityThreadMethod.setAccessible(true);
        // currentActivityThread is static, so the receiver passed to invoke is ignored.
        Object currentActivityThread = currentActivityThreadMethod.invoke(mActivityThreadClass);

        //获取 ActivityThread 里面原始的 mInstrumentation 对象
        Field mInstrumentationField = mActivityThreadClass.getDeclaredField("mInstrumentation");
        mInstrumentationField.setAccessible(true);
        Instrumentation mInstrumentation = (Instrumentation) mInstrumentationField.get(currentActivityThread);
        Class<?> InstrumentationClass = mInstrumentation.getClass();
        // Under a test runner the original instrumentation is left in place.
        if(!isTestInstrument(InstrumentationClass)) {
            LogUtil.i(TAG, "正式环境，hook");
            // This wraps whatever is installed now, so a second call would wrap the wrapper.
            mInstrumentationField.set(currentActivityThread,new GrowingIOInstrumentation(mInstrumentation));
        }else {
            LogUtil.i(TAG, "测试环境，不hook");
        }
    }

    private static boolean isTestInstrument(Class<?> instrumentationClass) {
        try {
            // The presence of the Robotium Solo class alone counts as a test run.
            Class.forName("com.robotium.solo.Solo");
            LogUtil.i(TAG, "Solo环境");
            return true;
        } catch (ClassNotFoundException e) {
            LogUtil.i(TAG, "非Solo环境");
        }

        Class<?> clazz = instrumentationClass;
        // Reaching the test runner's ExposedInstrumentationApi, or Object, means a test run.
        // Reaching plain Instrumentation first means a normal run.
        while (true) {
            String className = clazz.getName();
            if(className.equals("android.support.test.internal.runner.hidden.ExposedInstrumentationApi") || className.equals("java.lang.Object")) {
                return true;
            } else if (className.equals("android.app.Instrumentation")) {
                return false;
            }
            clazz = clazz.getSuperclass();
        }
    }

    public static Instrumentation getInstrumentation() throws Throwable {
        Class<?> mActivityThreadClass = Class.forName("android.app.ActivityThread");
        //获取 ActivityThread 里面原始的 sCurrentActivityThread 对象
        Method currentActivityThreadMethod = mActivityThreadClass.getDeclaredMethod("currentActivityThread");
        currentActivityThreadMethod.setAccessible(true);
        Object currentActivityThread = currentActivityThreadMethod.invoke(mActivityThreadClass);

        //获取 ActivityThread 里面原始的 mInstrumentation 对象
        Field mInstrumentationField = mActivityThreadClass.getDeclaredField("mInstrumentation");
        mInstrumentationField.setAccessible(true);
        Instrumentation mInstrumentation = (Instrumentation) mInstrumentationField.get(currentActivityThread);
       // After hooking, this returns the wrapper.
       return mInstrumentation;
    }



}
