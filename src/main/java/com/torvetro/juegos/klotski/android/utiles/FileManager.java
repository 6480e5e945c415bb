/*
 * Reads and writes whole files on device storage, logging rather than throwing on I/O errors. read
 * collects a file's bytes into an array, and write creates any missing parent directories and the
 * file itself before overwriting its contents.
 */
package com.torvetro.juegos.klotski.android.utiles;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;

/**
 * Gestiona los archivos externos
 */
public class FileManager {

    final private static String EXCEPTION_TAG ="FileManager.ERROR";

    public static byte[] read(File file) {
        // A null or missing file yields null, with no exception.
        if(file==null || !file.exists()) return null;
        int single;
        ArrayList<Byte> bytes=new ArrayList<>();
        FileInputStream fin =null;
        try {
            fin=new FileInputStream(file);
            while((single=fin.read())!=-1)
                bytes.add((byte) single);
        } catch (FileNotFoundException e) {
            Log.d(EXCEPTION_TAG, "Archivo no encontrado: "+file.getName());
            e.printStackTrace();
        } catch (IOException e) {
            Log.d(EXCEPTION_TAG, "Error leyendo archivo: "+file.getName());
            e.printStackTrace();
        }finally{
            if(fin!=null)
                try {
                    fin.close();
                } catch (IOException e) {
                    Log.d(EXCEPTION_TAG, "Error cerrando archivo de lectura: "+file.getName());
                    e.printStackTrace();
                }
        }

        // An empty file also gives null, as does a failure before the first byte; a failure
        // mid-read returns only the bytes read so far.
        if(bytes.size()==0) return null;
        byte[] bytesAux=new byte[bytes.size()];
        for(int i=0;i<bytesAux.length;i++)
            bytesAux[i]=bytes.get(i).byteValue();
        return bytesAux;
    }

    public static void write(File file, byte[] bytes) {
        if(file==null) return;
        if(!file.exists()){
            createPath(file);
            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.d(EXCEPTION_TAG, "No se pudo crear para escribir el archivo: " + file.getName());
                e.printStackTrace();
            }
        }
        // Gives up without writing if the file could not be created.
        if(!file.exists()) return;
        FileOutputStream fout=null;
        try{
            // Opening the stream this way replaces any previous contents rather than appending.
            fout=new FileOutputStream(file);
            fout.write(bytes);
        } catch (FileNotFoundException e) {
            Log.d(EXCEPTION_TAG, "No existe el archivo para escribir: "+file.getName());
            e.printStackTrace();
        } catch (IOException e) {
            Log.d(EXCEPTION_TAG, "Error escribiendo en archivo: "+file.getName());
            e.printStackTrace();
        }finally{
            if(fout!=null)
                try {
                    fout.close();
                } catch (IOException e) {
                    Log.d(EXCEPTION_TAG, "Error cerrando archivo de escritura: "+file.getName());
                    e.printStackTrace();
                }
        }
    }

    //Crea los directorios que faltan hasta el archivo
    private static void createPath(File file){
        // Walks up from the parent, stacking each missing directory until an existing one is
        // found, then pops so mkdir runs from the outermost down; e.g. with /a existing and file
        // /a/b/c/f, /a/b is created before /a/b/c.
        Deque<File> paths=new LinkedList<>();
        File rootFile=file.getParentFile();
        while(!rootFile.exists()) {
            paths.push(rootFile);
            rootFile = rootFile.getParentFile();
        }
        while(!paths.isEmpty())
            paths.pop().mkdir();
    }
}
