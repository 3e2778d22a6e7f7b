/*
 * Callback whose invoke takes two arguments, P1 and P2, returning R.
 */
package functions;

import kotlin.Function;

/**
 * 二個参数的闭包
 */
public interface Function2<P1, P2, R> extends Function<R> {

    public R invoke(P1 p1, P2 p2);
}
