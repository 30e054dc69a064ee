/*
 * A serializable record of a device's brand, model, date and adapted value, all as non-null
 * strings, with a toString that quotes each field.
 */
package tw.com.renritia.sceneform_utils.net

import java.io.Serializable

data class Device(val brand: String, val model: String, val date: String, val adapted: String) :
    Serializable {

    override fun toString(): String {
        return "Device{" +
                "brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", date='" + date + '\'' +
                ", adapted='" + adapted + '\'' +
                '}'
    }
}
