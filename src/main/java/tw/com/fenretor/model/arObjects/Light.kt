package tw.com.fenretor.model.arObjects

import com.google.ar.sceneform.math.Matrix

import java.io.Serializable

import tw.com.renritia.sceneform_utils.scanBase.MatrixTools

/**
 * Latitude and longitude are nullable and mutable, so a light may have no position.
 */
data class Light(
        val id: Long,
        var latitude: Float?,
        var longitude: Float?,
        val matrix: ArrayList<Float>,
        val name: String
) : Serializable {
        /**
         * Prints the stored matrix values in their stored order, not the transposed order used by
         * getTransposedMatrix.
         */
        override fun toString(): String {
                return "Light{id=$id, name=$name, lat=$latitude, lng=$longitude, mt=$matrix}"
        }

        // Builds a Sceneform matrix from the transposed stored values
        fun getTransposedMatrix(): Matrix = Matrix(MatrixTools.transposeMatrixArray(matrix.toFloatArray()))
}
