/*
 * Holds a private contract function with an empty body, so the builder lambda passed to it is
 * never invoked.
 */
package app.contracts;

import functions.Function1;

import kotlin.SinceKotlin;
import kotlin.Unit;

public final class ContractKt {
    @SinceKotlin(
            version = "1.3"
    )
    @ExperimentalContract
    @kotlin.internal.ContractsDsl
    @kotlin.internal.InlineOnly
    private static final void contract(Function1<? super ContractBuilder, Unit> builder) {
    }
}
