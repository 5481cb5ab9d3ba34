package m1.global.tv.data

/** Счётчик незавершённых задач: колбэк из notify вызывается, когда счётчик опускается до нуля */
class DispatchGroup {
    private var count = 0
    private var runnable: (() -> Unit)? = null

    @Synchronized fun enter() { count++ }

    @Synchronized fun leave() {
        count--
        if (count == 0) notifyGroup()
    }

    /**
     * Fires at once if nothing is pending, and again whenever leave() brings the count to zero.
     */
    @Synchronized fun notify(r: () -> Unit) {
        runnable = r
        notifyGroup()
    }

    private fun notifyGroup() {
        if (count <= 0) runnable?.invoke()
    }
}
