/*
 * Checks a Result wrapper. A null value still counts as success with no exception. Wrapping an
 * exception in Result.Failure makes a failure that returns that same exception. Equality depends
 * on the exception instance, since two IllegalStateExceptions with the same message compare
 * unequal.
 */
package result

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ResultTest {
    @Test
    fun successAndFailure() {
        val nullSuccess = Result<String?>(null)
        assertTrue(nullSuccess.isSuccess && !nullSuccess.isFailure)
        assertNull(nullSuccess.exceptionOrNull())

        val e = IllegalStateException("x")
        val failure = Result<String>(Result.Failure(e))
        assertTrue(failure.isFailure && !failure.isSuccess)
        assertSame(e, failure.exceptionOrNull())
        assertEquals(failure, Result<String>(Result.Failure(e)))
        assertNotEquals(failure, Result<String>(Result.Failure(IllegalStateException("x"))))
    }
}
