/*
 * Reads files bundled in the app's assets folder: readBytes returns a file's bytes as a list,
 * readFiles lists the entries under an assets path. Failures are logged rather than thrown, so
 * callers must check for null.
 */
package com.torvetro.juegos.klotski.android.utiles;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.torvetro.juegos.klotski.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Gestiona la lectura de archivos en la carpeta assets
 */
public class AssetsFileReader {

    public static ArrayList<Byte> readBytes(Context context, String filePath){
        //Abrimos el archivo y obtenemos el InputStream para leerlo
        AssetManager assetManager=context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream=assetManager.open(filePath);
        } catch (IOException e) {
            Log.d("ERROR","Error en AsstesFileReader abriendo: "+filePath);
            e.printStackTrace();
        }

        // Null means the asset could not be opened; an empty file instead yields an empty list.
        if(inputStream==null) return null;

        //Leemos todos los bytes del archivo
        int next=0;
        ArrayList<Byte> bytes=new ArrayList<>();
        try {
            // Reads one byte at a time; if a read fails, the bytes gathered so far are still
            // returned.
            while ((next = inputStream.read()) != -1) {
                bytes.add((byte) next);
            }
        } catch (IOException e) {
            Log.d("ERROR","Error en AsstesFileReader leyendo: "+filePath);
            e.printStackTrace();
        }finally{
            try {
                // Runs whether or not reading failed, so the stream is closed on every path after
                // a successful open.
                inputStream.close();
            } catch (IOException e) {
                Log.d("ERROR","Error en AsstesFileReader cerrando: "+filePath);
                e.printStackTrace();
            }
        }
        return bytes;
    }

    public static String[] readFiles(Context context, String path){
        String[] files=null;
        try {
            files=context.getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(context.getString(R.string.tag_error), "AssetsFileReader readFiles IOException");
        }
        // Null when listing fails.
        return files;
    }
}
