package com.torvetro.juegos.klotski.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.torvetro.juegos.klotski.android.logica.bloques.Bloque;
import com.torvetro.juegos.klotski.android.vistas.TableroView;
import com.torvetro.juegos.klotski.android.vistas.bloques.BloqueView;

/**
 * Esta clase guarda los datos de gráficos que se utilizan en las vistas del
 * tablero y de los bloques.
 * <p>
 * Los bitmaps generados se guardan en memoria según su tamaño para reutilizar
 * el mismo {@link Bitmap} y ahorrar recursos.
 * </p>
 */
public class Graficos {

    /**
     * Values accepted by setModo. Any other value makes setTableroInterior only reset padding and
     * setBloqueView change nothing.
     */
    public static final int COLOR_PLANO = 1;
    public static final int MADERA = 0;

    /**
     * Static, so the mode chosen through any instance applies to every Graficos instance.
     */
    private static int sModo;
    /**
     * Shared paint whose MULTIPLY mode gives a result alpha equal to source alpha times
     * destination alpha. Drawing the wood through it therefore keeps the transparency already on
     * the canvas.
     */
    private static Paint sPaint;
    /**
     * Es el bitmap de madera que se utilizará en bloques
     */
    private static Bitmap sBitmapBloqueMadera;

    /**
     * Outer key is the shape ID and inner key is the packed size, so two shapes of equal size
     * never share a bitmap.
     */
    private SparseArray<SparseArray<Bitmap>> mBitmapsBloques;

    private static Bitmap sBitmapTableroMadera;
    /**
     * Almacena la imagen de cada tamaño distinto de tableros
     */
    private SparseArray<Bitmap> mBitmapsTableros;

    /**
     * Block sizes above these screen dimensions are rejected in getBitmapBloqueMadera.
     */
    private int mAnchoPantalla;
    private int mAltoPantalla;

    /**
     * Constructor que carga los datos de gráficos necesarios por las vistas y
     * el tamaño de la pantalla para limitar el tamaño de los bitmaps
     *
     * @param activity El activity principal para acceder a recursos y al
     * WindowManager para saber el ancho real del dispositivo
     */
    public Graficos(Activity activity) {
        // The textures and the paint are static and loaded once, then shared by every instance.
        // The size caches below belong to each instance.
        if (sPaint == null) {
            sPaint = new Paint();
            sPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        }
        if (sBitmapBloqueMadera == null) {
            sBitmapBloqueMadera = BitmapFactory.decodeResource(
                    activity.getResources(), R.drawable.madera_bloques);
        }
        if (sBitmapTableroMadera == null) {
            sBitmapTableroMadera = BitmapFactory.decodeResource(
                    activity.getResources(), R.drawable.madera_tablero_interior);
        }
        mBitmapsBloques = new SparseArray<>();
        mBitmapsTableros = new SparseArray<>();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mAnchoPantalla = dm.widthPixels;
        mAltoPantalla = dm.heightPixels;
    }

    /**
     * Recicla todos los bitmaps que se han creado
     */
    public void reciclarBitmaps() {
        // Only this instance's generated bitmaps are recycled. The static source textures stay
        // alive because other instances use them.
        for (int i = 0; i < mBitmapsTableros.size(); i++) {
            mBitmapsTableros.valueAt(i).recycle();
        }
        for (int i = 0; i < mBitmapsBloques.size(); i++) {
            SparseArray<Bitmap> bitmapsMenores = mBitmapsBloques.valueAt(i);
            for (int j = 0; j < bitmapsMenores.size(); j++) {
                bitmapsMenores.valueAt(j).recycle();
            }
        }
    }

    /**
     * Cambia el tipo de gráficos que se utilizarán.
     *
     * @param modo Puede ser {@link Graficos#COLOR_PLANO} o
     * {@link Graficos#MADERA}
     */
    public void setModo(int modo) {
        // Writes the static field, so the change reaches every instance. Views already styled keep
        // their look until they are set again.
        sModo = modo;
    }

    /**
     * Devuelve el tipo de gráficos que se está utilizando
     *
     * @return El tipo de gráficos que se está utilizando
     */
    public int getModo() {
        return sModo;
    }

    /**
     * Carga los gráficos del tablero dependiendo de lo que indique el modo
     * actual de cargar los datos. El modo se puede cambiar con el método
     * setModo()
     *
     * @param context El contexto de la aplicación cargador
     * @param tableroView Se pasa por referencia el tablero a modificar
     */
    public void setTableroInterior(Context context, TableroView tableroView) {
        switch (sModo) {
            case COLOR_PLANO:
                // Previews use the thin frame and the game board uses the thick one.
                if (tableroView.esPreview()) {
                    tableroView.setBackgroundResource(R.drawable.tablero_fondo_fino);
                } else {
                    tableroView.setBackgroundResource(R.drawable.tablero_fondo_gordo);
                }
                // The drawable is tinted by multiplying it with the board colour.
                tableroView.getBackground().setColorFilter(
                        ResourcesCompat.getColor(context.getResources(),
                                R.color.color_tablero, null),
                        PorterDuff.Mode.MULTIPLY);
                break;
            case MADERA:
                setTableroInteriorMadera(context, tableroView);
                break;
        }
        // Runs for every mode, including unknown ones.
        tableroView.setPadding(0, 0, 0, 0);
    }

    /**
     * Carga los gráficos del {@link BloqueView} pasado por referencia.
     *
     * @param context El contexto de la aplicación que lo cargador
     * @param bloqueView El bloque a modificar
     */
    public void setBloqueView(Context context, BloqueView bloqueView) {
        switch (sModo) {
            case COLOR_PLANO:
                setBloqueViewColorPlano(context, bloqueView);
                break;
            case MADERA:
                setBloqueViewMadera(context, bloqueView);
                break;
        }
    }

    /**
     * Carga los gráficos del {@link BloqueView} pasado por referencia cuando se
     * utiliza el tipo COLOR_PLANO
     *
     * @param context El contexto de la aplicación que lo cargador
     * @param bloqueView El bloque a modificar
     */
    private void setBloqueViewColorPlano(Context context, BloqueView bloqueView) {
        // Flat mode uses the shape bitmap itself and colours it only through the filter.
        bloqueView.setImageBitmap(bloqueView.getBloque().getForma().getBitmap());
        int tipo = bloqueView.getBloque().getTipo();
        // Los bloques de tipo 0 se pintan con el color del tipo 4
        if (tipo == Bloque.TIPO_VACIO) {
            tipo = Bloque.TIPO_AZUL;
        }
        int color;
        // Master, wall and blue blocks have their own colours, and every other type uses the normal
        // colour.
        switch (tipo) {
            case Bloque.TIPO_MASTER:
                color = ResourcesCompat.getColor(context.getResources(),
                        R.color.color_master, null);
                break;
            case Bloque.TIPO_AZUL:
                color = ResourcesCompat.getColor(context.getResources(),
                        R.color.color_azul, null);
                break;
            case Bloque.TIPO_MURO:
                color = ResourcesCompat.getColor(context.getResources(),
                        R.color.color_muro, null);
                break;
            default:
                color = ResourcesCompat.getColor(context.getResources(),
                        R.color.color_normal, null);
                break;
        }
        bloqueView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Carga los gráficos del {@link BloqueView} pasado por referencia cuando se
     * utiliza el tipo MADERA
     *
     * @param context El contexto de la aplicación que lo cargador
     * @param bloqueView El bloque a modificar
     */
    private void setBloqueViewMadera(Context context, BloqueView bloqueView) {
        // A null result means the view has no usable size yet, so the current image is left as it
        // is.
        Bitmap b = getBitmapBloqueMadera(context, bloqueView);
        if (b == null) {
            return;
        }

        // Accedemos a la imagen del tipo de bloque a utilizar
        bloqueView.setImageBitmap(b);

        // Type 0 maps to 4 here as in flat mode, so both modes colour the same blocks alike.
        int tipo = getTipo(bloqueView);
        int color;
        switch (tipo) {
            case Bloque.TIPO_MASTER:
                color = ResourcesCompat.getColor(context.getResources(),
                        R.color.color_master_madera, null);
                break;
            case Bloque.TIPO_AZUL:
                color = ResourcesCompat.getColor(context.getResources(),
                        R.color.color_azul_madera, null);
                break;
            case Bloque.TIPO_MURO:
                color = ResourcesCompat.getColor(context.getResources(),
                        R.color.color_muro_madera, null);
                break;
            default:
                color = ResourcesCompat.getColor(context.getResources(),
                        R.color.color_normal_madera, null);
                break;
        }
        bloqueView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Carga los gráficos del {@link TableroView} pasado por referencia cuando
     * se utiliza el tipo MADERA
     *
     * @param context El contexto de la aplicación que lo cargador
     * @param tableroView El tablero a modificar
     */
    private void setTableroInteriorMadera(Context context, TableroView tableroView) {
        // Comprobamos el tamaño de la imagen
        int ancho = tableroView.getWidth();
        int alto = tableroView.getHeight();
        // Packs width and height into one key. For example, 300x400 gives 300*65536+400 =
        // 19661200. Keys stay distinct while the height is below 65536.
        int key = (ancho << 16) + alto;
        if (mBitmapsTableros == null) {
            mBitmapsTableros = new SparseArray<>();
        }
        // Buscamos si el bitmap se ha calculado anteriormente
        Bitmap fondoTableroBitmap = mBitmapsTableros.get(key);
        if (fondoTableroBitmap == null) {
            // NO existe en memoria, creamos el bitmap
            if (sBitmapTableroMadera == null) {
                // Comenzamos con el bitmap base del que constará todo
                sBitmapTableroMadera = BitmapFactory.decodeResource(
                        context.getResources(), R.drawable.madera_tablero_interior);
            }
            Bitmap bitmapTablero = sBitmapTableroMadera;

            if (sPaint == null) {
                // Ahora nuestro paint y el lienzo para crear el fondo de bloque
                sPaint = new Paint();
                sPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
            }

            // Ajustamos al tamaño del bloque la textura elegida
            if (ancho > bitmapTablero.getWidth() || alto > bitmapTablero.getHeight()) {
                // Si ocurre es que estamos expandiendo la imagen y sería muy grande
                ancho = bitmapTablero.getWidth();
                alto = bitmapTablero.getHeight();
            }

            // Obtenemos el fondo necesario
            int COLOR_FONDO;
            if (tableroView.esPreview()) {
                COLOR_FONDO = R.drawable.tablero_fondo_fino;
            } else {
                COLOR_FONDO = R.drawable.tablero_fondo_gordo;
            }
            Drawable fondo = ResourcesCompat.getDrawable(context.getResources(), COLOR_FONDO, null);
            // The board size is not checked here, so the view must already be laid out.
            // Bitmap.createBitmap below rejects a width or height of zero.
            fondo.setBounds(0, 0, ancho - 1, alto - 1);

            // The new bitmap takes the texture's pixel format.
            fondoTableroBitmap = Bitmap.createBitmap(
                    ancho, alto,
                    bitmapTablero.getConfig());
            Canvas canvas = new Canvas(fondoTableroBitmap);
            // Creamos nuestro Rect para saber el espacio que tenemos para pintar
            Rect rect = new Rect(0, 0, ancho - 1, alto - 1);

            // Pintamos el fondo y la textura mezclandolos
            fondo.draw(canvas);
            // Order matters: the frame goes first, then the wood is multiplied over it. The shadow
            // in full view is drawn last on top.
            canvas.drawBitmap(bitmapTablero, null, rect, sPaint);

            // En más alto de todo pintamos la sombra que nos aporta el dibujo de degradado
            if (!tableroView.esPreview()) {
                Drawable sombra = ResourcesCompat.getDrawable(context.getResources(),
                        R.drawable.sombra_interior, null);
                sombra.setBounds(0, 0, ancho - 1, alto - 1);
                sombra.draw(canvas);
            }

            // Guardamos en el array para tenerlo en memoria
            mBitmapsTableros.put(key, fondoTableroBitmap);
        }
        // Hemos construido el bitmap y lo definimos en el tablero
        if (Build.VERSION.SDK_INT >= 16) {
            tableroView.setBackground(new BitmapDrawable(context.getResources(), fondoTableroBitmap));
        } else {
            tableroView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), fondoTableroBitmap));
        }
    }

    /**
     * Método centralizado para obtener un único bitmap para cada bloque con su
     * textura y la imagen de su forma
     *
     * @param context El contexto de la aplicación cargador
     * @param bloqueView El bloque del que sacaremos la imagen base
     * @return El bitmap que contiene el bloque con la forma de la imagen y la
     * textura de madera con la que se verá en el juego, o null si el tamaño de
     * la vista no es válido
     */
    private Bitmap getBitmapBloqueMadera(Context context, BloqueView bloqueView) {
        // Primero determinamos la existencia del bloque en la memoria
        int ancho = bloqueView.getWidth();
        int alto = bloqueView.getHeight();
        // A width or height of zero means the view is not laid out yet. Sizes beyond the screen
        // are refused so no oversized bitmap is cached.
        if (ancho <= 0 || alto <= 0
                || ancho > mAnchoPantalla || alto > mAltoPantalla) {
            // Retornamos si el tamaño del bloque es inválido
            return null;
        }
        int key = (ancho << 16) + alto;
        if (mBitmapsBloques == null) {
            mBitmapsBloques = new SparseArray<>();
        }
        SparseArray<Bitmap> bitmapsAlturas;
        Bitmap b;
        int key_id = bloqueView.getBloque().getForma().getID();
        bitmapsAlturas = mBitmapsBloques.get(key_id);
        if (bitmapsAlturas == null) {
            bitmapsAlturas = new SparseArray<>();
            mBitmapsBloques.put(key_id, bitmapsAlturas);
        }
        // Tenemos el array del mismo ID de forma del bloque, ahora comprobamos si el tamaño lo tenemos en memoria
        b = bitmapsAlturas.get(key);
        if (b != null) {
            return b;
        }
        // NO ha sido calculado así que lo hacemos ahora...

        // Primero cargamos el bitmap de la textura si es necesario
        if (sBitmapBloqueMadera == null) {
            // Comenzamos con el bitmap base del que constará todo
            sBitmapBloqueMadera = BitmapFactory.decodeResource(
                    context.getResources(), R.drawable.madera_bloques);
        }
        if (sPaint == null) {
            sPaint = new Paint();
            sPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        }

        // Ver si se puede ajustar a la imagen
        if (ancho > sBitmapBloqueMadera.getWidth() || alto > sBitmapBloqueMadera.getHeight()) {
            // El tamaño es mayor a la textura y genera problemas al intentar pintar
            ancho = sBitmapBloqueMadera.getWidth();
            alto = sBitmapBloqueMadera.getHeight();
        }
        // Vamos a crear ahora el bitmap
        Bitmap bitmapMascara = bloqueView.getBloque().getForma().getBitmap();
        // The result takes the pixel format of the shape mask.
        b = Bitmap.createBitmap(ancho, alto, bitmapMascara.getConfig());
        // Creamos el lienzo y dibujamos las capas
        Canvas c = new Canvas(b);
        Rect rect = new Rect(0, 0, ancho - 1, alto - 1);
        // The mask is drawn unblended first. Multiplying the wood over it then shows the wood only
        // where the mask is opaque.
        c.drawBitmap(bitmapMascara, null, rect, null);
        c.drawBitmap(sBitmapBloqueMadera, null, rect, sPaint);
        // Lo guardamos para reutilizarlo y lo devolvemos
        bitmapsAlturas.put(key, b);
        return b;
    }

    /**
     * Devuelve el tipo de bloque que debe tener según su tipo y vista
     *
     * @param bloque El bloque del que saber el tipo
     * @return El tipo del bloque, con el tipo 0 tratado como tipo 4
     */
    private int getTipo(BloqueView bloque) {
        int tipo = bloque.getBloque().getTipo();
        if (tipo == Bloque.TIPO_VACIO) {
            tipo = Bloque.TIPO_AZUL;
        }
        return tipo;
    }
}
