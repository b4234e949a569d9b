/*
 * Checks DropSequence on 1..5: skipping a count, a further drop on top, a count past the end
 * giving nothing, a drop past Int.MAX_VALUE and a refused negative count.
 */
package sequence

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class DropSequenceTest {
    private val numbers = (1..5).asSequence()

    @Test
    fun skipsCountAndDropAddsCounts() {
        assertEquals(listOf(3, 4, 5), DropSequence(numbers, 2).toList())
        // Dropping 2 then 2 more skips 1 through 4, which leaves only 5.
        assertEquals(listOf(5), DropSequence(numbers, 2).drop(2).toList())
        assertEquals(listOf<Int>(), DropSequence(numbers, 9).toList())
    }

    @Test
    fun overflowingDropLayersAndNegativeCountIsRefused() {
        assertEquals(listOf<Int>(), DropSequence(numbers, Int.MAX_VALUE).drop(1).toList())
        assertThrows(IllegalArgumentException::class.java) { DropSequence(numbers, -1) }
    }
}
