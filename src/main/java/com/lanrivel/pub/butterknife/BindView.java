/*
 * Marks a field that ButterKnife fills with the view of id value; runtime retention lets
 * reflection read it.
 */
package com.lanrivel.pub.butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
@Inherited
public @interface BindView {
    //绑定控件的id
    int value() default -1;
}
