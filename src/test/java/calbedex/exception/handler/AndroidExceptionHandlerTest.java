package calbedex.exception.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidExceptionHandlerTest {
    @Test
    public void takesTheUncaughtExceptionAndForwardsNothingOnThisApiLevel() {
        List<Throwable> uncaught = new ArrayList<>();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler previous = thread.getUncaughtExceptionHandler();
        thread.setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            Job job = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(new AndroidExceptionHandler().plus(Dispatchers.getUnconfined())),
                    kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
                        throw new IllegalStateException("boom");
                    });
            assertTrue(job.isCancelled());
            assertEquals(0, uncaught.size());
        } finally {
            thread.setUncaughtExceptionHandler(previous);
        }
    }
}
