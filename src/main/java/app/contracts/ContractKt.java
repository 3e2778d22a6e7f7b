/*
 * Holds a private contract function with an empty body, so the builder lambda passed to it is
 * never invoked.
 */
package app.contracts;

import functions.l_2;

import kotlin.SinceKotlin;
import kotlin.Unit;

public final class ContractKt {
    @SinceKotlin(
            version = "1.3"
    )
    @ExperimentalContract
    @z3.b_2
    @z3.f_2
    private static final void contract(l_2<? super ContractBuilder, Unit> builder) {
    }
}
