package sequence

/**
 * A sequence whose drop can be folded into itself instead of wrapping it again.
 */
internal interface DropTakeSequence<T> {
    fun drop(n: Int): Sequence<T>
}
