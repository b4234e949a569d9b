package sequence

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class TakeSequenceTest {
    private val numbers = (1..5).asSequence()

    @Test
    fun skipsCountAndDropAddsCounts() {
        assertEquals(listOf(3, 4, 5), TakeSequence(numbers, 2).toList())
        assertEquals(listOf(5), TakeSequence(numbers, 2).drop(2).toList())
        assertEquals(listOf<Int>(), TakeSequence(numbers, 9).toList())
    }

    @Test
    fun overflowingDropLayersAndNegativeCountIsRefused() {
        assertEquals(listOf<Int>(), TakeSequence(numbers, Int.MAX_VALUE).drop(1).toList())
        assertThrows(IllegalArgumentException::class.java) { TakeSequence(numbers, -1) }
    }
}
