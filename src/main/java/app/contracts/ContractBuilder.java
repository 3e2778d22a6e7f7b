/*
 * Builder through which contract effects are declared. The returns variants give effect
 * declarations, and callsInPlace gives a simple effect for a lambda and an invocation kind.
 * DefaultImpls supplies the bridge for default arguments.
 */
package app.contracts;

import kotlin.SinceKotlin;
import kotlin.contracts.InvocationKind;
import kotlin.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SinceKotlin(
        version = "1.3"
)
@ExperimentalContract
@kotlin.internal.ContractsDsl
public interface ContractBuilder {
    @NotNull
    @kotlin.internal.ContractsDsl
    ReturnsEffectDeclaration returns();

    @NotNull
    @kotlin.internal.ContractsDsl
    ReturnsEffectDeclaration returns(@Nullable Object value);

    @NotNull
    @kotlin.internal.ContractsDsl
    ReturnsNotNullEffectDeclaration returnsNotNull();

    @NotNull
    @kotlin.internal.ContractsDsl
    <R> SimpleEffect callsInPlace(@NotNull Function<? extends R> lambda, @NotNull InvocationKind kind);

    public static final class DefaultImpls {
        // Bit 2 of the mask means the kind argument was omitted and defaults to UNKNOWN
        @NotNull
        @kotlin.internal.ContractsDsl
        public static SimpleEffect callsInPlace$default(ContractBuilder builder, Function lambda, InvocationKind kind, int mask, Object handler) {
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
