// Stand-in for gorden RxBus2 (lib.gorden.rxbus2, not served here): marks a method RxBus calls for an event code.
package gorden.rxbus2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int code();

    ThreadMode threadMode() default ThreadMode.CURRENT_THREAD;
}
