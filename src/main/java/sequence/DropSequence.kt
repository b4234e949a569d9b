/*
 * A lazy view of a sequence that skips its first count elements when it is iterated. Chained drops
 * merge by adding their counts, and the skipping happens at the first hasNext or next call.
 */
package sequence

internal class DropSequence<T>(
    private val sequence: Sequence<T>,
    private val count: Int
) : Sequence<T>, DropTakeSequence<T> {

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun drop(n: Int): Sequence<T> {
        val newCount = count + n
        // Example: dropping 3 from a drop of 2 gives one drop of 5 over the source. If the sum
        // overflows Int and turns negative, this sequence is wrapped instead.
        return if (newCount < 0) DropSequence(this, n) else DropSequence(sequence, newCount)
    }

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        // Counts down to zero as elements are skipped, after which skipRemaining does nothing. If
        // the source runs out first, hasNext returns false.
        var left = count
        val iterator = sequence.iterator()

        private fun skipRemaining() {
            while (left > 0 && iterator.hasNext()) {
                iterator.next()
                left -= 1
            }
        }

        override fun hasNext(): Boolean {
            skipRemaining()
            return iterator.hasNext()
        }

        override fun next(): T {
            skipRemaining()
            return iterator.next()
        }
    }
}
