/*
 * Drives glTF skeletal playback from the wall clock: an animation is chosen by index or name, then
 * doAnimation is called once per frame to compute a position and push it to the filament animator.
 * Position is the time elapsed since a stored start moment, wrapped to one cycle. Pausing freezes
 * that position, and resuming rebuilds the start moment from it. Speed, looping and the end
 * listener are read on every frame, so they can be changed during playback.
 */
package tw.com.renritia.sceneform_utils.animation

import android.util.Log
import com.google.android.filament.RenderableManager
import java.util.concurrent.TimeUnit
import tw.com.renritia.sceneform_utils.exception.AnimationException

class Animator(
    val rm: RenderableManager,
    val filamentAnimator: com.google.android.filament.gltfio.Animator
) {
    class Animation(val animationIndex: Int, val animationName: String, val animationDuration: Float)

    private val animationList: MutableList<Animation> = ArrayList()
    var currentAnimation: Animation? = null
        private set
    private var animStartTime: Long = 0
    private var time: Long = 0
    private var isPaused = false

    private var listener: AnimationListener? = null
    private var prevAnimLoc = 0f

    private var currentAnimLoc = 0f
    private var isReverse = false
    private var isLooping = true
    private var animSpeed = 1f

    init {
        // Entries are added in filament index order, so each Animation's list position equals its
        // animationIndex, which the index lookup relies on.
        for (i in 0 until filamentAnimator.getAnimationCount()) {
            animationList.add(
                Animation(
                    i,
                    filamentAnimator.getAnimationName(i),
                    filamentAnimator.getAnimationDuration(i)
                )
            )
        }
    }

    @Throws(Throwable::class)
    fun changeAnimation(index: Int) {
        if (index >= animationList.size) {
            throw AnimationException("index out of range")
        }
        currentAnimation = animationList[index]
        // Restarting the clock and the position makes every switch play the new animation from
        // position zero.
        animStartTime = System.nanoTime()
        currentAnimLoc = 0f
        isPaused = false
    }

    @Throws(Throwable::class)
    fun changeAnimation(name: String) {
        // If names repeat, the first entry with a matching name wins.
        for (ani in animationList) {
            if (ani.animationName == name) {
                changeAnimation(ani.animationIndex)
                return
            }
        }
        throw AnimationException("matching name not found")
    }

    fun getAnimations(): List<Animation> {
        return animationList
    }

    fun doAnimation() {
        if (currentAnimation == null || isPaused) {
            return
        }
        time = System.nanoTime()
        prevAnimLoc = currentAnimLoc
        // Elapsed seconds are wrapped to the cycle length divided by speed. For example, a 2 s
        // duration at speed 2 gives a 1 s cycle, so 2.5 s elapsed yields 0.5, which is applied
        // below as 0.5 × 2 = 1.0 s into the animation.
        currentAnimLoc =
            (((time - animStartTime).toDouble() / TimeUnit.SECONDS.toNanos(1)).toFloat() % (
                    currentAnimation!!.animationDuration / animSpeed))
        // The playback position wrapping around marks the end of one cycle
        if (currentAnimLoc < prevAnimLoc) {
            // The frame that wraps is not applied, so the pose stays on the last frame of the old
            // cycle for that tick.
            listener?.onEnd(currentAnimation!!)
            if (!isLooping) {
                isPaused = true
            }
        } else {
            filamentAnimator.applyAnimation(
                currentAnimation!!.animationIndex,
                currentAnimLoc * animSpeed
            )
            filamentAnimator.updateBoneMatrices()
        }
    }

    fun setAnimationSpeed(ratio: Float) {
        animSpeed = ratio
    }

    fun setLooping(loop: Boolean) {
        isLooping = loop
    }

    fun toggleAnimation() {
        if (currentAnimation == null) return
        if (isPaused) resumeAnimation() else pauseAnimation()
    }

    private fun pauseAnimation() {
        isPaused = true
    }

    private fun resumeAnimation() {
        currentAnimation?.let {
            // Moving the start back by the frozen position makes the next frame continue from
            // where the pause left off.
            animStartTime =
                System.nanoTime() - (currentAnimLoc * TimeUnit.SECONDS.toNanos(1)).toLong()
            Log.e("WONSIK", "duration in sec : " + currentAnimation!!.animationDuration)
        }
        isPaused = false
    }

    fun setAnimationListener(listener: AnimationListener) {
        this.listener = listener
    }

    interface AnimationListener {
        fun onEnd(curAnimation: Animation) {}
    }
}
