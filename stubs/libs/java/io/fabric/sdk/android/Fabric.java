// A small stand-in for Fabric (members the app calls only): with(...) starts each kit once.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Fabric {
    private static Fabric singleton;

    private final List<Class<?>> started = new ArrayList<>();

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) singleton = new Fabric();
        for (Kit kit : kits) {
            // Unlike Fabric, which ignores kits passed to a later with call, this stub still
            // starts any kit it has not started yet.
            if (!singleton.started.contains(kit.getClass())) {
                singleton.started.add(kit.getClass());
                kit.onStart(context.getApplicationContext());
                Log.i("Fabric", "Initialized kit " + kit.getClass().getName());
            }
        }
        return singleton;
    }
}
