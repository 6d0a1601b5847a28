package app.text;

import java.util.function.Supplier;

/** The class that the tests put in a jar: string literals beside long, double and lambda constants. */
public class Sample {

	static long big = 1234567890123L;
	static double ratio = 0.25;

	@Override
	public String toString() {
		Supplier<String> greeting = () -> "Hello, world";
		return big + ratio > 0 ? greeting.get() : "Grüße aus Köln";
	}
}
