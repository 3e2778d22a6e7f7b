/*
 * Effect declaration whose implies call turns it into a conditional effect tied to a boolean.
 */
package app.contracts;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

@SinceKotlin(
        version = "1.3"
)
@ExperimentalContract
@kotlin.internal.ContractsDsl
public interface EffectDeclaration extends Effect {
    @NotNull
    @ExperimentalContract
    @kotlin.internal.ContractsDsl
    ConditionalEffect implies(boolean condition);
}
