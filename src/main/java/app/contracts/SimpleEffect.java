/*
 * Marker for an effect that carries no condition; it adds no members to Effect.
 */
package app.contracts;

import kotlin.SinceKotlin;

@SinceKotlin(
        version = "1.3"
)
@ExperimentalContract
@kotlin.internal.ContractsDsl
public interface SimpleEffect extends Effect {}
