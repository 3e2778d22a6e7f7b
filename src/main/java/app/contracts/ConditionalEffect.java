/*
 * Marker for an effect bound to a condition; it adds no members to Effect.
 */
package app.contracts;

import kotlin.SinceKotlin;

@SinceKotlin(
        version = "1.3"
)
@ExperimentalContract
@z3.b_2
public interface ConditionalEffect extends Effect {}
