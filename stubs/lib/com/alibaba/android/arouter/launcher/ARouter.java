package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;

/**
 * Stand-in for Alibaba's ARouter launcher. The served library finds its route tables by scanning
 * an APK's dex files and needs the Support Library at run time; this one finds the project's
 * tables (ARouter$$Root$$* and ARouter$$Providers$$* in package
 * com.alibaba.android.arouter.routes) on the class path, loads a group when one of its paths is
 * first asked for, and starts the route's activity or creates its fragment.
 */
public final class ARouter {
    private static final String TAG = "ARouter";
    private static final String ROUTES = "com.alibaba.android.arouter.routes";
    private static final ARouter INSTANCE = new ARouter();

    private static Context context;
    private static final Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
    private static final Map<String, RouteMeta> routes = new HashMap<>();
    private static final Map<String, RouteMeta> providers = new HashMap<>();

    private ARouter() {
    }

    public static synchronized void init(Application application) {
        context = application;
        groups.clear();
        routes.clear();
        providers.clear();
        for (String name : routeTables()) {
            try {
                Object table = Class.forName(name).newInstance();
                if (table instanceof IRouteRoot) {
                    ((IRouteRoot) table).loadInto(groups);
                } else if (table instanceof IProviderGroup) {
                    ((IProviderGroup) table).loadInto(providers);
                }
            } catch (Exception e) {
                Log.e(TAG, "cannot load route table " + name, e);
            }
        }
    }

    /**
     * Returns the instance even before init, unlike ARouter, which throws when init has not been
     * called.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public synchronized Object navigation(Postcard postcard) {
        RouteMeta meta = find(postcard.getPath());
        if (meta == null) {
            Log.w(TAG, "no route for " + postcard.getPath());
            return null;
        }
        switch (meta.getType()) {
            case ACTIVITY:
                Intent intent = new Intent(context, meta.getDestination());
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return null;
            case FRAGMENT:
            case PROVIDER:
                try {
                    // A provider is created anew on every call and its init is never called,
                    // unlike ARouter, which creates each provider once, calls init(context) and
                    // caches it.
                    return meta.getDestination().newInstance();
                } catch (Exception e) {
                    Log.e(TAG, "cannot create " + meta.getDestination(), e);
                    return null;
                }
            default:
                return null;
        }
    }

    private static RouteMeta find(String path) {
        RouteMeta meta = routes.get(path);
        if (meta != null || path == null || !path.startsWith("/")) return meta;
        String group = path.substring(1, path.indexOf('/', 1) > 0 ? path.indexOf('/', 1) : path.length());
        Class<? extends IRouteGroup> groupClass = groups.remove(group);
        if (groupClass == null) return null;
        try {
            groupClass.newInstance().loadInto(routes);
        } catch (Exception e) {
            Log.e(TAG, "cannot load group " + group, e);
        }
        return routes.get(path);
    }

    /** Names of the root and provider tables in the routes package of every class path entry. */
    private static List<String> routeTables() {
        List<String> names = new ArrayList<>();
        String folder = ROUTES.replace('.', '/');
        try {
            Enumeration<URL> urls = ARouter.class.getClassLoader().getResources(folder);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                List<String> files = new ArrayList<>();
                if ("jar".equals(url.getProtocol())) {
                    Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                    while (entries.hasMoreElements()) {
                        String entry = entries.nextElement().getName();
                        if (entry.startsWith(folder + "/")) files.add(entry.substring(folder.length() + 1));
                    }
                } else {
                    String[] list = new File(url.toURI()).list();
                    if (list != null) for (String file : list) files.add(file);
                }
                for (String file : files) {
                    if ((file.startsWith("ARouter$$Root$$") || file.startsWith("ARouter$$Providers$$"))
                            && file.endsWith(".class") && !file.contains("/")) {
                        names.add(ROUTES + "." + file.substring(0, file.length() - ".class".length()));
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot list route tables", e);
        }
        return names;
    }
}
