/*
 * An Exception subclass that can be built with or without a message.
 */
package tw.com.renritia.sceneform_utils.exception

class AnimationException : Exception {

    constructor()

    constructor(message: String?) : super(message)

}
