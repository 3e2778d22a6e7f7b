/*
 * Callback whose invoke takes nine arguments, P1 to P9, and returns R.
 */
package functions;

import kotlin.Function;

/**
 * 九個参数的闭包
 */
public interface Function9<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> extends Function<R> {

	public R invoke(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5, P6 p6, P7 p7, P8 p8, P9 p9);
}
