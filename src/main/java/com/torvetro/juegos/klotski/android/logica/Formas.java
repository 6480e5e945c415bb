/*
 * Loads every piece shape from asset images into a static SparseArray keyed by a number taken from
 * each file name. load first measures one cell in pixels from the one-cell image. createForma then
 * builds each Forma from its image, an optional same-named shadow, the cells whose centre pixel is
 * not transparent, and their bounding size. Any failure makes load return null, and getForma loads
 * on first use.
 */
package com.torvetro.juegos.klotski.android.logica;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.SparseArray;

import com.torvetro.juegos.klotski.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Formas {
	/**
	 * Geometry and images of one shape. Its fields are filled only by createForma, and cell
	 * positions are relative to the image's top-left cell.
	 */
	public static class Forma {
		// ID de la forma
		private int mID;
		
		// Imagen
		private Bitmap mBitmap;
		
		// Sombra
		private Bitmap mBitmapSombra;
		
		// Ocupación de la forma
		private List<Casilla> mCasillas;		
		
		// Tamaño en casillas
		private int mAncho;
		private int mAlto;
		
		public int getID() { return mID; }
		public int getNumCasillas() { return mCasillas.size(); }
		public Casilla getCasilla(int index) { return mCasillas.get(index); }
		public Bitmap getBitmap() { return mBitmap; }
		public Bitmap getBitmapSombra() { return mBitmapSombra; }
		public int getAncho() { return mAncho; }
		public int getAlto() { return mAlto; }
	}
	
	// Lista estática con todas las formas
	private static SparseArray<Forma> sFormas;
	
	// Máscara del canal alpha
	private static final int MASCARA_ALPHA = 0xff000000;
	
	// Carga en memoria todas las formas
	public static SparseArray<Forma> load(Context context) {		
		// Obtener el nombre de todos los archivos de forma en el assets
		String[] archivos = getArchivos(context);
		// Null here means the asset folder could not be listed.
		if (archivos == null) return null;
		
		// Obtener tamaño de casilla
		Casilla ubc = getAnchoAltoCasilla(context);
		// Without the cell size, no shape can be measured.
		if (ubc == null) return null;
		
		// Crear array
		sFormas = new SparseArray<Forma>();
		
		// Crear las formas a partir de los archivos
		for (String arch : archivos) {
			Forma forma = createForma(context, arch, ubc);
			// One unreadable file aborts the whole load, although sFormas already holds the shapes
			// added before it.
			if (forma == null) {
				return null;
			}
			
			// When two files give the same ID, only the later one is kept.
			sFormas.put(forma.mID, forma);
		}		
		
		return sFormas;
	}	
	public static int getNumFormas() {
		return sFormas.size();
	}
	public static Forma getForma(Context context, int ID) {
		// Cargar las formas si aún no están cargadas
		if (sFormas == null)
			load(context);
		
		// Devolver forma
		return sFormas.get(ID);
	}
	private static String[] getArchivos(Context context) {
		String[] archivos = null;
		try {
			AssetManager mng = context.getAssets();
			archivos = mng.list(context.getString(R.string.carpeta_formas));
		}
		catch (IOException ex) {
			ex.printStackTrace();
			Log.d(context.getString(R.string.tag_error), "Error obteniendo archivos de forma en assets");
			archivos = null;
		}
		return archivos;
	}
	/**
	 * Returns the one-cell image's pixel width in columna and its pixel height in fila, or null if
	 * the image cannot be decoded.
	 */
	private static Casilla getAnchoAltoCasilla(Context context) {
		// Crear el nombre del archivo de la forma de una casilla
		String nombre = context.getString(R.string.carpeta_formas) 
				      + "/"
				      + context.getString(R.string.archivos_forma)				 	  
				      + context.getString(R.string.forma_una_casilla)
				      + context.getString(R.string.extension_archivos_forma);
		
		// Leer el archivo
		Bitmap bitmap = null;			
		InputStream in = null;			
		try {
			in = context.getAssets().open(nombre);				
			bitmap = BitmapFactory.decodeStream(in);
		}
		catch (IOException ex) {
			ex.printStackTrace();
			Log.d(context.getString(R.string.tag_error), "Error abriendo forma una casilla");
		}	
		finally {
			if (in != null) {					
				try {
					in.close();
				} 
				catch (IOException ex) {
					ex.printStackTrace();
					Log.d(context.getString(R.string.tag_error), "Error cerrando forma una casilla");
				}
			}
		}	
		
		// Crear estructura
		return (bitmap == null)
				? null
				: new Casilla(bitmap.getWidth(), bitmap.getHeight());
	}
	/**
	 * Samples the centre pixel of each cell. With 100x100 cells and a 200x300 image, x takes 50
	 * and 150 and y takes 50, 150 and 250, and a non-transparent pixel at (150, 250) yields cell
	 * (1, 2). Never returns null.
	 */
	private static List<Casilla> createCasillas(Bitmap bitmap, int casW, int casH) {
		List<Casilla> casillas = new ArrayList<Casilla>();
		
		int filO = casH / 2;
		for (int y = filO; y < bitmap.getHeight(); y += casH) {
			int colO = casW / 2;
			for (int x = colO; x < bitmap.getWidth(); x += casW) {
				// The mask keeps the alpha byte of the ARGB colour, so any pixel that is not fully
				// transparent marks an occupied cell.
				if ((bitmap.getPixel(x, y) & MASCARA_ALPHA) != 0) {
					int c = (x - colO) / casW;
					int f = (y - filO) / casH;
					casillas.add(new Casilla(c, f));
				}
			}
		}
		
		return casillas;
	}
	/**
	 * Returns null if the asset cannot be opened or decoded, and the stream is closed in either
	 * case.
	 */
	private static Bitmap createBitmap(Context context, String ruta) {
		Bitmap bm = null;			
		InputStream in = null;			
		try {
			in = context.getAssets().open(ruta);				
			bm = BitmapFactory.decodeStream(in);
		}
		catch (IOException ex) {
			ex.printStackTrace();
			Log.d(context.getString(R.string.tag_error), "Error abriendo archivo deforma.");
		}	
		finally {
			if (in != null) {					
				try {
					in.close();
				} 
				catch (IOException ex) {
					ex.printStackTrace();
					Log.d(context.getString(R.string.tag_error), "Error cerrando archivo de forma.");
				}
			}
		}	
		return bm;
	}
	private static Forma createForma(Context context, String archivo, Casilla casilla) {
		Forma forma = new Forma();	
		
		// Crear imagen
		forma.mBitmap = createBitmap(context, 
				context.getString(R.string.carpeta_formas) + "/" + archivo);
		
		// Crear sombra
		forma.mBitmapSombra = createBitmap(context, 
				context.getString(R.string.carpeta_sombras) + "/" + archivo);
		
		// Only the main image is required; the shadow may stay null.
		if (forma.mBitmap == null)
			return null;
		
		// Crear casillas
		forma.mCasillas = createCasillas(forma.mBitmap, 
				casilla.columna, casilla.fila);
		if (forma.mCasillas == null)
			return null;
		
		// Rellenar campo con el ID del bloque
		String cad = archivo.substring(context.getString(R.string.archivos_forma).length());
		cad = cad.substring(0, cad.length() - context.getString(R.string.extension_archivos_forma).length());
		forma.mID = Integer.valueOf(cad);
		
		// Rellenar ancho y alto
		boolean primera = true;
		int maxCol = 0;
		int minCol = 0;
		int maxFil = 0;
		int minFil = 0;		
		for (Casilla cas : forma.mCasillas) {
			if (primera) {
				maxCol = cas.columna;
				maxFil = cas.fila;
				minCol = cas.columna;
				minFil = cas.fila;
				primera = false;
			}
			else {
				if (cas.columna < minCol) minCol = cas.columna;
				if (cas.columna > maxCol) maxCol = cas.columna;
				if (cas.fila < minFil)    minFil = cas.fila;
				if (cas.fila > maxFil)    maxFil = cas.fila;
			}
		}
		forma.mAncho = maxCol - minCol + 1;
		forma.mAlto = maxFil - minFil + 1;
		
		return forma;
	}
}
