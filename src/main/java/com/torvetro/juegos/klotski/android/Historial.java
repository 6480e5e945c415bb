package com.torvetro.juegos.klotski.android;

import android.content.Context;
import android.os.Bundle;

import com.torvetro.juegos.klotski.android.logica.Tablero;
import com.torvetro.juegos.klotski.android.utiles.FileManager;
import com.torvetro.juegos.klotski.android.vistas.TableroView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Clase para guardar el historial de movimientos de una partida.
 * <p>
 * Guarda los tableros de cada posición de la partida para poder avanzar y
 * retroceder en el historial.
 * </p>
 */
public class Historial {

    /**
     * Cada movimiento del historial.
     * <p>
     * Guarda el bloque y la dirección del movimiento que se aplicó
     * </p>
     */
    private static class Movimiento {

        /**
         * Held as int but saved as a single byte each, so only values from -128 to 127 survive a
         * save and reload.
         */
        public int bloque;
        public int direccion;

        public Movimiento(int bloque, int direccion) {
            this.bloque = bloque;
            this.direccion = direccion;
        }

        public void set(int bloque, int direccion) {
            this.bloque = bloque;
            this.direccion = direccion;
        }
    }

    /**
     * This set uses its own folder and zero-padded file names.
     */
    private static final int SET_ANTIGUO = 1;

    private static final String BUNDLE_BLOQUES = "historial_bundle_bloques";
    private static final String BUNDLE_DIRECCIONES = "historial_bundle_direcciones";
    private static final String BUNDLE_INDICE = "historial_bundle_indice";

    /**
     * Los tableros de cada paso del historial, empezando por el inicial
     */
    private List<Tablero> mTableros;
    /**
     * Los movimientos aplicados, uno menos que la cantidad de tableros
     */
    private List<Movimiento> mMovimientos;

    /**
     * Paso del historial en el que nos encontramos
     */
    private int mIndice;
    /**
     * Es el set en el que estamos jugando
     */
    private int mSet;
    /**
     * Es el nivel dentro del set en que estamos jugando
     */
    private int mNivel;

    /**
     * Crea un historial a partir del nivel y de los movimientos guardados en su
     * archivo o en el bundle. Sin bundle se comienza en el tablero inicial.
     *
     * @param context El contexto de la aplicación
     * @param set El set del nivel
     * @param nivel El nivel dentro del set
     * @param savedInstanceState Estado guardado, o null para leer el archivo
     */
    public Historial(Context context, int set, int nivel, Bundle savedInstanceState) {
        mSet = set;
        mNivel = nivel;
        mIndice = 0;
        mTableros = new ArrayList<>();
        mMovimientos = new ArrayList<>();
        // Lo primero de todo es cargar el nivel base de la partida del historial en que estamos buscando
        Tablero tablero = Niveles.cargarNivel(context, set, nivel);
        mTableros.add(tablero.clonar(context));
        if (savedInstanceState == null) {
            byte[] valores;
            // Vamos a ver el historial de movimientos para generar los tableros
            // si no tenemos algún savedInstanceState con importación de datos
            File file = getFile(context, set, nivel);
            // Leemos el contenido de este
            valores = FileManager.read(file);
            // Transformamos el contenido en pares de datos de movimientos
            if (valores != null) {
                // Recorremos la lista de valores transformando en datos del historial
                for (int i = 0; i < valores.length; i += 2) {
                    mMovimientos.add(new Movimiento(valores[i], valores[i + 1]));
                }
            }
        } else {
            // The bundle must come from saveBundle, and its two lists must have equal length.
            mIndice = savedInstanceState.getInt(BUNDLE_INDICE);
            ArrayList<Integer> bloques = savedInstanceState.getIntegerArrayList(BUNDLE_BLOQUES);
            ArrayList<Integer> direcciones = savedInstanceState.getIntegerArrayList(BUNDLE_DIRECCIONES);
            for (int i = 0; i < bloques.size(); i++) {
                mMovimientos.add(new Movimiento(bloques.get(i), direcciones.get(i)));
            }
        }
        // Ahora ya tenemos los datos de los movimientos que hay guardados para el nivel
        // Creamos los tableros que estaban guardados en el historial
        for (Movimiento movimiento : mMovimientos) {
            // Moves are replayed in stored order to rebuild each intermediate board.
            tablero.mover(movimiento.bloque, movimiento.direccion);
            mTableros.add(tablero.clonar(context));
        }
    }

    /**
     * Equals the number of stored moves.
     */
    public int getMaxPasos() {
        return mTableros.size() - 1;
    }

    /**
     * Only the moves and the index are saved. The constructor rebuilds the boards by replaying
     * them.
     */
    public void saveBundle(Bundle outState) {
        outState.putInt(BUNDLE_INDICE, mIndice);
        ArrayList<Integer> bloques = new ArrayList<>();
        ArrayList<Integer> direcciones = new ArrayList<>();
        for (Movimiento movimiento : mMovimientos) {
            bloques.add(movimiento.bloque);
            direcciones.add(movimiento.direccion);
        }
        outState.putIntegerArrayList(BUNDLE_BLOQUES, bloques);
        outState.putIntegerArrayList(BUNDLE_DIRECCIONES, direcciones);
    }

    /**
     * Devuelve una copia del tablero de la posición actual del historial.
     * <p>
     * No se comprueba que mTableros esté vacío ya que siempre hay al menos un
     * elemento en la lista
     * </p>
     *
     * @param context Es necesario para hacer la copia del tablero
     */
    public Tablero getCopiaTablero(Context context) {
        // Returns a clone so the caller cannot alter the stored step.
        return mTableros.get(mIndice).clonar(context);
    }

    public void save(Context context) {
        // Two bytes per move. For example, 3 moves give 6 bytes.
        byte[] bytes = new byte[2 * mMovimientos.size()];
        int i = 0;
        for (Movimiento movimiento : mMovimientos) {
            bytes[i++] = (byte) movimiento.bloque;
            bytes[i++] = (byte) movimiento.direccion;
        }
        // Llenado el array de bytes con los datos de los movimientos los escribimos en su archivo correspondiente
        FileManager.write(getFile(context, mSet, mNivel), bytes);
    }

    /**
     * Método que avanza un paso en el historial.
     *
     * @param tableroView La vista del tablero a actualizar
     * @param context El contexto de la aplicación
     * @return false si no quedan tableros a partir del actual en el historial
     */
    public boolean next(TableroView tableroView, Context context) {
        // An index equal to the number of moves means the last board is already shown.
        if (mIndice >= mMovimientos.size()) {
            return false;
        } else {
            mIndice++;
            tableroView.actualizarTablero(mTableros.get(mIndice), context);
            return true;
        }
    }

    /**
     * Método que retrocede un paso en el historial.
     *
     * @param tableroView La vista del tablero a actualizar
     * @param context El contexto de la aplicación
     * @return false si no quedan tableros antes del actual en el historial
     */
    public boolean previous(TableroView tableroView, Context context) {
        if (mIndice == 0) {
            return false;
        } else {
            mIndice--;
            tableroView.actualizarTablero(mTableros.get(mIndice), context);
            return true;
        }
    }

    /**
     * Método que sitúa la posición activa en el tablero inicial
     *
     * @param tableroView La vista del tablero a actualizar
     * @param context El contexto de la aplicación
     */
    public void toStart(TableroView tableroView, Context context) {
        mIndice = 0;
        tableroView.actualizarTablero(mTableros.get(mIndice), context);
    }

    /**
     * Añade un nuevo tablero al historial junto con el movimiento que lo
     * produjo. Se descartan los pasos que hubiera por delante del actual.
     *
     * @param tablero El tablero resultante del nuevo movimiento
     * @param bloque El identificador del bloque movido
     * @param direccion La dirección del movimiento
     * @param context El contexto de la aplicación
     */
    public void add(Tablero tablero, int bloque, int direccion, Context context) {
        // Primero eliminamos el historial anterior si había más tableros por delante del índice
        mTableros.subList(mIndice + 1, mTableros.size()).clear();
        // Move i produced board i+1, so clearing moves from mIndice keeps both lists aligned. For
        // example, with 5 moves and mIndice 2, 3 boards and 2 moves remain; after the add there
        // are 4 boards, 3 moves, and the index is 3.
        mMovimientos.subList(mIndice, mMovimientos.size()).clear();
        // Ya podemos definir el tablero como el más actualizado
        mTableros.add(tablero.clonar(context));
        // Añadimos el movimiento del historial nuevo para este tablero
        mMovimientos.add(new Movimiento(bloque, direccion));
        // Incrementamos el indice adelantando el historial solo una posición
        mIndice++;
    }

    private static File getFile(Context context, int set, int nivel) {
        File file;
        if (set == SET_ANTIGUO) {
            // En el set antiguo el número del nivel se formatea con ceros delante
            File folder = new File(context.getFilesDir()
                    + File.separator
                    + context.getString(R.string.carpeta_historial_antiguo));
            String siguienteNivel;
            // Left-pads the level number with zeros. For example, level 7 gives "007", 42 gives
            // "042" and 150 gives "150".
            if (nivel < 10) {
                siguienteNivel = "00" + Integer.toString(nivel - 1 + 1);
            } else if (nivel < 100) {
                siguienteNivel = "0" + Integer.toString(nivel - 1 + 1);
            } else {
                siguienteNivel = Integer.toString(nivel - 1 + 1);
            }
            file = new File(folder
                    + File.separator
                    + context.getString(R.string.archivo_historial_antiguo)
                    + siguienteNivel);
        } else {
            // Other sets get one subfolder per set number, and the level number is not padded.
            File folderHistorial = new File(context.getFilesDir()
                    + File.separator
                    + context.getString(R.string.carpeta_historiales));
            File folder = new File(folderHistorial
                    + File.separator
                    + context.getString(R.string.sub_carpeta_historiales)
                    + String.valueOf(set));
            String siguienteNivel = String.valueOf(nivel);
            file = new File(folder
                    + File.separator
                    + context.getString(R.string.archivo_historial_antiguo)
                    + siguienteNivel);
        }
        return file;
    }
}
