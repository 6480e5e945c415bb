/*
 * Reads level data from assets, where each series is a folder of numbered level files, except the
 * old series, whose levels are all packed into one file. getInfoSeries and getInfoSerie read only
 * each level's best move count. cargarNivel builds a Tablero with its blocks and goal cells. New
 * files hold width, height, a two-byte big-endian best count, a block count with four bytes per
 * block (x, y, width, height), then a goal count with two bytes per goal. The old file holds a
 * level count, then per level a one-byte best count, a block count and three bytes per block (x,
 * y, piece type).
 */
package com.torvetro.juegos.klotski.android;

import android.content.Context;

import com.torvetro.juegos.klotski.android.logica.Casilla;
import com.torvetro.juegos.klotski.android.logica.Tablero;
import com.torvetro.juegos.klotski.android.utiles.AssetsFileReader;

import java.util.Arrays;
import java.util.List;

public class Niveles {
    /**
     * Piece type codes stored as the third byte of each old-format block; VACIO has no case in the
     * switch, so such entries add no block.
     */
    private static final int ANTIGUO_VACIO = 0;
    private static final int ANTIGUO_MASTER = 1;
    private static final int ANTIGUO_SIMPLE = 2;
    private static final int ANTIGUO_HORIZONTAL = 3;
    private static final int ANTIGUO_VERTICAL = 4;
    /**
     * Values passed to nuevoBloque as the second argument for each old piece type.
     */
    private static final int FORMA_ANTIGUO_SIMPLE = 0;
    private static final int FORMA_ANTIGUO_HORIZONTAL = 1;
    private static final int FORMA_ANTIGUO_VERTICAL = 2;
    private static final int FORMA_ANTIGUO_MASTER = 3;
    /**
     * Old-series boards always use this fixed 4 by 5 size, since their files store no dimensions.
     */
    private static final int NUM_COLUMNAS_ANTIGUO = 4;
    private static final int NUM_FILAS_ANTIGUO = 5;

    /**
     * Goal cells shared by every old-series level, as (x, y): columns 1 and 2 of rows 3 and 4.
     */
    private static final Casilla[] ANTIGUO_POS_FINAL = {
            new Casilla(1, 3),
            new Casilla(2, 3),
            new Casilla(1, 4),
            new Casilla(2, 4)
    };

    /**
     * Summary of one series: its number parsed from the folder name, its level count and each
     * level's best move count.
     */
    public static class InfoSerie {
        public int numero;
        /** mejoresSoluciones[i] es la mejor solución del nivel i + 1. */
        public int [] mejoresSoluciones;
        public int numNiveles;
    }

    public static InfoSerie [] getInfoSeries(final Context context) {
        final String [] folders = AssetsFileReader.readFiles(context, context.getString(R.string.carpeta_niveles));
        // Folder names are zero-padded to three digits, as getCarpetaSerie builds them, so sorting
        // the strings gives numeric order: "002" before "010".
        Arrays.sort(folders);
        InfoSerie [] series = new InfoSerie[folders.length];
        for (int i = 0; i < series.length; i++) {
            series[i] = getInfoCarpetaSerie(context, folders[i]);
        }
        return series;
    }

    public static InfoSerie getInfoSerie(final Context context, final int numeroSerie) {
        return getInfoCarpetaSerie(context, getCarpetaSerie(numeroSerie));
    }

    public static Tablero cargarNivel(final Context context, final int numeroSerie, final int numeroNivel) {
        if (numeroSerie == MainActivity.SET_ANTIGUO) {
            return cargarNivelSetAntiguo(context, numeroNivel);
        }
        final List<Byte> data = AssetsFileReader.readBytes(context, getArchivo(context, numeroSerie, numeroNivel));

        int ptr = 0;
        // Read as signed bytes, so values above 127 would come out negative.
        final byte w = data.get(ptr++);
        final byte h = data.get(ptr++);

        final Tablero table = new Tablero(w, h);

        // Rebuilds the 16-bit big-endian count. The high byte is sign-extended, so the final mask
        // clears the extra bits: 0x01 and 0x2C give 256 + 44 = 300, and 0x80 with 0x00 gives
        // -32768, masked to 32768.
        table.mejorSolucion = data.get(ptr++);
        table.mejorSolucion <<= 8;
        table.mejorSolucion += data.get(ptr++) & 0xFF;
        table.mejorSolucion &= 0xFFFF;

        final byte nBloques = data.get(ptr++);
        for (int i = 0; i < nBloques; i++) {
            final byte x = data.get(ptr++);
            final byte y = data.get(ptr++);
            final byte bW = data.get(ptr++);
            final byte bH = data.get(ptr++);
            // The file stores position before size, but nuevoBloque takes size first, hence the
            // reordering.
            table.nuevoBloque(context, bW, bH, x, y);
        }

        final byte nPosFinal = data.get(ptr++);
        for (int i = 0; i < nPosFinal; i++) {
            final byte x = data.get(ptr++);
            final byte y = data.get(ptr++);
            table.getPosFinal().add(new Casilla(x, y));
        }

        return table;
    }

    private static InfoSerie getInfoCarpetaSerie(final Context context, final String folder) {
        final InfoSerie s = new InfoSerie();

        // Folder names must be numeric: "007" becomes 7, and a non-numeric name throws
        // NumberFormatException.
        s.numero = Integer.valueOf(folder);
        final String carpeta = context.getString(R.string.carpeta_niveles) + "/" + folder;
        final String [] files = AssetsFileReader.readFiles(context, carpeta);
        Arrays.sort(files);

        // Para la serie antigua, en cada archivo hay toda la info, por eso
        // leemos sólo un archivo.
        if (s.numero == MainActivity.SET_ANTIGUO) {
            final List<Byte> data = AssetsFileReader.readBytes(context, carpeta + "/" + files[0]);

            // Signed byte, so the old file can announce at most 127 levels.
            s.numNiveles = data.get(0);
            s.mejoresSoluciones = new int[s.numNiveles];
            int ptr = 1;
            // Stops early if the data runs out, leaving the remaining entries at 0.
            for (int i = 0; i < s.numNiveles && ptr < data.size(); i++) {
                // The old format stores the best count in one unmasked byte, unlike the two-byte
                // field of new files.
                s.mejoresSoluciones[i] = data.get(ptr++);
                final int nBloques = data.get(ptr++);
                for (int j = 0; j < nBloques; j++) {
                    // Cada bloque ocupa 3 bytes; solo avanzamos el puntero,
                    // no nos interesan los datos.
                    ptr++;
                    ptr++;
                    ptr++;
                }
            }
        } else {
            s.numNiveles = files.length;
            s.mejoresSoluciones = new int[s.numNiveles];
            int i = 0;
            for (String file : files) {
                final List<Byte> data = AssetsFileReader.readBytes(context, carpeta + "/" + file);
                // Bytes 2 and 3 follow width and height. Both are masked, so the result is 0 to
                // 65535: 0x01 and 0x2C give 300.
                int mejorSolucion = data.get(2) & 0xFF;
                mejorSolucion <<=8;
                mejorSolucion += data.get(3) & 0xFF;
                // Sorting the padded file names makes entry i the best count of level i + 1.
                s.mejoresSoluciones[i++] = mejorSolucion;
            }
        }

        return s;
    }

    private static String getArchivo(final Context c, final int numeroSerie, final int numeroNivel) {
        final String carpeta = c.getString(R.string.carpeta_niveles) + "/" + getCarpetaSerie(numeroSerie) + "/";
        final String archivo = carpeta + c.getString(R.string.nombre_nivel);
        // Pads the level number to three digits: 7 gives "007", 42 gives "042", 123 stays "123".
        if (numeroNivel < 10) {
            return archivo + "00" + numeroNivel;
        }
        if (numeroNivel < 100) {
            return archivo + "0" + numeroNivel;
        }
        return archivo + numeroNivel;
    }

    private static String getCarpetaSerie(final int numero) {
        if (numero < 10) {
            return "00" + numero;
        }
        if (numero < 100) {
            return "0" + numero;
        }
        return "" + numero;
    }

    /**
     * Returns null when the file cannot be read, when numeroNivel is outside 1 to the stored
     * count, or when the data ends before the wanted level.
     */
    private static Tablero cargarNivelSetAntiguo(final Context c, final int numeroNivel) {
        final List<Byte> data = AssetsFileReader.readBytes(c, c.getString(R.string.archivo_niveles_antiguos));
        if (data == null)
            return null;
        int ptr = 0;
        final int numNiveles = data.get(ptr++);
        if (numeroNivel < 1 || numeroNivel > numNiveles)
            return null;

        // Avanzamos hasta el nivel deseado
        for (int i = 1; i < numeroNivel && ptr < data.size(); i++) {
            ptr++; //mejor solución
            int bloques = data.get(ptr++);
            for (int j = 0; j < bloques; j++) {
                ptr++;
                ptr++;
                ptr++;
            }
        }
        if (ptr >= data.size()) {
            // Datos incompletos: no hay información para el nivel pedido.
            return null;
        }

        // Leemos el nivel requerido
        final Tablero tablero = new Tablero(NUM_COLUMNAS_ANTIGUO, NUM_FILAS_ANTIGUO);
        tablero.mejorSolucion = data.get(ptr++);
        final int numBloques = data.get(ptr++);
        // Stops if the data ends mid-list, so a truncated level loads with fewer blocks.
        for (int j = 0; j < numBloques && ptr < data.size(); j++) {
            final byte x = data.get(ptr++);
            final byte y = data.get(ptr++);
            final byte tipoPieza = data.get(ptr++);
            switch (tipoPieza) {
                case ANTIGUO_HORIZONTAL:
                    tablero.nuevoBloque(c, 2, FORMA_ANTIGUO_HORIZONTAL, x, y);
                    break;
                case ANTIGUO_MASTER:
                    tablero.nuevoBloque(c, 1, FORMA_ANTIGUO_MASTER, x, y);
                    break;
                case ANTIGUO_SIMPLE:
                    tablero.nuevoBloque(c, 2, FORMA_ANTIGUO_SIMPLE, x, y);
                    break;
                case ANTIGUO_VERTICAL:
                    tablero.nuevoBloque(c, 2, FORMA_ANTIGUO_VERTICAL, x, y);
                    break;
                default:
                    break;
            }
        }
        for (final Casilla posFinal : ANTIGUO_POS_FINAL) {
            tablero.getPosFinal().add(posFinal);
        }

        return tablero;
    }
}
