/*
 * Turns a bonus-objects response into AR nodes. It first marks the bonus as shown and empties the
 * activity's bonusNodes list. It then builds a deferred model node for each MODEL-type object,
 * scales it, records it in bonusNodes and places it in the AR world at the object's location and
 * rotation. Objects of other model types produce no node and are skipped.
 */
package tw.com.fenretor.ar

import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.model.arObjects.ArGameFacades
import tw.com.renritia.sceneform_utils.nodes.ArDeferredModelNode
import tw.com.renritia.sceneform_utils.nodes.Nodes
import tw.com.renritia.sceneform_utils.type.ArActionType
import tw.com.renritia.sceneform_utils.type.ArModelType

class BossVouchersObserver(val activity: ArEnvironmentActivity) : ResultObserver<ArGameFacades>() {
    override fun onSuccess(result: ArGameFacades?) {
        if (result == null) return

        activity.isBonusShow = true
        // The list is cleared before the loop, so after this call it holds only the nodes from
        // this response.
        activity.bonusNodes.clear()

        for (arObject in result.arObjects) {
            var node: Nodes? = null
            when (arObject.model.type) {
                ArModelType.MODEL -> node = ArDeferredModelNode(
                    activity.mContext,
                    activity.coordinator,
                    arObject.model.androidTexture!!.url)
            }

            if (node == null) continue

            // Add to AR
            node.setLocalScale(arObject.zoom.zoom)

            activity.bonusNodes.add(node)

            // Only nodes whose action id is AR_PLAZA_GET_VOUCHERS become tappable for collecting a
            // voucher.
            if (arObject.actions?.id != null && arObject.actions?.id == ArActionType.AR_PLAZA_GET_VOUCHERS) {
                node.setOnClickListener(VoucherClickListener(this, arObject))
            }
            activity.addToArWorld(arObject.location.location, arObject.location.rotation, node)
        }
    }

    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
    }
}
