/*
 * Callback whose invoke takes one P1 argument and returns R.
 */
package functions;

import kotlin.Function;

/**
 * 一个參數的闭包
 */
public interface Function1<P1, R> extends Function<R> {

    public R invoke(P1 p1);
}
