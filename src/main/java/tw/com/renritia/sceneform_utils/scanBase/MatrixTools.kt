/*
 * Builds and reads 4x4 poses in Sceneform's column-major Matrix, where data[12..14] hold the
 * translation. transformAr2quicmo composes a gravity alignment, a Y/Z axis flip and a rotation
 * plus translation into one pose. getRollandPitch reads two angles back out of a matrix, and
 * alignsAr2QuicmoWithGravity applies two such angles. No member keeps state between calls.
 */
package tw.com.renritia.sceneform_utils.scanBase

import com.google.ar.sceneform.math.Matrix
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3

object MatrixTools {
    fun transformAr2quicmo(g: Vector3, r: Vector3, t: Vector3): Matrix {
        // Rotation bringing the gravity vector onto -Y; skipped when it already points there
        val transformationAlignImuCM = Matrix()
        if (g.y > -1 + 1e-4) {
            // The axis (g.z, 0, -g.x) is g crossed with -Y, and acos(-g.y) is the angle between
            // them, turned into degrees. For g = (1, 0, 0) that is 90 degrees about -Z, which
            // takes +X to -Y.
            val x1 = g.z
            val y1 = 0f
            val z1 = -g.x
            val angle = (Math.acos(-g.y.toDouble()) / 3.1415926535 * 180).toFloat()
            val q = Quaternion.axisAngle(Vector3(x1, y1, z1).normalized(), angle)
            transformationAlignImuCM.makeRotation(q)
        }

        // r is a rotation vector: its length is the angle in radians
        val angle = r.length()
        val rotqt = Quaternion.axisAngle(r.normalized(), (angle / 3.1415926535 * 180).toFloat())
        val rot = Matrix()
        rot.makeRotation(rotqt)
        // The translation goes into column-major slots 12 to 14 after division by 1000, so rot
        // rotates first and then translates.
        rot.data[12] = t.x.div(1000)
        rot.data[13] = t.y.div(1000)
        rot.data[14] = t.z.div(1000)
        rot.data[15] = 1f

        val transformPhone2Camera = floatArrayOf(1f, 0f, 0f, 0f, 0f, -1f, 0f, 0f, 0f, 0f, -1f, 0f, 0f, 0f, 0f, 1f)
        val tPhone2Camera = Matrix(transformPhone2Camera)
        val re = Matrix()
        val TransLater = Matrix()
        val pose = Matrix()
        Matrix.multiply(transformationAlignImuCM, tPhone2Camera, re)
        Matrix.multiply(rot, tPhone2Camera, TransLater)

        // The result is alignment × flip × rot × flip, where flip negates Y and Z. Sceneform's
        // multiply puts its first argument on the left, so swapping arguments changes the pose.
        Matrix.multiply(re, TransLater, pose)

        return pose
    }

    /**
     * Prints row by row by stepping through the column-major data four slots at a time.
     */
    fun printMatrix(name: String, matrix: Matrix) {
        val sb = StringBuffer().append(name.trimIndent())
                .append(" " + matrix.data[0] + " " + matrix.data[4] + " " + matrix.data[8] + " " + matrix.data[12])
                .append("\n " + matrix.data[1] + " " + matrix.data[5] + " " + matrix.data[9] + " " + matrix.data[13])
                .append("\n " + matrix.data[2] + " " + matrix.data[6] + " " + matrix.data[10] + " " + matrix.data[14])
                .append("\n " + matrix.data[3] + " " + matrix.data[7] + " " + matrix.data[11] + " " + matrix.data[15])
                .append("\n")
        print(sb)
    }

    /**
     * Returns [roll, pitch] in radians. Pitch is acos of the length of (data[10], data[8]) and is
     * negated when data[9] > 0. Roll is acos(data[5] / cos(pitch)) and is negated when data[1] <
     * 0. With data[8..10] = (0, 0, 1), data[5] = 0.5 and data[1] = -0.866, pitch is 0 and roll is
     * -π/3.
     */
    fun getRollandPitch(transform: Matrix): FloatArray {
        val x1 = transform.data[10]
        val y1 = transform.data[9]
        val z1 = transform.data[8].toDouble()
        var pitch = Math.acos(Math.sqrt(x1 * x1 + z1 * z1)).toFloat()
        if (y1 > 0) pitch = -pitch
        var roll = Math.acos(transform.data[5] / Math.cos(pitch.toDouble())).toFloat()
        if (transform.data[1] < 0) roll = -roll
        return floatArrayOf(roll, pitch)
    }

    fun alignsAr2QuicmoWithGravity(transform: Matrix, roll: Float, pitch: Float): Matrix {
        val Ax = Vector3(1f, 0f, 0f)
        val Az = Vector3(0f, 0f, 1f)
        // Composed as Rz(-roll) * Rx(-pitch), then multiplied onto the right of transform; the
        // angles come in radians and the quaternion takes degrees.
        val quaternion = Quaternion.multiply(
            Quaternion(Az, (-roll / 3.1415926535 * 180).toFloat()),
            Quaternion(Ax, (-pitch / 3.1415926535 * 180).toFloat())
        )
        val Ra = Matrix()
        Ra.makeRotation(quaternion)
        val transformedMatrix = Matrix()
        Matrix.multiply(transform, Ra, transformedMatrix)
        return transformedMatrix
    }

    /**
     * Swaps rows and columns of a 4x4 held in 16 floats, which converts between row-major and
     * column-major order.
     */
    fun transposeMatrixArray(arr: FloatArray): FloatArray {
        return floatArrayOf(
                arr[0], arr[4], arr[8], arr[12],
                arr[1], arr[5], arr[9], arr[13],
                arr[2], arr[6], arr[10], arr[14],
                arr[3], arr[7], arr[11], arr[15])
    }

    /**
     * Computes worldOrigin × inverse(buildingToQuicmoTransform) × flip. With an identity building
     * transform, the result is worldOrigin with its second and third columns negated.
     */
    fun getArVirtualOrigin(worldOrigin: Matrix, buildingToQuicmoTransform: Matrix): Matrix {
        val S_inverse = Matrix()
        Matrix.invert(buildingToQuicmoTransform, S_inverse)
        val temp = Matrix()
        Matrix.multiply(worldOrigin, S_inverse, temp)
        val transformPhone2Camera = floatArrayOf(1f, 0f, 0f, 0f, 0f, -1f, 0f, 0f, 0f, 0f, -1f, 0f, 0f, 0f, 0f, 1f)
        val tPhone2Camera = Matrix(transformPhone2Camera)
        val quicmoOriginTransformed = Matrix()
        Matrix.multiply(worldOrigin, tPhone2Camera, quicmoOriginTransformed)
        val origin = Matrix()
        Matrix.multiply(temp, tPhone2Camera, origin)
        return origin
    }
}
