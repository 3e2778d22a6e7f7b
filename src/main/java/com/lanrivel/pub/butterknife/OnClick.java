/*
 * Marks a method that ButterKnife registers as click handler for every view id listed in value.
 */
package com.lanrivel.pub.butterknife;

import androidx.annotation.IdRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target({ElementType.METHOD})
public @interface OnClick {

  @IdRes int[] value() default { -1 };
}
