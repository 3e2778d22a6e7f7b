/*
 * Builder through which contract effects are declared. The returns variants give effect
 * declarations, and callsInPlace gives a simple effect for a lambda and an invocation kind.
 * DefaultImpls supplies the bridge for default arguments.
 */
package app.contracts;

import kotlin.SinceKotlin;
import kotlin.contracts.InvocationKind;
import kotlin.j_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SinceKotlin(
        version = "1.3"
)
@ExperimentalContract
@z3.b_2
public interface ContractBuilder {
    @NotNull
    @z3.b_2
    ReturnsEffectDeclaration returns();

    @NotNull
    @z3.b_2
    ReturnsEffectDeclaration returns(@Nullable Object value);

    @NotNull
    @z3.b_2
    ReturnsNotNullEffectDeclaration returnsNotNull();

    @NotNull
    @z3.b_2
    <R> SimpleEffect callsInPlace(@NotNull j_2<? extends R> lambda, @NotNull InvocationKind kind);

    public static final class DefaultImpls {
        // Bit 2 of the mask means the kind argument was omitted and defaults to UNKNOWN
        @NotNull
        @z3.b_2
        public static SimpleEffect callsInPlace$default(ContractBuilder builder, j_2 lambda, InvocationKind kind, int mask, Object handler) {
            // A non-null handler marks a super call with default arguments, and this bridge
            // rejects that by throwing.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: callsInPlace");
            } else {
                // With mask 2, 2 & 2 is nonzero, so whatever kind was passed is replaced. With
                // mask 0, the caller's kind reaches callsInPlace unchanged.
                if ((mask & 2) != 0) {
                    kind = InvocationKind.UNKNOWN;
                }

                return builder.callsInPlace(lambda, kind);
            }
        }
    }
}
