// Stand-in for the Android Support Library's android.support.annotation.NonNull (Google's Maven is not reachable here).
package android.support.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a value that is never null; documentation only.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
