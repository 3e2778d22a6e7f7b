/*
 * Binds views and click handlers by reflection. bindActivity and bindTarget first fill each field
 * annotated with BindView by calling findViewById on the activity, the target or a given
 * containing view. They then attach a listener to each id named in an OnClick method, and that
 * listener calls the method with the clicked view. Every reflective call goes through
 * invokeMethod, which lifts access checks and turns access and invocation failures into a printed
 * trace and a null result. A view id that resolves to nothing is logged and thrown as a
 * NullPointerException.
 */
package com.lanrivel.pub.butterknife;

import android.app.Activity;
import android.view.View;

import com.lanrivel.pub.util.java.Logger;

import umeng.UmengHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ButterKnife {
    private static final String TAG = "b";

    static Object invokeSafely(Method method, Object receiver, Object[] args) {
        return invokeMethod(method, receiver, args);
    }

    /**
     * 绑定activity的id，和click事件
     */
    public static void bindActivity(Activity activity) {
        // A null activity is only logged, so the caller gets no exception.
        if (activity == null) {
            Logger.error(TAG + " activity 不能为空");
            return;
        }
        bindActivityFields(activity);
        bindActivityClicks(activity);
    }

    /**
     * 绑定容器的id
     */
    public static void bindTarget(Object target, View containingView) {
        // containingView may be null; findViewById is then called on target itself, which must
        // declare or inherit a public findViewById.
        if (target == null) {
            Logger.error(TAG + " target 不能为空");
            return;
        }
        bindTargetFields(target, containingView);
        bindTargetClicks(target, containingView);
    }

    /**
     * Only methods declared on the activity's own class are scanned, whereas fields are also
     * collected from superclasses; a handler declared in a base activity is not bound.
     */
    private static void bindActivityClicks(final Activity activity) {
        Class<?> cls = activity.getClass();
        Method[] declaredMethods = cls.getDeclaredMethods();
        for (final Method method : declaredMethods) {
            if (method.isAnnotationPresent(OnClick.class)) {
                OnClick annotation = method.getAnnotation(OnClick.class);
                int[] value = annotation.value();
                for (final int id : value) {
                    try {
                        // getMethod finds the public findViewById inherited from Activity; the int
                        // id is boxed by the varargs call and unboxed by Method.invoke.
                        Method viewMethod = cls.getMethod("findViewById", int.class);
                        View v = (View) invokeMethod(viewMethod, activity, id);
                        if (v == null) {
                            String mess = "ButterKnife有绑定OnClick方法的id不属于该页面，id名称："
                                    + activity.getResources().getResourceEntryName(id);
                            Logger.error(mess);
                            // Only NoSuchMethodException is caught below, so this exception leaves
                            // bindActivity and stops the remaining bindings.
                            throw new NullPointerException(mess);
                        }
                        Method setClickMethod = v.getClass().getMethod("setOnClickListener", View.OnClickListener.class);
                        invokeMethod(setClickMethod, v, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The annotated method must take exactly one View parameter. Any
                                // other signature makes Method.invoke throw
                                // IllegalArgumentException, which invokeMethod does not catch, so
                                // it surfaces from the click.
                                invokeSafely(method, activity, new Object[]{v});
                            }
                        });
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static void bindTargetClicks(final Object target, View containingView) {
        Class<?> cls = target.getClass();
        // With no containing view, the lookup runs on the target's own class, for example a custom
        // View binding its own children.
        Class<?> targetViewCls = containingView == null ? cls : containingView.getClass();
        Method[] declaredMethods = cls.getDeclaredMethods();
        for (final Method method : declaredMethods) {
            if (method.isAnnotationPresent(OnClick.class)) {
                OnClick annotation = method.getAnnotation(OnClick.class);
                int[] value = annotation.value();
                for (final int id : value) {
                    try {
                        Method viewMethod = targetViewCls.getMethod("findViewById", int.class);
                        View v = (View) invokeMethod(viewMethod, (containingView == null ? target : containingView), id);
                        if (v == null) {
                            // Without a containing view, the id's name is looked up through the
                            // resources of UmengHelper.appContext.
                            String mess = "ButterKnife有绑定OnClick方法的id不属于该页面，id名称："
                                    + (containingView == null ? UmengHelper.appContext : containingView.getContext())
                                    .getResources().getResourceEntryName(id);
                            Logger.error(mess);
                            throw new NullPointerException(mess);
                        }
                        Method setClickMethod = v.getClass().getMethod("setOnClickListener", View.OnClickListener.class);
                        invokeMethod(setClickMethod, v, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                invokeSafely(method, target, new Object[]{v});
                            }
                        });
                    } catch (NoSuchMethodException e) {
                        // A target without a public findViewById ends here: the trace is printed
                        // and this id is skipped.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static void bindActivityFields(Activity activity) {
        Class<?> cls = activity.getClass();
        List<Field> allFields = getAllFields(cls);
        for (Field field : allFields) {
            if (field.isAnnotationPresent(BindView.class)) {
                BindView annotation = field.getAnnotation(BindView.class);
                int value = annotation.value();
                try {
                    Method method = cls.getMethod("findViewById", int.class);
                    Object object = invokeMethod(method, activity, value);
                    if (object == null) {
                        String mess = "ButterKnife有绑定BindView的id不属于该页面，id名称："
                                + activity.getResources().getResourceEntryName(value);
                        Logger.error(mess);
                        throw new NullPointerException(mess);
                    }
                    // setAccessible lets private fields be written. The field's type must accept
                    // the found view, or Field.set throws IllegalArgumentException, which is not
                    // caught.
                    field.setAccessible(true);
                    field.set(activity, object);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void bindTargetFields(Object target, View containingView) {
        Class<?> cls = target.getClass();
        Class<?> targetViewCls = containingView == null ? cls : containingView.getClass();
        List<Field> allFields = getAllFields(cls);
        for (Field field : allFields) {
            if (field.isAnnotationPresent(BindView.class)) {
                BindView annotation = field.getAnnotation(BindView.class);
                int value = annotation.value();
                try {
                    Method method = targetViewCls.getMethod("findViewById", int.class);
                    Object object = invokeMethod(method, (containingView == null ? target : containingView), value);
                    if (object == null) {
                        String mess = "ButterKnife有绑定BindView的id不属于该页面，id名称："
                                + (containingView == null ? UmengHelper.appContext : containingView.getContext())
                                .getResources().getResourceEntryName(value);
                        Logger.error(mess);
                        throw new NullPointerException(mess);
                    }
                    field.setAccessible(true);
                    field.set(target, object);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Walks up the superclass chain collecting declared fields. It stops at the first class whose
     * simple name is Activity, Fragment, Object, RelativeLayout, ViewGroup or View, so fields of
     * that class and above are never scanned. For MyActivity extends BaseActivity extends
     * Activity, the fields of MyActivity and BaseActivity are returned. Matching is by simple name
     * only, so a class from any package with one of these names also ends the walk.
     */
    private static List<Field> getAllFields(Class<?> cls) {
        List<Field> allFields = new ArrayList<>();
        while (cls != null) {
            String simpleName = cls.getSimpleName();
            if (simpleName.equals("Activity") || simpleName.equals("Fragment")
                    || simpleName.equals("Object") || simpleName.equals("RelativeLayout")
                    || simpleName.equals("ViewGroup") || simpleName.equals("View")) {
                break;
            }
            allFields.addAll(Arrays.asList(cls.getDeclaredFields()));
            cls = cls.getSuperclass();
        }
        return allFields;
    }

    /**
     * Exceptions thrown by the invoked method arrive wrapped in InvocationTargetException and are
     * printed, not rethrown. Callers then get null, the same as for a method that returns nothing.
     */
    private static Object invokeMethod(Method method, Object receiver, Object... args) {
        try {
            method.setAccessible(true); // Suppress Java language access checking.
            return method.invoke(receiver, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
}
