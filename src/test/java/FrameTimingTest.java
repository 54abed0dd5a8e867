/*
 * Times the pacing task, the sleep helpers and Clock against the real clock, using millisOf to
 * measure one Runnable in whole milliseconds from System.nanoTime. clockNeverRunsBackwards changes
 * Clock statics and puts them back in finally.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.LongConsumer;
import java.util.function.ToIntFunction;
import org.junit.jupiter.api.Test;

class FrameTimingTest {

	static long millisOf(Runnable step) {
		long start = System.nanoTime();
		step.run();
		return (System.nanoTime() - start) / 1000000L;
	}

	@Test
	void timerPacesCyclesCatchesUpAtMostTenAndDropsTheRest() {
		AbstractTask pacing = AbstractTask.createInstance();
		long elapsed = millisOf(() -> {
			for (int cycle = 0; cycle < 6; cycle++) {
				// Six calls span five 20 ms intervals, so the total must reach about 100 ms.
				pacing.compute(20, 1, 0);
			}
		});
		assertTrue(elapsed >= 95 && elapsed < 1000, "5 intervals of 20 ms took " + elapsed);
		TaskImpl task = (TaskImpl) pacing;
		// Both catch-up methods report the ticks due since the last call: a 70 ms stall gives 2 to
		// 9, a 400 ms stall is capped at 10, and the backlog past ten is dropped so the next call
		// returns 1.
		for (ToIntFunction<TaskImpl> catchingUp : List.<ToIntFunction<TaskImpl>>of(t -> t.compute(20, 1, 0), t -> t.waitCycles(20, 1))) {
			task.resetClock();
			Renderer.sleepThread(70L);
			int ticks = catchingUp.applyAsInt(task);
			assertTrue(ticks > 1 && ticks < 10, "ticks after a 70 ms stall: " + ticks);
			Renderer.sleepThread(400L);
			assertEquals(10, catchingUp.applyAsInt(task));
			assertEquals(1, catchingUp.applyAsInt(task), "ticks past ten are dropped");
		}
		// These report a single tick however long the stall, and the next call returns within 15
		// ms.
		for (ToIntFunction<TaskImpl> single : List.<ToIntFunction<TaskImpl>>of(t -> t.waitForFrames(20, 1), t -> t.waitCyclesSimple(20, 1))) {
			task.syncClock();
			Renderer.sleepThread(100L);
			assertEquals(1, single.applyAsInt(task));
			assertTrue(millisOf(() -> single.applyAsInt(task)) < 15, "the deadline moved to now");
		}
		task.process(0);
		// Even when on time, a minimum of 5 makes compute sleep at least 5 ms.
		assertTrue(millisOf(() -> task.compute(20, 5, 0)) >= 5, "the minimum sleep holds when on time");
	}

	@Test
	void sleepsLastTheirTimeAndRethrowAnInterrupt() {
		for (LongConsumer sleep : List.<LongConsumer>of(ThreadUtil::sleepMillis, Renderer::queueTicks, Renderer::drainTicks)) {
			assertTrue(millisOf(() -> sleep.accept(30L)) >= 30);
			// A negative duration returns at once.
			assertTrue(millisOf(() -> sleep.accept(-5L)) < 5);
		}
		for (LongConsumer sleep : List.<LongConsumer>of(Renderer::pauseThread, Renderer::sleepThread)) {
			// With the interrupt flag set, the sleep throws InterruptedException and the flag ends
			// up cleared.
			Thread.currentThread().interrupt();
			assertThrows(InterruptedException.class, () -> sleep.accept(50L));
			assertFalse(Thread.interrupted());
		}
	}

	@Test
	void clockNeverRunsBackwards() {
		long last = Clock.lastTickMillis;
		long offset = Clock.timeOffset;
		try {
			Clock.timeOffset = 0L;
			long ahead = System.currentTimeMillis() + 60000L;
			// The wall clock was last read a minute later than it reads now.
			Clock.lastTickMillis = ahead * 857711562251670669L;
			// monotonicMillis keeps the remembered minute-ahead value instead of going back; 20 ms
			// later currentMillis has moved on from it, and uptimeMillis and syncedTimeMillis are
			// no earlier.
			assertEquals(ahead, Clock.monotonicMillis());
			Renderer.sleepThread(20L);
			long later = Clock.currentMillis();
			assertTrue(later >= ahead + 20 && later < ahead + 1000, "the clock goes on from where it was");
			assertTrue(Clock.uptimeMillis() >= later);
			assertTrue(SpriteEffects.syncedTimeMillis((byte) 77) >= later);
		} finally {
			Clock.lastTickMillis = last;
			Clock.timeOffset = offset;
		}
	}
}
