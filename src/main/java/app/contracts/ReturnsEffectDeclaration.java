/*
 * Marker for the declaration that the returns builder calls give back; it adds no members.
 */
package app.contracts;

import kotlin.SinceKotlin;

@SinceKotlin(
        version = "1.3"
)
@ExperimentalContract
@kotlin.internal.ContractsDsl
public interface ReturnsEffectDeclaration extends EffectDeclaration {}
