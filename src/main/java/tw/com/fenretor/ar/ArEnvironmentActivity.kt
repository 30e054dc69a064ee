/*
 * Runs the AR scene and the overlays laid on it. initArNodes walks ArDataSet.arObjects: createNode
 * builds a node per object, the node is scaled and placed, and setClickAction ties its tap to an
 * animation, a floating label, a popup or a game request. Popups slide popupPanel up through
 * showPopup and are added full size on top of it, and their dismiss listeners receive the panel. A
 * main-looper Handler runs DistanceRunnable. When a boss node exists, gamePoll asks for the boss
 * state every second, and showGame updates the HUD and reacts once to each change of state.
 * onCreate wires the camera controls to a photo saver and a video recorder, and onDestroy drops
 * both handlers' pending callbacks.
 */
package tw.com.fenretor.ar

import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import kotlin.math.roundToInt
import tw.com.fenretor.FenreTorApp
import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.ArApiService
import tw.com.fenretor.api.ResultObserver
import tw.com.fenretor.api.RetrofitAR
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.api.RetrofitGame
import tw.com.fenretor.api.executeResult
import tw.com.fenretor.ar.arSubView.CameraControllerView
import tw.com.fenretor.ar.arSubView.CouponView
import tw.com.fenretor.ar.arSubView.MediaContentView
import tw.com.fenretor.ar.arSubView.PreviewView
import tw.com.fenretor.ar.arSubView.PsychologicalTestResultView
import tw.com.fenretor.ar.arSubView.PsychologicalTestView
import tw.com.fenretor.ar.arSubView.ShopInfoView
import tw.com.fenretor.ar.arSubView.WaitingView
import tw.com.fenretor.ar.node.ArGameViewNode
import tw.com.fenretor.ar.node.ArPortalNode
import tw.com.fenretor.ar.node.ArScaleVideoNode
import tw.com.fenretor.model.FavoritesContent
import tw.com.fenretor.model.arObjects.ActionFields
import tw.com.fenretor.model.arObjects.Answer
import tw.com.fenretor.model.arObjects.ArGameStatusResponse
import tw.com.fenretor.model.arObjects.ArGameStatusResponse.Companion.STATUS_COUNT_DOWN
import tw.com.fenretor.model.arObjects.ArGameStatusResponse.Companion.STATUS_END
import tw.com.fenretor.model.arObjects.ArGameStatusResponse.Companion.STATUS_GAME_OVER
import tw.com.fenretor.model.arObjects.ArGameStatusResponse.Companion.STATUS_START
import tw.com.fenretor.model.arObjects.ArObject
import tw.com.fenretor.model.arObjects.ArObjectConfiguration
import tw.com.fenretor.model.arObjects.Question
import tw.com.fenretor.model.responseBody.FavoriteResponse
import tw.com.fenretor.ui.activity.SharePhotoActivity
import tw.com.fenretor.ui.adapter.QuestionAdapter
import tw.com.fenretor.utils.AnalyticUtils
import tw.com.fenretor.utils.BitmapUtil
import tw.com.fenretor.utils.PrefUtils
import tw.com.renritia.sceneform_utils.AnimUtils
import tw.com.renritia.sceneform_utils.animation.ObjectAnimation
import tw.com.renritia.sceneform_utils.ar.ArBaseActivity
import tw.com.renritia.sceneform_utils.nodes.ArCubeNode
import tw.com.renritia.sceneform_utils.nodes.ArCylinderNode
import tw.com.renritia.sceneform_utils.nodes.ArDeferredModelNode
import tw.com.renritia.sceneform_utils.nodes.ArOriginNode
import tw.com.renritia.sceneform_utils.nodes.ArPhotoNode
import tw.com.renritia.sceneform_utils.nodes.ArSphereNode
import tw.com.renritia.sceneform_utils.nodes.ArVideoNode
import tw.com.renritia.sceneform_utils.nodes.ArViewNode
import tw.com.renritia.sceneform_utils.nodes.Nodes
import tw.com.renritia.sceneform_utils.type.ArActionType
import tw.com.renritia.sceneform_utils.type.ArModelType

/**
 * The AR scene: builds a node for every object of ArDataSet, wires their tap actions to the
 * overlays shown in popupPanel, and drives the camera controls.
 */
class ArEnvironmentActivity : ArBaseActivity() {
    /**
     * Returns the activity itself, for code that expects a Context.
     */
    val mContext: Context get() = this
    /**
     * Read by showGame before asking for boss vouchers, and by patchCollectVoucher to choose
     * whether to play the bonus sound.
     */
    var isBonusShow = false
    val bonusNodes: MutableList<Nodes> = ArrayList()
    /**
     * Every node that createNode built, in the order of ArDataSet.arObjects; objects without a
     * node are not in it.
     */
    val arNodes: MutableList<Nodes> = ArrayList()
    /**
     * Created in initArNodes and set back to null in onDestroy, so it is null before the scene is
     * built and after teardown.
     */
    var distanceHandler: Handler? = null
    lateinit var videoRecorder: VideoRecorder
    lateinit var cameraController: CameraControllerView
    /** The boss's HUD, if the scene has a boss, and the last game state it showed. */
    var gameHud: ArGameViewNode? = null
    /**
     * Starts at 0, so the first response whose status differs from 0 counts as a change in
     * showGame.
     */
    private var gameStatus = 0
    /**
     * Main looper, so gamePoll and the HUD updates it triggers run on the UI thread.
     */
    private val gameHandler = Handler(Looper.getMainLooper())

    /**
     * Looked up on every read, which is why several methods copy it into a local first.
     */
    private val panel: ConstraintLayout get() = findViewById(R.id.popupPanel)

    override fun getContentView(): Int = R.layout.activity_ar_environment

    override fun getShowDebugOrigin(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base finishes unsupported devices before any layout is set.
        if (isFinishing) return
        // On the early return above, videoRecorder and cameraController stay uninitialized, so
        // nothing may read them on a finishing activity.
        videoRecorder = VideoRecorder(this, mArSceneView)
        cameraController = findViewById(R.id.cameraController)
        cameraController.setPhotoSaver(PhotoSaver(this, findViewById(R.id.ux_fragment), PhotoSaverShotCallback(this)))
        cameraController.setVideoRecorder(videoRecorder)
        cameraController.setOnButtonClickListener(CameraControlListener(this))
        // Only onComplete acts: a finished recording opens a video preview in the popup panel.
        cameraController.addRecordStatusListener(object : CameraControllerView.RecordStatusListener {
            override fun onStatusChange(isRecording: Boolean) {}

            override fun onComplete(uri: Uri) {
                showPreview(uri, PreviewView.MODE_VIDEO, panel)
            }
        })
    }

    override fun onDestroy() {
        // Both handlers must be cleared here; gamePoll reposts itself every second and would keep
        // sending requests after the activity is gone.
        distanceHandler?.removeCallbacksAndMessages(null)
        distanceHandler = null
        gameHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Request code 2 is the picture chosen through the share button; it goes to the share screen
     * the same way as from the main screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            data?.data?.let {
                // The chosen picture is written to a bitmap file named "myPhoto" before the share
                // screen starts.
                BitmapUtil.saveBitmap2file(this, BitmapUtil.getBitmapFromUri(this, it)!!, "myPhoto")
                startActivity(Intent(this, SharePhotoActivity::class.java))
            }
        }
    }

    /**
     * Places every object at its location, rotation and zoom, then checks distances every second.
     */
    override fun initArNodes() {
        // A null from createNode skips the object entirely: it gets no scale, placement, click
        // action or arNodes entry.
        for (arObject in ArDataSet.arObjects) {
            val node = createNode(arObject) ?: continue
            // Scale is set before the node goes into the world, so it appears at its final size.
            node.localScale = arObject.zoom.zoom
            addToArWorld(arObject.location.location, arObject.location.rotation, node)
            arNodes.add(node)
            setClickAction(arObject, node)
        }
        // A new handler is made on each call, and DistanceRunnable receives the activity through
        // its constructor.
        distanceHandler = Handler(Looper.getMainLooper())
        distanceHandler?.post(DistanceRunnable(this))
        // gameHud is set only by createNode for AR_PLAZA_BOSS, so polling starts only when the
        // scene has a boss; with several bosses it holds the last one built.
        if (gameHud != null) gameHandler.post(gamePoll)
    }

    /**
     * Asks for the boss's state every second, with the short game timeouts.
     */
    private val gamePoll = object : Runnable {
        override fun run() {
            // Failures are ignored, so the HUD keeps showing the last state it received until a
            // request succeeds.
            executeResult(RetrofitGame.createService(ApiService::class.java).getBossStatus(), object : ResultObserver<ArGameStatusResponse>() {
                override fun onSuccess(result: ArGameStatusResponse?) {
                    result?.let { showGame(it) }
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {}
            })
            // The next poll is scheduled whether or not this response has arrived, so one request
            // goes out each second even while earlier ones are still pending.
            gameHandler.postDelayed(this, 1000)
        }
    }

    /**
     * The HUD follows every status: the life bar while the fight is near or on, the image once it
     * is over. A new state also shows the count-down, plays its sound or, once the boss is beaten,
     * brings the bonus vouchers.
     */
    private fun showGame(status: ArGameStatusResponse) {
        val hud = gameHud ?: return
        // For example, STATUS_START turns the life bar on and the image off, while STATUS_END does
        // the reverse.
        hud.setLifeBarEnable(status.status == STATUS_COUNT_DOWN || status.status == STATUS_START)
        // Percentages are rounded to whole numbers, so 42.6 shows as 43.
        hud.setLifeBarValue(status.percentage.roundToInt())
        hud.setCountDownValue(status.countDown)
        hud.setImageEnable(status.status == STATUS_END || status.status == STATUS_GAME_OVER)
        // A repeated state only refreshes the HUD above; the pop-up, sounds and voucher request
        // below run once per change.
        if (status.status == gameStatus) return
        gameStatus = status.status
        when (status.status) {
            // The waiting popup slides the panel back down when it is dismissed.
            STATUS_COUNT_DOWN -> showPopup(WaitingView(this).apply {
                setOnDismissListener(object : WaitingView.OnDismissListener {
                    override fun onDismiss() {
                        AnimUtils.showWithSlideDownAnim(panel, 200)
                    }
                })
            }, panel)
            STATUS_START -> FenreTorApp.playSounds(FenreTorApp.soundMap[1]!!)
            STATUS_END -> {
                hud.setImage(R.drawable.img_game_win)
                FenreTorApp.playSounds(FenreTorApp.soundMap[3]!!)
                // The voucher request is sent only on entering STATUS_END and only while
                // isBonusShow is false.
                if (!isBonusShow) executeResult(RetrofitAR.createService(ArApiService::class.java).getBossVouchers(), BossVouchersObserver(this))
            }
            STATUS_GAME_OVER -> hud.setImage(R.drawable.img_game_over)
        }
    }

    /**
     * Null for the types that have no node (lights) or lack what their node needs.
     */
    private fun createNode(arObject: ArObject): Nodes? {
        val fields = arObject.model.fields
        // The Android texture takes priority here; showMedia checks the two in the opposite order.
        val texture = arObject.model.androidTexture ?: arObject.model.texture
        val url = texture?.url
        // Width and height default to 1 when the model gives none.
        val width = fields.width ?: 1f
        val height = fields.height ?: 1f
        val color = colorOf(arObject)
        return when (arObject.model.type) {
            ArModelType.BALL -> ArSphereNode(this, coordinator, fields.radius ?: 0.5f, Vector3.zero(), color)
            ArModelType.CYLINDER -> ArCylinderNode(this, coordinator, fields.radius ?: 0.5f, height, Vector3.zero(), color)
            // A floor is a cube 1 cm thick, with the model's width along x and its height along z.
            ArModelType.FLOOR -> ArCubeNode(this, coordinator, Vector3(width, 0.01f, height), color)
            ArModelType.ORIGIN -> ArOriginNode(this, coordinator)
            // Planes without a texture become a coloured slab 1 cm deep, an MP4 texture becomes a
            // video node, and any other texture becomes a photo that keeps the object's
            // transparency.
            ArModelType.PLANE, ArModelType.PLANE_WITH_DATA, ArModelType.MULTI_PLANE -> when {
                url == null -> ArCubeNode(this, coordinator, Vector3(width, height, 0.01f), color)
                texture?.contentType == MediaContentView.TYPE_MP4 -> videoNode(url, fields.hueAngle)
                else -> ArPhotoNode(this, coordinator, url, width, height, arObject.transparency)
            }
            ArModelType.VIDEO -> videoNode(url, fields.hueAngle)
            // A sky screen needs a URL; without one there is no node, and with one the video
            // starts as soon as the node exists.
            ArModelType.SKY_SCREEN -> url?.let {
                ArScaleVideoNode(this, coordinator, it, Vector3(width, height, 0f)).apply { videoStart() }
            }
            ArModelType.MODEL, ArModelType.AR_PLAZA_CLICK_EGG -> ArDeferredModelNode(this, coordinator, url)
            ArModelType.AR_PLAZA_BOSS -> ArDeferredModelNode(this, coordinator, url).apply {
                // The HUD is a child of the boss model so it moves with it, and keeping it in
                // gameHud is what makes initArNodes start polling.
                addChild(ArGameViewNode(this@ArEnvironmentActivity, coordinator).also { gameHud = it })
            }
            // A portal needs the configuration's URL list; without it, createNode gives no node.
            ArModelType.AR_PLAZA_PORTAL -> arObject.configuration?.urls?.let { ArPortalNode(this, coordinator, url, it) }
            else -> null
        }
    }

    /**
     * Every video node built here, including MP4 planes, gets the object's hue angle as its chroma
     * key.
     */
    private fun videoNode(url: String?, hue: Float?): Nodes =
        ArVideoNode(this, coordinator, url).apply { setChromaKey(hue) }

    /**
     * "#AARRGGBB" from the model colour (white if none); transparency 0 is opaque, 1 invisible.
     */
    private fun colorOf(arObject: ArObject): String {
        // The colour list is read at indexes 0 to 2, so a model colour needs at least three
        // entries.
        val rgb = arObject.model.fields.color ?: arrayListOf(255, 255, 255)
        // For transparency 0.25, (1 − 0.25) × 255 = 191.25 rounds to 191, hex BF, and red [255, 0,
        // 0] gives "#BFFF0000"; values outside 0 to 1 are clamped to 0 or 255.
        val alpha = ((1 - arObject.transparency) * 255).roundToInt().coerceIn(0, 255)
        return "#%02X%02X%02X%02X".format(alpha, rgb[0], rgb[1], rgb[2])
    }

    private fun setClickAction(arObject: ArObject, node: Nodes) {
        // Objects without actions get no click listener at all.
        val actions = arObject.actions ?: return
        when (actions.id) {
            // The animator is built once, here, from the node's position at setup time, so later
            // moves of the node do not change its path.
            ArActionType.TRANSLATE_ANIM ->
                node.setOnClickListener(AnimatedNodeClickListener(arObject, loop(translateAnimator(node, actions.fields), actions.fields)))
            ArActionType.ROTATE_ANIM ->
                node.setOnClickListener(AnimatedNodeClickListener(arObject, loop(rotateAnimator(node, actions.fields), actions.fields)))
            // Voucher taps share BossVouchersObserver with the voucher request sent at the end of
            // the boss game.
            ArActionType.AR_PLAZA_GET_VOUCHERS -> node.setOnClickListener(VoucherClickListener(BossVouchersObserver(this), arObject))
            else -> node.setOnClickListener(object : Nodes.OnClickListener {
                override fun onClick(node: Nodes) {
                    onNodeClick(arObject, actions.id, actions.fields, node)
                }
            })
        }
    }

    private fun onNodeClick(arObject: ArObject, actionId: Int, fields: ActionFields, node: Nodes) {
        AnalyticUtils.sendName(arObject.name, AnalyticUtils.arClickName)
        // Action ids not listed here are logged but otherwise do nothing.
        when (actionId) {
            ArActionType.CLICK -> showLabel(arObject, fields, node)
            ArActionType.CLICK_SHOW_WINDOW -> arObject.configuration?.let { showWindow(arObject, it) }
            ArActionType.CLICK_SHOW_MEDIA -> showMedia(arObject)
            ArActionType.AR_PLAZA_ATTACK_BOSS -> {
                AnalyticUtils.sendFreq(AnalyticUtils.playerClickFreq)
                FenreTorApp.playSounds(FenreTorApp.soundMap[2]!!)
                // Attacks use the game host's short timeouts, the same as the status poll.
                executeResult(RetrofitGame.createService(ApiService::class.java).attackBoss(), AttackBossObserver())
            }
        }
    }

    /**
     * Up by "translating" metres and back, over "time" seconds.
     */
    private fun translateAnimator(node: Nodes, fields: ActionFields): ObjectAnimator {
        val from = node.localPosition
        // Keyframes from, to, from make one run go up and come back; with time 2 the node reaches
        // the top halfway through the 2000 ms.
        val to = Vector3.add(from, Vector3(0f, fields.translating ?: 0.5f, 0f))
        // Plain linear blend a + (b − a) × f between neighbouring keyframes.
        return ObjectAnimator.ofObject(node, "localPosition", TypeEvaluator<Vector3> { f, a, b ->
            Vector3.add(a, Vector3.subtract(b, a).scaled(f))
        }, from, to, from).apply { duration = ((fields.time ?: 1f) * 1000).toLong() }
    }

    /**
     * One full turn about the vertical axis over "time" seconds.
     */
    private fun rotateAnimator(node: Nodes, fields: ActionFields): ObjectAnimator {
        val start = node.localRotation
        // The end value is ignored: the angle comes only from the fraction, so f = 0.25 turns 90°,
        // and f = 1 is a full 360°, which matches the start for a seamless repeat.
        return ObjectAnimator.ofObject(node, "localRotation", TypeEvaluator<Quaternion> { f, a, _ ->
            Quaternion.multiply(a, Quaternion.axisAngle(Vector3.up(), 360f * f))
        }, start, start).apply {
            duration = ((fields.time ?: 1f) * 1000).toLong()
            // A linear interpolator keeps the spin at a constant speed, without easing at each
            // repeat.
            interpolator = LinearInterpolator()
        }
    }

    /**
     * "repeat_forever" objects animate from the start; the others only when tapped.
     */
    private fun loop(anim: ObjectAnimator, fields: ActionFields): ObjectAnimator {
        // Objects without repeatForever get an animator that is not started here and is passed on
        // to AnimatedNodeClickListener.
        if (fields.repeatForever == true) {
            anim.repeatCount = ValueAnimator.INFINITE
            anim.start()
        }
        return anim
    }

    /**
     * A label above the node (the action's image, else the object's name) that fades in, stays
     * and fades out.
     */
    private fun showLabel(arObject: ArObject, fields: ActionFields, node: Nodes) {
        // An image label loads through Glide; without an action image, the label is a text view
        // with the object's name.
        val view: View = fields.url?.let { url -> ImageView(this).also { Glide.with(this).load(url).into(it) } }
            ?: TextView(this).apply { text = arObject.name }
        val label = ArViewNode(this, coordinator, view)
        // One unit above the node's origin in its local space, so the label follows the node.
        label.localPosition = Vector3.up()
        // Alpha is set to 0 before the label is attached so it does not flash at full opacity
        // before the fade-in.
        label.setAlpha(0f)
        node.addChild(label)
        // Fades in over upTime (default 0.5 s); FadeSequenceListener receives the stay time
        // (default 2 s) and fade-out time (default 0.5 s). Each tap adds a new label.
        ObjectAnimation.createAlphaAnimator(label, 0f, 1f, fields.upTime ?: 0.5f).apply {
            addListener(FadeSequenceListener(label, fields.fadeOutTime ?: 0.5f, node, fields.stayTime ?: 2f))
            start()
        }
    }

    private fun showWindow(arObject: ArObject, config: ArObjectConfiguration) {
        // Precedence: a pop-up store first, then a coupon or voucher, then the test types in order
        // of text, image and text with image; when none is set, nothing happens.
        val store = config.popUpStore
        if (store != null) {
            showPopup(ShopInfoView(this).apply {
                setImage(store.photo?.url)
                setTitleText(store.title)
                setSubTitle(store.company)
                setDate(store.start, store.end)
                setContent(store.content)
                setArObjectId(arObject.id)
                setShareContent(store.shareType, store.shareLink, store.shareImg)
                setOnDismissListener(ShopInfoDismissListener(this, config, arObject.id, panel))
            }, panel)
        } else if (config.coupon != null || config.voucher != null) {
            patchCollectVoucher(arObject.id)
        } else {
            // showTest returns Unit, which is non-null, so each elvis falls through only when that
            // test type is null.
            config.psychologicalText?.run { showTest(config, img, title, content, question, answer, QuestionAdapter.TYPE_TEXT_ONLY) }
                ?: config.psychologicalImg?.run { showTest(config, img, title, content, question, answer, QuestionAdapter.TYPE_SMALL_PHOTO) }
                ?: config.psychologicalTextImg?.run { showTest(config, img, title, content, question, answer, QuestionAdapter.TYPE_LARGE_PHOTO) }
        }
    }

    private fun showTest(
        config: ArObjectConfiguration, img: String, title: String, content: String,
        questions: ArrayList<Question>, answers: ArrayList<Answer>, mode: Int
    ) {
        val parent = panel
        val view = PsychologicalTestView(this)
        view.setPhoto(img)
        view.setTitleText(title)
        view.setContent(content)
        view.setData(questions, mode)
        view.setAnswer(answers)
        // Both listeners get the view, the activity, the configuration and the panel, so they can
        // remove the test and show its result.
        view.setOnDismissListener(PsychologicalTestDismissListener(view, this, config, parent))
        view.setOnSuccessListener(PsychologicalTestSuccessListener(view, this, config, parent))
        AnalyticUtils.sendName(title, AnalyticUtils.testClickName)
        showPopup(view, parent)
    }

    private fun showMedia(arObject: ArObject) {
        // Without either texture, no media popup opens.
        val texture = arObject.model.texture ?: arObject.model.androidTexture ?: return
        val parent = panel
        val view = MediaContentView(this)
        view.setTitle(arObject.name)
        view.setArObjectId(arObject.id)
        view.setOnDismissListener(PlayerDismissListener(view, arObject.name, arObject.id, parent))
        // The data source is set last, after the title, id and dismiss listener are in place.
        view.setDataSource(texture.url, texture.contentType)
        showPopup(view, parent)
    }

    private fun showPopup(view: View, parent: ViewGroup) {
        // Popups stack: each is added full size on top of whatever the panel already holds.
        AnimUtils.showWithSlideUpAnim(parent, 200)
        parent.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Collects the voucher of an AR object (PATCH collect_voucher) and shows it.
     */
    fun patchCollectVoucher(id: Int) {
        // The main API host with the normal timeouts, unlike the game calls.
        val service = RetrofitFactory.createService(ApiService::class.java)
        executeResult(service.patchCollectVoucher(PrefUtils.accountToken, FavoritesContent(id)), object : ResultObserver<FavoriteResponse>() {
            override fun onSuccess(result: FavoriteResponse?) {
                val voucher = result?.voucher
                // A missing response, a missing voucher or the message "unsuccess!" all show the
                // same error toast as a failed request.
                if (result == null || voucher == null || result.message == "unsuccess!") {
                    showToast(getString(R.string.text_message_collect_error), Toast.LENGTH_SHORT)
                    return
                }
                AnalyticUtils.sendTimeStamp(AnalyticUtils.eggCollectTime)
                // Sound 4 plays only while the bonus is showing.
                if (isBonusShow) FenreTorApp.playSounds(FenreTorApp.soundMap[4]!!)
                val parent = panel
                val view = CouponView(this@ArEnvironmentActivity)
                view.setImage(voucher.photoUrl)
                view.setProvider(voucher.company)
                view.setTitleText(voucher.title)
                view.setDate(voucher.start, voucher.end)
                view.setContent(voucher.content)
                view.setNoticeContent(voucher.notice)
                view.setUrl(voucher.couponUrl)
                view.setVoucherId(voucher.id)
                view.setArObjectId(id)
                // The dismiss listener receives the whole response, not only the voucher.
                view.setOnDismissListener(CouponDismissListener(view, result, parent))
                showPopup(view, parent)
            }

            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                showToast(getString(R.string.text_message_collect_error), Toast.LENGTH_SHORT)
            }
        })
    }

    fun showPreview(uri: Uri, mode: Int, parent: ConstraintLayout) {
        val view = PreviewView(this)
        view.setSource(uri, mode)
        view.setOnDismissListener(object : PreviewView.OnDismissListener {
            override fun onDismiss() {
                AnimUtils.showWithSlideDownAnim(parent, 200)
            }
        })
        view.setOnSharePressListener(object : PreviewView.OnSharePressListener {
            override fun onPress() {
                // The MIME type follows the preview mode, and read permission on the URI is
                // granted so the receiving app can open it.
                val intent = Intent(Intent.ACTION_SEND)
                    .setType(if (mode == PreviewView.MODE_VIDEO) "video/*" else "image/*")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(Intent.createChooser(intent, getString(R.string.text_title_share_dialog)))
            }
        })
        showPopup(view, parent)
    }

    /**
     * Unlike showPopup, the result view is added without the slide-up animation; a missing title
     * or content shows as blank text.
     */
    fun showPsychologicalTestResult(answer: Answer, parent: ViewGroup) {
        val view = PsychologicalTestResultView(this)
        answer.url?.let { view.setPhoto(it) }
        view.setTitleText(answer.title ?: "")
        view.setContent(answer.content ?: "")
        view.setOnDismissListener(PsychologicalTestResultDismissListener(view, answer, parent))
        parent.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
