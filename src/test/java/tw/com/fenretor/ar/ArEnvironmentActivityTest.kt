/*
 * Builds the AR screen from the facade data and exercises it as a user would: taps on nodes, the
 * popups they open, culling by distance, animations, downloads and player release. arReady must
 * run before startScene, since the activity builds arNodes from ArDataSet.arObjects in the same
 * order. That order is what lets node(name) index arNodes by the data's position. popup() reads
 * the last child of popupPanel, so each step that closes a view idles the looper a little before
 * expecting the panel empty.
 */
package tw.com.fenretor.ar

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.filament.RenderableManager
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.StubServers
import tw.com.fenretor.HostRunner
import tw.com.fenretor.R
import tw.com.fenretor.api.ApiService
import tw.com.fenretor.api.ArApiService
import tw.com.fenretor.api.RetrofitAR
import tw.com.fenretor.api.RetrofitFactory
import tw.com.fenretor.ar.arSubView.CouponView
import tw.com.fenretor.ar.arSubView.MediaContentView
import tw.com.fenretor.ar.arSubView.PsychologicalTestResultView
import tw.com.fenretor.ar.arSubView.PsychologicalTestView
import tw.com.fenretor.ar.arSubView.ShopInfoView
import tw.com.fenretor.ar.node.ArPortalNode
import tw.com.fenretor.ar.node.ArScaleVideoNode
import tw.com.fenretor.awaitMain
import tw.com.fenretor.loggedIn
import tw.com.fenretor.model.ExchangeVoucherBody
import tw.com.fenretor.model.FavoritesContent
import tw.com.fenretor.model.arObjects.ArPortalUrl
import tw.com.fenretor.utils.PrefUtils
import tw.com.renritia.sceneform_utils.animation.Animator
import tw.com.renritia.sceneform_utils.nodes.ArCubeNode
import tw.com.renritia.sceneform_utils.nodes.ArCylinderNode
import tw.com.renritia.sceneform_utils.nodes.ArModelNode
import tw.com.renritia.sceneform_utils.nodes.ArDeferredModelNode
import tw.com.renritia.sceneform_utils.nodes.ArPhotoNode
import tw.com.renritia.sceneform_utils.nodes.ArSphereNode
import tw.com.renritia.sceneform_utils.nodes.ArVideoNode
import tw.com.renritia.sceneform_utils.nodes.ArViewNode
import tw.com.renritia.sceneform_utils.nodes.Nodes
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

/** The plaza light was scanned: its facade is in ArDataSet. */
fun arReady(lid: Long = 2001) {
    // blockingFirst waits for the reply on the calling thread; the !! fails at once on an empty
    // body.
    val facades = RetrofitAR.createService(ArApiService::class.java).getFacades(lid).blockingFirst().body()!!
    // Cleared first, so objects and lights from an earlier call never mix into the scene.
    ArDataSet.clearAllData()
    ArDataSet.arObjects.addAll(facades.arObjects)
    ArDataSet.lights.addAll(facades.lights)
}

/** The AR scene as the scan starts it (anchor at (1, 0, 2)), once tracking placed its nodes. */
fun startScene(): ArEnvironmentActivity {
    // A column-major 4x4 matrix: identity rotation with the translation in the last column, so the
    // anchor lands at (1, 0, 2).
    val transform = floatArrayOf(1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 1f, 0f, 2f, 1f)
    val intent = Intent(RuntimeEnvironment.getApplication(), ArEnvironmentActivity::class.java)
        .putExtra("transform", transform).putExtra("defaultPose", true)
    // setup() runs create, start and resume, so the scene view exists before the looper is moved
    // on.
    val activity = Robolectric.buildActivity(ArEnvironmentActivity::class.java, intent).setup().get()
    assertNotNull("scene view", activity.mArSceneView)
    // A second of looper time lets the scene's first placement check run; the nodes can still
    // arrive later, hence the poll that follows.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    awaitMain { activity.arNodes.isNotEmpty() }
    return activity
}

fun ArEnvironmentActivity.tap(node: Nodes) = mArSceneView!!.scene.dispatchTap(node)

/** The clickable view that shows the text. */
fun View.findViewWithText(text: String): View = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
    .single().let { shown -> generateSequence(shown) { it.parent as? View }.first { it.hasOnClickListeners() } }

/**
 * Null when the panel is empty; otherwise the child added last, which is the view opened most
 * recently.
 */
fun ArEnvironmentActivity.popup(): View? = findViewById<ConstraintLayout>(R.id.popupPanel).run { if (childCount == 0) null else getChildAt(childCount - 1) }

@RunWith(HostRunner::class)
class ArEnvironmentActivityTest {
    /**
     * lazy, so setUp has logged in and loaded the facade before the activity is built on first
     * use.
     */
    private val scene by lazy { startScene() }

    /**
     * Relies on arNodes keeping the order of ArDataSet.arObjects; a name that is not there gives
     * index -1, and the lookup throws.
     */
    private fun node(name: String) = scene.arNodes[ArDataSet.arObjects.indexOfFirst { it.name == name }]

    @Before
    fun setUp() {
        // Both run before each test, since the scene reads the login and the facade data when it
        // is first touched.
        loggedIn()
        arReady()
    }

    @Test
    fun sceneIsBuiltFromTheFacadeWhereTheDataSays() {
        // The anchor takes its position from the transform extra.
        assertEquals(Vector3(1f, 0f, 2f), scene.anchorNode.worldPosition)
        // One entry per facade object in data order; the deferred model type appears twice because
        // two objects become that kind of node.
        val kinds = listOf(
            ArPhotoNode::class, ArVideoNode::class, ArDeferredModelNode::class, ArSphereNode::class, ArCylinderNode::class,
            ArCubeNode::class, ArDeferredModelNode::class, ArScaleVideoNode::class, ArPortalNode::class
        )
        assertEquals(kinds, scene.arNodes.map { it::class })
        // Pairs data with nodes by position, which again depends on the shared order.
        ArDataSet.arObjects.zip(scene.arNodes).forEach { (data, node) ->
            val l = data.location
            // The y axis is flipped between data and scene: a location (x, y, z) is expected at
            // (x, -y, z).
            assertEquals(data.name, Vector3(l.x, -l.y, l.z), node.localPosition)
            assertEquals(data.name, data.zoom.zoom, node.localScale)
        }
        // Only the first two nodes are compared; differing rotations show that the data's rotation
        // was applied.
        assertNotEquals(scene.arNodes[0].localRotation, scene.arNodes[1].localRotation)
    }

    @Test
    fun theFacadeTravelsAsASerializableExtra() {
        val facades = RetrofitAR.createService(ArApiService::class.java).getFacades(2001).blockingFirst().body()!!
        // Writes the whole facade graph through Java serialization and reads it back. This throws
        // if any nested class is not Serializable. The equality holds only if the model classes
        // compare by value.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(facades) }.toByteArray()
        assertEquals(facades, ObjectInputStream(bytes.inputStream()).readObject())
    }

    @Test
    fun aPortalWithTextButNoIdolShowsTheTextBeforeTheBackground() {
        val portal = ArDataSet.arObjects.first { it.name == "portal" }
        val urls = portal.configuration!!.urls!!
        // Rebuilds the portal with the first URL slot emptied, keeping background and idol from
        // the data.
        val node = ArPortalNode(scene, scene.coordinator, portal.model.androidTexture!!.url, ArPortalUrl(null, urls.background, urls.idol))
        // The destructuring takes the first child as the text video and the second as the
        // background.
        val (text, background) = node.children.map { it as ArVideoNode }
        // The text must sit in front of the background, shifted along z by the idol's offset.
        assertEquals(Vector3.add(background.localPosition, Vector3(0f, 0f, urls.idol!!.offset)), text.localPosition)
    }

    @Test
    fun farNodesAreCulledEverySecond() {
        // One second of looper time lets the periodic distance check run once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val far = node("far screen")
        // A culled node is detached from the anchor and disabled, but it stays in arNodes, so it
        // can return.
        assertNull(far.parent)
        assertFalse(far.isEnabled)
        assertTrue(scene.arNodes.filter { it !== far }.all { it.parent === scene.anchorNode && it.isEnabled })
        // Coming back within 15 m brings it back at the next check.
        far.localPosition = Vector3(0f, 0f, -3f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(far.parent === scene.anchorNode && far.isEnabled)
    }

    @Test
    fun tapActionsOpenTheirViewsAndCloseThem() {
        // The poster opens a media popup. The success toast uses a custom view, so its text is
        // read from textView9.
        scene.tap(node("poster"))
        val media = scene.popup() as MediaContentView
        media.findViewById<View>(R.id.btnAddCollect).performClick()
        awaitMain { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.textView9)?.text == scene.getString(R.string.text_label_collect_success) }
        media.findViewById<View>(R.id.btnClosePreview).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertNull(scene.popup())

        scene.tap(node("store sign"))
        val shop = scene.popup() as ShopInfoView
        // Counting toasts first keeps the toast left from the poster step from satisfying the
        // wait.
        val toasts = ShadowToast.shownToastCount()
        shop.findViewById<View>(R.id.btnCollect).performClick()
        awaitMain { ShadowToast.shownToastCount() > toasts }
        assertEquals(scene.getString(R.string.text_label_collect_success), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.textView9).text)
        shop.findViewById<View>(R.id.btnClose).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertNull(scene.popup())

        scene.tap(node("test floor"))
        val test = scene.popup() as PsychologicalTestView
        // Lets the question list lay out, so findViewWithText can find the answer rows.
        shadowOf(Looper.getMainLooper()).idle()
        // The answer with the top score: Blue scores 3 for the second.
        test.findViewWithText("Blue").performClick()
        // Questions rebound, as after scrolling away and back, keep their answer and its checkmark.
        test.findViewById<RecyclerView>(R.id.rvQuestion).adapter!!.notifyDataSetChanged()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The checkmark must be drawn again on rebind, not only set on the click.
        assertNotNull(test.findViewWithText("Blue").findViewById<ImageView>(R.id.imgSelector).drawable)
        test.findViewById<View>(R.id.btnSend).performClick()
        // Sending replaces the test with its result view, whose title follows from the answer
        // chosen.
        assertEquals("Calm", (scene.popup() as PsychologicalTestResultView).findViewById<TextView>(R.id.textTitle).text)
    }

    @Test
    fun aSharedVideoGoesAsItsAddressAndClosingReleasesThePlayer() {
        // Uses a video address from the facade, so the shared text can be compared with a known
        // URL.
        val url = ArDataSet.arObjects.first { it.name == "far screen" }.model.androidTexture!!.url
        val media = MediaContentView(scene)
        media.setDataSource(url, MediaContentView.TYPE_MP4)
        scene.findViewById<ViewGroup>(R.id.popupPanel).addView(media)
        media.findViewById<View>(R.id.btnShare).performClick()
        // Share goes through a chooser, and the real send intent is the chooser's EXTRA_INTENT.
        val send = shadowOf(scene).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT))
        // A released player's playback thread ends, so whether that thread is alive is the release
        // check.
        val playback = (media.findViewById<PlayerView>(R.id.videoView).player as SimpleExoPlayer).playbackLooper.thread
        media.findViewById<View>(R.id.btnClosePreview).performClick()
        awaitMain { !playback.isAlive }
    }

    @Test
    fun aTappedLabelFadesInStaysAndGoes() {
        // Tapping this node adds an ArViewNode label as its child.
        val video = node("runway video")
        scene.tap(video)
        val label = video.children.filterIsInstance<ArViewNode>().single()
        // By 1.5 s the fade-in is complete; three seconds more and the label is gone from the
        // node.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(1f, label.getAlpha(), 0.01f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(video.children.none { it is ArViewNode })
    }

    /** The click listener a tap reaches. */
    private fun Nodes.clickListener() = Nodes::class.java.getDeclaredField("onClickListener").apply { isAccessible = true }.get(this)

    @Test
    fun tappedNodesMoveUpAndBackOrTurnOnce() {
        val ball = node("hop ball")
        val dress = node("dress")
        val start = ball.localPosition
        val turned = dress.localRotation
        scene.tap(ball)
        scene.tap(dress)
        // Each tap plays its animation once; halfway the ball is up by "translating", a quarter turns the dress 90 degrees.
        val up = (ball.clickListener() as AnimatedNodeClickListener).anim
        val turn = (dress.clickListener() as AnimatedNodeClickListener).anim
        // A repeatCount of 0 means one play per tap.
        assertTrue(up.isStarted && turn.isStarted && up.repeatCount == 0 && turn.repeatCount == 0)
        up.setCurrentFraction(0.5f)
        turn.setCurrentFraction(0.25f)
        assertEquals(start.y + 0.5f, ball.localPosition.y, 0.01f)
        // A quarter of the turn is 90 degrees about the up axis, applied after the starting
        // rotation.
        assertEquals(Quaternion.multiply(turned, Quaternion.axisAngle(Vector3.up(), 90f)), dress.localRotation)
        // end() jumps to the last frame, so the ball is back at its start and the dress has made a
        // full turn.
        up.end()
        turn.end()
        assertEquals(start, ball.localPosition)
        // A full turn: the same rotation (the quaternion may come back negated).
        assertEquals(1f, abs(Quaternion.dot(turned, dress.localRotation)), 0.001f)
    }

    @Test
    fun tappingAnEggAsksTheServerForItsVoucher() {
        // Cleared, so only requests caused by this tap are searched.
        StubServers.main.http.requests.clear()
        scene.tap(node("egg"))
        // The stub records each request as method, path and body; the body must start with the
        // egg's object id.
        awaitMain { StubServers.main.http.requests.any { it.startsWith("PATCH collect_voucher {\"ar_object_id\":9") } }
        // The coupon popup follows the server's reply, hence a second wait.
        awaitMain { scene.popup() is CouponView }
    }

    @Test
    fun theSceneIsPlacedWhenTheCameraGivesNoFrameForItsFirstSecond() {
        val transform = floatArrayOf(1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 1f, 0f, 2f, 1f)
        val intent = Intent(RuntimeEnvironment.getApplication(), ArEnvironmentActivity::class.java).putExtra("transform", transform)
        // Not resumed yet: the scene view has no session, so the first check after a second finds no frame.
        val controller = Robolectric.buildActivity(ArEnvironmentActivity::class.java, intent).create().start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Resumed only after the first check has found no frame; a later check must still place
        // the scene.
        controller.resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        awaitMain { controller.get().arNodes.isNotEmpty() }
        // The anchor ends where a normal start puts it, from the same transform.
        assertEquals(Vector3(1f, 0f, 2f), controller.get().anchorNode.worldPosition)
    }

    @Test
    fun theVideoPlayersGoWithTheScene() {
        // Adds the far screen to the filtered list, then reads each node's private mediaPlayer by
        // reflection on its own class.
        val players = (scene.arNodes.filterIsInstance<ArVideoNode>() + node("far screen")).map {
            it.javaClass.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(it) as SimpleExoPlayer
        }
        // More than one player, and each with a live playback thread, so the release check below
        // has something to prove.
        assertTrue(players.size > 1 && players.all { it.playbackLooper.thread.isAlive })
        // Calls onDestroy on the activity directly.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(scene)
        // The activity's teardown must release every player.
        awaitMain { players.none { it.playbackLooper.thread.isAlive } }
    }

    @Test
    fun aModelDownloadCutOffLeavesNoFileTakenForTheCachedModel() {
        // Downloaded models are saved in the external cache under their file name, and that name
        // is what the test checks.
        val cache = scene.externalCacheDir!!
        // Counts the connections the host has cut; two downloads are expected.
        val cut = AtomicInteger()
        // A host that sends the first KB of a 4 KB model, waits until the app has written it, then drops the connection.
        val host = ServerSocket(0, 10, InetAddress.getLoopbackAddress())
        // Accepts connections until close() makes accept throw; runCatching turns that into null,
        // which ends the sequence.
        Thread {
            generateSequence { runCatching { host.accept() }.getOrNull() }.forEach { socket ->
                Thread {
                    // Keeps the last path segment of the request line as the file name; a
                    // connection with no request line is dropped.
                    val name = socket.getInputStream().bufferedReader().readLine()?.split(" ")?.get(1)?.substringAfterLast('/') ?: return@Thread
                    socket.getOutputStream().apply {
                        // Promises 4096 bytes but sends only 1024, so the client gets a short
                        // body.
                        write("HTTP/1.1 200 OK\r\nContent-Type: model/gltf-binary\r\nContent-Length: 4096\r\n\r\n".toByteArray())
                        write(ByteArray(1024) { 7 })
                        flush()
                    }
                    val end = System.currentTimeMillis() + 10_000
                    // Waits up to 10 s for the partial file to reach 1 KB in the cache, so the cut
                    // falls in the middle of the write.
                    while (File(cache, name).length() < 1024 && System.currentTimeMillis() < end) Thread.sleep(10)
                    // A linger of 0 makes close send a reset instead of a normal end of stream.
                    socket.setSoLinger(true, 0)
                    socket.close()
                    cut.incrementAndGet()
                }.start()
            }
        }.apply { isDaemon = true }.start()
        val url = "http://127.0.0.1:${host.localPort}/models/"
        // Both node kinds start their download when constructed, so the nodes themselves are not
        // kept.
        ArModelNode(scene, scene.coordinator, url + "cut.glb")
        ArDeferredModelNode(scene, scene.coordinator, url + "cut2.glb")
        // Passes only when both cuts happened and no file is left under either model's name.
        awaitMain { cut.get() == 2 && !File(cache, "cut.glb").exists() && !File(cache, "cut2.glb").exists() }
        host.close()
    }

    @Test
    fun switchingAnimationPartWayPlaysTheNewOneFromItsStart() {
        // Builds a gltfio Animator through a private constructor, with two animations of 2 s each
        // and no model loaded.
        val gltf = com.google.android.filament.gltfio.Animator::class.java
            .getDeclaredConstructor(Array<String>::class.java, FloatArray::class.java).apply { isAccessible = true }
            .newInstance(arrayOf("walk", "wave"), floatArrayOf(2f, 2f))
        val rm = RenderableManager::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        val ended = mutableListOf<String>()
        val animator = Animator(rm, gltf).apply {
            // Non-looping, so onEnd is what reports an animation reaching its end.
            setLooping(false)
            setAnimationListener(object : Animator.AnimationListener {
                override fun onEnd(curAnimation: Animator.Animation) {
                    ended += curAnimation.animationName
                }
            })
        }
        animator.changeAnimation("walk")
        animator.doAnimation()
        // Real time passes between the two frames.
        Thread.sleep(300)
        animator.doAnimation()
        // 0.3 s into the 2 s walk; the wave starts at 0, which is no end of a cycle.
        animator.changeAnimation("wave")
        animator.doAnimation()
        // No onEnd: switching part way must neither end walk nor count wave's start as an end.
        assertEquals(emptyList<String>(), ended)
    }

    @Test
    fun aRefusedExchangeBringsTheClerkButtonBack() {
        // The voucher was already used at another till.
        val api = RetrofitFactory.createService(ApiService::class.java)
        // Collects the voucher and exchanges it at once through the API, so the one the view then
        // tries is already used.
        val voucher = api.patchCollectVoucher(PrefUtils.accountToken, FavoritesContent(9)).blockingFirst().body()!!.voucher!!
        api.patchExchangeCoupon(PrefUtils.accountToken, ExchangeVoucherBody(voucher.id)).blockingFirst()
        val coupon = CouponView(scene).apply { setVoucherId(voucher.id) }
        scene.findViewById<ViewGroup>(R.id.popupPanel).addView(coupon)
        coupon.findViewById<Button>(R.id.btnUse).performClick()
        val clerk = coupon.findViewById<Button>(R.id.btnClerkUse)
        clerk.performClick()
        // Confirms the dialog through its button tagged positive.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.content).findViewWithTag<Button>("positive").performClick()
        // The clerk button hides while the request is out.
        assertEquals(View.GONE, clerk.visibility)
        // After the refusal it comes back, while the use button stays hidden and the server's
        // message is toasted.
        awaitMain { clerk.visibility == View.VISIBLE }
        assertEquals(View.GONE, coupon.findViewById<Button>(R.id.btnUse).visibility)
        assertEquals("This voucher has already been used", ShadowToast.getTextOfLatestToast())
    }
}
