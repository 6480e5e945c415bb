package com.torvetro.juegos.klotski.android.host;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Host fix, not program code: Robolectric's AssetManager.list answers every file below the folder
 * ("001/antiguos"), where Android answers the folder's own entries ("001"). This keeps the first
 * name of each path, as Android does.
 */
@Implements(AssetManager.class)
public class ShadowListaAssets extends ShadowArscAssetManager14 {
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] todos = ShadowArscAssetManager10.nativeList(ptr, path);
        if (todos == null) return null;
        Set<String> propios = new LinkedHashSet<>();
        for (String nombre : todos) propios.add(nombre.split("/")[0]);
        return propios.toArray(new String[0]);
    }
}
