/*
 * Root marker interface for all the effect types; it declares no members.
 */
package app.contracts;

import kotlin.SinceKotlin;

@SinceKotlin(
        version = "1.3"
)
@ExperimentalContract
@kotlin.internal.ContractsDsl
public interface Effect {}
