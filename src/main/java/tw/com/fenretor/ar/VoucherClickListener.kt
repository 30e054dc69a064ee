/*
 * Handles a tap on a voucher node by logging a collect event and asking the activity to collect
 * the voucher with the object's id.
 */
package tw.com.fenretor.ar

import tw.com.fenretor.model.arObjects.ArObject
import tw.com.fenretor.utils.AnalyticUtils
import tw.com.renritia.sceneform_utils.nodes.Nodes

class VoucherClickListener(val owner: BossVouchersObserver, private val arObject: ArObject) : Nodes.OnClickListener {
    override fun onClick(node: Nodes) {
        // Taps made while a video is recording do nothing.
        if (owner.activity.videoRecorder.isRecording) return

        AnalyticUtils.sendFreq(AnalyticUtils.PlayerCollectFreq)

        owner.activity.patchCollectVoucher(arObject.id)
    }
}
