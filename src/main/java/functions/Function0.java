/*
 * Callback with no arguments whose invoke returns R; extends kotlin Function.
 */
package functions;

import kotlin.Function;

/**
 * 零个参数的闭包
 */
public interface Function0<R> extends Function<R> {

    public R invoke();
}
