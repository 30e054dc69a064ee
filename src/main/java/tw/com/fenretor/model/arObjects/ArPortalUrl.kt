/*
 * Groups a portal's layers: background is required, while idol and text may be null.
 */
package tw.com.fenretor.model.arObjects

import java.io.Serializable

data class ArPortalUrl(
        val idol: ArPortalElement?,
        val background: ArPortalElement,
        val text: ArPortalElement?
) : Serializable
