public class EventState {
	static Model highlight;
	static Model shadow;

	/**
	 * Marks the component for redraw; a null component is allowed and does nothing.
	 */
	static void refresh(Event event, int guard) {
		// Resampler.flagSeen is only ever reached with a non-null component.
		if (event != null) {
			Resampler.flagSeen(event, -2047813592);
		}
	}

	EventState() throws Throwable {
		throw new Error();
	}
}
