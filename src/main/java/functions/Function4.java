/*
 * Callback whose invoke takes four arguments, P1 to P4, returning R.
 */
package functions;

import kotlin.Function;

/**
 * 四個参数的闭包
 */
public interface Function4<P1, P2, P3, P4, R> extends Function<R> {

    public R invoke(P1 p1, P2 p2, P3 p3, P4 p4);
}
