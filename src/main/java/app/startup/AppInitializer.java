/*
 * Builds the component initializers named in a Bundle of meta-data and caches each result,
 * creating every dependency before the component that lists it. getInstance hands out one shared
 * AppInitializer. initializeFromMetadata turns matching meta-data keys into classes, records them
 * in pendingInitializers and passes each one to initialize. initialize calls itself for
 * dependencies, using the instances map as the cache of finished results and a caller-supplied set
 * of classes still being built to detect cycles.
 */
package app.startup;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
    public static final Object lock = new Object();
    /**
     * volatile so that a thread which skips the lock in getInstance still sees a fully published
     * instance.
     */
    public static volatile AppInitializer instance;
    public final Context appContext;
    public final HashSet pendingInitializers;
    /**
     * Maps each initializer class to the result of its create call. containsKey, not a null check,
     * marks a class as done, so a null result is cached too.
     */
    public final HashMap instances;

    public AppInitializer(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
        this.pendingInitializers = new HashSet();
        this.instances = new HashMap();
    }

    /**
     * Only the first caller's context is used; once instance is set, later contexts are ignored.
     */
    public static AppInitializer getInstance(Context context) {
        AppInitializer appInitializer = instance;
        if (appInitializer == null) {
            synchronized (lock) {
                appInitializer = instance;
                if (appInitializer == null) {
                    appInitializer = new AppInitializer(context);
                    instance = appInitializer;
                }
            }
        }
        return appInitializer;
    }

    // Collects every meta-data key whose value is the startup marker string and
    // whose class is a StartupComponent, then initializes all of them.
    public final void initializeFromMetadata(Bundle bundle) {
        String string = this.appContext.getString(2131689500);
        if (bundle != null) {
            try {
                HashSet hashSet = new HashSet();
                for (String str : bundle.keySet()) {
                    // Values that are not strings, or are missing, come back as null, which never
                    // equals the marker, so those keys are skipped.
                    if (string.equals(bundle.getString(str, null))) {
                        Class<Initializer> base = Initializer.class;
                        // A matching key that names no loadable class aborts the whole call as a
                        // StartupException before this call initializes anything.
                        Class<?> cls = Class.forName(str);
                        if (base.isAssignableFrom(cls)) {
                            this.pendingInitializers.add(cls);
                        }
                    }
                }
                for (Class cls2 : (HashSet<Class>) this.pendingInitializers) {
                    initialize(cls2, hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    /**
     * Cycle example: A depends on B, and B depends on A. initialize(A) puts A in set, and
     * initialize(B) puts B in set. B's dependency A is not yet in instances, so initialize(A) runs
     * again, finds A in set and throws. The catch below wraps that error once in each enclosing
     * frame, here twice.
     */
    public final Object initialize(Class cls, HashSet set) {
        try {
            if (androidx.tracing.Trace.isEnabled()) {
                Trace.beginSection(cls.getSimpleName());
            }
            if (set.contains(cls)) {
                throw new IllegalStateException("Cannot initialize " + cls.getName() + ". Cycle detected.");
            }
            HashMap instanceMap = this.instances;
            if (!instanceMap.containsKey(cls)) {
                set.add(cls);
                try {
                    // Needs an accessible no-argument constructor; if there is none, the
                    // reflection error is wrapped below.
                    Constructor<?> declaredConstructor = cls.getDeclaredConstructor(new Class[0]);
                    Initializer<?> component = (Initializer<?>) declaredConstructor.newInstance(new Object[0]);
                    List list = component.dependencies();
                    if (!list.isEmpty()) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            Class cls2 = (Class) it.next();
                            if (!instanceMap.containsKey(cls2)) {
                                initialize(cls2, set);
                            }
                        }
                    }
                    Object result = component.create(this.appContext);
                    set.remove(cls);
                    instanceMap.put(cls, result);
                    Trace.endSection();
                    return result;
                } catch (Throwable th) {
                    throw new StartupException(th);
                }
            }
            Object obj = instanceMap.get(cls);
            Trace.endSection();
            return obj;
        } catch (Throwable th2) {
            Trace.endSection();
            throw th2;
        }
    }
}
