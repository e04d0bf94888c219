/*
 * Measures time since construction with a clock chosen by clockType; with clockType set to 1, it
 * reads System.currentTimeMillis.
 */
package co.belrabex.hypersnapsdk.facecrop;

public class Stopwatch {
	private int clockType = 1;
	private String unit = "ms";
	long startTime = 0;

	public Stopwatch() {
		startTime = now();
	}

	public long now() {
		long time = 0;
		switch (clockType) {
		case 1:
			time = System.currentTimeMillis();
			break;
		case 2:
			time = System.nanoTime() / 1000;
			break;
		case 3:
			time = System.nanoTime();
			break;
		default:
			time = System.currentTimeMillis();
			break;
		}
		return time;

	}

	/**
	 * The difference is in the clock's unit, which is milliseconds only for clockType 1 and the
	 * default case.
	 */
	public Long elapsedMillis() {
		long now = now();
		long elapsedTime = 0;
		elapsedTime = now - this.startTime;
		return elapsedTime;
	}
}
