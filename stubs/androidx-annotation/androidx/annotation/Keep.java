// Stands in for androidx.annotation.Keep: the build's androidx.annotation:annotation 1.6.0 is only a
// multiplatform metadata jar (its classes are in annotation-jvm, which is not on the class path).
// Delete this folder once the build puts annotation-jvm (or annotation 1.3.0) on the class path.
package androidx.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.PACKAGE, ElementType.TYPE, ElementType.ANNOTATION_TYPE, ElementType.CONSTRUCTOR,
        ElementType.METHOD, ElementType.FIELD})
public @interface Keep {
}
