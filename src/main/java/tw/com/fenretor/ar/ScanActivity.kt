/*
 * Runs the scan screen on top of ScanBaseActivity: it sets the inherited scan tuning fields and
 * marker bitmaps, builds a swipeable help tour, and reacts to the base class callbacks. When
 * scanSuccess reports a light ID and its pose matrix, the activity fetches facades for that light
 * and refills the shared ArDataSet. If the scanned light is in the response, its transform is
 * combined with the scan matrix and passed to ArEnvironmentActivity. Every other outcome hides the
 * loader and calls cleanScanStatus so scanning can resume. A missing permission opens a dialog
 * that either opens the app settings or exits with PERMISSIONS_DENIED.
 */
package tw.com.fenretor.ar

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.google.ar.sceneform.math.Matrix
import java.util.Arrays
import tw.com.fenretor.R
import tw.com.fenretor.api.ArApiService
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.api.RetrofitAR
import tw.com.fenretor.model.ErrorBody
import tw.com.fenretor.model.ScanTourContent
import tw.com.fenretor.model.arObjects.ArFacades
import tw.com.fenretor.ui.adapter.ScanTourAdapter
import tw.com.fenretor.ui.widget.AlertDialog
import tw.com.fenretor.ui.widget.LinePagerIndicatorDecoration
import tw.com.renritia.sceneform_utils.AnimUtils
import tw.com.renritia.sceneform_utils.scanBase.MatrixTools
import tw.com.renritia.sceneform_utils.scanBase.ScanBaseActivity

class ScanActivity : ScanBaseActivity() {
    companion object {
        const val TAG = "ScanActivity"
        /**
         * Result code set when the user declines to grant permissions.
         */
        const val PERMISSIONS_DENIED = 1
        /**
         * Prefix for the URI that opens this app's settings page.
         */
        private const val PACKAGE_URL_SCHEME = "package:"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initTourContent()
        initData()
    }

    /**
     * The tour buttons slide tourView in and out over 250 ms; the close button finishes the
     * activity with an up-to-bottom transition.
     */
    private fun initView() {
        findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            this@ScanActivity.finish()
            AnimUtils.setAnimation(this, AnimUtils.AnimType.UP_TO_BOTTOM)
        }
        findViewById<TextView>(R.id.btnScanTour).setOnClickListener {
            AnimUtils.showWithSlideUpAnim(findViewById<ConstraintLayout>(R.id.tourView), 250)
        }
        findViewById<ImageButton>(R.id.btnCloseTour).setOnClickListener {
            AnimUtils.showWithSlideDownAnim(findViewById<ConstraintLayout>(R.id.tourView), 250)
        }
    }

    private fun initData() {
        // Assigns tuning fields inherited from ScanBaseActivity; only devices whose Build.MODEL is
        // H9493 get a fixedOffset, and all others keep the inherited value.
        scanQualityThreshold = 0.999
        reductionRate = 0.0005
        scanAvailableRange = 20
        if (Build.MODEL == "H9493") {
            fixedOffset = 1.01f
        }
        // Decodes the two marker images into the inherited mLightBitmap and mLightBitmapUnknown
        // fields.
        mLightBitmap = (
            BitmapFactory.decodeResource(this.resources,
            R.drawable.ic_quickmo)
        )

        mLightBitmapUnknown = (
            BitmapFactory.decodeResource(this.resources,
            R.drawable.ic_quickmo_unknown)
        )
    }

    /**
     * Builds five tour pages, each pairing a help drawable with its message string, in display
     * order.
     */
    private fun initTourContent() {
        val contents: ArrayList<ScanTourContent> = ArrayList()
        contents.add(
            ScanTourContent(
                R.drawable.img_help_pic1,
                getString(R.string.text_message_tour1)
            )
        )
        contents.add(
            ScanTourContent(
                R.drawable.img_help_pic2,
                getString(R.string.text_message_tour2)
            )
        )
        contents.add(
            ScanTourContent(
                R.drawable.img_help_pic3,
                getString(R.string.text_message_tour3)
            )
        )
        contents.add(
            ScanTourContent(
                R.drawable.img_help_pic4,
                getString(R.string.text_message_tour4)
            )
        )
        contents.add(
            ScanTourContent(
                R.drawable.img_help_pic5,
                getString(R.string.text_message_tour5)
            )
        )
        // A horizontal LinearLayoutManager with a PagerSnapHelper makes each swipe settle on
        // exactly one page; the decoration draws the page indicator at height 26.
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        recyclerView.adapter = ScanTourAdapter(contents)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The RecyclerView's own size does not depend on the adapter's content, so adapter changes
        // skip a full relayout.
        recyclerView.setHasFixedSize(true)
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        val itemDecoration = LinePagerIndicatorDecoration(this)
        itemDecoration.setIndicatorHeight(26)
        recyclerView.addItemDecoration(itemDecoration)
    }

    override fun onMissingPermission() {
        // Ignore sets PERMISSIONS_DENIED as the result and closes the screen; open settings leaves
        // this activity running behind the settings page.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.text_dialog_permission_error_title))
            .setContent(getString(R.string.text_dialog_permission_error_content))
            .setNegativeButtonText(getString(R.string.text_button_permission_error_ignore))
            .setNegativeClickListener { _, _ ->
                setResult(PERMISSIONS_DENIED)
                finish()
            }
            .setPositiveButtonText(getString(R.string.text_button_permission_error_open_setting))
            .setPositiveClickListener { _, _ ->
                startAppSettings()
            }
            .build().show()
    }

    private fun startAppSettings() {
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // For a package named com.example.app the URI becomes package:com.example.app, which
        // targets that app's details page.
        intent.data = Uri.parse(PACKAGE_URL_SCHEME + this.packageName)
        startActivity(intent)
    }

    /**
     * Called with the scanned light's ID and the scan pose; all further handling depends on the
     * server response.
     */
    override fun scanSuccess(lightID: Long, matrix: Matrix) {
        getApiDataSet(lightID, matrix)
    }

    /**
     * The loading dialog shown here is hidden first in every callback, whatever the outcome.
     */
    private fun getApiDataSet(lightID: Long, matrix: Matrix) {
        showDialogLoading()
        RetrofitAR.createService(ArApiService::class.java)
            .getFacades(lightID)
            .executeResult(object : ResultObserver<ArFacades>() {
                override fun onSuccess(result: ArFacades?) {
                    hideDialogLoading()
                    // Data from any previous scan is cleared before the new result is added, even
                    // when the result is null, so old objects and lights never mix with the new
                    // ones.
                    ArDataSet.clearAllData()
                    Log.e(TAG, result.toString())
                    // A null result hides the loader without a toast; like the failure callbacks,
                    // every outcome that does not open the AR screen resets the scan state below.
                    if (result != null) {
                        ArDataSet.arObjects.addAll(result.arObjects)
                        ArDataSet.lights.addAll(result.lights)
                        if (ArDataSet.lights.isNotEmpty()) {
                            // The scanned light must be in the returned list; its transposed matrix
                            // gives the building-to-light transform.
                            val light = ArDataSet.lights.find { it.id == lightID }
                            if (light != null) {
                                startToModelActivity(light.getTransposedMatrix(), matrix)
                                return
                            } else {
                                showToast(getString(R.string.text_message_light_not_support1), Toast.LENGTH_SHORT)
                            }
                        } else {
                            showToast(getString(R.string.text_message_light_not_support2), Toast.LENGTH_SHORT)
                        }
                    }
                    // No facade for this light: another scan can start.
                    cleanScanStatus()
                }

                // A network error and a decoding error each get their own toast; both paths then
                // reset the scan state.
                override fun onFailure(e: Throwable, isNetworkError: Boolean) {
                    hideDialogLoading()
                    when (isNetworkError) {
                        true -> showToast(getString(R.string.text_message_network_error), Toast.LENGTH_SHORT)
                        else -> showToast(getString(R.string.text_message_decode_error), Toast.LENGTH_SHORT)
                    }
                    cleanScanStatus()
                    Log.e(TAG, "Throwable=$e, isNetworkError=$isNetworkError")
                }

                // A business failure shows no toast and only logs the server code and message
                // after resetting the scan state.
                override fun onBusinessFail(code: Int, message: String, errorBody: ErrorBody?) {
                    hideDialogLoading()
                    cleanScanStatus()
                    Log.e(TAG, "Error code=$code, message=$message")
                }
            })
    }

    /**
     * Receives the light's transposed matrix and the scan pose matrix;
     * MatrixTools.getArVirtualOrigin combines them into one transform.
     */
    private fun startToModelActivity(buildingToQuicmoTransform: Matrix, arWorldOriginTransform: Matrix) {
        Log.d(TAG, "buildingToQuicmoTransform....." + Arrays.toString(buildingToQuicmoTransform.data))
        Log.d(TAG, "arWorldOriginTransform....." + Arrays.toString(arWorldOriginTransform.data))
        val mat4 = MatrixTools.getArVirtualOrigin(arWorldOriginTransform, buildingToQuicmoTransform)
        val intent = Intent(this, ArEnvironmentActivity::class.java)
        // The transform travels as the matrix's raw float data under the key transform, and
        // defaultPose is set to true.
        intent.putExtra("transform", mat4.data)
        intent.putExtra("defaultPose", true)
        // Finishing before the new activity starts drops the scan screen from the back stack, so
        // Back from the AR screen does not return here.
        finish()
        this.startActivity(intent)
        AnimUtils.setAnimation(this, AnimUtils.AnimType.LEFT_TO_RIGHT)
    }

    /**
     * Applies the same up-to-bottom transition the close button uses.
     */
    override fun finishAnimation() {
        AnimUtils.setAnimation(this, AnimUtils.AnimType.UP_TO_BOTTOM)
    }
}
