/*
 * Callback whose invoke takes three arguments, P1 to P3, returning R.
 */
package functions;

import kotlin.Function;

/**
 * 三個参数的闭包
 */
public interface Function3<P1, P2, P3, R> extends Function<R> {

    public R invoke(P1 p1, P2 p2, P3 p3);
}
