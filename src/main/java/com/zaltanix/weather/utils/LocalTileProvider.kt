package com.zaltanix.weather.utils

import android.content.Context
import com.amap.api.maps.model.Tile
import com.amap.api.maps.model.TileProvider
import java.io.File

/**
 * Map tiles kept on the phone, as files tiles/<zoom>/<x>/<y>.png of the app's files folder;
 * "no tile" where there is none.
 */
class LocalTileProvider(context: Context?) : TileProvider {

    /**
     * Tries the external files folder first, then the internal one. With a null context both are
     * null, and the root becomes the relative path "tiles".
     */
    private val root = File(context?.getExternalFilesDir(null) ?: context?.filesDir, "tiles")

    override fun getTile(x: Int, y: Int, zoom: Int): Tile {
        val file = File(root, "$zoom/$x/$y.png")
        // isFile is false for both a missing path and a folder, so both give NO_TILE.
        if (!file.isFile) return TileProvider.NO_TILE
        // Reads the whole file; the declared tile size is 256 by 256.
        return Tile(getTileWidth(), getTileHeight(), file.readBytes())
    }

    override fun getTileWidth(): Int = 256

    override fun getTileHeight(): Int = 256
}
