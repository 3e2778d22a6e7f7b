/*
 * Marker for the declaration that returnsNotNull gives back; it adds no members.
 */
package app.contracts;

import kotlin.SinceKotlin;

@SinceKotlin(
        version = "1.3"
)
@ExperimentalContract
@kotlin.internal.ContractsDsl
public interface ReturnsNotNullEffectDeclaration extends EffectDeclaration {}
