/*
 * Adds one to the view's timerCount, then reposts itself on the view's handler, so counting
 * continues until removed.
 */
package tw.com.fenretor.ar.arSubView

class CollectViewTimeRunnable(private val view:CollectView):Runnable {
    override fun run() {
        view.timerCount++
        // 每秒重新執行一次
        view.handler.postDelayed(this,1000L)
    }
}
