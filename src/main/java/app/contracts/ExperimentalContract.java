/*
 * Marks the contract API as experimental. Class retention keeps the annotation in class files, but
 * it is not readable through runtime reflection.
 */
package app.contracts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.Experimental;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;

@Retention(
        value = RetentionPolicy.CLASS
)
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@Experimental
@SinceKotlin(
        version = "1.3"
)
public @interface ExperimentalContract {
}
