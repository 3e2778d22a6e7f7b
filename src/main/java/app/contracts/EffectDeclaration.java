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
@z3.b_2
public interface EffectDeclaration extends Effect {
    @NotNull
    @ExperimentalContract
    @z3.b_2
    ConditionalEffect implies(boolean condition);
}
