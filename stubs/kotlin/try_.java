package kotlin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Stand-in for an obfuscated Kotlin metadata annotation on the ads-convert SDK's types. */
@Target(ElementType.TYPE)
public @interface try_ {
}
