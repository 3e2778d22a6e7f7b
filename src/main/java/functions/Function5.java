/*
 * Callback whose invoke takes five arguments, P1 to P5, returning R.
 */
package functions;

import kotlin.Function;

/**
 * 五個参数的闭包
 */
public interface Function5<P1, P2, P3, P4, P5, R> extends Function<R> {

    public R invoke(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5);
}
